/*
 * Abstract on-screen button that follows one finger from touch down to touch up. It draws imm
 * while idle and imm2 while held. It calls touchUpEffect only when that same finger is lifted
 * while still over the button.
 */
package com.PelteRix.youge.controller;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public abstract class Button {
	
	// the image to draw
	Texture imm, imm2;
	
	// position + dimension of there image
	float x,y, width, height;
	
	// the finger pressed id
	int pointer = -1;
	
	// bool states
	boolean pressed = false;
	
	Button(AssetManager asset, String path, String path2, float x, float y, float width, float height) {
		imm = asset.get(path, Texture.class);
		imm2 = asset.get(path2, Texture.class);
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
	
	public void onTouchDown(int x, int y, int pointer) {
		// A touch is claimed only when the button is idle, so a second finger can't take over a
		// press already in progress.
		if(touchCollision(x, y) && !pressed) {
			this.pointer = pointer;
			pressed = true;
		}
	}
	
	public void onTouchDragged(int x, int y, int pointer) {
		// Dragging off the bounds clears pressed, so lifting outside cancels the effect; dragging
		// back on re-arms it.
		if(this.pointer == pointer)
			pressed = touchCollision(x, y);
	}
	
	public void onTouchUp(int x, int y, int pointer) {
		if(this.pointer == pointer) {
			if(pressed)
				touchUpEffect();
			pressed = false;
			// Resetting pointer to -1 frees the button for the next touch down.
			this.pointer = -1;	
		}
	}
	
	public void render(SpriteBatch batch) {
		if(!pressed) {
			batch.draw(imm, x, y, width, height);
		}else {
			batch.draw(imm2, x, y, width, height);
		}
	}
	
	/**
	 * Bounds are inclusive on all four edges.
	 */
	public boolean touchCollision(float x, float y) {
		return x <= this.x + width && x >= this.x && y <= this.y + height && y >= this.y;
	}
	
	// this method is called when the button is pressed and then released
	public abstract void touchUpEffect();
	
	public void dispose() {
		imm.dispose();
		imm2.dispose();
	}
}
