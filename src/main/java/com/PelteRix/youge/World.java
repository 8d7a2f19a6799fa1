/*
 * Builds Bullet's collision configuration, dispatcher, broadphase, solver and dynamics world in
 * that order, because each later part is made from earlier ones. It then sets gravity from
 * Constants. update advances the simulation by the frame time. dispose frees the native objects,
 * which the garbage collector does not free.
 */
package com.PelteRix.youge;

import com.badlogic.gdx.physics.bullet.collision.btCollisionDispatcher;
import com.badlogic.gdx.physics.bullet.collision.btDbvtBroadphase;
import com.badlogic.gdx.physics.bullet.collision.btDefaultCollisionConfiguration;
import com.badlogic.gdx.physics.bullet.dynamics.btDiscreteDynamicsWorld;
import com.badlogic.gdx.physics.bullet.dynamics.btSequentialImpulseConstraintSolver;

/**
 * The Bullet dynamics world that every PhysicsEntity body is added to.
 */
public class World
{
    btDefaultCollisionConfiguration collisionConfig;
    btCollisionDispatcher dispatcher;
    btDbvtBroadphase broadphase;
    btSequentialImpulseConstraintSolver solver;
    btDiscreteDynamicsWorld dynamicsWorld;

    World()
    {
        collisionConfig = new btDefaultCollisionConfiguration();
        dispatcher = new btCollisionDispatcher(collisionConfig);
        broadphase = new btDbvtBroadphase();
        solver = new btSequentialImpulseConstraintSolver();
        dynamicsWorld = new btDiscreteDynamicsWorld(dispatcher, broadphase, solver, collisionConfig);
        dynamicsWorld.setGravity(Constants.GRAVITY_VECTOR);
    }

    /**
     * Steps the simulation in fixed steps of 1/60 s, up to 5 of them a frame.
     */
    public void update(float deltaTime)
    {
        // Bullet keeps any time left below one step for the next call. If a frame needs more than
        // 5 steps, say 0.2 s needing 12, only 5 run and the rest is dropped, so the game slows
        // down instead of catching up.
        dynamicsWorld.stepSimulation(deltaTime, 5, 1f / Constants.IDEAL_FPS);
    }

    /**
     * The dynamics world goes first: its destructor still uses the solver, broadphase and
     * dispatcher, for the bodies left in it.
     */
    public void dispose()
    {
        dynamicsWorld.dispose();
        solver.dispose();
        broadphase.dispose();
        dispatcher.dispose();
        collisionConfig.dispose();
    }
}
