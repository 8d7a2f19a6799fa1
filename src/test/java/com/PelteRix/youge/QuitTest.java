/*
 * Ends the shared game and waits up to 30 s for its loop thread, found by name, to stop; nothing
 * may have thrown on any thread since the start.
 */
package com.PelteRix.youge;

import com.badlogic.gdx.Gdx;
import org.junit.Test;

import static org.junit.Assert.*;

public class QuitTest
{
    @Test
    public void job15_closingReleasesEverythingWithoutAnError() throws InterruptedException
    {
        Harness.newGame();
        Thread loop = Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getName().equals("LWJGL Application")).findFirst().get();
        Gdx.app.exit();
        loop.join(30000);
        assertFalse(loop.isAlive());
        // Comparing the list's text puts the errors themselves into the failure message.
        assertEquals("[]", Harness.errors.toString());
    }
}
