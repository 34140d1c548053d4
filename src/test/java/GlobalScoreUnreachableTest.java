/*
 * Takes a port from a socket that is closed again, so nothing listens there, and checks that the
 * global scorecard's failed exchange says so and that Back still returns to the main menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.net.ServerSocket;

import org.junit.Test;

public class GlobalScoreUnreachableTest {

    @Test
    public void withNothingListeningTheScreenSaysSoAndBackReturnsToTheMenu() throws Exception {
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        Carnival midlet = Phone.start("Score-Server-URL: http://localhost:" + port + "/scores");
        Phone.toMainMenu();
        for (int i = 0; i < 4; i++) {
            Phone.press(Phone.DOWN);
        }
        Phone.press(Phone.FIRE);
        Phone.press(Phone.FIRE);
        assertSame(midlet.globalScoreScreen, Phone.current());
        // The failure text replaces the connecting notice from the screen's own thread, hence the
        // wait.
        Phone.waitForText(midlet.globalScoreScreen, "could not be reached");

        Phone.command(midlet.globalScoreScreen.backCommand);
        assertEquals(2, Carnival.state);
        assertSame(midlet.menuCanvas, Phone.current());
    }
}
