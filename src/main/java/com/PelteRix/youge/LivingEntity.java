/*
 * Physics entity for creatures: it adds an alive flag, a speed set to the standard value, and a
 * velocity vector. Each update writes that vector into the rigid body.
 */
package com.PelteRix.youge;

import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.bullet.collision.btCollisionShape;

public class LivingEntity extends PhysicsEntity
{
	boolean alive;
	float speed;
	Vector3 velocity;
	
	LivingEntity(ModelInstance instance, float mass, btCollisionShape shape, World world, Matrix4 modelTransform, float allowSleep)
	{
		super(instance, mass, shape, world, modelTransform, allowSleep);
		alive = true; speed = Constants.STANDARD_SPEED;
		velocity = new Vector3(0, 0, 0);
	}
	
	@Override
	public void update(float deltaTime)
	{
		super.update(deltaTime);
		// Runs after the parent update and overwrites the body's linear velocity each frame, so
		// movement must be set through the velocity field rather than on the body directly.
		body.setLinearVelocity(velocity);
	}
	
	public boolean isAlive()
	{
		return alive;
	}
}
