/*
 * Holds and draws the 2D overlay: a list of toggleable icons and a list of messages. Icons are
 * created hidden and are shown by index through setToPrint. render draws every icon, then every
 * message in red.
 */
package com.PelteRix.youge;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.ArrayList;

public class Hud
{
	ArrayList<HudIcon> icons;
	ArrayList<Message> messages;
	
	Hud(AssetManager asset, Level lev)
	{
		icons = new ArrayList<HudIcon>();
		messages = new ArrayList<Message>();
		// Icon order fixes the indices that setToPrint uses: 0 key, 1 bullet counter, 2
		// full-screen blood overlay. The key icon fills the top-right sixteenth, so on 800x480 it
		// sits at (750, 450) and is 50x30; the int division truncates.
		icons.add(new HudIcon(asset.get(Constants.HUD_KEY), Gdx.graphics.getWidth() - Gdx.graphics.getWidth() / 16, Gdx.graphics.getHeight() - Gdx.graphics.getHeight() / 16, Gdx.graphics.getWidth() / 16, Gdx.graphics.getHeight() / 16));
		// The bullet icon is a square of one fifteenth of the screen height in the top-left
		// corner, 32x32 on a 480-pixel-high screen.
		icons.add(new BulletHudIcon(asset.get(Constants.HUD_BULLET), 0, Gdx.graphics.getHeight() - Gdx.graphics.getHeight() / 15, Gdx.graphics.getHeight() / 15, Gdx.graphics.getHeight() / 15, lev.getPlayer(), lev.getFont(), Color.RED, Gdx.graphics.getHeight() * 2 / 480));
		icons.add(new HudIcon(asset.get(Constants.HUD_BLOODY_SCREEN, Texture.class), 0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight()));
	}
	
	public void setToPrint(int index, boolean toPrint)
	{
		icons.get(index).toPrint = toPrint;
	}
	
	public void render(SpriteBatch batch, BitmapFont font)
	{
		for(HudIcon i: icons)
			i.render(batch);
		for(Message m: messages)
			m.render(batch, font, Color.RED, Gdx.graphics.getHeight() * 3 / 480);
	}
	
	public void dispose()
	{
		for(HudIcon i: icons)
			i.dispose();
	}
}
