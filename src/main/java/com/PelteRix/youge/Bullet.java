package com.PelteRix.youge;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g3d.particles.ParticleEffect;
import com.badlogic.gdx.graphics.g3d.particles.ParticleSystem;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.badlogic.gdx.utils.Timer;

import java.util.Iterator;

import static com.PelteRix.youge.Constants.*;

/**
 * La classe che si occupa di gestire i movimenti della pallottola
 */

public class Bullet extends Entity{
    float xInc, yInc, zInc; // Coordinate del vettore direzione
    float speed; // Modulo del vettore velocità
    Vector3 appPosition; // Posizione temporanea dell'oggetto da verificare nella collisione
    Vector3 myPosition; // Posizione del proiettile
    Vector3 myDimension;
    boolean destroyed; // Dice se il proiettile è da distruggere oppure no
    boolean exploding; // E' vero se alla pallottola verrà eseguita l'esplosione

    ParticleEffect effect; // Effetto particellare dell'esplosione

    /**
     * Costruttore della classe
     * @param asset AssetManager per il caricamento del modello
     * @param path File path del modello da caricare
     * @param modelTransform  Matrice di trasformazione nello spazio
     * @param x_inc Coordinata X del vettore direzione
     * @param y_inc Coordinata Y del vettore direzione
     * @param z_inc Coordinata Z del vettore direzione
     * @param parAsset AssetManager per il caricamento dell'effetto particellare
     */
    Bullet(AssetManager asset, String path, Matrix4 modelTransform, float x_inc, float y_inc, float z_inc, AssetManager parAsset){
        super(asset, path, modelTransform);
        xInc = x_inc;
        yInc = y_inc;
        zInc = z_inc;
        speed = BULLET_VEL;
        appPosition = new Vector3();
        myPosition = new Vector3();
        myDimension = new Vector3();

        // The size is measured once from the model and kept as full extents; the overlap tests
        // halve it.
        BoundingBox bb = new BoundingBox();
        modelInstance.calculateBoundingBox(bb);
        bb.getDimensions(myDimension);

        destroyed = false;
        exploding = false;
        // Each bullet copies the effect so it owns its own instance while the loaded asset stays
        // shared. FIRE_EFFECT must already be loaded in parAsset.
        effect = parAsset.get(FIRE_EFFECT, ParticleEffect.class).copy();
        effect.init();

    }

    public void update(float deltaTime, Scene scene, Enemy enemy, ParticleSystem system){

        // Once exploding is set, the bullet stops moving and only the effect advances. Because of
        // this, the timer below is scheduled exactly once per bullet.
        if(!exploding)
        {
            // The 60 factor makes speed a distance per frame at 60 FPS. For example, with
            // BULLET_VEL = 2, a unit direction and deltaTime = 1/60, the bullet moves 2 units per
            // frame, or 120 units per second. Matrix4.translate works in the model's local axes,
            // so the direction is relative to the bullet's own rotation.
            modelInstance.transform.translate(xInc*speed*deltaTime*60, yInc*speed*deltaTime*60, zInc*speed*deltaTime*60);
            modelInstance.transform.getTranslation(myPosition);

            // The effect follows the bullet only until impact, so the explosion stays where the
            // bullet hit.
            effect.setTransform(modelInstance.transform);

            // Verifica se il proiettile esce dal terreno
            if(isOut()){
                exploding = true;
            }
            else
            {
                // Verifica se collide contro qualcosa
                if(collideWith(scene)){
                    exploding = true;
                }
                // Verifica la collisione contro il nemico
                else if(collideWith(enemy))
                {
                    // The enemy is hit at most once per bullet, since exploding stops all later
                    // collision checks.
                    enemy.hp--;
                    exploding = true;
                    enemy.playHit();
                    // The speed change fires only when hp lands exactly on 2.
                    if(enemy.hp==Enemy.HP_TO_RUN){
                        enemy.speed = enemy.maxSpeed ; // Aumento la velocità del mostro quando è colpito
                    }
                    if(enemy.hp <= 0)
                    {
                        enemy.dying = true;
                    }

                }
            }

            // isDestroyed turns true only EFFECT_DURATION (0.5 s) after impact, not at the moment
            // of impact.
            if(exploding){
                effect.start();
                system.add(effect);
                Timer.schedule(new Timer.Task() {
                    @Override
                    public void run() {
                        effect.end();
                        system.remove(effect);
                        destroyed = true;
                    }
                }, EFFECT_DURATION);
            }
        }
        else
        {
            effect.update();
        }
    }

    /**
     * Ritorna un booleano che indica se il collider della bounding box del PhysicsEntity specificato sta collidendo
     * con il collider della bounding box del proiettile
     * @param pe Specifica del PhysicsEntity con cui verificare la collisione
     */
    public boolean collideWith(PhysicsEntity pe){
        // appPosition is shared scratch state. It must hold the collider's position before xColl,
        // yColl and zColl are called.
        pe.body.getWorldTransform().getTranslation(appPosition);
        return xColl(pe.dimensions.x) && yColl(pe.dimensions.y) && zColl(pe.dimensions.z);
    }

