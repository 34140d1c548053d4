/*
 * Runs the Carnival MIDlet inside MicroEmulator, headless, and drives it as the phone does: keys
 * and commands go through the emulator's display, and a frame is the frame loop's own refresh of
 * the current canvas. The tests stop the MIDlet's frame loop first, so that each frame is one that
 * they ask for.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.media.Player;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

final class Phone {

    static final int UP = -1;
    static final int DOWN = -2;
    static final int LEFT = -3;
    static final int RIGHT = -4;
    static final int FIRE = -5;
    static final int STAR = Canvas.KEY_STAR;
    static final int POUND = Canvas.KEY_POUND;

    static Carnival midlet;
    private static Throwable crash;

    /**
     * Starts the game on the shipped descriptor, with any attribute given as "Name: value" in its
     * place, and stops its frame loop.
     */
    static Carnival start(String... attributes) throws Exception {
        String jad = new String(Files.readAllBytes(Paths.get("Carnival.jad")), StandardCharsets.UTF_8);
        for (String attribute : attributes) {
            String name = attribute.substring(0, attribute.indexOf(':') + 1);
            jad = jad.replaceAll("(?m)^" + name + ".*\n", "");
            if (!attribute.endsWith(":")) {
                jad += attribute + "\n";
            }
        }
        File file = File.createTempFile("carnival", ".jad");
        file.deleteOnExit();
        Files.write(file.toPath(), jad.getBytes(StandardCharsets.UTF_8));

        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash = e);
        Headless.main(new String[] {"--appclassloader", "system", "--propertiesjad", file.getPath(), "Carnival"});
        return still();
    }

    /**
     * Starts the game the first time, and again in the same emulator after that.
     */
    static Carnival launch() throws Exception {
        return midlet == null ? start() : restart();
    }

    /**
     * Starts the game again in the same emulator, on the same record store.
     */
    static Carnival restart() throws Exception {
        ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        return still();
    }

    private static Carnival still() throws Exception {
        midlet = (Carnival) MIDletBridge.getCurrentMIDlet();
        midlet.pauseApp();
        Thread.sleep(250);
        settle();
        return midlet;
    }

    /**
     * Runs an action on the emulator's event thread and waits for it.
     */
    static void onEventThread(Runnable action) {
        CountDownLatch done = new CountDownLatch(1);
        midlet.display.callSerially(() -> {
            try {
                action.run();
            } finally {
                done.countDown();
            }
        });
        try {
            for (int i = 0; !done.await(50, TimeUnit.MILLISECONDS); i++) {
                if (MIDletBridge.getCurrentMIDlet() != midlet) {
                    return; // the MIDlet has ended, and its display with it
                }
                if (i == 200) {
                    fail("the event thread stopped: " + crash);
                }
            }
        } catch (InterruptedException e) {
            fail("interrupted");
        }
    }

    /**
     * Waits until the events queued now, and those that they queue, have run.
     */
    static void settle() {
        for (int i = 0; i < 3; i++) {
            onEventThread(() -> { });
        }
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    static void press(int key) {
        display().keyPressed(key);
        settle();
    }

    static void release(int key) {
        display().keyReleased(key);
        settle();
    }

    static void tap(int key) {
        press(key);
        release(key);
    }

    static void command(Command command) {
        Displayable current = display().getCurrent();
        onEventThread(() -> display().commandAction(command, current));
        settle();
    }

    /**
     * Paints n frames of whichever canvas is current, as the frame loop does.
     */
    static void frames(int n) {
        for (int i = 0; i < n; i++) {
            onEventThread(midlet.frame);
            settle();
        }
    }

    /**
     * Paints frames until the condition holds, at most limit of them.
     */
    static void until(BooleanSupplier condition, int limit) {
        for (int i = 0; i < limit && !condition.getAsBoolean(); i++) {
            frames(1);
        }
        assertTrue("not reached in " + limit + " frames", condition.getAsBoolean());
    }

    static void framesUntil(int state, int limit) {
        until(() -> Carnival.state == state, limit);
    }

    /**
     * The game canvas's player in the named field: bgmPlayer or sfxPlayer.
     */
    static Player gamePlayer(String name) throws Exception {
        Field player = CarnivalScreen.class.getDeclaredField(name);
        player.setAccessible(true);
        return (Player) player.get(midlet.gameCanvas);
    }

    static Displayable current() {
        return display().getCurrent();
    }

    /**
     * From the start: the loading bar, the splash if any, the intro, and fire to the main menu.
     */
    static void toMainMenu() {
        framesUntil(1, 60);
        press(FIRE);
        framesUntil(2, 2);
    }

    /**
     * From a game in play: star, and the pause menu's MAIN MENU row, to the main menu.
     */
    static void toMainMenuFromGame() {
        press(STAR);
        framesUntil(100, 2);
        press(DOWN);
        press(DOWN);
        press(FIRE);
        framesUntil(2, 1);
    }

    /**
     * From the main menu's first row: the story, the level grid's cell (right, then down), and
     * fire, to the chosen game's instructions on the game canvas.
     */
    static void startGame(int cell) {
        press(FIRE);
        framesUntil(20, 2);
        press(FIRE);
        framesUntil(3, 2);
        if (cell % 2 == 1) {
            press(RIGHT);
        }
        if (cell > 1) {
            press(DOWN);
        }
        press(FIRE);
        until(() -> current() == midlet.gameCanvas && midlet.gameCanvas.screen == 2, 3);
    }

    /**
     * From a game's instructions, an attempt's result or its card: fire wherever it leads on, and
     * frames through the curtain or the header until the play starts.
     */
    static void play() {
        CarnivalScreen game = midlet.gameCanvas;
        for (int i = 0; i < 20; i++) {
            if (game.screen == 0 && game.subBegin == 1 && game.gameState == 0
                    && game.subSubBegin == (game.level == 1 ? 3 : 1)) {
                return;
            }
            if (game.screen == 2 || game.screen == 0 && (game.subBegin == 0 || game.gameState == 3)) {
                press(FIRE);
            }
            frames(1);
        }
        fail("the play did not start");
    }

    /**
     * Fires when the left duck is at x - 4, so that the shot is tested with it at x after its
     * next move.
     */
    static void fireAtLeftDuck(int x) {
        CarnivalScreen game = midlet.gameCanvas;
        until(() -> game.max[0] == x - 4 && game.actionMode == 0, 200);
        press(FIRE);
        frames(1);
    }

    /**
     * Builds full power, punches with the target at (x, y), and returns the attempt's total.
     */
    static int punch(int x, int y) {
        CarnivalScreen game = midlet.gameCanvas;
        for (int i = 0; i < 26; i++) {
            tap(FIRE);
        }
        assertEquals(204, game.power);
        game.gunX = x;
        game.gunY = y;
        press(Canvas.KEY_NUM0);
        until(() -> game.gameState == 3, 200);
        return game.finalScore;
    }

    /**
     * The game canvas hands back to the menu canvas, as after its final scorecard, with the total.
     */
    static void afterAGame(int total) {
        onEventThread(() -> {
            midlet.gameCanvas.totalScore = total;
            midlet.gameCanvas.exitToMenu();
        });
        framesUntil(13, 3);
    }

    /**
     * Waits until the form's text holds the part, at most ten seconds, and returns the text.
     */
    static String waitForText(Form form, String part) throws InterruptedException {
        String text = "";
        for (int i = 0; i < 200 && !text.contains(part); i++) {
            Thread.sleep(50);
            text = "";
            for (int item = 0; item < form.size(); item++) {
                text += ((StringItem) form.get(item)).getText();
            }
        }
        assertTrue(text, text.contains(part));
        return text;
    }
}
