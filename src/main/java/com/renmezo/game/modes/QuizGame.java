/*
 * Asks a random configured quiz question and accepts any of its listed answers. initialize picks
 * one entry from the quiz-game.questions map list, keeping its question text and turning its
 * answers into strings. checkAnswer tries each stored answer through AnswerValidator and stops at
 * the first match. The start and timeout messages read the same fields afterwards.
 */
package com.renmezo.game.modes;

import com.renmezo.RenmeZo;
import com.renmezo.game.GameMode;
import com.renmezo.utils.AnswerValidator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class QuizGame implements GameMode {
    
    private final RenmeZo plugin;
    private String question;
    private List<String> correctAnswers;
    
    public QuizGame(RenmeZo plugin) {
        this.plugin = plugin;
    }
    
    @Override
    public boolean initialize() {
        List<Map<?, ?>> questions = plugin.getConfig().getMapList("quiz-game.questions");
        
        if (questions.isEmpty()) {
            plugin.getLogger().warning("Список вопросов пуст!");
            return false;
        }
        
        Random random = new Random();
        Map<?, ?> selectedQuestion = questions.get(random.nextInt(questions.size()));
        
        // The question value is cast directly, so each config entry's question must be a string;
        // any other type makes the cast throw.
        this.question = (String) selectedQuestion.get("question");
        
        Object answersObj = selectedQuestion.get("answers");
        this.correctAnswers = new ArrayList<>();
        
        // answers may be a list or a single value. answers: [Paris, paris city] yields two
        // accepted answers, while answers: 42 yields the single string '42'.
        if (answersObj instanceof List) {
            for (Object answer : (List<?>) answersObj) {
                correctAnswers.add(answer.toString());
            }
        } else {
            correctAnswers.add(answersObj.toString());
        }
        
        return true;
    }
    
    @Override
    public boolean checkAnswer(String answer) {
        // Any one listed answer is enough; how the two strings are compared is left to
        // AnswerValidator.
        for (String correctAnswer : correctAnswers) {
            if (AnswerValidator.validate(plugin, answer, correctAnswer)) {
                return true;
            }
        }
        
        return false;
    }
    
    @Override
    public void broadcastStart() {
        Map<String, String> placeholders = new HashMap<>();
        placeholders.put("question", question);
        
        String message = plugin.getConfigManager().getMessage("quiz-game.start", placeholders);
        Bukkit.broadcastMessage(message);
    }
    
    @Override
    public void onWin(Player winner) {
        // Unlike the word and math modes, the winner message here gets only the player
        // placeholder, not the answer.
        Map<String, String> placeholders = new HashMap<>();
        placeholders.put("player", winner.getName());
        
        String message = plugin.getConfigManager().getMessage("quiz-game.winner", placeholders);
        Bukkit.broadcastMessage(message);
    }
    
    @Override
    public void onTimeout() {
        Map<String, String> placeholders = new HashMap<>();
        
        if (plugin.getConfigManager().showAnswerOnTimeout()) {
            // The first listed answer is the one shown on timeout, or an empty one when none is listed.
            placeholders.put("answer", getCorrectAnswer());
        } else {
            placeholders.put("answer", "***");
        }
        
        String message = plugin.getConfigManager().getMessage("quiz-game.timeout", placeholders);
        Bukkit.broadcastMessage(message);
    }
    
    @Override
    public String getModeName() {
        return "quiz";
    }
    
    @Override
    public String getCorrectAnswer() {
        return correctAnswers.isEmpty() ? "" : correctAnswers.get(0);
    }
}
