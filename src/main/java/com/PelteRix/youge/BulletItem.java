package com.PelteRix.youge;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.utils.Timer;

public class BulletItem extends Item {

    /**
     * The value is in seconds, because it is passed as the Timer.schedule delay.
     */
    public static final int SPAWN_TIMER = 70; // Secondi di attesa prima che il proiettile ricompaia
    boolean available; // Dice se l'oggetto è raccoglibile o meno

    /**
     * Costruttore della classe
     * @param asset AssetManager per caricare il modello del proiettile
     * @param path File path del modello del proiettile
     * @param modelTransf Matrice di trasformazione nello spazio
     * @param environment Ambiente in cui viene posizionata
     */
    BulletItem(AssetManager asset, String path, Matrix4 modelTransf, Environment environment, Level level)
    {
        super(asset, path, modelTransf, environment, level,  Color.BLUE, 60f);
        available = true;
    }

    @Override
    public void playerCollisionEffect(Player player) {
        // The flag blocks repeated pickups while the respawn timer is pending, so each spawn gives
        // exactly one bullet.
        if(available){
            available = false;
            player.pistol.nBullets++;
            // The light is removed here and added back by the timer. Each removal must be paired
            // with one later add.
            level.worldController.environment.remove(light);
            waitForNewBullet();
        }
    }

    @Override
    public void render(ModelBatch batch, Environment env){
        if(available) {
            super.render(batch, env);
        }
    }

    /**
     * Esegue un task che aspetta che passino un certo numero di secondi per far riapparire nuovamente il proiettile
     */
    public void waitForNewBullet(){
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                // The item becomes collectable and visible again, and its light is restored.
                available = true;
                level.worldController.environment.add(light);
            }
        }, SPAWN_TIMER);
    }
}
