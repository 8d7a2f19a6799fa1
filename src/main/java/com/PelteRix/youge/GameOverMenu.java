/*
 * Shows the end screen: the enemy model on a looping animation, a red "YOU WON!" or "YOU LOST!"
 * title centred near the top, and a bottom button that switches the game to the main menu. As an
 * input processor it flips each touch's y to a bottom-left origin and passes it to the button.
 * update advances the camera and the animation. render clears the screen, draws the model, then
 * draws the button and title over it.
 */
package com.PelteRix.youge;

import com.PelteRix.youge.controller.GameOverButton;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g3d.ModelBatch;

public class GameOverMenu implements InputProcessor {

    PerspectiveCamera camera = new PerspectiveCamera(Constants.CAMERA_FIELD_OF_VIEW,
                                                    Gdx.graphics.getWidth(),
                                                    Gdx.graphics.getHeight());
    ModelBatch batch;
    SpriteBatch sbatch;
    Entity entity;
    BitmapFont font;
    GameOverButton button;
    String text;
    float textX;
    float textY;

    GameOverMenu(GameState state, Youge game, AssetManager asset) {
        camera.near = 0.5f;
        camera.far = 100.0f;

        batch = new ModelBatch();
        sbatch = new SpriteBatch();

        entity = new Entity(asset, Constants.ENEMY_PATH);

        font = new BitmapFont();
        font.setColor(Color.RED);
        // Uses integer division, so heights of 480 and 800 give scales 3 and 5, while 600 gives 3.
        font.setScale(Gdx.graphics.getHeight() * 3 / 480);

        // The button starts at 3/8 of the width and is 1/4 of the width wide, so it is centred. It
        // fills the bottom quarter of the screen's height.
        button = new GameOverButton(asset, Constants.MENU_BUTTON_PATH1, Constants.MENU_BUTTON_PATH2,
                Gdx.graphics.getWidth() * 3 / 8, 0.0f, Gdx.graphics.getWidth() / 4, Gdx.graphics.getHeight() / 4,
                game, GameState.MAIN_MENU);

        if (state == GameState.WON) {
            // Winning loops the death animation at half speed; losing loops the attack seen from a
            // closer camera.
            entity.animController.setAnimation(Enemy.deadAnim, -1, 0.5f, null);
            camera.position.set(0.0f, -2.0f, 15.0f);
            text = "YOU WON!";
        }
        else {
            entity.animController.setAnimation(Enemy.attackAnim, -1);
            camera.position.set(-0.3f, 4.0f, 5.0f);
            text = "YOU LOST!";
        }

        // Centres the title horizontally and places it 1.1 text heights below the top edge.
        textX = Gdx.graphics.getWidth() / 2 - font.getBounds(text).width / 2;
        textY = Gdx.graphics.getHeight() - font.getBounds(text).height * 1.1f;
    }

    public void update(float deltaTime) {
        camera.update();
        entity.update(deltaTime);
    }

    public void render() {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

        batch.begin(camera);
        // With a null environment the model is drawn without lights.
        entity.render(batch, null);
        batch.end();

        sbatch.begin();
        button.render(sbatch);
        font.draw(sbatch, text, textX, textY);
        sbatch.end();
    }

    public void dispose() {
        batch.dispose();
        sbatch.dispose();
        // Entity.dispose does nothing, so the model loaded through the asset manager is not
        // released here.
        entity.dispose();
        font.dispose();
    }

    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // Flips y: on a 480-high screen a touch at screenY 400 becomes 80. Returning false leaves
        // the event unconsumed.
        this.button.onTouchDown(screenX,
                Math.abs(screenY - Gdx.graphics.getHeight()), pointer);

        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        this.button.onTouchUp(screenX,
                Math.abs(screenY - Gdx.graphics.getHeight()), pointer);

        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        button.onTouchDragged(screenX,
                Math.abs(screenY - Gdx.graphics.getHeight()), pointer);
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(int amount) {
        return false;
    }

}
