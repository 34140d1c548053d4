/*
 * Plays all four levels with three attempts each up to the scorecard, then follows the menu canvas
 * from the score prompt into a new game. Level 1 scores only on its second attempt, so its 10
 * shows that a level keeps its best attempt rather than its last.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class FullGameTest {

    @Test
    public void threeAttemptsALevelKeepTheBestThenTheScorecardLeadsToTheScorePromptAndPlayAgain() throws Exception {
        Carnival midlet = Phone.start();
        CarnivalScreen game = midlet.gameCanvas;
        Phone.toMainMenu();
        Phone.startGame(0);

        // In this order the 61 punch scores 180 in the middle attempt, and levelScores[3] still
        // holds 180 after the weaker third.
        int[] punches = {13, 61, 18};
        for (int level = 1; level <= 4; level++) {
            for (int attempt = 1; attempt <= 3; attempt++) {
                Phone.play();
                assertEquals(level, game.level);
                assertEquals(attempt, game.attemptnum);
                if (level == 1 && attempt == 2) {
                    Phone.fireAtLeftDuck(50);
                }
                if (level == 4) {
                    Phone.punch(punches[attempt - 1], 37);
                }
                Phone.until(() -> game.gameState == 3 || game.screen != 0, 3000);
            }
            if (level == 1) {
                assertEquals(10, game.levelScores[0]);
            }
        }
        Phone.press(Phone.FIRE);
        Phone.frames(1);
        assertEquals(1, game.screen);
        assertEquals(0, game.levelScores[1]);
        assertEquals(180, game.levelScores[3]);
        // The total is the four bests added: 10 + 0 + levelScores[2] + 180, where arm wrestling is
        // left untouched and so is not fixed.
        assertEquals(190 + game.levelScores[2], game.totalScore);

        Phone.press(Phone.FIRE);
        Phone.framesUntil(13, 3);
        assertSame(midlet.menuCanvas, Phone.current());
        assertEquals("PLAY AGAIN", midlet.menuCanvas.mainMenuItems[0]);

        // The default table is all 0, so declining still asks for the name to save the total.
        Phone.press(Phone.POUND);
        assertSame(midlet.scoreForm, Phone.current());
        Phone.command(midlet.scoreForm.okCommand);
        Phone.press(Phone.FIRE);
        assertEquals(2, Carnival.state);

        Phone.press(Phone.FIRE);
        assertEquals(88888, Carnival.state);
        Phone.framesUntil(20, 30);
        // By this point the splash count has reached 2, and one more frame brings the menu canvas
        // back.
        assertEquals(2, midlet.settings.splashCount);
        Phone.frames(1);
        assertSame(midlet.menuCanvas, Phone.current());
    }
}
