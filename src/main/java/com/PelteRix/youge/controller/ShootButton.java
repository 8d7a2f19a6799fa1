/*
 * Shoot button in the bottom-right corner, a quarter of the screen wide and a sixth tall; on a
 * 1920-wide screen it starts at x 1440. Releasing it fires the player's pistol into the level.
 */
package com.PelteRix.youge.controller;

import com.PelteRix.youge.Constants;
import com.PelteRix.youge.Level;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;

public class ShootButton extends Button {

	Level level;
	
	ShootButton(Level level, AssetManager asset) {
		super(asset, Constants.SHOOT_BUTTON_PATH1, Constants.SHOOT_BUTTON_PATH2,
				Gdx.graphics.getWidth() - Gdx.graphics.getWidth() / 4, 0, Gdx.graphics.getWidth() / 4, Gdx.graphics.getHeight() / 6);
		this.level=  level;
	}

	@Override
	public void touchUpEffect() {
		level.getPlayer().getPistol().shoot(level);
	}
}
