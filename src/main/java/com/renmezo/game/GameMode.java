/*
 * Contract each chat game mode implements so GameManager can start, check, announce and end it.
 */
package com.renmezo.game;

import org.bukkit.entity.Player;

public interface GameMode {
    
    boolean initialize();
    
    boolean checkAnswer(String answer);
    
    void broadcastStart();
    
    void onWin(Player winner);
    
    void onTimeout();
    
    String getModeName();
    
    String getCorrectAnswer();
}
