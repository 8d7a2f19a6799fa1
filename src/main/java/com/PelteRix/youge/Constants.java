/*
 * Shared constants for physics speeds, player and enemy setup, the camera, level layout, map
 * bounds, asset paths and HUD indices, read through static imports such as the one in Bullet. Two
 * static methods turn a spawn-point index into a new position vector. NORMAL_SENSIBILITY calls
 * Gdx.graphics while the class initialises, so the class must first be touched after the libGDX
 * backend has set Gdx.graphics.
 */
package com.PelteRix.youge;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Vector3;

/**
 * Classe che contiene tutte le costanti utilizzate da più classi per uno stesso scopo
 */
public class Constants {

    // ---------------------------- Costanti mondo di gioco---------------------------------
    public static final int IDEAL_FPS = 60;

    // ---------------------------- Costanti fisiche---------------------------------
    public static final float STANDARD_SPEED = 0.5f;

    /**
     * The final modifier fixes only the reference, and Vector3 is mutable, so a change made
     * through this field is seen by every reader; copy it before changing it.
     */
    public static final Vector3 GRAVITY_VECTOR = new Vector3(0, -10.0f, 0);

    /**
     * Derived from STANDARD_SPEED: 0.5 * 24 = 12.
     */
    public static final float PLAYER_SPEED = STANDARD_SPEED*24;

    /**
     * 0.5 * 4 = 2. Bullet.update translates by direction * speed * deltaTime * 60, so at 60 fps
     * (deltaTime 1/60) a unit direction moves 2 units per frame, and at 30 fps it moves 4 per
     * frame, keeping the distance per second the same.
     */
    public static final float BULLET_VEL = STANDARD_SPEED*4;

    // ---------------------------- Costanti Player ---------------------------------
    public static final float PLAYER_CAPSULE_RADIUS = 0.8f;

    public static final float PLAYER_CAPSULE_HEIGHT = 2.7f;

    public static final float SCALE_FACTOR = 2.5f;

    public static final float PLAYER_MASS = 1.5f;

    /**
     * Built from a translation of (30, 0, -110), the given quaternion and a unit scale.
     */
    public static final Matrix4 PLAYER_INITIAL_POSITION = new Matrix4(new Vector3(30, 0, -110),new Quaternion(0,0,0,0), new Vector3(1,1,1));

    public static final Quaternion PLAYER_INIT_ROT = new Quaternion(0, 130, 0, 0);

    public static final float PISTOL_REL_HEIGHT = 2.5f;

    // ---------------------------- Costanti enemy ---------------------------------
    public static final Vector3 ENEMY_NOT_SPAWNED_POS = new Vector3(-200, -100, -200);

    public static final Vector3 ENEMY_SPAWN = new Vector3(41, 0, -121);

    public static final float ENEMY_CHANGE_SPEED_DELAY = 10f;

    // ---------------------------- Costanti grafiche ---------------------------------
    public static final int CAMERA_FIELD_OF_VIEW = 65;

    public static final float CAMERA_NEAR = 0.05f;

    public static final float CAMERA_FAR = 550f;

    // ---------------------------- Costanti livelli ---------------------------------
    public static final int NUMBER_KEY_SPAWN_POINTS = 4;

    /**
     * Returns a new Vector3 on each call, so a caller may change the result freely. Indices 0 to 3
     * match NUMBER_KEY_SPAWN_POINTS; any other index, negative ones included, falls to the
     * default, which equals index 3.
     */
    public static Vector3 SPAWN_KEY_POINT(int i)
    {
        Vector3 ret;
        switch (i)
        {
            case 0: ret = new Vector3(-99, 4.5f, -2.8f); break;
            case 1: ret = new Vector3(110, 4.5f,  77); break;
            case 2: ret = new Vector3(47,  4.5f, 110); break;
            case 3: ret = new Vector3(-88, 4.5f, 113); break;
            default: ret = new Vector3(-88, 4.5f, 113); break;
        }

        return ret;
    }

    /**
     * Only three distinct points exist; every index other than 0 and 1 yields the same point as
     * index 2. Each call allocates a new vector.
     */
    public static Vector3 SPAWN_BULLET_POINT(int i)
    {
        Vector3 ret;
        switch (i)
        {
            case 0: ret = new Vector3(113, 4.5f,  12 ); break;
            case 1: ret = new Vector3(-83, 4.5f,  -47); break;
            case 2: ret = new Vector3( 3,   4.5f, 54 ); break;
            default: ret = new Vector3( 3,   4.5f, 54 ); break;
        }

        return ret;
    }

    public static final float DECORATIVE_BASE_HEIGHT = 30.0f;

    public static final float HOUSE_HEIGHT = 21.0f;

    public static final int NUMBER_ATTRIBUTES_TREE01 = 6;

    public static final float STANDARD_ITEM_RADIUS = 4.0f;

    public static final Vector3 STANDARD_ITEM_ROT_AXIS = Vector3.Y;

    public static final int STANDARD_ITEM_ROT_DEGREES = 2;

    public static final Color STANDARD_ITEM_LIGHT_COLOR = Color.RED;

    public static final float STANDARD_ITEM_LIGHT_INTENSITY = 30.f;

    public static final float STANDARD_ITEM_LIGHT_Y_DISTANCE = 3.f;

    /**
     * Seconds that Bullet's Timer task waits before ending the explosion effect, removing it from
     * the particle system and setting destroyed.
     */
    public static final float EFFECT_DURATION = 0.5f;

    /**
     * Key that Bullet's constructor looks up in the particle AssetManager; the effect must already
     * be loaded there, since AssetManager.get throws for an asset that is not loaded.
     */
    public static final String FIRE_EFFECT = "bullet/fireEffect.p";

