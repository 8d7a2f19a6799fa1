/*
 * Runs the game's per-frame state machine. update reads the game state held by Youge, advances the
 * matching screen, and switches state and input processor on key presses or when the player or
 * enemy dies. render then draws what that state needs. Finishing the main asset load leads to the
 * main menu; its button leads to LOADING_EFFECTS, where createGameObjects builds the 3D scene and
 * pause menu; play ends in WON or LOST. The sprite batch, menu and loading screen are replaced as
 * states change, so each render branch depends on update having created its objects first.
 */
package com.PelteRix.youge;

import com.PelteRix.youge.controller.AnalogStick;
import com.PelteRix.youge.controller.GameInputController;
import com.PelteRix.youge.controller.MoveGameStateButton;
import com.PelteRix.youge.controller.PauseButton;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.particles.ParticleSystem;

public class WorldController
{
    /**
     * Created in the constructor for LOADING, disposed and nulled when a load finishes, and
     * created again by initMainMenu for use in LOADING_EFFECTS.
     */
    public LoadingScreen loadingScreen;
    public GameInputController gameController;
    /**
     * Null until the first win or loss; each later end of game disposes the previous one before
     * replacing it.
     */
    public GameOverMenu gameOverMenu;
    Youge game;
    World world;
    Level level;
    Hud hud;
    ModelBatch modelBatch;
    SpriteBatch spriteBatch;
    Environment environment;
    FirstPersonCamera camera;
    BitmapFont font;
    /**
     * Holds either the main menu or the pause menu, whichever was built last, because initMainMenu
     * and initPauseMenu both assign it.
     */
    Menu menu;
    /**
     * Set once LOADING finishes and looped from then on; dispose releases it only if it was ever
     * set.
     */
    Music background;
    public final static String TITLE = "Youge";
    public final static String ALERT = "ATTENTION: this game contains jumpscares!";

    WorldController(Youge game)
    {
        this.game = game;
        font = new BitmapFont();
        loadingScreen = new LoadingScreen();
    }

