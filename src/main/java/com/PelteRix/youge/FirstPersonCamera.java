/*
 * Keeps the camera at the player's eye, 2.7 units above the physics body's origin, and turns it to
 * the angles the drag area reports. Angles are stored in the x, y and z slots of rotation. Each
 * change undoes the stored angles and then applies the new ones.
 */
package com.PelteRix.youge;

import com.PelteRix.youge.controller.DraggableArea;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Vector3;

public class FirstPersonCamera extends PerspectiveCamera {

    Matrix4 transform;
    Quaternion rotation;

    FirstPersonCamera(float near, float far) {
        super(Constants.CAMERA_FIELD_OF_VIEW, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        this.near = near;
        this.far = far;
        transform = new Matrix4();
        rotation = new Quaternion(0,0,0,0);
    }

    public void init(Player p) {
        p.body.getWorldTransform(transform);

        transform.getTranslation(position);
        position.set(position.x, position.y + 2.7f, position.z);

        rotation.set(0,0,0,0);

        setRotation(Constants.PLAYER_INIT_ROT.x, Constants.PLAYER_INIT_ROT.y, Constants.PLAYER_INIT_ROT.z);
        // Replaces the stored angles with the whole constant, its w included.
        rotation.set(Constants.PLAYER_INIT_ROT);

        update();
    }

    public void update(Player player, DraggableArea dragArea) {
        // The camera matrices are recomputed here, before this call sets the new position and
        // angles.
        super.update();

        player.body.getWorldTransform(transform);

        transform.getTranslation(position);
        position.set(position.x, position.y + 2.7f, position.z);

        setRotation(dragArea.getAngleX(), dragArea.getAngleY(), 0.0f);
    }

    private void setRotation(float x, float y, float z) {
        // Undoes the old angles in Y, X, Z order, then applies the new ones in X, Y, Z order.
        rotate(-rotation.y, Vector3.Y.x, Vector3.Y.y, Vector3.Y.z);
        rotate(-rotation.x, Vector3.X.x, Vector3.X.y, Vector3.X.z);
        rotate(-rotation.z, Vector3.Z.x, Vector3.Z.y, Vector3.Z.z);

        rotation.set(x, y, z, 0.0f);

        rotate(rotation.x, Vector3.X.x, Vector3.X.y, Vector3.X.z);
        rotate(rotation.y, Vector3.Y.x, Vector3.Y.y, Vector3.Y.z);
        rotate(rotation.z, Vector3.Z.x, Vector3.Z.y, Vector3.Z.z);
    }

}
