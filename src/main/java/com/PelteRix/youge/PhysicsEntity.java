/*
 * Ties an Entity to a Bullet rigid body. The constructors compute inertia from mass and shape,
 * build the body, place it, add it to the world's dynamics world and record a size vector taken
 * either from an explicit dim or from the model's bounding box. Each update copies the body's
 * world transform into the model instance before the base update, so physics drives what is drawn.
 * dispose releases the body after the base entity.
 */
package com.PelteRix.youge;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.badlogic.gdx.physics.bullet.collision.btCollisionShape;
import com.badlogic.gdx.physics.bullet.dynamics.btRigidBody;

public class PhysicsEntity extends Entity {

    Vector3 dimensions;
    Vector3 inertia;
    btRigidBody body;

    PhysicsEntity(AssetManager asset, String path, float mass, btCollisionShape shape, World world,
                  Matrix4 modelTransform, float allowSleep, Vector3 dim)
    {
        super(asset, path, modelTransform);
        createBody(world, shape, mass, modelTransform, allowSleep);
        setDimensions(dim);
    }

    /**
     * Mass 0 leaves inertia at zero, which Bullet treats as a static body; only a positive mass
     * gets a computed local inertia.
     */
    public void createBody(World world, btCollisionShape shape, float mass, Matrix4 modelTransform, float allowSleep) {
        //inertia
        inertia = new Vector3(0, 0, 0);
        if(mass > 0)
            shape.calculateLocalInertia(mass, inertia);
        //body
        btRigidBody.btRigidBodyConstructionInfo info = new btRigidBody.btRigidBodyConstructionInfo(mass, null, shape, inertia);
        // allowSleep is the linear speed under which Bullet may put the body to sleep.
        info.setLinearSleepingThreshold(allowSleep);
        body = new btRigidBody(info);

        //transform
        if(modelTransform != null)
            body.setWorldTransform(modelTransform);

        world.dynamicsWorld.addRigidBody(body);
        // The construction info is only needed while the body is built.
        info.dispose();
    }

    /**
     * An explicit dim wins; otherwise the model's full bounding-box size is used, and with neither
     * the size stays (0, 0, 0).
     */
    private void setDimensions(Vector3 dim) {
        BoundingBox bound = new BoundingBox();
        dimensions = new Vector3();
        if(modelInstance != null && dim == null) {
            modelInstance.calculateBoundingBox(bound);
            bound.getDimensions(dimensions);
        }
        else if(dim != null)
            dimensions.set(dim);
    }

    PhysicsEntity(AssetManager asset, String path, float mass, btCollisionShape shape, World world)
    {
        this(asset, path, mass, shape, world, null, 1.0f, null);
    }

    PhysicsEntity(AssetManager asset, String path, float mass, btCollisionShape shape, World world, float allowSleep)
    {
        this(asset, path, mass, shape, world, null, allowSleep, null);
    }

    /**
     * toMove chooses what gets the transform: 0 places only the body, 1 places neither, 2 or more
     * places both the model and the body.
     */
    PhysicsEntity(ModelInstance instance, float mass, btCollisionShape shape, World world, Matrix4 modelTransform,
                  float allowSleep, int toMove, Vector3 dim)
    {
        super(instance, (toMove >= 2)?modelTransform:null);
        Vector3 inertia = new Vector3(0, 0, 0);
        if(mass > 0)
            shape.calculateLocalInertia(mass, inertia);
        //body
        btRigidBody.btRigidBodyConstructionInfo info = new btRigidBody.btRigidBodyConstructionInfo(mass, null, shape, inertia);
        info.setLinearSleepingThreshold(allowSleep);
        body = new btRigidBody(info);
        info.dispose();

        //transform
        if(modelTransform != null && toMove != 1)
            body.setWorldTransform(modelTransform);

        world.dynamicsWorld.addRigidBody(body);
        setDimensions(dim);
    }

    /**
     * Defaults to no transform, a sleep threshold of 1 and toMove 2.
     */
    PhysicsEntity(ModelInstance instance, float mass, btCollisionShape shape, World world)
    {
        this(instance, mass, shape, world, null, 1, 2, null);
    }

    PhysicsEntity(ModelInstance instance, float mass, btCollisionShape shape, World world, Matrix4 modelTransform, float allowSleep)
    {
        this(instance, mass, shape, world, modelTransform, allowSleep, 2, null);
    }

    PhysicsEntity(ModelInstance instance, float mass, btCollisionShape shape, World world, Matrix4 modelTransform,
                  float allowSleep, Vector3 dim)
    {
        this(instance, mass, shape, world, modelTransform, allowSleep, 2, dim);
    }

    /**
     * The int 1 is widened to a sleep threshold of 1.0f.
     */
    PhysicsEntity(ModelInstance instance, float mass, btCollisionShape shape, World world, Matrix4 modelTransform, int toMove)
    {
        this(instance, mass, shape, world, modelTransform, 1, toMove, null);
    }

    @Override
    public void update(float deltaTime)
    {
        // Invisible bodies such as Scene's walls have no model instance, so there is nothing to
        // sync.
        if(modelInstance != null)
            body.getWorldTransform(modelInstance.transform);
        super.update(deltaTime);
    }

    /**
     * Runs the base update without copying the body transform into the model.
     */
    public void justSuperUpdate(float deltaTime)
    {
        super.update(deltaTime);
    }

    @Override
    public void dispose() {
        super.dispose();
        body.dispose();
    }


    /**
     * Measures distance in the horizontal x/z plane and ignores height; a body at (3, 10, 4) is 5
     * from the origin.
     */
    @Override
    public float getDistance(Vector3 point) {
        if (body != null) {
            Vector3 pos = new Vector3();
            body.getWorldTransform().getTranslation(pos);
            return (float) Math.sqrt(Math.pow(Math.abs(pos.x - point.x), 2) + Math.pow(Math.abs(pos.z - point.z), 2));
        }
        else return super.getDistance(point);
    }
}
