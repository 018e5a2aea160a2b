/*
 * Tests run the plugin end to end: each one may write config.yml into a fresh temporary folder,
 * loads the compiled classes into StandInServer, then feeds it console lines, chat lines and
 * scheduler ticks and checks the text it prints. Every printed line goes into one buffer, and each
 * helper returns and clears what piled up since the last call, so an assertion sees only the
 * output of its own step. Chat is given as "Name: text", a player's command as "Name: /text", and
 * any other line runs as console. Reload edits are string replacements on CONFIG, so each fragment
 * passed must appear in CONFIG exactly, or the file is rewritten unchanged.
 */
package com.renmezo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/**
 * Each test loads the plugin from target/classes into the stand-in server, as a server loads its jar.
 */
class ChatGamesTest {

    // Случайный выбор даёт только слова; одно слово и один вопрос с двумя ответами
    private static final String CONFIG = String.join("\n",
            "settings: {interval: 10, timeout: 5, show-answer-on-timeout: true,"
                    + " trim-spaces: true, case-insensitive: true, ignore-color-codes: true}",
            "mode-weights: {word: 1, quiz: 0, math: 0}",
            "word-game: {words: [алмаз]}",
            "quiz-game: {questions: [{question: 'Да?', answers: ['yes', 'да']}]}",
            "math-game: {operations: ['+', '-', '*', '/'], min-number: 1, max-number: 20}",
            "rewards: {word: {experience: 10, money: 5, commands: ['give {player} diamond 1']},"
                    + " default: {experience: 3}}");

    /**
     * JUnit makes a new folder for each test and the server uses it as its root, so no saved file
     * carries over between tests.
     */
    @TempDir
    File dir;
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private StandInServer server;
    private RenmeZo plugin;

    /**
     * The data folder is plugins/ plus the name in plugin.yml, so this path expects that name to
     * be NL_Chat_Games; data("") is the folder itself.
     */
    private Path data(String name) {
        return dir.toPath().resolve("plugins/NL_Chat_Games/" + name);
    }

    /**
     * Starts the server with the given config.yml, or with the plugin's own when it is null.
     */
    private String start(boolean vault, String config) throws Exception {
        // A config.yml written before load is kept by saveDefaultConfig, which copies the jar's
        // file only when none exists, so CONFIG is what the plugin reads.
        if (config != null) {
            Files.createDirectories(data(""));
            Files.writeString(data("config.yml"), config);
        }
        server = new StandInServer(dir, new PrintStream(output, true, StandardCharsets.UTF_8), vault);
        plugin = (RenmeZo) server.load(new File("target/classes"));
        return take();
    }

    private String take() {
        String text = output.toString(StandardCharsets.UTF_8);
        output.reset();
        return text;
    }

    /**
     * Chat runs on a thread of its own that handle joins, so the output is complete when take
     * reads it.
     */
    private String run(String line) throws InterruptedException {
        server.handle(line);
        return take();
    }

    /**
     * The tests count 20 ticks per second of interval or timeout: interval 10 is 200 ticks and
     * timeout 5 is 100.
     */
    private String ticks(long ticks) {
        server.getScheduler().advance(ticks);
        return take();
    }

    /**
     * Each reload starts again from CONFIG, not from the file on disk, so any earlier edit is
     * undone; answerMatchingFollowsEachSwitch relies on this to turn off one switch at a time.
     */
    private String reload(String from, String to) throws Exception {
        Files.writeString(data("config.yml"), CONFIG.replace(from, to));
        return run("nlcg reload");
    }

    /**
     * The quiz round is stopped after the answer, so the next call can start one without being
     * refused as already running; the quiz accepts yes or да.
     */
    private boolean wins(String line) throws InterruptedException {
        run("nlcg start quiz");
        boolean won = run(line).contains("первым ответил правильно");
        run("nlcg stop");
        return won;
    }

