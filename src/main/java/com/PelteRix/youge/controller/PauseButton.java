/*
 * On release, prepares the target state before switching to it: going to GAME hands input back to
 * the world controller's game controller, and going to MAIN_MENU rebuilds the menu.
 */
package com.PelteRix.youge.controller;

import com.PelteRix.youge.GameState;
import com.PelteRix.youge.Youge;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;

public class PauseButton extends MoveGameStateButton {

	public PauseButton(AssetManager asset, String path, String path2, float x,
			float y, float width, float height, Youge game, GameState to) {
		super(asset, path, path2, x, y, width, height, game, to);
	}
	
	@Override
	public void touchUpEffect() {
		if(state == GameState.GAME)
			Gdx.input.setInputProcessor(game.getWorldController().gameController);
		else if(state == GameState.MAIN_MENU)
			game.getWorldController().initMainMenu();
		super.touchUpEffect();
	}
}
