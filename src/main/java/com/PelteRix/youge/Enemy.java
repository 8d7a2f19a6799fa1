/*
 * Controls one chasing enemy with a Bullet capsule body. It waits at a holding position until a
 * timer fires SPAWN_DELAY seconds after construction. The timer then moves it to the spawn point
 * and starts a speed timer that reschedules itself. Each update walks toward the first point of
 * the level's shared trackList, drops points it has passed, and starts an attack when the player
 * comes within ATTACK_DISTANCE. Once the enemy is no longer alive, or is dying, it plays the death
 * animation. The two listeners finish an attack, hurting the player only if still in range, and
 * clear alive five seconds after the death animation ends.
 */
package com.PelteRix.youge;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.utils.AnimationController;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.bullet.collision.btCapsuleShape;
import com.badlogic.gdx.utils.Timer;

public class Enemy extends LivingEntity {

    //Constants:
    public static final float SPAWN_DELAY = 20.0f;

    public static final String runAnim = "claw_runF";
    public static final String attackAnim = "claw_attackF";
    public static final String deadAnim = "claw_deadF";

    public static final int MAX_HP = 5;
    public static final int HP_TO_RUN = 2;

    /**
     * Speeds come in pairs, and setSpeed flips between the two values of the pair that fits the
     * player's progress. maxSpeed is used once hp equals HP_TO_RUN.
     */
    final float maxSpeed = 13.0f;
    final float normalSpeed1 = 7.5f;
    final float normalSpeed2 = 7.8f;
    final float keySpeed1 = 8.5f;
    final float keySpeed2 = 10.0f;
    final float pistolSpeed1 = 10.2f;
    final float pistolSpeed2 = 11.7f;

    public static final float ATTACK_DISTANCE = 6.0f;
    public static final float ATTACK_MAX_RANGE = 12.0f;

    //Attrs:
    boolean dying = false;
    boolean spawned = false;
    float speed;

    final AnimationController.AnimationListener deadAnimation = new AnimationController.AnimationListener() {

        @Override
        public void onEnd(AnimationController.AnimationDesc animation) {
            // The corpse stays visible for 5 seconds after the death animation ends before alive
            // is cleared.
            Timer.schedule(new Timer.Task() {
                @Override
                public void run() {
                    alive = false;
                }
            }, 5);
        }

        @Override
        public void onLoop(AnimationController.AnimationDesc animation) {

        }
    };

    final AnimationController.AnimationListener attackAnimation = new AnimationController.AnimationListener() {

        @Override
        public void onEnd(AnimationController.AnimationDesc animation) {
            // Damage is decided when the swing ends, not when it starts. The player is hit only if
            // still within ATTACK_MAX_RANGE (12) and not already dying, so backing off past 12
            // units during the animation avoids the hit.
            attacking = false;
            level.getPlayer().body.getWorldTransform().getTranslation(playerPos);
            if (getDistance(playerPos) <= ATTACK_MAX_RANGE && !level.getPlayer().dying) {
                level.getPlayer().dying = true;
                level.getPlayer().gonnaDie();
                level.getHud().setToPrint(Constants.BLOODY_SCREEN_ICON_INDEX, true);
                level.getPlayer().playHit();
            }
            // Clearing currentAnim lets the next update restart the run animation or start a new
            // attack.
            currentAnim = "";
        }

        @Override
        public void onLoop(AnimationController.AnimationDesc animation) {

        }
    };

    Level level;
    Vector3 myPos;
    Vector3 playerPos;
    String currentAnim;
    int hp;
    boolean attacking;
    Sound hit;
    Sound attack;

    Enemy(AssetManager asset, World world, Level level) {
        super(new ModelInstance(asset.get(Constants.ENEMY_PATH, Model.class)), 1.5f, new btCapsuleShape(0.8f, 2.7f),
                world, new Matrix4(Constants.ENEMY_NOT_SPAWNED_POS, new Quaternion(0, 0, 0, 0), new Vector3(1, 1, 1)), Constants.DONT_SLEEP_STATE);
        // A zero angular factor stops physics from tipping the capsule over, so facing comes only
        // from setRotation.
        body.setAngularFactor(0.0f);
        this.speed = 6.0f;
        this.level = level;
        myPos = new Vector3();
        playerPos = new Vector3();
        currentAnim = "";
        hp = MAX_HP;
        attacking = false;
        dying = false;
        spawned = false;
        // Spawn is only scheduled here, so at first the body just waits at the not-spawned
        // position.
        spawn();

        hit = asset.get(Constants.HIT_MOB_SOUND, Sound.class);
        attack = asset.get(Constants.ATTACK_MOB_SOUND, Sound.class);
    }