    @Test
    void enableSavesConfigsAndHooksVaultAndDisableEndsRoundAndTimer() throws Exception {
        String log = start(true, null);
        assertTrue(log.contains("Vault подключен!") && log.contains("NL_Chat_Games успешно загружен!"), log);
        assertTrue(Files.isRegularFile(data("config.yml")) && Files.isRegularFile(data("messages.yml")));
        assertTrue(run("nlcg start word").contains("Игра запущена!"));
        server.stop();
        assertTrue(take().contains("NL_Chat_Games выгружен!"));
        assertFalse(plugin.getGameManager().isGameActive());
        // 8000 ticks cover 400 seconds; nothing printed means disabling left no round timeout or
        // start timer firing.
        assertEquals("", ticks(400 * 20));
    }

    @Test
    void wordRoundIsWonInChatWithItsRewards() throws Exception {
        start(true, CONFIG);
        assertTrue(run("nlcg start word").contains("Расшифруйте слово: "));
        assertFalse(run("Alex: камень").contains("отгадал"));
        // The capital letter still wins because case-insensitive is on in CONFIG.
        String win = run("Steve: Алмаз");
        // rewards.word gives 10 experience and 5 money, which the economy prints as the double
        // 5.0.
        assertTrue(win.contains("Steve первым отгадал слово алмаз!") && win.contains("Steve gets 10 exp")
                && win.contains("Steve gets 5.0 money") && win.contains("Вы получили награду"), win);
        // The reward command appears only one tick later, with {player} filled in; it runs as
        // console, and as no plugin declares give, the server just prints it.
        assertTrue(ticks(1).contains("Ran by CONSOLE: /give Steve diamond 1"));
    }

    @Test
    void quizIsWonWithAnyListedAnswerAndTakesDefaultRewards() throws Exception {
        start(true, CONFIG);
        assertTrue(run("nlcg start quiz").contains("Вопрос: Да?"));
        // The quiz has no rewards entry, so default applies: 3 experience and, as it lists no
        // money, no deposit.
        String win = run("Steve: да");
        assertTrue(win.contains("Steve первым ответил правильно!") && win.contains("Steve gets 3 exp")
                && !win.contains("money"), win);
    }

    @Test
    void mathIsWonWithTheComputedNumberOnly() throws Exception {
        start(true, CONFIG);
        Matcher math = Pattern.compile("(\\d+) ([-+*/]) (\\d+)").matcher(run("nlcg start math"));
        assertTrue(math.find());
        int a = Integer.parseInt(math.group(1));
        int b = Integer.parseInt(math.group(3));
        // Java int arithmetic, so / truncates: 7 / 2 gives 3.
        int answer = switch (math.group(2)) {
            case "+" -> a + b;
            case "-" -> a - b;
            case "*" -> a * b;
            default -> a / b;
        };
        assertFalse(run("Alex: " + (answer + 1)).contains("решил"));
        assertTrue(run("Steve: " + answer).contains("Steve первым решил пример! Ответ: " + answer));
    }

    @Test
    void randomStartFollowsWeightsAndReportsAFailedStart() throws Exception {
        // Swapping the weights leaves quiz as the only mode with weight, so every random pick must
        // be the quiz.
        start(true, CONFIG.replace("word: 1, quiz: 0", "word: 0, quiz: 1"));
        for (int i = 0; i < 10; i++) {
            // Even runs use the bare start and odd runs say random, so both forms are checked
            // against the weights.
            assertTrue(run(i % 2 == 0 ? "nlcg start" : "nlcg start random").contains("Вопрос: Да?"));
            run("nlcg stop");
        }
        // This reload rewrites from CONFIG, so word is weighted again but has no words; the random
        // start picks it and fails.
        reload("[алмаз]", "[]");
        assertTrue(run("nlcg start").contains("Не удалось запустить игру!"));
        assertFalse(plugin.getGameManager().isGameActive());
    }

