/*
 * Button that switches the game to its target state on release and then rebuilds the main menu
 * through the world controller.
 */
package com.PelteRix.youge.controller;

import com.PelteRix.youge.GameState;
import com.PelteRix.youge.Youge;
import com.badlogic.gdx.assets.AssetManager;

public class GameOverButton extends MoveGameStateButton {

	public GameOverButton(AssetManager asset, String path, String path2,
			float x, float y, float width, float height, Youge game, GameState to) {
		super(asset, path, path2, x, y, width, height, game, to);
	}
	
	@Override
	public void touchUpEffect() {
		super.touchUpEffect();
		game.getWorldController().initMainMenu();
	}

}
