/*
 * Generates one random arithmetic problem from config settings and checks integer answers against
 * it. initialize picks an operation and two operands, then stores the expression text and its
 * result. The start, win and timeout messages fill their placeholders from those two fields.
 * initialize must run first, since every other method reads what it sets.
 */
package com.renmezo.game.modes;

import com.renmezo.RenmeZo;
import com.renmezo.game.GameMode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class MathGame implements GameMode {
    
    private final RenmeZo plugin;
    private String expression;
    /**
     * Held as an int; for division it follows Java's int division, which truncates toward zero.
     */
    private int correctAnswer;
    
    public MathGame(RenmeZo plugin) {
        this.plugin = plugin;
    }
    
    @Override
    public boolean initialize() {
        List<String> operations = plugin.getConfig().getStringList("math-game.operations");
        
        if (operations.isEmpty()) {
            plugin.getLogger().warning("Список операций пуст!");
            return false;
        }
        
        int minNumber = plugin.getConfig().getInt("math-game.min-number", 1);
        int maxNumber = plugin.getConfig().getInt("math-game.max-number", 100);
        boolean integerDivisionOnly = plugin.getConfig().getBoolean("math-game.integer-division-only", true);
        
        Random random = new Random();
        String operation = operations.get(random.nextInt(operations.size()));
        
        int num1, num2;
        
        // Here the divisor is drawn first and the dividend is built as a multiple of it, so the
        // result is exact. With the defaults 1 to 100 and a divisor of 7, max is 100 / 7 = 14, so
        // the dividend ranges from 7 to 98 in steps of 7 and the answer from 1 to 14.
        if (operation.equals("/") && integerDivisionOnly) {
            // Для деления на целые числа
            num2 = random.nextInt(maxNumber - minNumber + 1) + minNumber;
            if (num2 == 0) num2 = 1; // Избегаем деления на 0
            
            int max = maxNumber / num2;
            num1 = (random.nextInt(max) + 1) * num2;
        } else {
            // Other operations, and division when integer-division-only is off, take both operands
            // independently from minNumber to maxNumber inclusive. Division 7 / 2 then expects 3.
            num1 = random.nextInt(maxNumber - minNumber + 1) + minNumber;
            num2 = random.nextInt(maxNumber - minNumber + 1) + minNumber;
            
            // Для деления избегаем деления на 0
            if (operation.equals("/") && num2 == 0) {
                num2 = 1;
            }
        }
        
        this.expression = num1 + " " + operation + " " + num2;
        
        // Вычисляем правильный ответ
        switch (operation) {
            case "+":
                correctAnswer = num1 + num2;
                break;
            case "-":
                correctAnswer = num1 - num2;
                break;
            case "*":
                correctAnswer = num1 * num2;
                break;
            case "/":
                correctAnswer = num1 / num2;
                break;
            // An operation string other than +, -, * or / makes initialize fail, so GameManager
            // discards the game.
            default:
                return false;
        }
        
        return true;
    }
    
    @Override
    public boolean checkAnswer(String answer) {
        // Integer.parseInt accepts a leading sign, so '-5' matches a subtraction result of -5.
        // Anything else non-numeric, such as '12.0', or a reply with surrounding spaces when
        // trimming is off, counts as wrong rather than failing.
        if (plugin.getConfigManager().trimSpaces()) {
            answer = answer.trim();
        }
        
        try {
            int playerAnswer = Integer.parseInt(answer);
            return playerAnswer == correctAnswer;
        } catch (NumberFormatException e) {
            return false;
        }
    }
    
    @Override
    public void broadcastStart() {
        Map<String, String> placeholders = new HashMap<>();
        placeholders.put("math", expression);
        
        String message = plugin.getConfigManager().getMessage("math-game.start", placeholders);
        Bukkit.broadcastMessage(message);
    }
    
    @Override
    public void onWin(Player winner) {
        Map<String, String> placeholders = new HashMap<>();
        placeholders.put("player", winner.getName());
        placeholders.put("answer", String.valueOf(correctAnswer));
        
        String message = plugin.getConfigManager().getMessage("math-game.winner", placeholders);
        Bukkit.broadcastMessage(message);
    }
    
    @Override
    public void onTimeout() {
        Map<String, String> placeholders = new HashMap<>();
        
        // With revealing turned off the answer placeholder gets '***' instead of the number.
        if (plugin.getConfigManager().showAnswerOnTimeout()) {
            placeholders.put("answer", String.valueOf(correctAnswer));
        } else {
            placeholders.put("answer", "***");
        }
        
        String message = plugin.getConfigManager().getMessage("math-game.timeout", placeholders);
        Bukkit.broadcastMessage(message);
    }
    
    @Override
    public String getModeName() {
        return "math";
    }
    
    @Override
    public String getCorrectAnswer() {
        return String.valueOf(correctAnswer);
    }
}