    @Test
    void stopEndsTheRoundSoALaterAnswerWinsNothing() throws Exception {
        start(true, CONFIG);
        run("nlcg start word");
        assertTrue(run("nlcg stop").contains("Игра остановлена."));
        assertFalse(run("Steve: алмаз").contains("отгадал"));
    }

    @Test
    void reloadTakesEditedConfigAndMessages() throws Exception {
        start(true, CONFIG);
        // messages.yml is edited on disk, so the start message below shows that reload reads it
        // again.
        Files.writeString(data("messages.yml"),
                Files.readString(data("messages.yml")).replace("Игра запущена!", "Поехали!"));
        assertTrue(reload("[алмаз]", "[крипер]").contains("Конфиги перезагружены!"));
        assertTrue(run("nlcg start word").contains("Поехали!"));
        assertTrue(run("Steve: крипер").contains("отгадал слово крипер"));
    }

    @Test
    void tabCompletesSubcommandsAndModesForAdminsOnly() throws Exception {
        start(true, CONFIG);
        // A space before the Tab makes an empty last argument, so completion is asked for the
        // first argument.
        assertEquals("[start, stop, reload]", run("nlcg \t").trim());
        assertEquals("[word, quiz, math, random]", run("nlcg start \t").trim());
        assertEquals("[]", run("Steve: /nlcg \t").trim());
    }

    @Test
    void timerStartsARoundAfterIntervalAndTimeoutEndsIt() throws Exception {
        start(true, CONFIG);
        // The 200th tick, 10 seconds in, starts the first round, a word round as only word has
        // weight; the timeout ends it on its 100th tick.
        assertEquals("", ticks(199));
        assertTrue(ticks(1).contains("Расшифруйте слово: "));
        assertEquals("", ticks(99));
        assertTrue(ticks(1).contains("Время вышло! Слово было: алмаз"));
        // A quiz with an empty answer list must still time out and end.
        reload("['yes', 'да']", "[]");
        run("nlcg start quiz");
        assertTrue(ticks(100).contains("Время вышло! Правильный ответ: "));
        assertFalse(plugin.getGameManager().isGameActive());
        reload("show-answer-on-timeout: true", "show-answer-on-timeout: false");
        run("nlcg start word");
        assertTrue(ticks(100).contains("Слово было: ***"));
    }

    @Test
    void commandRefusesPlayersWithoutPermissionAndBadUsage() throws Exception {
        start(true, CONFIG);
        // Steve holds no permission, so start is refused and no round begins.
        assertTrue(run("Steve: /nlcg start").contains("У вас нет прав на эту команду!"));
        assertFalse(plugin.getGameManager().isGameActive());
        // No subcommand, an unknown subcommand and an unknown mode each give the usage line.
        for (String line : new String[] {"nlcg", "nlcg jump", "nlcg start chess"}) {
            assertTrue(run(line).contains("Использование: /nlcg"), line);
        }
        assertTrue(run("nlcg stop").contains("Сейчас нет активной игры!"));
        run("nlcg start word");
        assertTrue(run("nlcg start quiz").contains("Игра уже идёт!"));
    }

    @Test
    void answerMatchingFollowsEachSwitch() throws Exception {
        start(true, CONFIG);
        // Colour code, spaces and capitals are all ignored while every switch is on.
        assertTrue(wins("Steve: &a YES "));
        reload("case-insensitive: true", "case-insensitive: false");
        assertFalse(wins("Steve: YES"));
        reload("trim-spaces: true", "trim-spaces: false");
        assertFalse(wins("Steve:  yes"));
        reload("ignore-color-codes: true", "ignore-color-codes: false");
        assertFalse(wins("Steve: &ayes"));
    }

    @Test
    void withoutVaultRewardsGiveNoMoney() throws Exception {
        // Without Vault the win below pays experience only.
        assertTrue(start(false, CONFIG).contains("Vault не найден! Денежные награды отключены."));
        run("nlcg start word");
        String win = run("Steve: алмаз");
        assertTrue(win.contains("Steve gets 10 exp") && !win.contains("money"), win);
    }
}
