/*
 * Drops Splash-Mode from the descriptor, since a bare "Splash-Mode:" only deletes that line, and
 * checks that no splash shows at start-up or on NEW GAME.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SplashOffTest {

    @Test
    public void withoutTheDescriptorsSplashModeNoSplashShows() throws Exception {
        Carnival midlet = Phone.start("Splash-Mode:");
        Phone.frames(24);
        assertEquals(1, Carnival.state);
        Phone.toMainMenu();
        Phone.startGame(0);
        Phone.play();

        Phone.press(Phone.STAR);
        Phone.framesUntil(100, 2);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        // State 20 follows the fire directly, where PauseTest sees 88888.
        assertEquals(20, Carnival.state);
        assertEquals(0, midlet.settings.splashCount);
    }
}
