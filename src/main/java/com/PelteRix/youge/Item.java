/*
 * Base class for pickups: a spinning model lit by its own point light, which fires
 * playerCollisionEffect when the player comes within radiusArea. The shorter constructors fill the
 * rotation, radius and light settings from Constants defaults. Subclasses decide what pickup does
 * and must set taken, which Level reads through hasBeenTaken to remove the item.
 */
package com.PelteRix.youge;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.environment.PointLight;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;

public abstract class Item extends Entity
{
	Vector3 rotAxis;
	int rotDegrees;
	Vector3 playerPos;
	float radiusArea;
	boolean taken;
	PointLight light;
	Level level;
	
	Item(AssetManager asset, String path, Matrix4 modelTransf, Vector3 rotAxis, int rotDegrees, float rad, Environment environment, Color colorLight, float lightYD, float intensity, Level level)
	{
		super(asset, path, modelTransf);
		// Copied so that later rotations never share or change the caller's axis vector.
		this.rotAxis = new Vector3(rotAxis);
		this.rotDegrees = rotDegrees;
		this.playerPos = new Vector3(0,0,0);
		this.radiusArea = rad;
		this.taken = false;
		light = new PointLight();
		Vector3 lightPos = new Vector3();
		modelTransf.getTranslation(lightPos);
		// The light sits lightYD below the item's spawn point and does not follow it afterwards.
		lightPos.set(lightPos.x, lightPos.y - lightYD, lightPos.z);
		light.set(colorLight, lightPos, intensity);
		environment.add(light);
		this.level = level;
	}
	
	Item(AssetManager asset, String path, Matrix4 modelTransf, Environment environment, Level level)
	{
		this(asset, path, modelTransf, Constants.STANDARD_ITEM_ROT_AXIS, Constants.STANDARD_ITEM_ROT_DEGREES, Constants.STANDARD_ITEM_RADIUS, environment,
				Constants.STANDARD_ITEM_LIGHT_COLOR, Constants.STANDARD_ITEM_LIGHT_Y_DISTANCE, Constants.STANDARD_ITEM_LIGHT_INTENSITY, level);
	}
	
	Item(AssetManager asset, String path, Matrix4 modelTransf, Environment environment, Level level, Color color, float intensity)
	{
		this(asset, path, modelTransf, Constants.STANDARD_ITEM_ROT_AXIS, Constants.STANDARD_ITEM_ROT_DEGREES, Constants.STANDARD_ITEM_RADIUS, environment,
				color, Constants.STANDARD_ITEM_LIGHT_Y_DISTANCE, intensity, level);
	}
	
	public void update(float deltaTime, Player p)
	{
		modelInstance.transform.rotate(rotAxis, rotDegrees * deltaTime * 60);	//rotation scaled to a 60 fps step
		// The player's position is read into a reused vector instead of allocating a new one each
		// frame.
		p.body.getWorldTransform().getTranslation(playerPos);
		// The taken check keeps the effect from firing again on frames before Level removes the
		// item.
		if(getDistance(playerPos) <= radiusArea && !taken)
			playerCollisionEffect(p);		
	}
	
	/**
	 * Implementations must set taken to true; otherwise the effect repeats every frame the player
	 * stays in range.
	 */
	public abstract void playerCollisionEffect(Player p);
	
	public boolean hasBeenTaken()
	{
		return taken;
	}
}
