import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ContinueTest {

    @Test
    public void continueFromTheMainMenuResumesTheGameWhenTheKeyWaitedBehindABusyEventThread()
            throws Exception {
        Carnival midlet = Phone.start();
        CarnivalScreen game = midlet.gameCanvas;
        Phone.toMainMenu();
        Phone.startGame(0);
        Phone.play();
        Phone.frames(15);
        Phone.toMainMenuFromGame();

        int timeLeft = game.timeLeft;
        // Fire waits behind the busy event thread, and the frame loop starts behind it.
        Phone.onEventThread(() -> {
            Phone.display().keyPressed(Phone.FIRE);
            midlet.startApp();
            try {
                Thread.sleep(400);
            } catch (InterruptedException e) {
                // held long enough
            }
        });
        Thread.sleep(300);
        Phone.settle();
        midlet.pauseApp();
        Phone.settle();

        assertSame(game, Phone.current());
        assertFalse(game.paused);
        assertTrue(game.timeLeft <= timeLeft && game.timeLeft >= timeLeft - 2);

        // A frame that was queued before fire paints the main menu once more after the key.
        Phone.toMainMenuFromGame();
        Phone.onEventThread(() -> {
            midlet.display.callSerially(midlet.frame);
            Phone.display().keyPressed(Phone.FIRE);
        });
        Phone.settle();
        assertSame(game, Phone.current());
        assertFalse(game.paused);
    }
}
