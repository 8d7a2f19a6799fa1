/*
 * Checks single parts directly instead of through play. Most tests call part methods inside one
 * run job on the game thread, so no frame falls between their steps; a few drive timers and wait,
 * as JobsTest does. Several build parts of their own, such as a bullet, a world, a button,
 * jumpscares or a loading screen, and dispose those holding native or GL resources at the end.
 */
package com.PelteRix.youge;

import com.PelteRix.youge.controller.AnalogStick;
import com.PelteRix.youge.controller.DraggableArea;
import com.PelteRix.youge.controller.MoveGameStateButton;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.bullet.collision.btBoxShape;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.PelteRix.youge.Harness.*;
import static org.junit.Assert.*;

/**
 * The rules the jobs rest on, part by part.
 */
public class RulesTest
{
    @Test
    public void bulletOverlapsFromTheColliderBaseAndTheMapEdgeIsOut()
    {
        Level level = newGame();
        run(() -> {
            // A bullet made at the origin heading -z; only its position is moved below.
            Bullet b = new Bullet(level.getAsset(), Constants.BULLET_PATH, new Matrix4(), 0, 0, -1, level.getParticleAsset());
            PhysicsEntity tree = (PhysicsEntity) level.scene.trees.get(0);
            Vector3 t = tree.body.getWorldTransform().getTranslation(new Vector3());
            Vector3 half = new Vector3(b.myDimension).scl(0.5f);
            // Offsets are from the tree's base, with its box taken as 1 sideways and 12 tall. Each
            // hit overlaps the bullet's box by 0.05 and each miss leaves a 0.05 gap, beside, below
            // and above.
            float[][] hits = {{0, 6}, {1 + half.x - 0.05f, 6}, {0, -half.y + 0.05f}, {0, 12 + half.y - 0.05f}};
            float[][] misses = {{1 + half.x + 0.05f, 6}, {0, -half.y - 0.05f}, {0, 12 + half.y + 0.05f}};
            for(float[] h : hits)
                assertTrue(Arrays.toString(h), collides(b, tree, t.x + h[0], t.y + h[1], t.z));
            for(float[] m : misses)
                assertFalse(Arrays.toString(m), collides(b, tree, t.x + m[0], t.y + m[1], t.z));
            // At x -10.5 the bullet touches the house; at the origin it touches none of the
            // house's parts.
            b.myPosition.set(-10.5f, 10, 0);
            assertTrue(b.collideWith(level.scene.house));
            b.myPosition.set(0, 10, 0);
            assertFalse(b.collideWith(level.scene.house));

            // Just inside the corner of the map edge at 125 still counts as in.
            b.myPosition.set(124.9f, 5, -124.9f);
            assertFalse(b.isOut());
            // 125 on either horizontal axis, any negative height or a height of 600 counts as out.
            for(Vector3 out : new Vector3[]{new Vector3(125, 5, 0), new Vector3(-125, 5, 0), new Vector3(0, 5, 125),
                    new Vector3(0, 5, -125), new Vector3(0, -1, 0), new Vector3(0, 600, 0)})
            {
                b.myPosition.set(out);
                assertTrue(out.toString(), b.isOut());
            }
            b.dispose();
        });
    }

    @Test
    public void aRotationReplacesTheLastOneOnEveryAxis()
    {
        Entity e = new Entity(new ModelInstance(new Model()));
        // Setting the same angles twice leaves the transform as after once, so new angles replace
        // the old ones instead of adding to them.
        e.setRotation(30, 40, 50);
        Matrix4 once = new Matrix4(e.modelInstance.transform);
        e.setRotation(30, 40, 50);
        assertArrayEquals(once.val, e.modelInstance.transform.val, 1e-5f);
        // Undoing and reapplying the angles ends where a single set does.
        e.undoRotation(30, 40, 50);
        e.applyRotation();
        assertArrayEquals(once.val, e.modelInstance.transform.val, 1e-5f);
    }

