/*
 * Runs a local score server on a free port, puts its address in the descriptor as
 * Score-Server-URL, and checks that the global scorecard lists what the server holds and that a
 * submitted entry comes back in the list.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class GlobalScoreTest {

    private static HttpServer server;
    private static String url;
    private Carnival midlet;

    @BeforeClass
    public static void startTheServer() throws Exception {
        server = ScoreServer.start(0);
        url = "http://localhost:" + server.getAddress().getPort() + "/scores";
        Phone.start("Score-Server-URL: " + url);
    }

    @Before
    public void toMainMenu() throws Exception {
        midlet = Phone.restart();
        Phone.toMainMenu();
    }

    /**
     * Back sets state 2 and hands the display to the menu canvas.
     */
    private void back() {
        Phone.command(midlet.globalScoreScreen.backCommand);
        assertEquals(2, Carnival.state);
        assertSame(midlet.menuCanvas, Phone.current());
    }

    @Test
    public void theNoticeLeadsToTheListFromTheServerOrBackToTheMenu() throws Exception {
        HttpURLConnection post = (HttpURLConnection) new URL(url).openConnection();
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        try (OutputStream body = post.getOutputStream()) {
            // Two entries in the line format the screen sends, posted directly with the lower
            // total first.
            body.write("BO\tBrazil\t4000\nAL\tAlgeria\t5000\n".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, post.getResponseCode());

        for (int i = 0; i < 4; i++) {
            Phone.press(Phone.DOWN);
        }
        Phone.press(Phone.FIRE);
        assertEquals(24, Carnival.state);
        Phone.press(Phone.POUND);
        assertEquals(2, Carnival.state);

        Phone.press(Phone.FIRE);
        Phone.press(Phone.STAR);
        assertEquals(12, Carnival.state);
        assertSame(midlet.globalScoreScreen, Phone.current());
        // The server orders the list best first, so AL ranks above BO though sent second; the
        // screen fetches on its own thread, hence the wait for the text.
        Phone.waitForText(midlet.globalScoreScreen, "1. AL (Algeria) 5000\n2. BO (Brazil) 4000");
        back();
    }

    @Test
    public void afterAGameSubmitSendsTheEntryAndTheListHoldsIt() throws Exception {
        Phone.afterAGame(120);
        Phone.press(Phone.STAR);
        midlet.scoreForm.nameField.setString("KIM");
        Phone.command(midlet.scoreForm.okCommand);
        for (int i = 0; i < 10; i++) {
            Phone.press(Phone.RIGHT);
        }
        Phone.press(Phone.FIRE);
        assertSame(midlet.submitForm, Phone.current());
        // Ten RIGHT presses in the country picker land on the country that the list line shows.
        Phone.waitForText(midlet.submitForm, "KIM: 120");

        Phone.command(midlet.submitForm.submitCommand);
        assertSame(midlet.globalScoreScreen, Phone.current());
        // Submit sets mode 0, so the screen posts the entry before it fetches the list.
        Phone.waitForText(midlet.globalScoreScreen, "KIM (Kazakhstan) 120");
        back();
    }
}
