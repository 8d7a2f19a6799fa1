/*
 * Acts as the libGDX application entry: it starts Bullet physics, queues all assets into a shared
 * AssetManager, and on each frame calls WorldController's update, then render with the current
 * state. It holds the game state that WorldController and menu buttons read and set, starting in
 * LOADING so the first frames show the loading screen while assets load. The particle system and
 * its separate effect asset manager are created when the scene is built, and dispose releases both
 * managers and the controller.
 */
package com.PelteRix.youge;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.particles.ParticleEffect;
import com.badlogic.gdx.graphics.g3d.particles.ParticleEffectLoader;
import com.badlogic.gdx.graphics.g3d.particles.ParticleSystem;
import com.badlogic.gdx.graphics.g3d.particles.batches.PointSpriteParticleBatch;
import com.badlogic.gdx.physics.bullet.Bullet;

public class Youge extends ApplicationAdapter
{
    WorldController worldController;
    AssetManager asset;
    AssetManager parEffAsset = null;
    ParticleSystem system;
    /**
     * Starting in LOADING makes WorldController poll the asset manager and show the loading screen
     * first.
     */
    GameState gameState = GameState.LOADING;
    /**
     * Marks that the particle system, its effect asset manager and its batch already exist.
     */
    boolean systemInit = false;

    @Override
    public void create()
    {
        // Bullet's native library is initialised before any physics object can be created.
        Bullet.init();
        worldController = new WorldController(this);
        asset = new AssetManager();
        // Only queues the assets; they load through asset.update() calls in the LOADING state.
        loadModels();
        // Catches the back key, so update receives it instead of the platform closing the app.
        Gdx.input.setCatchBackKey(true);
    }

    @Override
    public void render()
    {
        worldController.update(Gdx.graphics.getDeltaTime());
        worldController.render(gameState);
    }

    @Override
    public void dispose()
    {
        asset.dispose();
        // parEffAsset stays null until the first initParticleSystem call.
        if(parEffAsset!=null)
            parEffAsset.dispose();
        worldController.dispose();
    }

    private void loadModels()
    {
        asset.load(Constants.BACKGROUND_SOUND,Music.class);
        asset.load(Constants.JUMPSCARE_SOUND,Sound.class);
        asset.load(Constants.EXPLOSION_SOUND,Sound.class);
        asset.load(Constants.HIT_MOB_SOUND,Sound.class);
        asset.load(Constants.ATTACK_MOB_SOUND,Sound.class);
        asset.load(Constants.HIT_PLAYER_SOUND,Sound.class);
        asset.load(Constants.TERRAIN_PATH, Model.class);
        asset.load(Constants.TREE01_PATH, Model.class);
        asset.load(Constants.TREE02_PATH, Model.class);
        asset.load(Constants.KEY_PATH, Model.class);
        asset.load(Constants.DECORATIVE_BASE_PATH, Model.class);
        asset.load(Constants.HOUSE_PATH, Model.class);
        asset.load(Constants.PISTOL_ITEM_PATH, Model.class);
        asset.load(Constants.PISTOL_PATH, Model.class);
        asset.load(Constants.ENEMY_PATH, Model.class);
        asset.load(Constants.SKY_PATH, Model.class);
        asset.load(Constants.BULLET_ITEM_PATH, Model.class);
        asset.load(Constants.TOUCHPAD_BACKGROUND_PATH, Texture.class);
        asset.load(Constants.TOUCHPAD_KNOB_PATH, Texture.class);
        asset.load(Constants.HUD_KEY, Texture.class);
        asset.load(Constants.HUD_BULLET, Texture.class);
        asset.load(Constants.SHOOT_BUTTON_PATH1, Texture.class);
        asset.load(Constants.SHOOT_BUTTON_PATH2, Texture.class);
        asset.load(Constants.HUD_BLOODY_SCREEN, Texture.class);
        asset.load(Constants.JUMPSCARE_IMM, Texture.class);
        asset.load(Constants.MENU_BUTTON_PATH1, Texture.class);
        asset.load(Constants.MENU_BUTTON_PATH2, Texture.class);
        asset.load(Constants.PLAY_BUTTON_PATH1, Texture.class);
        asset.load(Constants.PLAY_BUTTON_PATH2, Texture.class);
    }

    /**
     * Only the first call creates the particle system, the effect asset manager and a point-sprite
     * batch attached to cam; later calls reuse them.
     */
    public void initParticleSystem(PerspectiveCamera cam)
    {
        if(!systemInit)
        {
            system = ParticleSystem.get();
            parEffAsset = new AssetManager();
            PointSpriteParticleBatch batch = new PointSpriteParticleBatch();
            batch.setCamera(cam);
            system.add(batch);
        }

        // Each call sets the loader and queues the fire effect again; the load parameter passes
        // the system's batches, so the batch must be added first.
        ParticleEffectLoader loader = new ParticleEffectLoader(new InternalFileHandleResolver());
        parEffAsset.setLoader(ParticleEffect.class, loader);
        ParticleEffectLoader.ParticleEffectLoadParameter loadParam = new ParticleEffectLoader.ParticleEffectLoadParameter(system.getBatches());
        parEffAsset.load(Constants.FIRE_EFFECT, ParticleEffect.class, loadParam);
        systemInit = true;
    }

    public WorldController getWorldController() {
        return worldController;
    }

    public Level getLevel() {
        // Null until createGameObjects has built a level.
        return worldController.level;
    }

    public GameState getGameState()
    {
        return gameState;
    }

    public ParticleSystem getSystem()
    {
        return system;
    }

    public void setGameState(GameState gs)
    {
        gameState = gs;
    }
}