    @Test
    public void aBodyBuiltFromAModelPathKeepsItsShape()
    {
        Youge game = game();
        run(() -> {
            World world = new World();
            // The shape comes from the test, while the model comes from the bullet's path.
            PhysicsEntity box = new PhysicsEntity(game.asset, Constants.BULLET_PATH, 1, new btBoxShape(new Vector3(1, 1, 1)), world);
            // Building the body must not dispose the shape it was given.
            assertFalse(box.body.getCollisionShape().isDisposed());
            world.update(1 / 60f);
            // The world is disposed before the body that is still in it.
            world.dispose();
            box.dispose();
        });
    }

    /**
     * Puts the bullet at (x, y, z) and asks whether it overlaps pe.
     */
    private static boolean collides(Bullet b, PhysicsEntity pe, float x, float y, float z)
    {
        b.myPosition.set(x, y, z);
        return b.collideWith(pe);
    }

    @Test
    public void theStickSteersWithItsOwnFingerAndHoldsTheKnobOnItsRim()
    {
        Level level = newGame();
        run(() -> {
            AnalogStick stick = level.worldController.getAnalogStick();
            // (400, 175) lies outside the stick, which stays unpressed.
            stick.onTouchDown(400, 175, 3);
            assertFalse(stick.isPressed());
            // Finger 3 at 100 above the centre (175, 175), y up, is a full push up: x 0, y 1.
            stick.onTouchDown(175, 275, 3);
            assertEquals(0, stick.getXInc(), 0.01f);
            assertEquals(1, stick.getYInc(), 0.01f);
            // Finger 3 to the right gives x 1, y 0; finger 4 is ignored because finger 3 owns the
            // stick.
            stick.onTouchDragged(275, 175, 3);
            stick.onTouchDragged(175, 75, 4);
            assertEquals(1, stick.getXInc(), 0.01f);
            assertEquals(0, stick.getYInc(), 0.01f);

            List<Float> knobX = new ArrayList<Float>();
            // Records the x of every textured draw; each render draws the background and then the
            // knob, so entries 1 and 3 are the knob's.
            SpriteBatch batch = new SpriteBatch() {
                @Override
                public void draw(Texture texture, float x, float y, float width, float height) {
                    knobX.add(x);
                }
            };
            stick.onTouchDragged(175 + 50, 175, 3);
            stick.render(batch);
            // 1000 px out, the knob stays on the rim.
            stick.onTouchDragged(175 + 1000, 175, 3);
            stick.render(batch);
            batch.dispose();
            // The knob is 80 wide; the background's radius is 160.
            assertEquals(175 + 50 - 40, knobX.get(1), 0.5f);
            assertEquals(175 + 160 - 40, knobX.get(3), 0.5f);

            // Releasing finger 3 anywhere lets go and zeroes the increments.
            stick.onTouchUp(0, 0, 3);
            assertFalse(stick.isPressed());
            assertEquals(0, stick.getXInc(), 0);
        });
    }

    @Test
    public void theLookAreaHoldsThePitchAndLeavesTheControlsAlone()
    {
        Level level = newGame();
        run(() -> {
            DraggableArea area = level.getDraggableArea();
            area.onTouchDown(600, 400, 5);
            // Drags far past any limit in 8 px steps; the pitch stops at MAX_ANGLE_X_UP, then at
            // MAX_ANGLE_X_DOWN in the other direction.
            for(int y = 400; y <= 1600; y += 8)
                area.onTouchDragged(600, y, 5);
            assertEquals(Constants.MAX_ANGLE_X_UP, area.getAngleX(), 0.001f);
            for(int y = 1600; y >= -1600; y -= 8)
                area.onTouchDragged(600, y, 5);
            assertEquals(Constants.MAX_ANGLE_X_DOWN, area.getAngleX(), 0.001f);
            area.onTouchUp(600, -1600, 5);

            // A touch on the stick's area does not start a look drag.
            area.onTouchDown(175, 175, 6);
            assertFalse(area.dragging);
            // (1120, 60), the fire button with y up, belongs to the look area while the player has
            // no pistol and is left to the button once they have one.
            level.player.hasPistol = false;
            area.onTouchDown(1120, 60, 6);
            assertTrue(area.dragging);
            area.onTouchUp(1120, 60, 6);
            level.player.hasPistol = true;
            area.onTouchDown(1120, 60, 6);
            assertFalse(area.dragging);

            AnalogStick stick = level.worldController.getAnalogStick();
            // Finger 7 already belongs to the stick, so the area ignores it even where it would
            // otherwise drag.
            stick.onTouchDown(175, 175, 7);
            stick.onTouchDragged(600, 400, 7);
            area.onTouchDown(600, 400, 7);
            assertFalse(area.dragging);
            stick.onTouchUp(600, 400, 7);
        });
    }

