/*
 * Builds the static world: a terrain box sized from its model, trees and decorative bases read
 * from position/rotation lists in text files, four invisible walls at the terrain's edges, the
 * house and the sky. Construction order matters, because the walls read the terrain's model.
 * update advances the house and spins the sky. render draws everything, giving the sky a null
 * environment. dispose releases every part.
 */
package com.PelteRix.youge;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.badlogic.gdx.physics.bullet.collision.btBoxShape;
import com.badlogic.gdx.physics.bullet.collision.btCapsuleShape;
import com.badlogic.gdx.physics.bullet.collision.btCollisionShape;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.util.ArrayList;

public class Scene
{
    PhysicsEntity terrain;
    ArrayList<Entity> trees, walls, decorativeBases;
    Level level;
    House house;
    Entity sky;

    Scene(AssetManager asset, World world, Level lev)
    {
        trees = new ArrayList<Entity>();
        walls = new ArrayList<Entity>();
        decorativeBases = new ArrayList<Entity>();
        level = lev;
        //temporaries
        Model model = null;
        ModelInstance app = null;
        BoundingBox bound = new BoundingBox();
        // pos, rot and scale are overwritten for each entity; each Matrix4 built from them keeps
        // its own values.
        Vector3 dim = new Vector3(), pos = new Vector3(0, 0, 0), scale = new Vector3(1, 1, 1);
        Quaternion rot = new Quaternion(0, 0, 0, 0);
        createTerrain(asset, model, app, bound, dim, world, pos, rot, scale);
        // Trees get explicit half-extents from constants rather than sizes measured from their
        // models.
        createEntities(asset, model, app, Constants.TREE01_BOUNDING_BOX, world, pos, rot, scale, Constants.NUMBER_ATTRIBUTES_TREE01,
                Constants.TREE01_PATH, Constants.TREE01_FILE_PATH, ":", trees, null);
        createEntities(asset, model, app, Constants.TREE02_BOUNDING_BOX, world, pos, rot, scale, 6,
                Constants.TREE02_PATH, Constants.TREE02_FILE_PATH, ":", trees, null);
        // Decorative bases use capsules of height DECORATIVE_BASE_HEIGHT and radius 4.5.
        createEntities(asset, model, app, world, pos, rot, scale, 6, Constants.DECORATIVE_BASE_PATH,
                Constants.DECORATIVE_BASE_FILE_PATH, ":", decorativeBases, Constants.DECORATIVE_BASE_HEIGHT, 4.5f);
        createInvisibleWalls(world, scale, bound);
        house = new House(asset, lev);
        sky = new Entity(asset, Constants.SKY_PATH);
    }

    public void update(float deltaTime)
    {
        house.update(deltaTime);
        // The rates are scaled by deltaTime * 60, so the spin matches 60 fps at any frame rate:
        // one second turns 3 about x and y and 4.2 about z.
        sky.rotate(0.05f * deltaTime * 60, 0.05f * deltaTime * 60, 0.07f * deltaTime * 60);
    }

    public void render(ModelBatch modelBatch, Environment environment)
    {
        terrain.render(modelBatch, environment);
        for(Entity e : trees)
            e.render(modelBatch, environment);
        for(Entity e : walls)
            e.render(modelBatch, environment);
        for(Entity e : decorativeBases)
            e.render(modelBatch, environment);
        house.render(modelBatch, environment);
        // The sky gets a null environment instead of the scene's.
        sky.render(modelBatch, null);
    }

    public void dispose()
    {
        terrain.dispose();
        for (Entity e : trees)
            e.dispose();
        for (Entity e : walls)
            e.dispose();
        for (Entity e : decorativeBases)
            e.dispose();
        house.dispose();
        sky.dispose();
    }

    /**
     * model and app are reassigned locally; the caller's variables are left unchanged.
     */
    private void createTerrain(AssetManager asset, Model model, ModelInstance app, BoundingBox bound, Vector3 dim, World world, Vector3 pos, Quaternion rot, Vector3 scale) {
        model = asset.get(Constants.TERRAIN_PATH);
        app = new ModelInstance(model);
        getDimensions(app, bound, dim);
        terrain = new PhysicsEntity(app, Constants.STATIC_MASS, new btBoxShape(dim), world, new Matrix4(pos, rot, scale), 1.0f);
    }