    public static final float ST_MEX_TOUT = 2f;

    // Parete perimetrale
    public static final int MAP_WIDTH = 250; // Larghezza della mappa
    public static final int MAP_HEIGHT = 250; // Altezza della mappa
    /**
     * Integer division: 250 / 2 = 125.
     */
    public static final int MAP_OFFSET = MAP_WIDTH/2; // Offset dal centro (0,0) su entrambi gli assi per lo spawn del perimetro
    public static final int WALL_DEPTH = 40; //Profondità del perimetro

    /**
     * X and Z run from -125 to 125 and Y from -1 to 600. Bullet.isOut uses <= and >=, so a
     * position exactly on a bound, such as x = 125, already counts as outside.
     */
    public static final float X_DX = MAP_OFFSET;
    public static final float X_SX = -MAP_OFFSET;
    public static final float Z_DX = MAP_OFFSET;
    public static final float Z_SX = -MAP_OFFSET;
    public static final float Y_MAX = 600f;
    public static final float Y_MIN = -1f;

    // path modelli
    public static final String TERRAIN_PATH = "terrain/terrain.g3db";
    public static final String SKY_PATH = "sky/skybox.g3db";
    public static final String KEY_PATH = "key/key.g3db";
    public static final String ENEMY_PATH = "enemy/enemy.g3db";
    public static final String PISTOL_ITEM_PATH = "pistol/pistolitem.g3db";
    public static final String HOUSE_PATH = "house/house.g3db";
    public static final String TREE01_PATH = "tree01/tree01.g3db";
    public static final String TREE02_PATH = "tree02/tree02.g3db";
    public static final String DECORATIVE_BASE_PATH = "decorativebase/basedec.g3db";
    /**
     * The same file as BULLET_ITEM_PATH, so both names load one model.
     */
    public static final String BULLET_PATH = "bullet/bulletitem.g3db";
    public static final String PISTOL_PATH = "pistol/pistol.g3db";
    public static final String BULLET_ITEM_PATH = "bullet/bulletitem.g3db";

    // path file di testo
    public static final String TREE01_FILE_PATH = "tree01/trees01.txt";
    public static final String TREE02_FILE_PATH = "tree02/trees02.txt";
    public static final String DECORATIVE_BASE_FILE_PATH = "decorativebase/decorativebase.txt";

    // costanti file treeFile
    public static final Vector3 TREE01_BOUNDING_BOX = new Vector3(1, 6, 1);
    public static final Vector3 TREE02_BOUNDING_BOX = new Vector3(1.5f, 19, 1.5f);

    // costanti capsula di collisione
    public static final float STATIC_MASS = 0;

    // costanti per la rotazione del player
    public static final float MAX_ANGLE_X_UP = 35.f;
    /**
     * The vertical view range spans 35 - (-55) = 90 degrees.
     */
    public static final float MAX_ANGLE_X_DOWN = -55.f;

    // costanti per lo spostamento del player
    public static final int ANALOG_STICK_X = 15;
    public static final int ANALOG_STICK_Y = 15;
    /**
     * Scales a base value of 4 by the screen width relative to 640: a 1280-pixel-wide screen gives
     * 4 * 1280 / 640 = 8. The value is computed once when the class loads, so a later resize does
     * not change it.
     */
    public static final float NORMAL_SENSIBILITY = 4.0f*Gdx.graphics.getWidth()/640.0f;

    // costanti icone hud
    public static final short KEY_ICON_INDEX = 0;
    public static final String HUD_KEY = "hud/key.png";
    public static final String HUD_BULLET = "hud/bullet.png";

    public static final int MOVE_ALL = 0x0002;
    public static final int JUST_MOVE_MODEL = 0x0001;
    public static final int JUST_MOVE_COLLIDER = 0x0000;

    /**
     * A linear sleeping threshold of 0 keeps a body awake, since no speed is below it.
     */
    public static final float DONT_SLEEP_STATE = 0.0f;

    // Pulsanti controller
    public static final String PLAY_BUTTON_PATH1 = "controller/pbutton1.png";
    public static final String PLAY_BUTTON_PATH2 = "controller/pbutton2.png";
    public static final String SHOOT_BUTTON_PATH1 = "controller/sbutton.png";
    public static final String SHOOT_BUTTON_PATH2 = "controller/sbutton2.png";
    public static final String MENU_BUTTON_PATH1 = "controller/mbutton1.png";
    public static final String MENU_BUTTON_PATH2 = "controller/mbutton2.png";

    public static final String TOUCHPAD_BACKGROUND_PATH = "controller/touchBackground.png";
    public static final String TOUCHPAD_KNOB_PATH = "controller/touchKnob.png";

    // Suoni
    public static final String ATTACK_MOB_SOUND = "sounds/mobattack.wav";
    public static final String EXPLOSION_SOUND = "sounds/explosion.wav";
    public static final String HIT_MOB_SOUND = "sounds/hitmob.wav";
    public static final String HIT_PLAYER_SOUND = "sounds/hitplayer.wav";
    public static final String BACKGROUND_SOUND = "sounds/background.mp3";

    // Jumpscare
    public static final String JUMPSCARE_IMM = "jumpscare/jumpscare.png";
    public static final String JUMPSCARE_SOUND = "jumpscare/scream.mp3";

    // Hud
    public static final String HUD_BLOODY_SCREEN = "hud/bloodyscreen.png";
    /**
     * HUD icon slot for the bloody-screen overlay; it must differ from KEY_ICON_INDEX (0), which
     * takes another slot.
     */
    public static final short BLOODY_SCREEN_ICON_INDEX = 2;

    public static final float TRACK_FRQ = 1.0f;

}
