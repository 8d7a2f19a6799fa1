/*
 * Wraps a ModelInstance with an optional AnimationController and helpers for distance, size and
 * rotation. Rotation is kept as three angles in degrees in the x, y and z slots of the rotation
 * field, with w unused. A new rotation is set by undoing the stored angles on the current
 * transform and then applying the new ones. An animation controller exists only when a model
 * instance does, which update checks for.
 */
package com.PelteRix.youge;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.utils.AnimationController;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;

public class Entity {

    ModelInstance modelInstance;
    AnimationController animController;
    Quaternion rotation;

    /**
     * The asset manager must already hold path. modelTransform is copied in only when given.
     */
    Entity(AssetManager asset, String path, Matrix4 modelTransform) {
        this.modelInstance = new ModelInstance(asset.get(path, Model.class));

        if (modelTransform != null && modelInstance != null) {
            this.modelInstance.transform.set(modelTransform);
        }

        if (modelInstance != null) {
            this.animController = new AnimationController(modelInstance);
            // Starts with no animation, so update skips the controller until one is set.
            this.animController.setAnimation(null);
        }

        this.rotation = new Quaternion(0,0,0,0);
    }

    Entity(AssetManager asset, String path) {
        this(asset, path, null);
    }

    Entity(ModelInstance instance, Matrix4 modelTransform) {
        this.modelInstance = instance;

        if (modelTransform != null && modelInstance != null) {
            this.modelInstance.transform.set(modelTransform);
        }

        if (modelInstance != null) {
            this.animController = new AnimationController(modelInstance);
            this.animController.setAnimation(null);
        }

        this.rotation = new Quaternion(0,0,0,0);
    }

    Entity(ModelInstance instance) {
        this(instance, null);
    }

    public void update(float deltaTime) {
        if (animController != null && animController.current != null) {
            animController.update(deltaTime);
        }
    }

    public void render(ModelBatch modelBatch, Environment environment) {
        if (modelInstance != null) {
            modelBatch.render(modelInstance, environment);
        }
    }

    public void dispose() {
    }

    // Horizontal (x/z plane) distance to the given point, or -1 without a model
    public float getDistance(Vector3 point) {
        float distance;

        if (modelInstance != null) {
            Vector3 pos = new Vector3();
            modelInstance.transform.getTranslation(pos);

            // Only x and z count, so height is ignored. For example, points (0,5,0) and (3,0,4)
            // are 5 apart.
            double xDistSquare = Math.pow(Math.abs(pos.x - point.x), 2);
            double zDistSquare = Math.pow(Math.abs(pos.z - point.z), 2);
            distance = (float) Math.sqrt(xDistSquare + zDistSquare);
        }
        else {
            distance = -1.0f;
        }

        return distance;
    }

    /**
     * Needs a model instance, as does getDimensions.
     */
    public Vector3 getTranslation() {
        Vector3 result = new Vector3();
        modelInstance.transform.getTranslation(result);

        return result;
    }

    public Vector3 getDimensions() {
        BoundingBox box = new BoundingBox();
        modelInstance.calculateBoundingBox(box);
        Vector3 result = new Vector3();
        box.getDimensions(result);

        return result;
    }

    /**
     * Applies Z, Y and then X turns without recording them, so a later setRotation does not undo
     * them.
     */
    public void rotate(float x, float y, float z) {
        modelInstance.transform.rotate(Vector3.Z, z);
        modelInstance.transform.rotate(Vector3.Y, y);
        modelInstance.transform.rotate(Vector3.X, x);
    }

    /**
     * Undoes the stored angles and records the new ones without applying them. applyRotation
     * applies them.
     */
    public void undoRotation(float x, float y, float z) {
        // Undoes in X, Z, Y order, the reverse of the Y, Z, X order that applyRotation uses.
        modelInstance.transform.rotate(Vector3.X, -rotation.x);
        modelInstance.transform.rotate(Vector3.Z, -rotation.z);
        modelInstance.transform.rotate(Vector3.Y, -rotation.y);

        rotation.set(x, y, z, 0.0f);
    }

    public void applyRotation() {
        modelInstance.transform.rotate(Vector3.Y, rotation.y);
        modelInstance.transform.rotate(Vector3.Z, rotation.z);
        modelInstance.transform.rotate(Vector3.X, rotation.x);
    }

    /**
     * Undoes the stored angles in X, Z, Y order and applies the new ones in Y, Z, X order, so the
     * previous rotation cancels before the new one lands.
     */
    public void setRotation(float x, float y, float z) {
        modelInstance.transform.rotate(Vector3.X, -rotation.x);
        modelInstance.transform.rotate(Vector3.Z, -rotation.z);
        modelInstance.transform.rotate(Vector3.Y, -rotation.y);

        rotation.set(x, y, z, 0.0f);

        modelInstance.transform.rotate(Vector3.Y, rotation.y);
        modelInstance.transform.rotate(Vector3.Z, rotation.z);
        modelInstance.transform.rotate(Vector3.X, rotation.x);

    }

}
