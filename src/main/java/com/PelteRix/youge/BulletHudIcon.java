package com.PelteRix.youge;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class BulletHudIcon extends HudIcon{

    BitmapFont font; // Font relativo al numero delle munizioni
    Player player; // Specifica del giocatore a cui è relativo l'oggetto
    float size; // Scala della font
    Color color;

    /**
     * Costruttore della classe
     * @param tex Texture dell'icona
     * @param x Coordinata X dell'icona nello spazio della camera
     * @param y Coordinata Y dell'icona nello spazio della camera
     * @param width Lunghezza dell'icona nello spazio della camera
     * @param height Altezza dell'icona nello spazio della camera
     * @param p Giocatore a cui è relativo l'oggetto
     * @param font  Font con cui scrivere il numero di munizioni
     * @param c     Colore con cui stampare la font.
     */
    BulletHudIcon(Texture tex, float x, float y, float width, float height, Player p, BitmapFont font, Color c, float size)
    {
        super(tex, x, y, width, height);
        this.font = font;
        player = p;
        toPrint = true;
        // A size of 0 is not stored, which leaves the field at its default.
        if(size != 0) {
            this.size = size;
        }
        color = c;
    }

    @Override
    public void dispose(){
        super.dispose();
        // This icon takes ownership of the font it was given and disposes it.
        font.dispose();
    }

    @Override
    public void render(SpriteBatch batch)
    {
        // Colour and scale are set before every draw so this icon's style applies whatever state
        // the font was left in.
        font.setColor(color);
        font.setScale(size);
        batch.draw(icon, x, y, width, height);
        // The count sits 1 unit to the right of the icon, but its y is the screen height, so it is
        // anchored to the top of the screen rather than to the icon's y.
        font.draw(batch, "x"+player.pistol.nBullets, x + width + 1, Gdx.graphics.getHeight());

    }
}
