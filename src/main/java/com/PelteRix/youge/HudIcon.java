/*
 * One textured rectangle on the 2D overlay, drawn only while toPrint is set.
 */
package com.PelteRix.youge;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class HudIcon
{
	Texture icon;
	float x, y;
	float width, height;
	boolean toPrint;
	
	HudIcon(Texture tex, float x, float y, float width, float height)
	{
		icon = tex;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		// Hidden until Hud.setToPrint turns it on.
		toPrint = false;
	}
	
	public void render(SpriteBatch batch)
	{
		if(toPrint)
			batch.draw(icon, x, y, width, height);
	}
	
	public void dispose()
	{
		icon.dispose();
	}
}
