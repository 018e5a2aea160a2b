/*
 * Picks a random word from config, shuffles its letters and asks players to type the original word
 * back. initialize must run before broadcastStart, which shows the scrambled form. Answer checks
 * and the win and timeout messages all use the original word.
 */
package com.renmezo.game.modes;

import com.renmezo.RenmeZo;
import com.renmezo.game.GameMode;
import com.renmezo.utils.AnswerValidator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class WordGame implements GameMode {
    
    private final RenmeZo plugin;
    /**
     * The word exactly as listed in config; answers are validated against it, never against the
     * scrambled form.
     */
    private String originalWord;
    private String scrambledWord;
    
    public WordGame(RenmeZo plugin) {
        this.plugin = plugin;
    }
    
    @Override
    public boolean initialize() {
        List<String> words = plugin.getConfig().getStringList("word-game.words");
        
        if (words.isEmpty()) {
            plugin.getLogger().warning("Список слов пуст!");
            return false;
        }
        
        Random random = new Random();
        this.originalWord = words.get(random.nextInt(words.size()));
        
        // Caps how many shuffles are tried when a shuffle happens to reproduce the word.
        int maxAttempts = plugin.getConfig().getInt("word-game.max-shuffle-attempts", 10);
        this.scrambledWord = scrambleWord(originalWord, maxAttempts);
        
        return true;
    }
    
    /**
     * Retries while the shuffle equals the input, with at most maxAttempts shuffles in total, and
     * always at least one even if maxAttempts is 0 or less. A word like 'aaa' always shuffles back
     * to itself, so the cap ends the loop and the word comes back unchanged. For 'ab' each try
     * keeps the order half the time, so with 10 attempts it stays 'ab' with probability 1/1024.
     */
    private String scrambleWord(String word, int maxAttempts) {
        // Empty and one-character words have nothing to reorder and are returned as they are.
        if (word.length() <= 1) {
            return word;
        }
        
        List<Character> chars = new ArrayList<>();
        // Boxing the chars into a List lets Collections.shuffle reorder them.
        for (char c : word.toCharArray()) {
            chars.add(c);
        }
        
        int attempts = 0;
        String scrambled;
        
        do {
            Collections.shuffle(chars);
            
            StringBuilder sb = new StringBuilder();
            for (char c : chars) {
                sb.append(c);
            }
            
            scrambled = sb.toString();
            attempts++;
            
        } while (scrambled.equals(word) && attempts < maxAttempts);
        
        return scrambled;
    }
    
    @Override
    public boolean checkAnswer(String answer) {
        // Only the original word is accepted; how the strings are compared is left to
        // AnswerValidator.
        return AnswerValidator.validate(plugin, answer, originalWord);
    }
    
    @Override
    public void broadcastStart() {
        Map<String, String> placeholders = new HashMap<>();
        placeholders.put("word_scrambled", scrambledWord);
        
        String message = plugin.getConfigManager().getMessage("word-game.start", placeholders);
        Bukkit.broadcastMessage(message);
    }
    
    @Override
    public void onWin(Player winner) {
        Map<String, String> placeholders = new HashMap<>();
        placeholders.put("player", winner.getName());
        placeholders.put("answer", originalWord);
        
        String message = plugin.getConfigManager().getMessage("word-game.winner", placeholders);
        Bukkit.broadcastMessage(message);
    }
    
    @Override
    public void onTimeout() {
        Map<String, String> placeholders = new HashMap<>();
        
        // With revealing turned off the answer placeholder gets '***' instead of the word.
        if (plugin.getConfigManager().showAnswerOnTimeout()) {
            placeholders.put("answer", originalWord);
        } else {
            placeholders.put("answer", "***");
        }
        
        String message = plugin.getConfigManager().getMessage("word-game.timeout", placeholders);
        Bukkit.broadcastMessage(message);
    }
    
    @Override
    public String getModeName() {
        return "word";
    }
    
    @Override
    public String getCorrectAnswer() {
        return originalWord;
    }
}
