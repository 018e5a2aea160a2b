/*
 * Runs at most one chat game at a time. currentGame holds the active mode, a repeating timer
 * starts a weighted random game whenever none is running, and each started game gets a one-shot
 * timeout task. A game ends through a correct answer in checkAnswer, through its timeout, or
 * through an outside stopGame call. Every one of these paths goes through stopGame, which cancels
 * the pending timeout and clears currentGame.
 */
package com.renmezo.game;

import com.renmezo.RenmeZo;
import com.renmezo.game.modes.MathGame;
import com.renmezo.game.modes.QuizGame;
import com.renmezo.game.modes.WordGame;

import java.util.Map;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;

public class GameManager {
    
    private final RenmeZo plugin;
    private GameMode currentGame;
    private BukkitTask timerTask;
    private BukkitTask timeoutTask;
    
    public GameManager(RenmeZo plugin) {
        this.plugin = plugin;
    }
    
    /**
     * The interval is in seconds and becomes ticks at 20 per second: an interval of 300 gives 6000
     * ticks, so the first check comes 300 seconds after scheduling and then every 300 seconds. A
     * tick while a game is running does nothing.
     */
    public void startTimer() {
        if (timerTask != null) {
            timerTask.cancel();
        }
        
        int interval = plugin.getConfigManager().getInterval();
        
        timerTask = Bukkit.getScheduler().runTaskTimer(plugin, () -> {
            if (currentGame == null) {
                startRandomGame();
            }
        }, interval * 20L, interval * 20L);
    }
    
    public void stopTimer() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }
    
    public boolean startRandomGame() {
        if (currentGame != null) {
            return false;
        }
        
        String mode = selectWeightedMode();
        return startGame(mode);
    }
    
    /**
     * An unknown mode or a failed initialize leaves currentGame null and returns false, so no
     * broadcast or timeout is scheduled. initialize must succeed before broadcastStart, since it
     * sets the text the start message shows.
     */
    public boolean startGame(String mode) {
        if (currentGame != null) {
            return false;
        }
        
        switch (mode.toLowerCase()) {
            case "word":
                currentGame = new WordGame(plugin);
                break;
            case "quiz":
                currentGame = new QuizGame(plugin);
                break;
            case "math":
                currentGame = new MathGame(plugin);
                break;
            default:
                return false;
        }
        
        if (!currentGame.initialize()) {
            currentGame = null;
            return false;
        }
        
        currentGame.broadcastStart();
        startTimeout();
        
        return true;
    }
    
    /**
     * The task is stored so stopGame can cancel it. Otherwise a game won early could leave this
     * task pending, and it would time out whatever game had started since.
     */
    private void startTimeout() {
        int timeout = plugin.getConfigManager().getTimeout();
        
        timeoutTask = Bukkit.getScheduler().runTaskLater(plugin, () -> {
            if (currentGame != null) {
                currentGame.onTimeout();
                stopGame(false);
            }
        }, timeout * 20L);
    }
    
    public void stopGame(boolean cancelled) {
        if (timeoutTask != null) {
            timeoutTask.cancel();
            timeoutTask = null;
        }
        
        currentGame = null;
    }
    
    /**
     * With no running game, or with a wrong answer, this returns false and changes nothing. On a
     * correct answer the win message and rewards read currentGame before stopGame clears it, so
     * that order must be kept.
     */
    public boolean checkAnswer(Player player, String answer) {
        if (currentGame == null) {
            return false;
        }
        
        if (currentGame.checkAnswer(answer)) {
            currentGame.onWin(player);
            plugin.getRewardManager().giveRewards(player, currentGame.getModeName());
            stopGame(false);
            return true;
        }
        
        return false;
    }
    
    /**
     * Cumulative-weight pick in the map's iteration order. With word=3, quiz=1 and math=1 in that
     * order the total is 5: randomValue 0 to 2 gives word, 3 gives quiz and 4 gives math. A total
     * of zero or less falls back to word.
     */
    private String selectWeightedMode() {
        Map<String, Integer> weights = plugin.getConfigManager().getModeWeights();
        
        int totalWeight = 0;
        for (int weight : weights.values()) {
            totalWeight += weight;
        }
        
        if (totalWeight <= 0) {
            return "word";
        }
        
        Random random = new Random();
        int randomValue = random.nextInt(totalWeight);
        
        int currentWeight = 0;
        for (Map.Entry<String, Integer> entry : weights.entrySet()) {
            currentWeight += entry.getValue();
            if (randomValue < currentWeight) {
                return entry.getKey();
            }
        }
        
        return "word"; // Fallback
    }
    
    public boolean isGameActive() {
        return currentGame != null;
    }
    
    public GameMode getCurrentGame() {
        return currentGame;
    }
}
