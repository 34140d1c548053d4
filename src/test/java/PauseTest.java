/*
 * Starts the grid's first game, checks that pound freezes and resumes the tick, then takes each
 * row of the star key's pause menu in turn. Phone.start stops the frame loop, so every frame here
 * is one the test paints, and the timer counts are exact.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class PauseTest {

    @Test
    public void poundPausesStarOpensThePauseMenuAndEachRowDoesItsJob() throws Exception {
        Carnival midlet = Phone.start();
        CarnivalScreen game = midlet.gameCanvas;
        GameTexts menu = midlet.menuCanvas;
        Phone.toMainMenu();
        Phone.startGame(0);
        Phone.play();
        Phone.frames(15);

        int tick = game.tick;
        Phone.press(Phone.POUND);
        Phone.frames(5);
        // Five frames leave the tick unchanged; after the second pound one frame advances it.
        assertEquals(tick, game.tick);
        Phone.press(Phone.POUND);
        Phone.frames(1);
        assertTrue(game.tick > tick);

        // CONTINUE, after the pause menu has closed the game's music
        int timeLeft = game.timeLeft;
        // Read by reflection before the star, so the check below applies to this same player
        // object.
        Player music = Phone.gamePlayer("bgmPlayer");
        Phone.press(Phone.STAR);
        Phone.framesUntil(100, 2);
        assertEquals(Player.CLOSED, music.getState());
        assertSame(menu, Phone.current());
        assertEquals("CONTINUE", menu.mainMenuItems[0]);
        Phone.press(Phone.FIRE);
        assertSame(game, Phone.current());
        assertFalse(game.paused);
        assertEquals(timeLeft, game.timeLeft);
        Phone.frames(10);
        // Ten frames take exactly one from timeLeft, which CONTINUE left as it was.
        assertEquals(timeLeft - 1, game.timeLeft);

        // MAIN MENU, whose first row resumes the game
        Phone.toMainMenuFromGame();
        assertEquals(0, menu.menuSelection);
        Phone.press(Phone.FIRE);
        assertSame(game, Phone.current());
        assertFalse(game.paused);
        assertEquals(1, game.level);
        Phone.frames(10);
        // Ten more take a second one, so the detour through the main menu kept the game's timer.
        assertEquals(timeLeft - 2, game.timeLeft);

        // NEW GAME, through the splash to the story
        Phone.press(Phone.STAR);
        Phone.framesUntil(100, 2);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        // The fire sets 88888 at once, and up to thirty frames lead on to state 20.
        assertEquals(88888, Carnival.state);
        Phone.framesUntil(20, 30);
        // One splash from start-up, one from here.
        assertEquals(2, midlet.settings.splashCount);
        Phone.frames(1);
        assertSame(menu, Phone.current());

        // EXIT, which saves the plays that the game counted
        Phone.press(Phone.FIRE);
        // State 20 is already reached, so only startGame's last two fires are needed.
        Phone.press(Phone.FIRE);
        Phone.until(() -> Phone.current() == game && game.screen == 2, 3);
        Phone.play();
        Phone.press(Phone.STAR);
        Phone.framesUntil(100, 2);
        Phone.press(Phone.UP);
        Phone.press(Phone.FIRE);
        // Read before any frame; the restart below must find this count in the record store.
        int plays = midlet.settings.plays;
        assertTrue(plays > 0);
        Phone.frames(1);
        // One frame later the music has stopped and the bridge no longer holds this MIDlet.
        assertNotEquals(Player.STARTED, midlet.player.getState());
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());

        assertEquals(plays, Phone.restart().settings.plays);
    }
}
