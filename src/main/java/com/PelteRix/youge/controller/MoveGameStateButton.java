/*
 * Button whose release sets the game's state to the one given at construction; subclasses extend
 * touchUpEffect to add work around that change.
 */
package com.PelteRix.youge.controller;

import com.PelteRix.youge.GameState;
import com.PelteRix.youge.Youge;
import com.badlogic.gdx.assets.AssetManager;

public class MoveGameStateButton extends Button {
	
	GameState state;
	Youge game;

	public MoveGameStateButton(AssetManager asset, String path, String path2,
			float x, float y, float width, float height, Youge game, GameState to) {
		super(asset, path, path2, x, y, width, height);
		this.game = game;
		state = to;
	}

	@Override
	public void touchUpEffect() {
		game.setGameState(state);
	}
}
