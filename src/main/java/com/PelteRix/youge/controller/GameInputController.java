/*
 * Routes libGDX touch events to the analog stick, the drag-to-look area and the shoot button, and
 * draws the stick and, while the player has a pistol, the shoot button. Each touch callback first
 * flips screenY so y grows upward from the bottom, matching the widgets' draw coordinates. Input
 * is ignored while the player is dead or dying. Key, mouse-move and scroll events are not handled.
 */
package com.PelteRix.youge.controller;

import com.PelteRix.youge.Level;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class GameInputController implements InputProcessor {
	DraggableArea dragArea;
	AnalogStick analogStick;
	ShootButton button;
		
	Level lev;
	
	public GameInputController(AssetManager asset, Level level) {
		analogStick = new AnalogStick(asset);
		button = new ShootButton(level, asset);
		// DraggableArea is built last because it needs the stick and button to skip touches that
		// land on them.
		dragArea = new DraggableArea(analogStick, button, level.getPlayer());
		lev = level;
	}
	
	public void render(SpriteBatch batch) {
		analogStick.render(batch);
		if(lev.getPlayer().hasPistol())
		button.render(batch);
	}
	
	public void dispose() {
		analogStick.dispose();
		button.dispose();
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
		// Example: on a 1080-pixel-tall screen, screenY 1000 becomes 80. The stick is fed first,
		// so when the drag area checks analog.fingerPointer, a touch the stick just claimed is
		// already excluded.
		if(lev.getPlayer().isAlive() && !lev.getPlayer().isDying()) {
			if(analogStick != null)
			analogStick.onTouchDown(screenX, Math.abs(screenY - Gdx.graphics.getHeight()), pointer);
			if(dragArea != null)
			dragArea.onTouchDown(screenX, Math.abs(screenY - Gdx.graphics.getHeight()), pointer);
			if(this.button != null)
			this.button.onTouchDown(screenX, Math.abs(screenY - Gdx.graphics.getHeight()), pointer);
		}
		// Returning false leaves the event unconsumed for any other processor.
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		// Releases are also dropped while dead or dying, so a finger held at that moment keeps its
		// widget pressed.
		if(lev.getPlayer().isAlive() && !lev.getPlayer().isDying()) {
			if(analogStick != null)
			analogStick.onTouchUp(screenX, Math.abs(screenY - Gdx.graphics.getHeight()), pointer);
			if(dragArea != null)
			dragArea.onTouchUp(screenX, Math.abs(screenY - Gdx.graphics.getHeight()), pointer);
			if(this.button != null)
			this.button.onTouchUp(screenX, Math.abs(screenY - Gdx.graphics.getHeight()), pointer);
		}
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		if(lev.getPlayer().isAlive() && !lev.getPlayer().isDying()) {
			if(analogStick != null)
			analogStick.onTouchDragged(screenX, Math.abs(screenY - Gdx.graphics.getHeight()), pointer);
			if(dragArea != null)
			dragArea.onTouchDragged(screenX, Math.abs(screenY - Gdx.graphics.getHeight()), pointer);
			if(button != null)
			button.onTouchDragged(screenX, Math.abs(screenY - Gdx.graphics.getHeight()), pointer);
		}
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

	public AnalogStick getAnalogStick() {
		return analogStick;
	}
	
	public DraggableArea getDraggableArea() {
		return dragArea;
	}

}