    @Test
    public void aButtonFiresForTheFingerThatOwnsItReleasedOverIt()
    {
        // A Youge that is never started; it only receives the state and stays in LOADING until the
        // button fires.
        Youge target = new Youge();
        // The button covers x 100 to 300 and y 100 to 200.
        MoveGameStateButton button = new MoveGameStateButton(game().asset, Constants.PLAY_BUTTON_PATH1,
                Constants.PLAY_BUTTON_PATH2, 100, 100, 200, 100, target, GameState.WON);
        button.onTouchDown(150, 150, 1);
        // A second finger pressing and releasing over it does nothing, because finger 1 took it
        // first.
        button.onTouchDown(160, 160, 2);
        button.onTouchUp(160, 160, 2);
        assertEquals(GameState.LOADING, target.getGameState());
        button.onTouchDragged(500, 150, 1);
        button.onTouchUp(500, 150, 1);
        assertEquals(GameState.LOADING, target.getGameState());
        // Pressing outside, dragging in and releasing does not fire either.
        button.onTouchDown(500, 150, 1);
        button.onTouchDragged(150, 150, 1);
        button.onTouchUp(150, 150, 1);
        assertEquals(GameState.LOADING, target.getGameState());
        button.onTouchDown(150, 150, 1);
        button.onTouchDragged(500, 150, 1);
        // Dragging out, back to the far corner (300, 200) and releasing fires, so the edges count
        // as inside.
        button.onTouchDragged(300, 200, 1);
        button.onTouchUp(300, 200, 1);
        assertEquals(GameState.WON, target.getGameState());
    }

    @Test
    public void aJumpscareRunsOnceAndOnlyInRange()
    {
        Level level = newGame();
        run(() -> {
            Vector3 here = level.player.body.getWorldTransform().getTranslation(new Vector3());
            // One scare at the player's spot and one just beyond STANDARD_RANGE.
            Jumpscare near = new Jumpscare(level.getAsset(), Constants.JUMPSCARE_IMM, Constants.JUMPSCARE_SOUND, here, level);
            Jumpscare far = new Jumpscare(level.getAsset(), Constants.JUMPSCARE_IMM, Constants.JUMPSCARE_SOUND,
                    new Vector3(here).add(Jumpscare.STANDARD_RANGE + 1, 0, 0), level);
            // 100 updates of 0.05 s make 5 s: the near scare finishes and stops drawing, and the
            // far one never activates.
            for(int i = 0; i < 100; i++)
            {
                near.update(0.05f);
                far.update(0.05f);
                assertFalse(far.mustDraw);
            }
            assertTrue(near.isFinished());
            assertFalse(near.mustDraw);
            assertFalse(far.activated);
        });
    }

    @Test
    public void theLoadingLineGrowsADotEveryHalfSecondUpToThree()
    {
        game();
        run(() -> {
            LoadingScreen screen = new LoadingScreen();
            List<String> seen = new ArrayList<String>();
            // Time accumulates: 0.3 s shows no dot, 0.5 s one, 1.0 s two, 1.5 s three, and at 2.0
            // s the line starts again.
            for(float step : new float[]{0.3f, 0.2f, 0.5f, 0.5f, 0.5f})
            {
                screen.update(step);
                seen.add(screen.str);
            }
            screen.dispose();
            assertEquals(Arrays.asList("Loading", "Loading.", "Loading..", "Loading...", "Loading"), seen);
        });
    }

