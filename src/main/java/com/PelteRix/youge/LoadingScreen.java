/*
 * Draws the loading screen: an animated "Loading" with zero to three dots, a jumpscare warning and
 * a credit line. It uses its own font and sprite batch, which dispose releases. update advances
 * the dot animation from elapsed time, and render clears the screen and draws the three lines
 * centred horizontally at different scales.
 */
package com.PelteRix.youge;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class LoadingScreen
{
	static String NORMAL_STR = "Loading";
	
	BitmapFont font;
	int count;
	String str;
	float x, y;
	float timePassed;
	SpriteBatch batch;
	String alertStr;
	String creditStr;
	
	public LoadingScreen()
	{
		count = 0; str = NORMAL_STR;
		font = new BitmapFont();
		font.setColor(Color.RED);
		// Int division: on a 480-pixel-high screen this is scale 3, on 600 pixels it is still 3.
		font.setScale(Gdx.graphics.getHeight() * 3 / 480);
		// Centred using the width of the plain word at this scale, computed once, so the left edge
		// stays put while dots are added.
		x = Gdx.graphics.getWidth() / 2 - font.getBounds(NORMAL_STR).width / 2;
		y = Gdx.graphics.getHeight() / 2;
		timePassed = 0;
		batch = new SpriteBatch();
		alertStr = "ATTENTION: this game contains jumpscares!";
		creditStr = "graphics and sounds are CC0 by OpenGameArt.org";
	}
	
	public void update(float deltaTime)
	{
		timePassed += deltaTime;
		// One dot every half second.
		if(timePassed >= 0.5f)
		{
			count++;
			str += ".";
			timePassed = 0;
		}
		
		// The fourth dot is added and removed in the same call, so the text cycles through no
		// dots, ., .. and ... every 0.5 s and four dots are never drawn.
		if(count > 3)
		{
			str = NORMAL_STR;
			count = 0;
		}
	}
	
	public void render()
	{
		Gdx.gl.glClearColor(0, 0, 0, 0);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
		batch.begin();
		// The scale is reset each frame because the two lines below change it.
		font.setScale(Gdx.graphics.getHeight() * 3 / 480);
		font.draw(batch, str, x, y);
		font.setScale(Gdx.graphics.getHeight() * 2 / 480);
		// Each line is re-measured at its own scale to centre it; the warning sits 2.7 line
		// heights above the bottom edge.
		font.draw(batch, alertStr, Gdx.graphics.getWidth() / 2 - font.getBounds(alertStr).width / 2, font.getBounds(alertStr).height * 2.7f);
		// The float literals avoid the int truncation used for the other two lines, giving 1.8
		// exactly on a 480-pixel-high screen.
		font.setScale(Gdx.graphics.getHeight() * 1.8f / 480f);
		font.draw(batch, creditStr, Gdx.graphics.getWidth() / 2 - font.getBounds(creditStr).width / 2, font.getBounds(creditStr).height * 1.4f);
		batch.end();
	}

	public void dispose()
	{
		font.dispose();
		batch.dispose();
	}
}
