/*
 * Every helper goes through get, which posts a task to the game thread and blocks the test thread
 * until it returns, so tests read and change game state only between frames. game() starts the
 * application once and keeps it in a static field. All tests therefore share one running game, and
 * each brings it back to a known screen through mainMenu or newGame. Uncaught errors from any
 * thread pile up in errors for the last test to check.
 */
package com.PelteRix.youge;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Timer;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.fail;

/**
 * Starts the real game once, in a window as the desktop launcher does, and plays it: code runs on
 * the game's thread, touches go to the input processor the game has set, in screen coordinates
 * (y down), and keys reach the game's own key polling for one frame.
 */
public class Harness
{
    /** Where a capsule's centre rests on the ground, 0.75 above the terrain model's centre. */
    static final float STAND = 2.9f;
    /**
     * Set once by game(), whose synchronized keeps two tests from starting two applications.
     */
    static Youge game;
    /**
     * Uncaught throwables from any thread, including the game loop; the copy-on-write list lets
     * the game thread add while a test reads.
     */
    static final List<Throwable> errors = new CopyOnWriteArrayList<Throwable>();
    /**
     * The key code the proxied input reports as just pressed; -1 matches no key. It is written
     * only inside jobs run on the game thread.
     */
    static volatile int heldKey = -1;