    /**
     * tDim holds the terrain's half-extents. Each wall is a box with half-extents 1 thick and 3
     * high that spans the terrain, centred WALL_DEPTH inside an edge; a null model keeps it
     * invisible.
     */
    private void createInvisibleWalls(World world, Vector3 scale, BoundingBox bound) {
        Vector3 tDim = new Vector3();
        getDimensions(terrain.modelInstance, bound, tDim);
        walls.add(new PhysicsEntity(null, Constants.STATIC_MASS, new btBoxShape(new Vector3(1, 3, tDim.z)), world,
                new Matrix4(new Vector3(-tDim.x + Constants.WALL_DEPTH, 0, 0), new Quaternion(0, 0, 0, 0), scale), 1f));
        walls.add(new PhysicsEntity(null, Constants.STATIC_MASS, new btBoxShape(new Vector3(1, 3, tDim.z)), world,
                new Matrix4(new Vector3(tDim.x - Constants.WALL_DEPTH, 0, 0), new Quaternion(0, 0, 0, 0), scale), 1f));
        walls.add(new PhysicsEntity(null, Constants.STATIC_MASS, new btBoxShape(new Vector3(tDim.x, 3, 1)), world,
                new Matrix4(new Vector3(0, 0, tDim.z - Constants.WALL_DEPTH), new Quaternion(0, 0, 0, 0), scale), 1f));
        walls.add(new PhysicsEntity(null, Constants.STATIC_MASS, new btBoxShape(new Vector3(tDim.x, 3, 1)), world,
                new Matrix4(new Vector3(0, 0, -tDim.z + Constants.WALL_DEPTH), new Quaternion(0, 0, 0, 0), scale), 1f));
    }

    /**
     * Looks for the file locally, then internally, then externally, moving on when a read fails or
     * is empty. If none yields text, obj[0] is empty and parseInt throws a NumberFormatException.
     */
    private void createEntities(AssetManager asset, Model model, ModelInstance app, World world, Vector3 pos,
                                Quaternion rot, Vector3 scale, int numberAttributes, String modelPath, String filePath,
                                String sep, ArrayList<Entity> entities, btCollisionShape shape, Vector3 dim) {
        model = asset.get(modelPath);
        String allObjs = "";
        try {
            allObjs = Gdx.files.local(filePath).readString();
        }
        catch(GdxRuntimeException e){ }
        if(allObjs.equals(""))
        {
            allObjs = "";
            try {
                allObjs = Gdx.files.internal(filePath).readString();
            }
            catch(GdxRuntimeException e){ }
        }
        if(allObjs.equals(""))
            try{allObjs = Gdx.files.external(filePath).readString();} catch(GdxRuntimeException e) {}
        String[] obj = allObjs.split(sep);
        // The first token is the count N, then numberAttributes integer tokens per entity; with 6
        // attributes entity 1 reads tokens 7 to 9 for position and 10 to 12 for the quaternion x,
        // y, z, with w fixed at 0.
        int N = Integer.parseInt(obj[0]);
        for(int i = 0; i < N; ++i)
        {
            app = new ModelInstance(model);
            pos.set(Integer.parseInt(obj[i * numberAttributes + 1]), Integer.parseInt(obj[i * numberAttributes + 2]),
                    Integer.parseInt(obj[i * numberAttributes + 3]));
            rot.set(Integer.parseInt(obj[i * numberAttributes + 4]), Integer.parseInt(obj[i * numberAttributes + 5]),
                    Integer.parseInt(obj[i * numberAttributes + 6]), 0);
            // Every entity is static, and the sleep threshold is the int 1 widened.
            entities.add(new PhysicsEntity(app, Constants.STATIC_MASS, shape, world,
                    new Matrix4(pos, rot, scale), 1, dim));
        }
    }

    /**
     * Passes a null dim, so each entity's size falls back to its model's bounding box.
     */
    private void createEntities(AssetManager asset, Model model, ModelInstance app, World world, Vector3 pos,
                                Quaternion rot, Vector3 scale, int numberAttributes, String modelPath, String filePath,
                                String sep, ArrayList<Entity> entities, float height, float radius) {
        createEntities(asset, model, app, world, pos, rot, scale, numberAttributes, modelPath, filePath, sep, entities,
                new btCapsuleShape(radius, height), null);
    }


    /**
     * dim is a half-extent, because btBoxShape takes half-extents, so the entity size is doubled:
     * (1, 4, 1) gives dimensions (2, 8, 2).
     */
    private void createEntities(AssetManager asset, Model model, ModelInstance app, Vector3 dim, World world, Vector3 pos,
                                Quaternion rot, Vector3 scale, int numberAttributes, String modelPath, String filePath,
                                String sep, ArrayList<Entity> entities, BoundingBox bound) {
        model = asset.get(modelPath);
        if(dim == null) {
            dim = new Vector3();
            app = new ModelInstance(model);
            getDimensions(app, bound, dim);
        }
        createEntities(asset, model, app, world, pos, rot, scale, numberAttributes, modelPath, filePath, sep, entities,
                new btBoxShape(dim), new Vector3(dim.x*2, dim.y*2, dim.z*2));
    }

    /**
     * Halves the bounding-box size into the half-extents btBoxShape expects, writing into dim and
     * returning it.
     */
    private Vector3 getDimensions(ModelInstance instance, BoundingBox bound, Vector3 dim) {
        instance.calculateBoundingBox(bound);
        bound.getDimensions(dim);
        dim.x/=2;
        dim.y/=2;
        dim.z/=2;
        return dim;
    }
}