    /**
     * Verifica la collisione contro oggetti della scena.
     * @param scene  Specifica la scena su cui opera
     */
    public boolean collideWith(Scene scene){
        // Lists are scanned in this order: trees, decorative bases, walls, then terrain and house.
        // The first hit returns, and entries that are not PhysicsEntity are skipped.
        Iterator<Entity> it;

        it = scene.trees.iterator();
        while(it.hasNext()){
            Entity e = it.next();
            if(e instanceof PhysicsEntity){
                if(collideWith((PhysicsEntity) e)){
                    return true;
                }
            }
        }

        it = scene.decorativeBases.iterator();
        while(it.hasNext()){
            Entity e = it.next();
            if(e instanceof PhysicsEntity){
                if(collideWith((PhysicsEntity) e)){
                    return true;
                }
            }
        }

        it = scene.walls.iterator();
        while(it.hasNext()){
            Entity e = it.next();
            if(e instanceof PhysicsEntity){
                if(collideWith((PhysicsEntity) e)){
                    return true;
                }
            }
        }

        return collideWith(scene.terrain) || collideWith(scene.house);
    }

    /**
     * Verifica la collisione contro la casa
     * @param house Specifica la casa da verificare
     */
    public boolean collideWith(House house){
        boolean ret = false;
        for(House.WallCollider wc : house.colliders)
        {
            // Each wall collider has its own position, which is loaded into appPosition before its
            // overlap test.
            appPosition.set(wc.x, wc.y, wc.z);

            if((xColl(wc.xDim) && yColl(wc.yDim) && zColl(wc.zDim)))
            {
                ret = true;
                break;
            }
        }

        return ret;
    }

    /**
     * Verifica se ci sono collisioni lungo l'asse X
     * @param dim Dimensione del collider con cui controllare
     */
    private boolean xColl(float dim){
        // This is true when the bullet's centre or either face lies within [c - dim/2, c + dim/2].
        // For example, a collider at x = 10 with dim 4 covers 8..12, and a bullet at 12.5 of width
        // 2 has its left face at 11.5, so it hits.
        return (myPosition.x <= appPosition.x + dim/2 && myPosition.x >= appPosition.x - dim/2) ||
                (myPosition.x + myDimension.x/2 <= appPosition.x + dim/2 && myPosition.x + myDimension.x/2 >= appPosition.x - dim/2) ||
                (myPosition.x - myDimension.x/2 <= appPosition.x + dim/2 && myPosition.x - myDimension.x/2 >= appPosition.x - dim/2);
    }

    /**
     * Verifica se ci sono collisioni lungo l'asse Y
     * @param dim Dimensione del collider con cui controllare
     */
    private boolean yColl(float dim){
        // Unlike x and z, the collider's y is its base. It spans appPosition.y up to appPosition.y
        // + dim.
        return (myPosition.y <= appPosition.y + dim && myPosition.y >= appPosition.y )||
                (myPosition.y + myDimension.y/2 <= appPosition.y + dim && myPosition.y + myDimension.y/2 >= appPosition.y )||
                (myPosition.y - myDimension.y/2 <= appPosition.y + dim && myPosition.y - myDimension.y/2 >= appPosition.y );
    }

    /**
     * Verifica se ci sono collisioni lungo l'asse Z
     * @param dim Dimensione del collider con cui controllare
     */
    private boolean zColl(float dim){
        return (myPosition.z <= appPosition.z + dim/2 && myPosition.z >= appPosition.z - dim/2) ||
                (myPosition.z + myDimension.z/2 <= appPosition.z + dim/2 && myPosition.z + myDimension.z/2 >= appPosition.z - dim/2) ||
                (myPosition.z - myDimension.z/2 <= appPosition.z + dim/2 && myPosition.z - myDimension.z/2 >= appPosition.z - dim/2);
    }

    /**
     * Ritorna un booleano a seconda che il proiettile sia uscito dai confini della mappa
     */
    public boolean isOut(){
        // The bounds are inclusive. A bullet exactly on an edge, such as x = 125 or y = -1, counts
        // as out.
        return myPosition.x <= X_SX ||
               myPosition.x >= X_DX ||
               myPosition.z <= Z_SX ||
               myPosition.z >= Z_DX ||
               myPosition.y <= Y_MIN ||
               myPosition.y >= Y_MAX;
    }

    /**
     * Ritorna un booleano che specifica se il proiettile è stato distrutto
     */
    public boolean isDestroyed(){
        return destroyed;
    }

    @Override
    public void dispose(){
        super.dispose();
        // Only the bullet's own copy of the effect is disposed here; the asset held by the
        // AssetManager is left alone.
        effect.dispose();
    }

}
