/*
 * Keeps a list of buttons, clears the screen to one colour and draws the buttons over it each
 * frame, and passes every touch, drag and release to all of them after flipping y so buttons see y
 * upward. The menu never decides which button an event belongs to: every button gets every event
 * and checks it for itself. The menu never claims an event either.
 */
package com.PelteRix.youge;

import com.PelteRix.youge.controller.Button;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.ArrayList;

/**
 * A screen of buttons on a plain background. It is the input processor while it is shown.
 */
public class Menu extends InputAdapter
{
    Color background;
    ArrayList<Button> buttons;

    /**
     * Starts with no buttons; an empty menu only clears the screen.
     */
    Menu(Color background)
    {
        this.background = background;
        buttons = new ArrayList<Button>();
    }

    public void add(Button button)
    {
        buttons.add(button);
    }

    /**
     * Called between the batch's begin and end: it clears the screen to the menu's colour, then
     * draws the buttons.
     */
    public void render(SpriteBatch batch)
    {
        // Clears both colour and depth, so anything drawn earlier in the frame is lost; render
        // must come before any other drawing.
        Gdx.gl.glClearColor(background.r, background.g, background.b, background.a);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
        for(Button b: buttons)
            b.render(batch);
    }

    /**
     * Disposes every button, but the list keeps them.
     */
    public void dispose()
    {
        for(Button b: buttons)
            b.dispose();
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // Touch y runs downward; the buttons test y upward.
        for(Button b: buttons)
            b.onTouchDown(screenX, Math.abs(screenY - Gdx.graphics.getHeight()), pointer);
        // Returning false leaves the event unhandled, so any processor placed after this one would
        // still receive it.
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        // With a 720 px tall window, a touch at screen y 270 reaches the buttons as y 450.
        for(Button b: buttons)
            b.onTouchUp(screenX, Math.abs(screenY - Gdx.graphics.getHeight()), pointer);
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        for(Button b: buttons)
            b.onTouchDragged(screenX, Math.abs(screenY - Gdx.graphics.getHeight()), pointer);
        return false;
    }
}
