/*
 * A pickup item lit by a green light of intensity 75. On contact with the player it grants the
 * pistol, marks itself taken and removes its light from the world environment.
 */
package com.PelteRix.youge;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.math.Matrix4;

public class PistolItem extends Item
{
    public static final float intensityLight = 75;

    PistolItem(AssetManager asset, String path, Matrix4 modelTransf, Environment environment, Level level)
    {
        super(asset, path, modelTransf, environment, level, Color.GREEN, intensityLight);
    }

    @Override
    public void playerCollisionEffect(Player player) {
        // The player's hasPistol flag also gates Pistol.shoot and whether Player draws the weapon.
        player.hasPistol = true;
        taken = true;
        level.worldController.getEnvironment().remove(light);
    }
}
