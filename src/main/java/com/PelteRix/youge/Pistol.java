/*
 * Draws a weapon model that follows the player each update, lifted above the player's body by
 * PISTOL_REL_HEIGHT and rotated from the level's drag angles. shoot fires only when canFire is
 * set, bullets remain and the player holds the pistol. It plays the shoot animation and sound,
 * spends a bullet and spawns a Bullet BDIST ahead along the aim direction. canFire comes back only
 * when the animation ends, so the animation's length limits the rate of fire. With no bullets it
 * shows a temporary HUD message unless one is already on screen.
 */
package com.PelteRix.youge;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g3d.utils.AnimationController;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Vector3;

public class Pistol extends Entity
{
    public static final float BDIST = 3; //bullet distance from the pistol
    public static final String SHOOT_ANIM = "ArmatureAction";

    Level level;
    private Vector3 position;
    int nBullets;
    boolean canFire;
    Sound shotEffect;

    Pistol(AssetManager asset, String path, Level level)
    {
        super(asset, path);
        this.level = level;
        position = new Vector3();
        // Starting yaw used until the first update sets the aim rotation.
        setRotation(0, 220, 0);
        nBullets = 0;
        canFire = true;
        shotEffect = asset.get(Constants.EXPLOSION_SOUND, Sound.class);
    }

    @Override
    public void update(float deltaTime)
    {
        super.update(deltaTime);
        //follow the player
        level.getPlayer().body.getWorldTransform().getTranslation(position);
        // Lifts the model from the body's centre by PISTOL_REL_HEIGHT.
        position.set(position.x, position.y + Constants.PISTOL_REL_HEIGHT, position.z);
        modelInstance.transform.setTranslation(position);
        //set the rotation
        setRotation(0, level.dragYAng() + 90, level.dragXAng());
    }

    public void shoot(Level level)
    {
        if(canFire && nBullets > 0 && level.getPlayer().hasPistol) {
            setShootAnimation();
            shotEffect.play();
            nBullets--;
            canFire = false;

            // Drag angles in degrees become a direction using 3.14 for pi; yaw 0 and pitch 0 give
            // (0, 0, -1), straight ahead along -z.
            float xInc = (float) -Math.sin(level.dragYAng() * 3.14 / 180);
            float yInc = (float) Math.sin(level.dragXAng() * 3.14 / 180);
            float zInc = (float) -Math.cos(level.dragYAng() * 3.14 / 180);

            Vector3 pp = new Vector3();
            level.getPlayer().body.getWorldTransform().getTranslation(pp);

            // The spawn point is the player position raised by 2 plus BDIST along the direction; a
            // player at the origin aiming straight ahead gives (0, 2, -3).
            level.bullets.add(new Bullet(level.getAsset(), Constants.BULLET_PATH,
                    new Matrix4(new Vector3(pp.x + BDIST * xInc, pp.y + 2 + BDIST * yInc, pp.z + BDIST * zInc), new Quaternion(0,0,0,0), new Vector3(1, 1, 1)),
                    xInc, yInc, zInc, level.getParticleAsset()));
        }
        else if(nBullets <= 0 && !Message.temp && level.getPlayer().hasPistol)
            Message.addTemporaryMex(1.3f, "You need some bullets!", level.getHud());
    }

    /**
     * Clears the controller first, so the shoot animation is set on an idle controller and not on
     * the one still running.
     */
    private void setShootAnimation() {
        animController.setAnimation(null);
        animController.setAnimation(SHOOT_ANIM, new AnimationController.AnimationListener() {
            @Override
            public void onEnd(AnimationController.AnimationDesc animation) {
                // Re-arms firing only once the shoot animation finishes.
                canFire = true;
            }

            @Override
            public void onLoop(AnimationController.AnimationDesc animation) {}
        });
    }

    @Override
    public void dispose()
    {
        super.dispose();
        shotEffect.dispose();

    }
}
