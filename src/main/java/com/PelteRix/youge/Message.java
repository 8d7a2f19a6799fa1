/*
 * Holds a text string and a screen anchor for the HUD, and draws it with a BitmapFont either at
 * that point or centred on it. addTemporaryMex adds a centred message to the HUD's list, raises
 * the static flag so callers can tell one is showing, and schedules a libGDX Timer task that
 * removes it after the given number of seconds.
 */
package com.PelteRix.youge;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Timer;

public class Message
{
    /**
     * True while a temporary message is on screen; Pistol checks it so that repeated empty shots
     * don't stack messages.
     */
    static boolean temp = false;
    static Message tempMex = null;

    String mex;
    float x, y;
    boolean centerRender;

    Message(String mex, float x, float y)
    {
        this.mex = mex;
        this.x = x;
        this.y = y;
        centerRender = false;
    }

    /**
     * Anchors at the screen centre using integer division, so an 801x600 screen gives (400, 300).
     */
    Message(String mex)
    {
        this.mex = mex;
        x = Gdx.graphics.getWidth()/2;
        y = Gdx.graphics.getHeight()/2;
        centerRender = true;
    }

    public static void addTemporaryMex(float dur, String mex, Hud hud)
    {
        tempMex = new Message(mex);
        hud.messages.add(tempMex);
        temp = true;
        // The task runs once, dur seconds later, and clears both static fields.
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                hud.messages.remove(tempMex);
                temp = false;
                tempMex = null;
            }
        }, dur);
    }

    public void render(SpriteBatch batch, BitmapFont font, Color c, float size)
    {
        font.setColor(c);
        font.setScale(size);
        if(centerRender)
        {
            // Offsets go on local copies so the stored anchor isn't shifted again on every frame.
            float x = this.x, y = this.y;
            x -= font.getBounds(this.mex).width / 2;
            y -= font.getBounds(this.mex).height / 2;
            font.draw(batch, this.mex, x, y);
        }
        else
            font.draw(batch, this.mex, x, y);
    }
}
