/*
 * Builds a house from a model whose nodes are the separate walls, floor, roof and door, and runs a
 * key-locked door. The constructor turns each node into a static physics box sized from the node's
 * bounding box, and keeps the door apart from the walls. It also records a WallCollider box for
 * every node except the floor and the door. Each frame, update checks the player's distance and
 * key; once the door is unlocked, openDoorAnimation slides it along z until it has travelled its
 * own depth, then stops drawing it and removes its rigid body.
 */
package com.PelteRix.youge;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.model.Node;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.badlogic.gdx.physics.bullet.collision.btBoxShape;

import java.util.ArrayList;

public class House
{
	float velScroll = 0.1f;
	/**
	 * Used only by WallCollider, which builds its boxes from these fixed sizes rather than from
	 * the model's bounding boxes.
	 */
	private final float frontDim = 8f, frontTopDim = 5f, frontTopHeight = 2.5f, lateDim = 22f, backDim = 22f, wallDim = 1f;	//dimensions of the walls (for colliders - above all for the bullets)
	ArrayList<Entity> walls;
	ArrayList<WallCollider> colliders;
	Level level;
	boolean doorOpen;
	boolean animEnded;
	PhysicsEntity door;
	/**
	 * actScroll is the distance the door has slid so far; maxScroll is the distance at which the
	 * slide ends.
	 */
	float actScroll, maxScroll;
	
	public static final float DISTANCE = 7f;
	
	public static final String	FRONT_DX_ID = "frontdx",
								FRONT_SX_ID = "frontsx",
								FRONT_TOP_ID = "fronttop",
								LEFT_ID = "left",
								RIGHT_ID = "right",
								BACK_ID = "back",
								FLOOR_ID = "floor",
								ROOF_ID = "roof",
								DOOR_ID = "door";
	
	public House(AssetManager asset, String housePath, Level level)
	{
		this.level = level;
		actScroll = 0;
		walls = new ArrayList<Entity>();
		colliders = new ArrayList<WallCollider>();
		
		// One shared bounding box and dimension vector are reused for every node, since getDim
		// overwrites both on each call.
		Model model = asset.get(housePath);
		Vector3 dim = new Vector3();
		BoundingBox bb = new BoundingBox();
		for(Node n: model.nodes)							//go through the model's nodes
		{
			ModelInstance ist = new ModelInstance(model,n.id);
			getDim(ist, bb, dim);
			if(n.id.equals(DOOR_ID))
			{
				door = new PhysicsEntity(ist, Constants.STATIC_MASS, new btBoxShape(dim), level.getWorld(), new Matrix4(n.translation, new Quaternion(0,0,0,0), new Vector3(1, 1, 1)), Constants.JUST_MOVE_COLLIDER);
				// dim holds half extents, so doubling z gives the door's full depth: a door 4
				// units deep gives a half extent of 2 and a maxScroll of 4, so it slides exactly
				// its own depth.
				maxScroll = dim.z * 2;
			}
			else
				walls.add(new PhysicsEntity(ist, Constants.STATIC_MASS, new btBoxShape(dim), level.getWorld(), new Matrix4(n.translation, new Quaternion(0,0,0,0), new Vector3(1, 1, 1)), Constants.JUST_MOVE_COLLIDER));
			
			// The roof and every wall get a collider; a node whose id matches none of
			// WallCollider's cases keeps all three sizes at zero.
			if(!n.id.equals(FLOOR_ID) && !n.id.equals(DOOR_ID))	//no need to keep track of the floor
				colliders.add(new WallCollider(n));
		}
		doorOpen = false;
		animEnded = false;
	}
	
	public House(AssetManager asset, Level level)	//Constructor with standard model path
	{
		this(asset, Constants.HOUSE_PATH, level);
	}
	
	public void render(ModelBatch modelBatch, Environment environment)
	{
		for(Entity e: walls)
		{
			e.render(modelBatch, environment);
		}
		
		if(!animEnded)
			door.render(modelBatch, environment);
	}
	
	public void dispose()
	{
		for(Entity e: walls)
			e.dispose();
		door.dispose();
	}
	
	/**
	 * Returns half extents because box shapes are sized from the centre; a 2 x 6 x 4 bounding box
	 * gives (1, 3, 2).
	 */
	private Vector3 getDim(ModelInstance instance, BoundingBox bb, Vector3 out)
	{
		instance.calculateBoundingBox(bb);
		bb.getDimensions(out);
		//half extents for the box shapes
		out.x /= 2; out.y /= 2; out.z /= 2;
		return out;
	}
	
	/**
	 * Unlocking happens once: doorOpen latches, the player's key is used up and the HUD key icon
	 * is hidden. Without a key, the hint is added only while Message.temp is false.
	 */
	public void update(float deltaTime)
	{
		if(!doorOpen)
		{
			Vector3 app = new Vector3();
			door.body.getWorldTransform().getTranslation(app);
			if(level.getPlayer().getDistance(app) <= DISTANCE)
			{
				if(level.getPlayer().hasKey)
				{			
					doorOpen = true;
					level.getPlayer().hasKey = false;
					level.worldController.getHud().setToPrint(Constants.KEY_ICON_INDEX, false);
				}
				else
					if(!Message.temp)
						Message.addTemporaryMex(1.5f, "You need a key!", level.getHud());
			}
		}
		
		if(doorOpen && !animEnded)
			openDoorAnimation(deltaTime);
	}
	
	/**
	 * At 60 fps, deltaTime is about 1/60, so each frame slides 0.1 units; with maxScroll 4 that
	 * takes about 40 frames.
	 */
	private void openDoorAnimation(float deltaTime)
	{
		if(actScroll < maxScroll)
		{
			actScroll += velScroll * deltaTime * 60f;
			// Only the drawn model is moved. The rigid body stays at the closed position until the
			// slide ends.
			door.modelInstance.transform.translate(0, 0, velScroll * deltaTime * 60f);
		}
		else
		{
			animEnded = true;
			// Removing the body at the end lets the player pass through the doorway, and animEnded
			// stops both rendering and further calls.
			level.getWorld().dynamicsWorld.removeRigidBody(door.body);
		}	
	}
	
	/**
	 * Axis-aligned box centred on the node's translation, with sizes picked by node id from the
	 * outer class's fixed dimensions.
	 */
	protected class WallCollider	//collider for bullets collision
	{
		float x, y, z;			//center
		float xDim, yDim, zDim;	//dimensions
		
		WallCollider(Node n)
		{
			x = n.translation.x;				//adjusting to the proper coordinates
			z = n.translation.z;
			y = n.translation.y;
			
			if(n.id.equals(FRONT_DX_ID) || n.id.equals(FRONT_SX_ID))
			{
				// Front, side and back walls are centred at y = 0 whatever the node's own height;
				// the front top piece and the roof keep the node's y.
				zDim = frontDim; xDim = wallDim; yDim = lateDim - wallDim; y = 0;
			}
			if(n.id.equals(FRONT_TOP_ID))
			{
				zDim = frontTopDim; xDim = wallDim; yDim = frontTopHeight;
			}
			if(n.id.equals(LEFT_ID) || n.id.equals(RIGHT_ID))
			{
				xDim = lateDim; zDim = wallDim; yDim = lateDim - wallDim; y = 0;
			}
			if(n.id.equals(BACK_ID))
			{
				zDim = backDim; xDim = wallDim; yDim = lateDim - wallDim; y = 0;
			}
			if(n.id.equals(ROOF_ID))
			{
				zDim = backDim; xDim = lateDim; yDim = frontTopHeight;
			}
		}
	}
}
