package com.PelteRix.youge;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.particles.ParticleEffect;
import com.badlogic.gdx.graphics.g3d.particles.ParticleEffectLoader;
import com.badlogic.gdx.graphics.g3d.particles.ParticleSystem;
import com.badlogic.gdx.graphics.g3d.particles.batches.PointSpriteParticleBatch;
import com.badlogic.gdx.physics.bullet.Bullet;

public class Youge extends ApplicationAdapter
{
    WorldController worldController;
    AssetManager asset;
    AssetManager parEffAsset = null;
    ParticleSystem system;
    GameState gameState = GameState.LOADING;
    boolean systemInit = false;

    @Override
    public void create()
    {
        // Bullet native code must be initialised before any physics object is created.
        Bullet.init();
        // The constructor only creates the font and loading screen, so it does not need the asset
        // manager yet.
        worldController = new WorldController(this);
        asset = new AssetManager();
        loadModels();
        // Lets BACK reach WorldController.update for menu and pause handling, instead of closing
        // the app.
        Gdx.input.setCatchBackKey(true);
    }

    @Override
    public void render()
    {
        // Update runs first, so render draws the state reached in this same frame.
        worldController.update(Gdx.graphics.getDeltaTime());
        worldController.render(gameState);
    }

    @Override
    public void dispose()
    {
        asset.dispose();
        // Only created once a game has started, by initParticleSystem.
        if(parEffAsset!=null)
            parEffAsset.dispose();
        worldController.dispose();
    }

    /**
     * Only queues the assets. Loading proceeds in the LOADING state through asset.update(), and
     * paths must match those later passed to get().
     */
    private void loadModels()
    {
        asset.load("sounds/background.mp3",Music.class);
        asset.load("jumpscare/scream.mp3",Sound.class);
        asset.load("sounds/explosion.wav",Sound.class);
        asset.load("sounds/hitmob.wav",Sound.class);
        asset.load("sounds/mobattack.wav",Sound.class);
        asset.load("sounds/hitplayer.wav",Sound.class);
        asset.load("terrain/terrain.g3db" , Model.class);
        asset.load("tree01/tree01.g3db" , Model.class);
        asset.load("tree02/tree02.g3db" , Model.class);
        asset.load("key/key.g3db" , Model.class);
        asset.load("decorativebase/basedec.g3db" , Model.class);
        asset.load("house/house.g3db" , Model.class);
        asset.load("pistol/pistolitem.g3db" , Model.class);
        asset.load("pistol/pistol.g3db" , Model.class);
        asset.load("enemy/enemy.g3db" , Model.class);
        asset.load("sky/skybox.g3db" , Model.class);
        asset.load("bullet/bulletitem.g3db" , Model.class);
        asset.load("controller/touchBackground.png", Texture.class);
        asset.load("controller/touchKnob.png", Texture.class);
        asset.load("hud/key.png" , Texture.class);
        asset.load("hud/bullet.png" , Texture.class);
        asset.load("controller/sbutton.png" , Texture.class);
        asset.load("controller/sbutton2.png" , Texture.class);
        asset.load("hud/bloodyscreen.png" , Texture.class);
        asset.load("jumpscare/jumpscare.png" , Texture.class);
        asset.load("controller/mbutton1.png" , Texture.class);
        asset.load("controller/mbutton2.png" , Texture.class);
        asset.load("controller/pbutton1.png" , Texture.class);
        asset.load("controller/pbutton2.png" , Texture.class);
    }

    public void initParticleSystem(PerspectiveCamera cam)
    {
        // The particle system, its point sprite batch and the effect manager are created once,
        // even when a new game is started again.
        if(!systemInit)
        {
            system = ParticleSystem.get();
            parEffAsset = new AssetManager();
            PointSpriteParticleBatch batch = new PointSpriteParticleBatch();
            batch.setCamera(cam);
            system.add(batch);
        }

        ParticleEffectLoader loader = new ParticleEffectLoader(new InternalFileHandleResolver());
        parEffAsset.setLoader(ParticleEffect.class, loader);
        // Passing the system's batches makes the loaded effect render through the batch added
        // above.
        ParticleEffectLoader.ParticleEffectLoadParameter loadParam = new ParticleEffectLoader.ParticleEffectLoadParameter(system.getBatches());
        parEffAsset.load("bullet/fireEffect.p", ParticleEffect.class, loadParam);
        systemInit = true;
    }

    public WorldController getWorldController() {
        return worldController;
    }

    public Level getLevel() {
        return worldController.level;
    }

    public GameState getGameState()
    {
        return gameState;
    }

    public ParticleSystem getSystem()
    {
        return system;
    }

    public void setGameState(GameState gs)
    {
        gameState = gs;
    }
}
