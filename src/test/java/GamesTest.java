/*
 * Drives each of the four games from a fresh launch at the main menu by keys and frames, and
 * checks the game canvas's fields: aim and hit box, score, accuracy, power, push state and the
 * state of the players.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Player;

import org.junit.Before;
import org.junit.Test;

public class GamesTest {

    private Carnival midlet;
    private CarnivalScreen game;

    @Before
    public void toMainMenu() throws Exception {
        midlet = Phone.launch();
        game = midlet.gameCanvas;
        Phone.toMainMenu();
    }

    @Test
    public void duckShootAimsFiresScoresHitsInTheDuckBoxAndWeightsTheTotalByAccuracy() throws Exception {
        Player menuMusic = midlet.player;
        Phone.startGame(0);
        // Starting a game closes the menu music player that was open before it.
        assertEquals(Player.CLOSED, menuMusic.getState());
        Phone.play();
        assertEquals(64, game.gunX);
        Phone.press(Canvas.KEY_NUM6);
        Phone.frames(1);
        Phone.release(Canvas.KEY_NUM6);
        Phone.frames(1);
        // One frame with 6 held moves the crosshair 5 pixels right, from 64 to 69.
        assertEquals(69, game.gunX);
        Phone.press(Canvas.KEY_NUM8);
        Phone.frames(2);
        Phone.release(Canvas.KEY_NUM8);
        Phone.press(Canvas.KEY_NUM2);
        Phone.frames(1);
        Phone.release(Canvas.KEY_NUM2);
        Phone.press(Canvas.KEY_NUM4);
        Phone.release(Canvas.KEY_NUM4);
        assertEquals(5, game.gunY);
        Phone.press(Canvas.KEY_NUM8);
        Phone.frames(1);
        Phone.release(Canvas.KEY_NUM8);
        // 4 was pressed and released with no frame in between, so gunX stays 69: the aim moves
        // only on frames while a key is held.
        assertEquals(69, game.gunX);
        assertEquals(10, game.gunY);

        // At (69, 10) the crosshair's box meets the left duck's from x 46 to 70 only.
        Phone.fireAtLeftDuck(42);
        assertEquals(0, game.score);
        assertEquals(Player.STARTED, Phone.gamePlayer("bgmPlayer").getState());
        Phone.fireAtLeftDuck(70);
        assertEquals(10, game.score);
        // Both ends of the 46 to 70 overlap count as hits, while 42 and 74, just outside it, miss.
        Phone.fireAtLeftDuck(46);
        assertEquals(20, game.score);
        Phone.fireAtLeftDuck(74);
        assertEquals(20, game.score);
        assertEquals(46, game.ammo);

        Phone.until(() -> game.gameState == 3, 700);
        assertEquals(0, game.timeLeft);
        // Two hits in four shots give accuracy 50, and the final score is the 20 points weighted
        // by it: 20 * 50 / 100 = 10.
        assertEquals(50, game.accuracy);
        assertEquals(10, game.finalScore);

        // The attempt's end closes the players that it drops.
        Player music = Phone.gamePlayer("bgmPlayer");
        Player effects = Phone.gamePlayer("sfxPlayer");
        Phone.press(Phone.FIRE);
        Phone.frames(1);
        // Fire on the ended attempt moves to screen 220 and closes both game players that were
        // fetched before it.
        assertEquals(220, game.screen);
        assertEquals(Player.CLOSED, music.getState());
        assertEquals(Player.CLOSED, effects.getState());
    }

    /**
     * Returns the first of the six holes whose sub equals the given value, or -1 if none does; for
     * 0 the hole's cnt must also be more than 3 above its min.
     */
    private int holeWith(int sub) {
        for (int hole = 0; hole < 6; hole++) {
            if (game.sub[hole] == sub && (sub != 0 || game.cnt[hole] - game.min[hole] > 3)) {
                return hole;
            }
        }
        return -1;
    }

    @Test
    public void whackARatScoresARatThatIsUpAndMissesAnEmptyHole() {
        Phone.startGame(1);
        Phone.play();

        Phone.until(() -> holeWith(1) >= 0 && game.actionMode == 0, 100);
        // KEY_NUM1 to KEY_NUM6 are consecutive key codes, so KEY_NUM1 + hole is that hole's key.
        Phone.tap(Canvas.KEY_NUM1 + holeWith(1));
        Phone.frames(3);
        assertEquals(10, game.score);

        Phone.until(() -> holeWith(0) >= 0 && game.actionMode == 0, 100);
        Phone.tap(Canvas.KEY_NUM1 + holeWith(0));
        Phone.frames(3);
        assertEquals(10, game.score);
        assertEquals(48, game.ammo);

        Phone.until(() -> game.gameState == 3, 700);
        assertEquals(50, game.accuracy);
        // One hit in two shots is accuracy 50, so the 10 points weigh down to 5.
        assertEquals(5, game.finalScore);
    }

    @Test
    public void armWrestlingBuildsPowerOnTheGreenSlotAndRapidZerosPushTheClownOver() {
        Phone.startGame(2);
        Phone.play();

        Phone.until(() -> game.gunX - 1 != game.targetSlot, 10);
        Phone.press(Phone.FIRE);
        assertEquals(0, game.power);

        // For up to 900 frames, fire only while on the target slot with power under 5, and tap 0
        // in actionMode 2, until the game leaves state 0.
        for (int i = 0; i < 900 && game.gameState == 0; i++) {
            if (game.actionMode == 0 && game.gunX - 1 == game.targetSlot && game.power < 5) {
                Phone.press(Phone.FIRE);
            } else if (game.actionMode == 2) {
                Phone.tap(Canvas.KEY_NUM0);
            }
            Phone.frames(1);
        }
        assertEquals(4, game.pushState);
        Phone.until(() -> game.gameState == 3, 30);
        assertTrue(game.timeLeft > 0);
        // A won wrestle scores the seconds left on the clock.
        assertEquals(game.timeLeft, game.finalScore);
    }

    @Test
    public void armWrestlingLostByBeingPushedOverScoresNothing() {
        Phone.startGame(2);
        Phone.play();
        // The clown has pushed twice; untouched, it pushes the third time before the clock ends.
        Phone.onEventThread(() -> game.pushState = -2);
        // pushState is set on the event thread, between frames; a loss with time still left scores
        // 0 for the level.
        Phone.until(() -> game.pushState == -4, 600);
        assertTrue(game.timeLeft > 0);
        Phone.until(() -> game.screen == 220, 3);
        assertEquals(0, game.finalScore);
        assertEquals(0, game.levelScores[2]);
    }

    @Test
    public void strongManBuildsPowerOnReleasesOfFiveAndScoresByTheHitZone() {
        Phone.startGame(3);
        Phone.play();
        Phone.tap(Phone.FIRE);
        assertEquals(8, game.power);

        assertEquals(180, Phone.punch(61, 37));
        assertEquals(960, game.score);
        Phone.play();
        assertEquals(72, Phone.punch(18, 37));
        Phone.play();
        assertEquals(36, Phone.punch(13, 37));
        // The three attempts score 180, 72 and 36, and the level keeps the best, 180; as the only
        // level played, it is also the total.
        Phone.press(Phone.FIRE);
        Phone.frames(1);
        assertEquals(180, game.levelScores[3]);
        assertEquals(1, game.screen);
        assertEquals(180, game.totalScore);
    }

    @Test
    public void soundOffSilencesTheGames() throws Exception {
        Phone.press(Phone.DOWN);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        assertEquals(1, midlet.soundState);
        Phone.press(Phone.UP);
        Phone.press(Phone.UP);

        Phone.startGame(0);
        Phone.play();
        Phone.press(Phone.FIRE);
        Phone.frames(1);
        assertEquals(1, game.shotsFired);
        // With the sound off the shot still counts, but the game's music never starts.
        assertNotEquals(Player.STARTED, Phone.gamePlayer("bgmPlayer").getState());
    }
}
