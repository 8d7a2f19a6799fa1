/*
 * Pickup that gives the player the key: it sets hasKey, marks itself taken, removes its light from
 * the scene and shows the HUD key icon. House later reads hasKey to open the door.
 */
package com.PelteRix.youge;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.math.Matrix4;

public class Key extends Item
{
	Key(AssetManager asset, String path, Matrix4 modelTransf, Environment environment, Level level)
	{
		super(asset, path, modelTransf, environment, level);
	}
	
	@Override
	public void playerCollisionEffect(Player p)
	{
		p.hasKey = true;
		this.taken = true;
		// Only the light is removed here; the model itself is removed and disposed by Level once
		// hasBeenTaken returns true.
		level.worldController.getEnvironment().remove(light);
		level.worldController.getHud().setToPrint(Constants.KEY_ICON_INDEX, true);
	}
}
