/*
 * Names the screens and phases the game can be in.
 */
package com.PelteRix.youge;

public enum GameState {
    MAIN_MENU,
    GAME,
    LOADING,
    LOADING_EFFECTS,
    PAUSE,
    WON,
    LOST
}
