/*
 * Plays each job through the shared harness with screen taps, key presses, bodies moved into place
 * and timers brought forward, then reads the result on the game thread. Most tests start from a
 * fresh level via newGame. The tests run in name order and each leaves the game running for the
 * next, so each brings the game to the state it needs instead of relying on what the one before
 * left.
 */
package com.PelteRix.youge;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.g3d.environment.PointLight;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import static com.PelteRix.youge.Harness.*;
import static org.junit.Assert.*;

/**
 * One test for each job the game offers a player, played through the running game.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class JobsTest
{
    @Test
    public void job01_loadingEndsOnTheMainMenuWithTheMusicLooping()
    {
        Youge game = game();
        WorldController wc = game.worldController;
        assertEquals(GameState.MAIN_MENU, get(game::getGameState));
        // Nothing is still queued, so loading really finished and the state did not change early.
        assertEquals(0, game.asset.getQueuedAssets());
        // The looping music is the same instance the asset manager holds, not a copy loaded
        // separately.
        assertSame(game.asset.get(Constants.BACKGROUND_SOUND, Music.class), wc.background);
        assertTrue(wc.background.isLooping());
        assertSame(wc.menu, get(Gdx.input::getInputProcessor));
    }

    @Test
    public void job02_releasingOnPlayLoadsTheEffectAndStartsPlay()
    {
        Youge game = mainMenu();
        // Only the press here; the release below must share one job with the state read.
        down(640, 270, 0);
        assertEquals(GameState.LOADING_EFFECTS, get(() -> {
            // Releasing and reading in the same job sees LOADING_EFFECTS before the game's render
            // can move past it.
            Gdx.input.getInputProcessor().touchUp(640, 270, 0, 0);
            return game.getGameState();
        }));
        await(() -> game.getGameState() == GameState.GAME, 60);
        // By the time play starts, the fire effect has been loaded.
        assertTrue(game.parEffAsset.isLoaded(Constants.FIRE_EFFECT));
        assertNotNull(game.getLevel());
        assertSame(game.worldController.gameController, get(Gdx.input::getInputProcessor));
    }

    @Test
    public void job03_theWorldStandsWhereItsPartsAreDrawn()
    {
        Level level = newGame();
        Scene scene = level.scene;
        assertTrue(scene.trees.size() > 0 && scene.decorativeBases.size() > 0);
        // The perimeter walls stand on the map edge.
        for(Entity wall : scene.walls)
        {
            Vector3 p = position((PhysicsEntity) wall);
            // A perimeter wall sits where the larger of its two horizontal coordinates is
            // MAP_OFFSET, whichever edge it runs along.
            assertEquals(Constants.MAP_OFFSET, Math.max(Math.abs(p.x), Math.abs(p.z)), 0.01f);
        }
        // Each part of the house is drawn where its body stands.
        for(Entity part : scene.house.walls)
            assertEquals(0, position((PhysicsEntity) part).dst(get(() -> part.modelInstance.calculateBoundingBox(new BoundingBox()).getCenter(new Vector3()))), 0.01f);
        // Copies are taken because the transforms change in place.
        Matrix4 sky = new Matrix4(scene.sky.modelInstance.transform);
        Matrix4 key = new Matrix4(level.items.get(0).modelInstance.transform);
        frames(3);
        // After three frames both the sky and the first item have a new transform, so both move
        // every frame.
        assertFalse(get(() -> sky.equals(scene.sky.modelInstance.transform)));
        assertFalse(get(() -> key.equals(level.items.get(0).modelInstance.transform)));
        assertTrue(level.getHud().icons.get(1).toPrint);
    }

    @Test
    public void job04_theStickWalksTowardTheView()
    {
        Level level = newGame();
        Vector3 view = view(level);
        Vector3 start = position(level.player);
        // Pushes the stick 100 px straight up from its centre and holds it for one real second.
        down(175, 545, 0);
        drag(175, 445, 0);
        sleep(1);
        up(175, 445, 0);
        Vector3 moved = position(level.player).sub(start);
        assertTrue(moved.len() > 3);
        // The horizontal move points along the view to within a dot product of 0.95, about 18
        // degrees.
        assertEquals(1, new Vector3(moved.x, 0, moved.z).nor().dot(view), 0.05f);
        // Gravity holds the capsule on the ground.
        assertEquals(STAND, position(level.player).y, 0.2f);
    }

    @Test
    public void job05_draggingTurnsTheView()
    {
        Level level = newGame();
        Vector3 before = get(() -> new Vector3(level.getCamera().direction));
        // Drags 100 px to the left, well away from the stick and the fire button.
        down(800, 300, 0);
        drag(700, 300, 0);
        up(700, 300, 0);
        // Gives the camera frames to take the new yaw before it is read.
        frames(2);
        Vector3 after = get(() -> new Vector3(level.getCamera().direction));
        // 100 px at the sensibility of 1280 px wide screens (8) is 12.5 degrees to the left.
        assertEquals(130 + 12.5f, get(level::dragYAng), 0.01f);
        // The camera direction turned by those same 12.5 degrees.
        assertEquals(12.5f, Math.toDegrees(Math.acos(before.dot(after))), 0.5f);
        // A positive y in the cross product means a counterclockwise turn seen from above, which
        // for a camera is a turn to the left.
        assertTrue(before.crs(after).y > 0);
    }

    @Test
    public void job06_theKeyOpensTheDoor()
    {
        Level level = newGame();
        House house = level.scene.house;
        // Waits until no temporary message is up, so the message read below is the one the door
        // raises.
        await(() -> !Message.temp, 5);
        // (15, 0) is close to the house door.
        put(level.player, 15, STAND, 0);
        frames(2);
        assertEquals("You need a key!", get(() -> level.getHud().messages.get(0).mex));
        assertFalse(house.doorOpen);

        Item key = level.items.get(0);
        Vector3 at = key.getTranslation();
        // Standing on the key takes it: the flag is set, its icon shows and the item leaves the
        // list.
        put(level.player, at.x, STAND, at.z);
        frames(2);
        assertTrue(level.player.hasKey);
        assertTrue(level.getHud().icons.get(0).toPrint);
        assertFalse(level.items.contains(key));

        // Counts the bodies in the world before the door opens.
        int bodies = get(() -> level.getWorld().dynamicsWorld.getNumCollisionObjects());
        put(level.player, 15, STAND, 0);
        frames(2);
        assertTrue(house.doorOpen);
        // Opening the door uses up the key and hides its icon.
        assertFalse(level.player.hasKey);
        assertFalse(level.getHud().icons.get(0).toPrint);
        await(() -> house.animEnded, 10);
        // Once the door's animation ends there is one body fewer, so the doorway no longer blocks.
        assertEquals(bodies - 1, (int) get(() -> level.getWorld().dynamicsWorld.getNumCollisionObjects()));
    }

    @Test
    public void job07_thePistolIsTakenInsideTheHouse()
    {
        Level level = newGame();
        // Skips fetching the key; the door still needs the player close to it.
        run(() -> level.player.hasKey = true);
        put(level.player, 16, STAND, 0);
        await(() -> level.scene.house.animEnded, 10);
        // In through the door.
        walk(-1, 0, 2.5);
        assertTrue(level.player.hasPistol);
        assertFalse(get(() -> level.items.stream().anyMatch(i -> i instanceof PistolItem)));
        Vector3 body = position(level.player);
        Vector3 pistol = get(() -> level.player.pistol.getTranslation());
        // The held pistol sits PISTOL_REL_HEIGHT above the body's centre and is turned 90 degrees
        // past the view's yaw.
        assertEquals(body.y + Constants.PISTOL_REL_HEIGHT, pistol.y, 0.01f);
        assertEquals(get(level::dragYAng) + 90, level.player.pistol.rotation.y, 0.01f);
    }

    @Test
    public void job08_aCapsuleAddsAmmoAndComesBack()
    {
        Level level = newGame();
        BulletItem capsule = (BulletItem) level.items.get(2);
        Vector3 at = capsule.getTranslation();
        put(level.player, at.x, STAND, at.z);
        frames(2);
        assertEquals(1, level.player.pistol.nBullets);
        // Taking the capsule makes it unavailable and removes its light from the environment.
        assertFalse(capsule.available);
        Array<PointLight> lights = level.worldController.getEnvironment().pointLights;
        assertFalse(lights.contains(capsule.light, true));
        // Moves 20 units away, so the capsule is not taken again the moment it returns.
        put(level.player, at.x - 20, STAND, at.z);
        // Makes the respawn due now instead of after SPAWN_TIMER.
        skip(BulletItem.SPAWN_TIMER);
        await(() -> capsule.available, 5);
        assertTrue(lights.contains(capsule.light, true));
        // The returned capsule was not taken again, so there is still one bullet.
        assertEquals(1, level.player.pistol.nBullets);
    }

    @Test
    public void job09_aShotFliesAndExplodes()
    {
        Level level = newGame();
        put(level.player, 0, STAND, 0);
        frames(2);
        await(() -> !Message.temp, 5);
        // Tapping (1120, 660) fires; with no bullets it only raises a message and makes no bullet.
        tap(1120, 660);
        assertEquals("You need some bullets!", get(() -> level.getHud().messages.get(0).mex));
        assertTrue(level.bullets.isEmpty());

        Vector3 at = level.items.get(2).getTranslation();
        put(level.player, at.x, STAND, at.z);
        frames(2);
        // 15 units in front of a decorative base, the base straight ahead.
        PhysicsEntity base = (PhysicsEntity) level.scene.decorativeBases.get(0);
        Vector3 view = view(level);
        Vector3 target = position(base);
        // spot = target - 15 * view, which puts the base 15 units straight ahead.
        Vector3 spot = new Vector3(target).mulAdd(view, -15);
        put(level.player, spot.x, STAND, spot.z);
        frames(2);
        tap(1120, 660);
        assertEquals(0, level.player.pistol.nBullets);
        assertEquals(1, level.bullets.size());
        Bullet shot = level.bullets.get(0);
        await(() -> shot.exploding, 5);
        // The burst lies within the base's x dimension of the base's centre, measured across the
        // ground.
        assertTrue(shot.myPosition.dst(target.x, shot.myPosition.y, target.z) < base.dimensions.x);
        await(() -> level.bullets.isEmpty(), 5);
    }

    @Test
    public void job10_theEnemyHuntsThePlayerDown()
    {
        Level level = newGame();
        Enemy enemy = level.enemy;
        assertFalse(enemy.spawned);
        skip(Enemy.SPAWN_DELAY);
        await(() -> enemy.spawned, 5);
        // Distance at spawn; it must have shrunk by the time the attack starts.
        float far = position(enemy).dst(position(level.player));
        await(() -> enemy.attacking, 10);
        assertTrue(position(enemy).dst(position(level.player)) < far);
        await(() -> level.player.dying, 5);
        // The bloody-screen icon shows while the player dies, and then the game ends as lost.
        assertTrue(level.getHud().icons.get(Constants.BLOODY_SCREEN_ICON_INDEX).toPrint);
        await(() -> game().getGameState() == GameState.LOST, 5);
        assertEquals("YOU LOST!", game().worldController.gameOverMenu.text);
    }

    @Test
    public void job11_fiveHitsWin()
    {
        Level level = newGame();
        Enemy enemy = level.enemy;
        put(level.player, 0, STAND, 0);
        frames(2);
        // Enough ammo for three shots per hit point.
        run(() -> level.player.pistol.nBullets = 3 * Enemy.MAX_HP);
        skip(Enemy.SPAWN_DELAY);
        await(() -> enemy.spawned, 5);
        Vector3 view = view(level);
        // A slow frame can carry a bullet past the enemy: a miss is shot again.
        for(int shots = 0; enemy.hp > 0 && shots < 3 * Enemy.MAX_HP; shots++)
        {
            // Each round waits until the pistol can fire again.
            await(() -> level.player.pistol.canFire, 5);
            // Every shot rebuilds the same layout: the enemy at (-40, -20) and the player 20 units
            // behind it along the view, so the enemy is straight ahead whatever it did since the
            // last shot.
            put(enemy, -40, STAND, -20);
            put(level.player, -40 - 20 * view.x, STAND, -20 - 20 * view.z);
            tap(1120, 660);
            // The round ends when the bullet is gone, whether it hit or missed.
            await(() -> level.bullets.isEmpty(), 5);
            // Checked right after the shot that brings hp to HP_TO_RUN.
            if(get(() -> enemy.hp) == Enemy.HP_TO_RUN)
                assertEquals(13, enemy.speed, 0);
        }
        assertTrue(enemy.dying);
        await(() -> game().getGameState() == GameState.WON, 15);
        assertEquals("YOU WON!", game().worldController.gameOverMenu.text);
        // On a win the game-over menu plays the enemy's death animation.
        assertEquals(Enemy.deadAnim, game().worldController.gameOverMenu.entity.animController.current.animation.id);
    }

    @Test
    public void job12_comingNearTheKeyFlashesTheScreamThreeTimes()
    {
        Level level = newGame();
        Jumpscare scare = level.jumpscares.get(0);
        Vector3 at = scare.position;
        // 10 units from the scare toward the centre line along x.
        put(level.player, at.x + (at.x > 0 ? -10 : 10), STAND, at.z);
        int flashes = 0;
        boolean shown = false;
        // Each get takes a frame, so every frame is sampled once; a flash is counted when mustDraw
        // turns from false to true.
        while(!get(scare::isFinished))
        {
            boolean draws = get(() -> scare.mustDraw);
            if(draws && !shown)
                flashes++;
            shown = draws;
        }
        assertEquals(3, flashes);
        // The second scare did not fire as well.
        assertFalse(level.jumpscares.get(1).activated);
    }

    @Test
    public void job13_pauseResumesOrLeaves()
    {
        Youge game = game();
        Level level = newGame();
        // Holds the stick so the pause has a held stick to reset.
        down(175, 545, 0);
        drag(175, 445, 0);
        key(Input.Keys.ESCAPE);
        assertEquals(GameState.PAUSE, get(game::getGameState));
        assertSame(game.worldController.menu, get(Gdx.input::getInputProcessor));
        // The stick is released, owns no finger and has no angle, and the player stands still, so
        // resuming does not keep walking.
        assertFalse(game.worldController.getAnalogStick().pressed);
        assertEquals(-1, game.worldController.getAnalogStick().fingerPointer);
        assertTrue(Float.isNaN(game.worldController.getAnalogStick().angle));
        assertEquals(0, level.player.velocity.len(), 0);

        tap(640, 270);
        assertEquals(GameState.GAME, get(game::getGameState));
        assertSame(game.worldController.gameController, get(Gdx.input::getInputProcessor));

        key(Input.Keys.ESCAPE);
        // In pause, BACK resumes just as the resume button does.
        key(Input.Keys.BACK);
        assertEquals(GameState.GAME, get(game::getGameState));
        assertSame(game.worldController.gameController, get(Gdx.input::getInputProcessor));

        key(Input.Keys.ESCAPE);
        // (640, 570) in the pause menu leads to the main menu.
        tap(640, 570);
        assertEquals(GameState.MAIN_MENU, get(game::getGameState));
        assertSame(game.worldController.menu, get(Gdx.input::getInputProcessor));
    }

    @Test
    public void job14_theGameOverMenuLeadsToANewGame()
    {
        Youge game = game();
        Level level = newGame();
        // Starts the death directly, without the enemy.
        run(level.player::gonnaDie);
        await(() -> game.getGameState() == GameState.LOST, 10);
        GameOverMenu over = game.worldController.gameOverMenu;
        assertSame(over, get(Gdx.input::getInputProcessor));
        // On a loss the game-over menu plays the enemy's attack animation, not the death one a win
        // shows.
        assertEquals(Enemy.attackAnim, over.entity.animController.current.animation.id);
        tap(640, 630);
        assertEquals(GameState.MAIN_MENU, get(game::getGameState));
        tap(640, 270);
        await(() -> game.getGameState() == GameState.GAME, 60);
        // Play builds a new level instead of reusing the lost one.
        assertNotSame(level, game.getLevel());

        run(game.getLevel().player::gonnaDie);
        await(() -> game.getGameState() == GameState.LOST, 10);
        // BACK on the game-over menu also leads to the main menu.
        key(Input.Keys.BACK);
        assertEquals(GameState.MAIN_MENU, get(game::getGameState));
        assertSame(game.worldController.menu, get(Gdx.input::getInputProcessor));
    }
}