    static synchronized Youge game()
    {
        if(game == null)
        {
            // Installed before the application starts, so a crash in the game loop is recorded and
            // not only printed.
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> errors.add(e));
            LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
            config.title = WorldController.TITLE;
            config.width = 1280;
            config.height = 720;
            // Leaves the JVM running when the game exits, so the test runner outlives the quit
            // test.
            config.forceExit = false;
            game = new Youge();
            new LwjglApplication(game, config);
            // A desktop keyboard has no BACK key: the game's polling sees the held key as just
            // pressed, besides what the real input reports.
            Input real = Gdx.input;
            // Every other call goes to the real input unchanged, so real touches and keys still
            // work.
            Gdx.input = (Input) Proxy.newProxyInstance(Input.class.getClassLoader(), new Class<?>[]{Input.class},
                    (proxy, method, args) -> method.getName().equals("isKeyJustPressed") && (Integer) args[0] == heldKey
                            ? Boolean.TRUE : method.invoke(real, args));
            // Blocks until loading has finished and the main menu is up, allowing up to 120 s.
            await(() -> game.getGameState() == GameState.MAIN_MENU, 120);
        }
        return game;
    }

    /**
     * Runs job at the start of a coming frame and waits up to 60 s for it. An Error, such as a
     * failed assertion inside the job, is rethrown as is, so the test fails with its own message.
     * Other exceptions arrive wrapped, and a timeout becomes a RuntimeException.
     */
    static <T> T get(Callable<T> job)
    {
        FutureTask<T> task = new FutureTask<T>(job);
        Gdx.app.postRunnable(task);
        try {
            return task.get(60, TimeUnit.SECONDS);
        } catch(ExecutionException e) {
            if(e.getCause() instanceof Error)
                throw (Error) e.getCause();
            throw new RuntimeException(e.getCause());
        } catch(Exception e) {
            throw new RuntimeException(e);
        }
    }

    static void run(Runnable job)
    {
        get(() -> { job.run(); return null; });
    }

    /**
     * Checks the condition once per frame on the game thread and fails the test when time runs
     * out; a condition that throws ends the wait at once.
     */
    static void await(Callable<Boolean> condition, double seconds)
    {
        long end = System.nanoTime() + (long) (seconds * 1e9);
        while(!get(condition))
            if(System.nanoTime() > end)
                fail("timed out after " + seconds + " s");
    }

    /** Each job runs at the start of its own frame, so n of them wait n frames. */
    static void frames(int n)
    {
        for(int i = 0; i < n; i++)
            run(() -> {});
    }

    /**
     * Real time, for effects driven by frame time such as a held stick.
     */
    static void sleep(double seconds)
    {
        try {
            Thread.sleep((long) (seconds * 1000));
        } catch(InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** Brings every pending task of the game's timers the given seconds nearer. */
    static void skip(float seconds)
    {
        // A negative delay moves every pending timer task earlier: skip(5) makes a task due in 6 s
        // due in 1 s.
        Timer.instance().delay((long) (-seconds * 1000));
        // An empty task due at once wakes the timer thread, so it acts on the moved tasks now
        // instead of after its current wait.
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
            }
        }, 0);
    }

    static void down(int x, int y, int pointer)
    {
        // Calls whichever input processor is current, so the screen on show gets the touch; y is
        // top-down, as real input delivers it.
        run(() -> Gdx.input.getInputProcessor().touchDown(x, y, pointer, 0));
    }

    static void drag(int x, int y, int pointer)
    {
        run(() -> Gdx.input.getInputProcessor().touchDragged(x, y, pointer));
    }

    static void up(int x, int y, int pointer)
    {
        run(() -> Gdx.input.getInputProcessor().touchUp(x, y, pointer, 0));
    }

    /**
     * The press and the release land in two separate frames, at the same point, with finger 0.
     */
    static void tap(int x, int y)
    {
        down(x, y, 0);
        up(x, y, 0);
    }

    /**
     * heldKey is set during one frame's jobs and cleared during the next's. Jobs run before
     * rendering, so the game's polling sees the key in exactly one frame.
     */
    static void key(int keycode)
    {
        run(() -> heldKey = keycode);
        run(() -> heldKey = -1);
    }

    /** Back to the main menu, as the menu buttons do. */
    static Youge mainMenu()
    {
        Youge game = game();
        // One job sets the state and rebuilds the menu, so no frame renders the main-menu state
        // before its menu exists.
        run(() -> {
            game.setGameState(GameState.MAIN_MENU);
            game.worldController.initMainMenu();
        });
        return game;
    }

    /** The main menu, then its play button. */
    static Level newGame()
    {
        Youge game = mainMenu();
        // (640, 270) in screen coordinates is (640, 450) for the buttons in a 720 px window.
        tap(640, 270);
        await(() -> game.getGameState() == GameState.GAME, 60);
        return game.getLevel();
    }

    /** Stands in for walking there. */
    static void put(PhysicsEntity entity, float x, float y, float z)
    {
        // Moves the body at once; the next physics step starts from there.
        run(() -> entity.body.setWorldTransform(new Matrix4().setToTranslation(x, y, z)));
    }

    static Vector3 position(PhysicsEntity entity)
    {
        return get(() -> entity.body.getWorldTransform().getTranslation(new Vector3()));
    }

    /** Where the view faces on the ground plane. */
    static Vector3 view(Level level)
    {
        // Drops the vertical part of the camera direction and normalises what is left, so a camera
        // pitched up or down still gives a unit vector along the ground.
        return get(() -> new Vector3(level.getCamera().direction.x, 0, level.getCamera().direction.z).nor());
    }

    /** Holds the stick toward the world direction (x, z) for the given seconds, then lets go. */
    static void walk(float x, float z, double seconds)
    {
        Level level = game().getLevel();
        // The angle is measured on screen, clockwise from straight up. walk(0, -1) gives dragYAng
        // + 0, because atan2(0, 1) is 0, and walk(-1, 0) gives dragYAng - 90.
        double angle = get(level::dragYAng) + Math.toDegrees(Math.atan2(x, -z));
        // (175, 545) in screen coordinates is the stick's centre, which is (175, 175) with y up in
        // a 720 px window.
        down(175, 545, 0);
        // The drag point is 100 px from the centre toward the angle: 0 pushes straight up to (175,
        // 445), and 90 pushes right to (275, 545).
        drag(175 + (int) Math.round(100 * Math.sin(Math.toRadians(angle))),
                545 - (int) Math.round(100 * Math.cos(Math.toRadians(angle))), 0);
        sleep(seconds);
        up(175, 545, 0);
    }
}