    /** A new game whose enemy has come, the player far from it. */
    private static Level spawnedEnemy()
    {
        Level level = newGame();
        put(level.player, -100, STAND, 80);
        skip(Enemy.SPAWN_DELAY);
        await(() -> level.enemy.spawned, 5);
        return level;
    }

    @Test
    public void theEnemyDropsWaypointsNearerThanTheNearestObstacle()
    {
        Level level = spawnedEnemy();
        Enemy enemy = level.enemy;
        run(() -> {
            // The nearest obstacle is the tree 5 units away.
            Vector3 tree = level.scene.trees.get(0).getTranslation();
            Vector3 at = new Vector3(tree.x + 5, STAND, tree.z);
            enemy.body.setWorldTransform(new Matrix4().setToTranslation(at));
            // Four waypoints at 1, 3, 7 and 9 units further along +x.
            level.trackList.clear();
            for(float d : new float[]{1, 3, 7, 9})
                level.trackList.add(new Vector3(at).add(d, 0, 0));
            enemy.update(1 / 60f);
            // One update drops only the waypoint 1 ahead, and the enemy then heads along +x toward
            // the one 3 ahead.
            assertEquals(3, level.trackList.size());
            assertEquals(at.x + 3, level.trackList.get(0).x, 0);
            assertTrue(enemy.velocity.x > 0 && Math.abs(enemy.velocity.z) < 0.1f);

            level.trackList.clear();
            // A lone waypoint 0.3 away counts as reached and is removed.
            level.trackList.add(new Vector3(at).add(0.3f, 0, 0));
            enemy.update(1 / 60f);
            assertTrue(level.trackList.isEmpty());
        });
    }

    @Test
    public void theEnemySpeedFollowsWhatThePlayerHolds()
    {
        Level level = spawnedEnemy();
        Enemy enemy = level.enemy;
        assertEquals(14.5f, enemy.speed, 0);
        // Each tick makes the next speed change due and waits for the expected value: two normal
        // speeds, two with the key, one with the pistol, then the top speed once hp is HP_TO_RUN.
        tick(enemy, enemy.normalSpeed1);
        tick(enemy, enemy.normalSpeed2);
        run(() -> level.player.hasKey = true);
        tick(enemy, enemy.keySpeed1);
        tick(enemy, enemy.keySpeed2);
        run(() -> {
            level.player.hasKey = false;
            level.player.hasPistol = true;
        });
        tick(enemy, enemy.pistolSpeed1);
        run(() -> enemy.hp = Enemy.HP_TO_RUN);
        tick(enemy, enemy.maxSpeed);
        // After the top speed, a further due change must leave a speed set to 0 by hand in place;
        // the half second gives the timer time to act.
        run(() -> enemy.speed = 0);
        skip(Constants.ENEMY_CHANGE_SPEED_DELAY);
        sleep(0.5);
        assertEquals(0, enemy.speed, 0);
    }

    private static void tick(Enemy enemy, float speed)
    {
        skip(Constants.ENEMY_CHANGE_SPEED_DELAY);
        // Any other value keeps the wait going, so a wrong speed only shows as a timeout.
        await(() -> enemy.speed == speed, 5);
    }

    @Test
    public void theDoorAnswersOnlyWithinItsDistance()
    {
        Level level = newGame();
        House house = level.scene.house;
        Vector3 door = get(() -> house.door.body.getWorldTransform().getTranslation(new Vector3()));
        await(() -> !Message.temp, 5);
        // Half a unit beyond House.DISTANCE from the door, along x.
        put(level.player, door.x + House.DISTANCE + 0.5f, STAND, door.z);
        frames(2);
        // Out of range, not even the no-key message appears, and holding the key does not open the
        // door.
        assertFalse(Message.temp);
        run(() -> level.player.hasKey = true);
        frames(2);
        assertFalse(house.doorOpen);
        // Half a unit within DISTANCE, the door opens.
        put(level.player, door.x + House.DISTANCE - 0.5f, STAND, door.z);
        frames(2);
        assertTrue(house.doorOpen);
    }

