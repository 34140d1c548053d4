/*
 * The global scorecard. Each time it is shown it talks to the score server, whose address is the
 * descriptor's Score-Server-URL, on its own thread: in mode 1 it fetches the list, and in mode 0 it
 * first sends the pending entry. The server answers the list best first, one entry a line, with
 * the name, the country and the total separated by tabs; a sent entry is a line of the same kind.
 */
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

final class GlobalScoreScreen extends Form implements CommandListener, Runnable {

    /**
     * 1 lists the scores; 0, set by the submit form, sends the pending entry first.
     */
    int mode;

    private final Carnival midlet;
    final Command backCommand = new Command("Back", Command.BACK, 1);

    GlobalScoreScreen(Carnival midlet) {
        super("Global scorecard");
        this.midlet = midlet;
        addCommand(backCommand);
        setCommandListener(this);
        new Thread(this).start();
    }

    public void commandAction(Command c, Displayable d) {
        Carnival.state = 2;
        midlet.display.setCurrent(midlet.menuCanvas);
    }

    /**
     * Waits for the screen to be shown, and runs one exchange each time it is.
     */
    public void run() {
        boolean wasShown = false;

        while (true) {
            if (isShown() && !wasShown) {
                exchange();
            }
            wasShown = isShown();

            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // look again
            }
        }
    }

    private void exchange() {
        deleteAll();
        append("Connecting to the global scorecard...");

        HttpConnection connection = null;

        try {
            connection = (HttpConnection) Connector.open(midlet.getAppProperty("Score-Server-URL"));

            if (mode == 0) {
                byte[] entry = (midlet.scoreForm.playerName + "\t" + midlet.scoreForm.country + "\t"
                        + midlet.gameCanvas.totalScore + "\n").getBytes("UTF-8");

                connection.setRequestMethod(HttpConnection.POST);
                OutputStream out = connection.openOutputStream();
                out.write(entry);
                out.close();
            }

            InputStream in = connection.openInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();

            for (int b = in.read(); b != -1; b = in.read()) {
                bytes.write(b);
            }
            in.close();

            String list = new String(bytes.toByteArray(), "UTF-8");

            deleteAll();

            int rank = 1;
            for (int start = 0, end; (end = list.indexOf('\n', start)) != -1; start = end + 1, rank++) {
                String line = list.substring(start, end);
                int tab = line.indexOf('\t');
                int tab2 = line.indexOf('\t', tab + 1);

                append(rank + ". " + line.substring(0, tab) + " (" + line.substring(tab + 1, tab2) + ") "
                        + line.substring(tab2 + 1) + "\n");
            }
        } catch (Exception e) {
            deleteAll();
            append("The global scorecard could not be reached.");
        } finally {
            try {
                connection.close();
            } catch (Exception e) {
                // never opened
            }
        }
    }
}
