/*
 * Owns one playable level: scene, player, enemy, pickups, bullets, jumpscares and a trail of
 * player positions. update advances all of them, drops taken items and destroyed bullets, then
 * records a track point. render draws the 3D objects and render2D draws the jumpscares. The
 * getters pass through to WorldController so that entities can reach the world, camera, HUD, font
 * and assets through the Level they receive.
 */
package com.PelteRix.youge;

import com.PelteRix.youge.controller.DraggableArea;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Vector3;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Random;

public class Level
{
	WorldController worldController;
	Scene scene;
	Player player;
	Enemy enemy;
	ArrayList<Item> items;
	ArrayList<Bullet> bullets;
	ArrayList<Vector3> trackList;
	ArrayList<Jumpscare> jumpscares;
	
	/**
	 * Scene, player and enemy are built before items and jumpscares, and createItems must run
	 * before createJumpscares because jumpscares are placed on items by list index.
	 */
	Level(WorldController wc)
	{
		worldController = wc;
		scene = new Scene(wc.getAsset(), wc.getWorld(), this);
		player = new Player(wc.getAsset(), wc.getWorld(), this);
		enemy = new Enemy(wc.getAsset(), wc.getWorld(), this);
		items = new ArrayList<Item>();
		bullets = new ArrayList<Bullet>();
		trackList = new ArrayList<Vector3>();
		jumpscares = new ArrayList<Jumpscare>();
		
		createItems(); createJumpscares();
	}
	
	/**
	 * Removals run only after every entity has been updated, so a removed item or bullet is never
	 * updated or drawn again in the following frames.
	 */
	public void update(float deltaTime)
	{
		scene.update(deltaTime);
		// The player receives this frame's camera angle increments from the world controller.
		player.update(deltaTime, worldController.getAnX3Dinc(), worldController.getAnY3Dinc());
		enemy.update(deltaTime);
		
		for(Item i: items)
			i.update(deltaTime, player);
		for(Bullet b: bullets)
			b.update(deltaTime, scene, enemy, worldController.getSystem());
		for(Jumpscare j: jumpscares)
			j.update(deltaTime);
		
		removeTakenItems();
		removeDestroyedBullets();
		addTrackPoint();
	}
	
	public void render(ModelBatch modelBatch, Environment environment)
	{
		scene.render(modelBatch, environment);
		player.render(modelBatch, environment);
		enemy.render(modelBatch, environment);
		
		for(Item i: items)
			i.render(modelBatch, environment);
		for(Bullet b: bullets)
			b.render(modelBatch, environment);
	}
	
	public void render2D(SpriteBatch batch)
	{
		//bidimensional stuff
		for(Jumpscare j: jumpscares)	//jumpscares are rendered in 2D
			j.render(batch);
	}
	
	public void dispose()
	{
		scene.dispose();
		player.dispose();
		for(Item i: items)
			i.dispose();
		for(Bullet b: bullets)
			b.dispose();
		for(Jumpscare j: jumpscares)
			j.dispose();
		enemy.dispose();
	}
	
	public Player getPlayer()
	{
		return player;
	}
	
	private void removeTakenItems()
	{
		try
		{
			for(Item i: items)					//collision effect is done, let's delete the item
				if(i.hasBeenTaken())			//and let's do it only if it's been taken!
				{
					items.remove(i);
					// Disposed only after leaving the list, so nothing else in the level touches
					// it again.
					i.dispose();
				}
		}
		catch(ConcurrentModificationException e)	//the list changed while iterating: the rest is left for the next update
		{}
	}
	
	private void removeDestroyedBullets()
	{
		try
		{
			for(Bullet b: bullets)					//let's delete the bullet
				if(b.isDestroyed())					//and let's do it only if it's been destroyed!
				{
					bullets.remove(b);
					b.dispose();
				}
		}
		catch(ConcurrentModificationException e)	//the list changed while iterating: the rest is left for the next update
		{}
	}
	
	private void createItems()
	{
		Random rand = new Random();
		// Item order matters to createJumpscares: index 0 is the key, placed at one of
		// NUMBER_KEY_SPAWN_POINTS random points; index 1 is the pistol; 2 to 4 are the three
		// bullet capsules.
		items.add(new Key(worldController.getAsset(), Constants.KEY_PATH, new Matrix4(Constants.SPAWN_KEY_POINT(rand.nextInt(Constants.NUMBER_KEY_SPAWN_POINTS)), new Quaternion(0,0,0,0), new Vector3(1, 1, 1)), worldController.getEnvironment(), this));
		items.add(new PistolItem(worldController.getAsset(), Constants.PISTOL_ITEM_PATH, new Matrix4(new Vector3(0, 4.5f, 0), new Quaternion(0,0,0,0), new Vector3(1,1,1)), worldController.getEnvironment(), this));
		for(int i = 0; i < 3; i++)	//3 capsules of bullets spawn in the scene
			items.add(new BulletItem(worldController.getAsset(), Constants.BULLET_ITEM_PATH, new Matrix4(Constants.SPAWN_BULLET_POINT(i), new Quaternion(0,0,0,0), new Vector3(1,1,1)), worldController.getEnvironment(), this));
	}
	
	private void createJumpscares()
	{
		Random rand = new Random();
		jumpscares.add(new Jumpscare(worldController.getAsset(), items.get(0), this));				//key jumpscare
		jumpscares.add(new Jumpscare(worldController.getAsset(), items.get(1), this));				//pistol jumpscare
		// nextInt(3) + 2 picks index 2, 3 or 4, one of the three bullet capsules.
		jumpscares.add(new Jumpscare(worldController.getAsset(), items.get(rand.nextInt(3) + 2), this));	//random bullets' jumpscare
		
	}
	
	/**
	 * Builds a breadcrumb trail: the first call stores the player's position, and later calls add
	 * a point only once the player is more than 1 unit from the last one. With the last point at
	 * (0,0,0), a player at (0.8,0,0) adds nothing and one at (1.2,0,0) adds a new point.
	 */
	private void addTrackPoint()
	{
		if(trackList.isEmpty())
		{
			Vector3 app = new Vector3();
			// Each point is a new vector, so stored points are never changed by later reads.
			player.body.getWorldTransform().getTranslation(app);
			trackList.add(app);
		}
		else
			if(player.getDistance(trackList.get(trackList.size() - 1)) > 1f)
			{
				Vector3 app = new Vector3();
				player.body.getWorldTransform().getTranslation(app);
				trackList.add(app);
			}
	}
	
	///GETTERS///
	
	public float anXInc()
	{
		return worldController.getAnX3Dinc();
	}
	
	public float anYInc()
	{
		return worldController.getAnY3Dinc();
	}
	
	public float dragXAng()
	{
		return getDraggableArea().getAngleX();
	}
	
	public float dragYAng()
	{
		return getDraggableArea().getAngleY();
	}
	
	public World getWorld()
	{
		return worldController.getWorld();
	}
	
	public DraggableArea getDraggableArea()
	{
		return worldController.gameController.getDraggableArea();
	}
	
	public FirstPersonCamera getCamera()
	{
		return worldController.camera;
	}
	
	public BitmapFont getFont()
	{
		return worldController.getFont();
	}
	
	public AssetManager getAsset()
	{
		return worldController.getAsset();
	}
	
	public AssetManager getParticleAsset()
	{
		return worldController.game.parEffAsset;
	}
	
	public Hud getHud()
	{
		return worldController.getHud();
	}
}
