/*
 * Opens a 1280 by 720 window with the game's title and runs Youge in it; that size sets the screen
 * coordinates the game receives.
 */
package com.PelteRix.youge.desktop;

import com.PelteRix.youge.WorldController;
import com.PelteRix.youge.Youge;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;

/**
 * Desktop start: runs the game in a window, the mouse standing in for a finger.
 */
public class DesktopLauncher
{
    public static void main(String[] arg)
    {
        LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
        config.title = WorldController.TITLE;
        config.width = 1280;
        config.height = 720;
        new LwjglApplication(new Youge(), config);
    }
}
