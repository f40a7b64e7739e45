/*
 * Stands in for Baidu's game SDK, which is not rebuilt: told when the player confirms the exit.
 */
package com.baidu.gamesdk;

public interface OnGameExitListener {
    void onGameExit();
}