    @Override
    public void update(float deltaTime) {
        // Before the spawn timer fires, nothing here moves, animates or updates.
        if (spawned) {
            // next becomes the index of the last waypoint that is closer to this enemy than the
            // nearest obstacle.
            int next = 0;

            if (alive && !dying) {
                body.getWorldTransform().getTranslation(myPos);

                if (!level.trackList.isEmpty()) {
                    float minDistFromObjs = minDist(level.scene);

                    // Example: with the nearest obstacle 3 away and waypoints at distances 8, 2.5,
                    // 6 and 1, next is 3. The first three points are dropped, and the one at
                    // distance 1 becomes the target. With no obstacles the limit is
                    // Float.MAX_VALUE, so all but the last point are dropped.
                    int i = 0;
                    for (Vector3 v : level.trackList) {
                        if (getDistance(v) < minDistFromObjs) {
                            next = i;
                        }
                        i++;
                    }

                    for (int j = 0; j < next; j++) {
                        level.trackList.remove(0);
                    }

                    // A waypoint within 0.5 units counts as reached.
                    if (!level.trackList.isEmpty() && getDistance(level.trackList.get(0)) <= 0.5f) {
                        level.trackList.remove(0);
                    }
                }

                if (!level.trackList.isEmpty() && !attacking) {

                    // angle is in radians on the x/z plane. The velocity scales its cosine and
                    // sine by speed, so the horizontal speed equals speed.
                    float angle = (float) Math.atan2(level.trackList.get(0).z - myPos.z, level.trackList.get(0).x - myPos.x);

                    float xInc = (float) Math.cos(angle) * speed;
                    float zInc = (float) Math.sin(angle) * speed;

                    // Converts the angle to degrees using 3.14 and turns it into the model's yaw.
                    // A target along +x (angle 0) gives 90, and one along +z (about 1.571) gives
                    // about 0.
                    setRotation(0.0f, (180 * angle / (3.14f)) * -1 + 90, 0);
                    velocity.set(xInc, 0.0f, zInc);

                    if (!currentAnim.equals(runAnim)) {
                        animController.setAnimation(null);
                        animController.setAnimation(runAnim, -1);
                        currentAnim = runAnim;
                    }
                }

                level.getPlayer().body.getWorldTransform().getTranslation(playerPos);

                // The currentAnim check stops an attack from restarting every frame while the
                // player stays close. attacking also blocks the movement step above until the
                // attack listener clears it.
                if (getDistance(playerPos) <= ATTACK_DISTANCE && !currentAnim.equals(attackAnim)) {
                    attack.play();
                    attacking = true;
                    velocity.set(0.0f, 0.0f, 0.0f);
                    animController.setAnimation(null);
                    animController.setAnimation(attackAnim, attackAnimation);
                    currentAnim = attackAnim;
                }
            }
            else {
                // While dying, myPos is no longer refreshed, so below the model stays at its last
                // live position.
                velocity.set(0.0f, 0.0f, 0.0f);

                // The death animation plays once with its listener, and this check keeps it from
                // restarting each frame.
                if (!currentAnim.equals(deadAnim)) {
                    animController.setAnimation(null);
                    animController.setAnimation(deadAnim, deadAnimation);
                }

                currentAnim = deadAnim;
            }

            body.setLinearVelocity(velocity);

            // The model copies only the body's translation; its facing comes from setRotation.
            modelInstance.transform.setTranslation(myPos);

            if (animController.current != null) {
                animController.update(deltaTime);
            }
        }
    }

    // Smallest distance from this enemy to any solid scene object (trees, bases, house walls)
    private float minDist(Scene scene) {
        // Trees and bases count only when they are PhysicsEntity instances.
        float min = Float.MAX_VALUE;

        for (Entity e : scene.trees) {
            if (e instanceof PhysicsEntity && e.getDistance(myPos) < min) {
                min = e.getDistance(myPos);
            }
        }

        for (Entity e : scene.decorativeBases) {
            if (e instanceof PhysicsEntity && e.getDistance(myPos) < min) {
                min = e.getDistance(myPos);
            }
        }

        // Each wall is reduced to three points along its longer axis: its centre and both ends.
        // For example, a wall at x=10 with xDim 4 is sampled at x=8, 10 and 12.
        for (House.WallCollider wc : scene.house.colliders) {
            float wallDist;

            if (wc.xDim > wc.zDim) {
                wallDist = Math.min(getDistance(new Vector3(wc.x, wc.y, wc.z)),
                        Math.min(getDistance(new Vector3(wc.x - wc.xDim / 2, wc.y, wc.z)),
                                getDistance(new Vector3(wc.x + wc.xDim / 2, wc.y, wc.z))));
            }
            else {
                wallDist = Math.min(getDistance(new Vector3(wc.x, wc.y, wc.z)),
                        Math.min(getDistance(new Vector3(wc.x, wc.y, wc.z - wc.zDim / 2)),
                                getDistance(new Vector3(wc.x, wc.y, wc.z + wc.zDim / 2))));
            }

            if (wallDist < min) {
                min = wallDist;
            }
        }

        return min;
    }

    private void spawn() {
        // After the delay the body jumps to ENEMY_SPAWN. Speed stays at 14.5 until the first
        // setSpeed timer fires 10 seconds later.
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                spawned = true;
                body.setWorldTransform(new Matrix4(Constants.ENEMY_SPAWN, new Quaternion(0,0,0,0), new Vector3(1,1,1)));
                speed = 14.5f;
                setSpeed();
            }
        }, SPAWN_DELAY);
    }

    private void setSpeed() {
        // Runs every 10 seconds while the enemy is alive and not dying. Once hp equals HP_TO_RUN,
        // speed becomes maxSpeed and the chain is not rescheduled, so it stays there. Otherwise
        // the pair is chosen by key first, then by pistol or open door, then normal. A speed
        // outside the chosen pair, such as the starting 14.5, becomes that pair's first value.
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {

                if (hp == HP_TO_RUN) {
                    speed = maxSpeed;
                }
                else {
                    if (level.player.hasKey) {
                        speed = speed == keySpeed1 ? keySpeed2 : keySpeed1;
                    }
                    else if (level.player.hasPistol || level.scene.house.doorOpen) {
                        speed = speed == pistolSpeed1 ? pistolSpeed2 : pistolSpeed1;
                    }
                    else {
                        speed = speed == normalSpeed1 ? normalSpeed2 : normalSpeed1;
                    }

                    if (isAlive() && !dying) {
                        setSpeed();
                    }
                }
            }
        }, 10);
    }

    public void playHit() {
        hit.play();
    }
}
