/*
 * Runs the real frame loop to state 1, then stops it and checks the splash count, the music and
 * fire to the menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.media.Player;

import org.junit.Test;

public class StartUpTest {

    @Test
    public void theFrameLoopFillsTheBarThenTheSplashAndIntroPlayTheMusicAndFireOpensTheMenu() throws Exception {
        Carnival midlet = Phone.start();
        assertSame(midlet.menuCanvas, Phone.current());
        assertEquals(0, Carnival.state);

        // Restarts the loop that Phone.start stopped; polling gives it at most fifteen seconds to
        // reach state 1.
        midlet.startApp();
        long end = System.currentTimeMillis() + 15000;
        while (Carnival.state != 1 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        // Stops the loop again, and lets the frame in flight finish, so later frames come only
        // from the test.
        midlet.pauseApp();
        Thread.sleep(250);
        Phone.settle();

        assertEquals(1, Carnival.state);
        assertEquals(1, midlet.settings.splashCount);
        Phone.frames(1);
        assertEquals(Player.STARTED, midlet.player.getState());

        Phone.press(Phone.FIRE);
        Phone.frames(1);
        assertEquals(2, Carnival.state);
    }
}
