/*
 * The player is a LivingEntity with no model: a capsule body at the initial position that never
 * sleeps. It owns a Pistol, which it updates while alive and not dying and draws once the pistol
 * is picked up. update turns input increments into horizontal velocity, and gonnaDie clears alive
 * after DYING_TIME seconds.
 */
package com.PelteRix.youge;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.physics.bullet.collision.btCapsuleShape;
import com.badlogic.gdx.utils.Timer;

public class Player extends LivingEntity
{
    public static final float DYING_TIME = 3; //in seconds

    Level level;
    boolean hasKey, hasPistol, dying;
    Pistol pistol;
    Sound hit;

    Player(AssetManager asset, World world, Level level) {
        super(null, Constants.PLAYER_MASS, new btCapsuleShape(Constants.PLAYER_CAPSULE_RADIUS, Constants.PLAYER_CAPSULE_HEIGHT), world,
                Constants.PLAYER_INITIAL_POSITION, Constants.DONT_SLEEP_STATE);
        // A zero angular factor stops physics from rotating the capsule, so it stays upright.
        body.setAngularFactor(0f);
        speed = Constants.PLAYER_SPEED;
        this.level = level;
        hasKey = false;
        hasPistol = false;
        dying = false;
        pistol = new Pistol(asset, Constants.PISTOL_PATH, level);
        hit = asset.get(Constants.HIT_PLAYER_SOUND, Sound.class);
    }

    @Override
    public void render(ModelBatch modelBatch, Environment environment)
    {
        super.render(modelBatch, environment);
        if(hasPistol)
            pistol.render(modelBatch, environment);
    }

    public void update(float deltaTime, float x_inc, float y_inc)
    {
        if(alive && !dying) {
            pistol.update(deltaTime);
            // x_inc drives x and y_inc drives -z, keeping the current vertical velocity so gravity
            // still acts; y_inc 1 at speed 5 gives (0, vy, -5), the same forward as the pistol at
            // yaw 0.
            velocity.set(speed * x_inc, body.getLinearVelocity().y, -speed * y_inc);
            super.update(deltaTime);
        }
        else {
            // Dead or dying: velocity is zeroed and the base update and the pistol update are
            // skipped.
            velocity.set(0, 0, 0);
        }
    }

    public Pistol getPistol() {
        return pistol;
    }

    public boolean hasPistol() {
        return hasPistol;
    }

    public boolean isDying() {
        return dying;
    }

    public void playHit() { hit.play(); }

    /**
     * Only schedules the change to alive; this method leaves dying unchanged.
     */
    public void gonnaDie() {
        Timer.schedule(new Timer.Task(){
            @Override
            public void run() {
                alive = false;
            }
        }, DYING_TIME);
    }
}