    /**
     * Called once per frame before render. A state change made here only alters the game state, so
     * the new state's branch first runs on the next frame.
     */
    public void update(float deltaTime)
    {
        switch(game.getGameState())
        {
            case MAIN_MENU:
                if(Gdx.input.isKeyJustPressed(Input.Keys.BACK))
                    System.exit(0);
                break;
            case GAME:
                camera.update(level.getPlayer(),gameController.getDraggableArea());
                level.update(deltaTime);
                world.update(deltaTime);
                // The camera is updated a second time so the frame is drawn from the player state
                // as left by the level and world updates.
                camera.update(level.getPlayer(),gameController.getDraggableArea());

                getSystem().update();
                // Either key pauses; input moves to the pause menu.
                if(Gdx.input.isKeyJustPressed(Input.Keys.BACK) || Gdx.input.isKeyJustPressed(Input.Keys.ESCAPE))
                {
                    game.setGameState(GameState.PAUSE);
                    Gdx.input.setInputProcessor(menu);
                    // Touch state is reset to released with no finger pointer, and player velocity
                    // is zeroed, so a finger held at pause time is not read as still pressing when
                    // play resumes.
                    gameController.getAnalogStick().pressed = false;
                    gameController.getAnalogStick().fingerPointer = -1;
                    gameController.getAnalogStick().angle = Float.NaN;
                    gameController.getDraggableArea().dragging = false;
                    gameController.getDraggableArea().fingerPointer = -1;
                    level.player.velocity.set(0,0,0);
                }

                // Checked after the pause test, so a death in the same frame replaces PAUSE with
                // LOST or WON; if both are dead, the player's death takes precedence and the
                // result is LOST.
                if(!level.player.isAlive() || !level.enemy.isAlive())
                {
                    if(!level.player.isAlive())
                        game.setGameState(GameState.LOST);
                    else
                        game.setGameState(GameState.WON);
                    if(gameOverMenu!=null)
                        gameOverMenu.dispose();
                    gameOverMenu = new GameOverMenu(game.getGameState(), game, getAsset());
                    Gdx.input.setInputProcessor(gameOverMenu);
                }
                break;
            case LOADING:
                loadingScreen.update(deltaTime);
                // AssetManager.update returns true only once every queued asset is loaded, so this
                // branch repeats over several frames.
                if(game.asset.update())
                {
                    background = game.asset.get(Constants.BACKGROUND_SOUND,Music.class);
                    background.play();
                    background.setLooping(true);
                    loadingScreen.dispose();
                    loadingScreen = null;
                    // initMainMenu creates a fresh loading screen right after the old one is
                    // released, ready for LOADING_EFFECTS.
                    initMainMenu();
                    // Created here because the MAIN_MENU render branch draws with it.
                    spriteBatch = new SpriteBatch();
                    game.setGameState(GameState.MAIN_MENU);
                }
                break;
            case LOADING_EFFECTS:
                loadingScreen.update(deltaTime);
                // Runs on each frame spent in this state until the effect asset manager reports
                // its queue loaded.
                createGameObjects();
                if(game.parEffAsset.update())
                {
                    game.setGameState(GameState.GAME);
                    loadingScreen.dispose();
                    loadingScreen = null;
                }
                break;
            case PAUSE:
                if(Gdx.input.isKeyJustPressed(Input.Keys.BACK))
                {
                    // Back resumes play and hands input back to the game controller.
                    game.setGameState(GameState.GAME);
                    Gdx.input.setInputProcessor(gameController);
                }
                break;
            case WON:
                gameOverMenu.update(deltaTime);
                if(Gdx.input.isKeyJustPressed(Input.Keys.BACK))
                {
                    // initMainMenu replaces the menu with a new main menu and routes input to it;
                    // gameOverMenu is kept until the next game ends or dispose runs.
                    game.setGameState(GameState.MAIN_MENU);
                    initMainMenu();
                }
                break;
            case LOST:
                gameOverMenu.update(deltaTime);
                if(Gdx.input.isKeyJustPressed(Input.Keys.BACK))
                {
                    game.setGameState(GameState.MAIN_MENU);
                    initMainMenu();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Takes the state as a parameter; Youge passes its current state right after update.
     */
    public void render(GameState gameState)
    {
        switch(gameState)
        {
            case MAIN_MENU:
                font.setColor(Color.RED);
                spriteBatch.begin();
                    menu.render(spriteBatch);
                    // Integer division: a 480-pixel-high screen gives scale 3, a 720-pixel one
                    // gives 2160/480 = 4.
                    font.setScale(Gdx.graphics.getHeight()*3/480);
                    // Centred by subtracting half the text width from the screen centre; y is the
                    // full screen height, placing the title at the top edge.
                    font.draw(spriteBatch,TITLE,Gdx.graphics.getWidth()/2-font.getBounds(TITLE).width/2,Gdx.graphics.getHeight());
                    font.setScale(Gdx.graphics.getHeight()*2/480); //changes depending on the resolution
                    // Placed near the bottom, at 1.4 times the text height.
                    font.draw(spriteBatch,ALERT,Gdx.graphics.getWidth()/2-font.getBounds(ALERT).width/2,font.getBounds(ALERT).height*1.4f);
                spriteBatch.end();
                break;
            case GAME:
                // The 3D scene is drawn on a cleared colour and depth buffer, then the 2D
                // controls, HUD and level overlay, then particles.
                Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
                Gdx.gl.glClearColor(0.3f, 0.3f, 0.3f, 1.f);
                Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

                modelBatch.begin(camera);
                    level.render(modelBatch, environment);
                modelBatch.end();

                spriteBatch.begin();
                gameController.render(spriteBatch);
                hud.render(spriteBatch,font);
                level.render2D(spriteBatch);
                spriteBatch.end();

                getSystem().begin();
                getSystem().draw();
                getSystem().end();

                modelBatch.render(getSystem());
                break;
            case LOADING:
                loadingScreen.render();
                break;
            case LOADING_EFFECTS:
                loadingScreen.render();
                break;
            case PAUSE:
                font.setColor(Color.RED);
                font.setScale(Gdx.graphics.getHeight()*3/480);
                spriteBatch.begin();
                    menu.render(spriteBatch);
                    // Drawn at seven eighths of the screen height, centred horizontally.
                    font.draw(spriteBatch,"PAUSE",Gdx.graphics.getWidth()/2-font.getBounds("PAUSE").width/2,Gdx.graphics.getHeight()-Gdx.graphics.getHeight()/8);
                spriteBatch.end();
                break;
            case WON:
                gameOverMenu.render();
                break;
            case LOST:
                gameOverMenu.render();
                break;
            default:
                break;
        }
    }

    /**
     * The null checks cover objects created only in later states; font comes from the constructor,
     * so it is disposed unconditionally.
     */
    public void dispose()
    {
        if(modelBatch!=null)
            modelBatch.dispose();
        if(spriteBatch!=null)
            spriteBatch.dispose();
        if(world!=null)
            world.dispose();
        if(level!=null)
            level.dispose();
        if(gameController!=null)
            gameController.dispose();
        if(loadingScreen!=null)
            loadingScreen.dispose();
        if(hud!=null)
            hud.dispose();
        if(menu!=null)
            menu.dispose();
        if(gameOverMenu!=null)
            gameOverMenu.dispose();
        font.dispose();
        if(background!=null)
            background.dispose();
    }

    /**
     * Order matters: the camera must exist before initParticleSystem attaches it to the particle
     * batch, and the level must exist before the input controller, HUD and camera.init use it.
     */
    public void createGameObjects()
    {
        // Batches from an earlier call are released before new ones replace them.
        if(modelBatch!=null)
            modelBatch.dispose();
        modelBatch = new ModelBatch();
        if(spriteBatch!=null)
            spriteBatch.dispose();
        spriteBatch = new SpriteBatch();

        environment = new Environment();
        environment.set(new ColorAttribute(ColorAttribute.AmbientLight, 0.5f, 0.5f, 0.5f, 1.f));

        camera = new FirstPersonCamera(Constants.CAMERA_NEAR,Constants.CAMERA_FAR);

        game.initParticleSystem(camera);

        if(world!=null)
            world.dispose();
        world = new World();
        level = new Level(this);
        gameController = new GameInputController(getAsset(), level);
        // Input goes to the game controller until pause switches it to the menu.
        Gdx.input.setInputProcessor(gameController);
        hud = new Hud(getAsset(), level);

        camera.init(level.getPlayer());

        // Leaves menu holding the pause menu used by the PAUSE state.
        initPauseMenu();
    }

    /**
     * Builds one button that moves the game to LOADING_EFFECTS, with its layout derived from
     * screen size; routes input to this menu and prepares a new loading screen for that state.
     */
    public void initMainMenu()
    {
        menu = new Menu(Color.BLACK);
        menu.add(new MoveGameStateButton(getAsset(),
                Constants.PLAY_BUTTON_PATH1, Constants.PLAY_BUTTON_PATH2,
                Gdx.graphics.getWidth()/4,
                Gdx.graphics.getHeight()/2,
                Gdx.graphics.getWidth()/2,
                Gdx.graphics.getHeight()/4,
                game,GameState.LOADING_EFFECTS));
        Gdx.input.setInputProcessor(menu);
        loadingScreen = new LoadingScreen();
    }

    /**
     * Two buttons, one returning to GAME and one to MAIN_MENU; the second uses a twelfth of the
     * screen height where the first uses half.
     */
    private void initPauseMenu()
    {
        menu = new Menu(Color.BLACK);
        menu.add(new PauseButton(getAsset(),
                Constants.PLAY_BUTTON_PATH1, Constants.PLAY_BUTTON_PATH2,
                Gdx.graphics.getWidth()/4,
                Gdx.graphics.getHeight()/2,
                Gdx.graphics.getWidth()/2,
                Gdx.graphics.getHeight()/4,
                game,GameState.GAME));
        menu.add(new PauseButton(getAsset(),
                Constants.MENU_BUTTON_PATH1, Constants.MENU_BUTTON_PATH2,
                Gdx.graphics.getWidth()/4,
                Gdx.graphics.getHeight()/12,
                Gdx.graphics.getWidth()/2,
                Gdx.graphics.getHeight()/4,
                game,GameState.MAIN_MENU));
    }

    public ParticleSystem getSystem() {
        return game.system;
    }

    public AssetManager getAsset() {
        return game.asset;
    }

    public Environment getEnvironment()
    {
        return environment;
    }

    public World getWorld() {
        return world;
    }

    public AnalogStick getAnalogStick()
    {
        return gameController.getAnalogStick();
    }

    public FirstPersonCamera getCamera()
    {
        return camera;
    }

    public Hud getHud()
    {
        return hud;
    }

    /**
     * Delegates to the analog stick, passing the draggable area; gameController must already
     * exist.
     */
    public float getAnX3Dinc()
    {
        return gameController.getAnalogStick().getXInc3D(gameController.getDraggableArea());
    }

    public float getAnY3Dinc()
    {
        return gameController.getAnalogStick().getYInc3D(gameController.getDraggableArea());
    }

    public BitmapFont getFont() {
        return font;
    }
}
