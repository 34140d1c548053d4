/*
 * Restarts seven times on one record store, starting a game each time, and checks that trialCount
 * counts 1 to 7. The eighth start shows state 7777 and leaves the count at 7.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class TrialTest {

    @Test
    public void sevenGamesStartAcrossRestartsAndTheEighthShowsTheExpiredScreen() throws Exception {
        Carnival midlet = Phone.start();
        for (int start = 1; start <= 7; start++) {
            if (start > 1) {
                midlet = Phone.restart();
            }
            Phone.toMainMenu();
            // start % 4 picks cells 1, 2, 3, 0, 1, 2, 3, so every grid cell is used.
            Phone.startGame(start % 4);
            assertEquals(start, midlet.settings.trialCount);
        }

        midlet = Phone.restart();
        Phone.toMainMenu();
        Phone.press(Phone.FIRE);
        Phone.press(Phone.FIRE);
        Phone.press(Phone.FIRE);
        Phone.frames(1);
        assertEquals(7777, Carnival.state);
        assertSame(midlet.menuCanvas, Phone.current());
        assertEquals(7, midlet.settings.trialCount);

        // The warning has rows 0 to 2: DOWN wraps from 2 to 0 and UP from 0 to 2.
        Phone.press(Phone.DOWN);
        assertEquals(1, midlet.menuCanvas.warningSelection);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.DOWN);
        assertEquals(0, midlet.menuCanvas.warningSelection);
        Phone.press(Phone.UP);
        assertEquals(2, midlet.menuCanvas.warningSelection);
        // Fire on the last row keeps state 7777.
        Phone.press(Phone.FIRE);
        Phone.frames(1);
        assertEquals(7777, Carnival.state);
    }
}