    @Test
    public void theLevelDropsOneTakenItemAndOneSpentBulletEachUpdateAndTracksThePlayer()
    {
        Level level = newGame();
        run(() -> {
            Item key = level.items.get(0), pistol = level.items.get(1);
            key.taken = true;
            pistol.taken = true;
            for(int i = 0; i < 2; i++)
            {
                Bullet b = new Bullet(level.getAsset(), Constants.BULLET_PATH, new Matrix4().setToTranslation(0, 300, 0),
                        0, 0, -1, level.getParticleAsset());
                b.destroyed = true;
                level.bullets.add(b);
            }
            // One update removes the first taken item, the key, and one spent bullet; the second
            // update removes the rest.
            level.update(1 / 60f);
            assertEquals(Arrays.asList(false, true), Arrays.asList(level.items.contains(key), level.items.contains(pistol)));
            assertEquals(1, level.bullets.size());
            level.update(1 / 60f);
            assertFalse(level.items.contains(pistol));
            assertTrue(level.bullets.isEmpty());

            // Three player positions at x -50, -50.5 and -52 leave two track points, the last at
            // -52.
            level.trackList.clear();
            for(float x : new float[]{-50, -50.5f, -52})
            {
                level.player.body.setWorldTransform(new Matrix4().setToTranslation(x, STAND, 30));
                level.update(1 / 60f);
            }
            assertEquals(2, level.trackList.size());
            assertEquals(-52, level.trackList.get(1).x, 0);
        });
    }

    @Test
    public void theSceneStandsEachRecordOfItsDataFiles()
    {
        Level level = newGame();
        List<Entity> trees = level.scene.trees;
        int n = checkRecords(Constants.TREE01_FILE_PATH, trees, 0);
        assertEquals(trees.size(), checkRecords(Constants.TREE02_FILE_PATH, trees, n) + n);
        assertEquals(level.scene.decorativeBases.size(),
                checkRecords(Constants.DECORATIVE_BASE_FILE_PATH, level.scene.decorativeBases, 0));
    }

    /**
     * The file is one ':'-separated list: a count, then six fields per record, the first three of
     * which are the integer x, y and z.
     */
    private static int checkRecords(String file, List<Entity> entities, int from)
    {
        String[] t = Gdx.files.internal(file).readString().split(":");
        int n = Integer.parseInt(t[0]);
        for(int i = 0; i < n; i++)
        {
            // Record i belongs to entity from + i, so trees from the second file follow those from
            // the first.
            Vector3 p = position((PhysicsEntity) entities.get(from + i));
            assertEquals(new Vector3(Integer.parseInt(t[6 * i + 1]), Integer.parseInt(t[6 * i + 2]), Integer.parseInt(t[6 * i + 3])), p);
        }
        return n;
    }

    @Test
    public void treesTheHouseAndTheMapEdgeStopTheWalk()
    {
        Level level = newGame();
        float radius = Constants.PLAYER_CAPSULE_RADIUS;
        // Starting at x 118 and walking +x for 1.5 s must stop within 0.1 of MAP_OFFSET - 1, less
        // the capsule radius.
        put(level.player, 118, STAND, -20);
        walk(1, 0, 1.5);
        assertTrue(position(level.player).x < Constants.MAP_OFFSET - 1 - radius + 0.1f);
        Vector3 tree = level.scene.trees.get(0).getTranslation();
        // Starting 6 units west of the first tree, walking east stops at its box less the radius.
        put(level.player, tree.x - 6, STAND, tree.z);
        walk(1, 0, 1);
        assertTrue(position(level.player).x < tree.x - Constants.TREE01_BOUNDING_BOX.x - radius + 0.1f);
        // Starting at x -20, walking east stops at the house wall at x -11, less the radius.
        put(level.player, -20, STAND, 0);
        walk(1, 0, 1);
        assertTrue(position(level.player).x < -11 - radius + 0.1f);
    }
}
