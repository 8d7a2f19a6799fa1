/*
 * Flashes a full-screen image and plays a sound once, the first time the player comes within range
 * of a fixed point. The effect lasts DURATION seconds, split into INTERVALS equal slices. The
 * image is drawn on alternate slices, and the effect then stays finished for good. update sets
 * mustDraw and render only reads it, so update must run first each frame.
 */
package com.PelteRix.youge;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;

public class Jumpscare
{
	Texture imm;
	Sound sound;
	int intervalsRested;
	float intervalTime;
	float range;
	boolean finished;
	boolean activated;
	boolean mustDraw;
	private int drawInterval;
	Vector3 position;
	float actualTime;
	Level level;
	boolean soundPlaying;
	
	public static final float STANDARD_RANGE = 15f, DURATION = 1f;
	public static final int INTERVALS = 5;
	
	Jumpscare(AssetManager asset, String path, String soundp, Vector3 pos, Level level)
	{
		imm = asset.get(path, Texture.class);
		sound = asset.get(soundp, Sound.class);
		intervalsRested = INTERVALS;
		// 1 second over 5 slices gives 0.2 s per slice.
		intervalTime = DURATION / INTERVALS;
		range = STANDARD_RANGE;
		finished = false; activated = false; mustDraw = false;
		// With 5 intervals this is 1, so the image shows while 5, 3 and 1 slices remain and is
		// hidden at 4 and 2, starting and ending on a drawn slice.
		drawInterval = intervalsRested % 2;
		position = new Vector3(pos);
		actualTime = 0;
		this.level = level;
		soundPlaying = false;
	}
	
	Jumpscare(AssetManager asset, String path, String soundp, Entity e, Level level)
	{
		this(asset, path, soundp, e.getTranslation(), level);
	}
	
	Jumpscare(AssetManager asset, Entity e, Level level)
	{
		this(asset, Constants.JUMPSCARE_IMM, Constants.JUMPSCARE_SOUND, e, level);
	}
	
	public void update(float deltaTime)
	{
		// activated latches: once the player has come within range, moving away does not stop the
		// effect.
		if(level.getPlayer().getDistance(position) <= range)
			activated = true;
		
		if(activated && !finished)
		{
			if(!soundPlaying)	//the sound is started only once
			{
				sound.play();
				soundPlaying = true;
			}
			
			if(intervalsRested % 2 == drawInterval)			//image be like flashing on screen
				mustDraw = true;
			else
				mustDraw = false;
			
			// The counter is checked before adding deltaTime, so the first slice lasts one frame
			// longer than intervalTime.
			if(actualTime >= intervalTime)
			{
				actualTime = 0;
				intervalsRested--;
			}
			
			actualTime += deltaTime;
			if(intervalsRested <= 0)
				finished = true;	//it's finished if there aren't intervals rested
		}
		else
			mustDraw = false;	//not active or already over: nothing to draw
	}
	
	public void render(SpriteBatch batch)
	{
		if(mustDraw)
			batch.draw(imm, 0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
	}
	
	public void dispose()
	{
	}
	
	public boolean isFinished()
	{
		return finished;
	}
}
