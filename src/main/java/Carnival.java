/*
 * The carnival game's MIDlet. startApp creates the menu and game canvases, the forms and the
 * settings, loads the saved top scores, opens the menu music and shows the menu canvas on its
 * loading screen. A frame loop then has the event thread repaint whichever canvas is current ten
 * times a second: the screens advance only by being painted.
 */
import java.io.InputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class Carnival extends MIDlet implements Runnable {

    /**
     * The menu canvas's current screen. GameTexts reads and sets it, and the game canvas sets it to
     * 15 or 16 before it hands the display back.
     */
    static int state;

    Display display;
    GameTexts menuCanvas;
    CarnivalScreen gameCanvas;
    SubmitForm submitForm;
    ScoreForm scoreForm;
    GlobalScoreScreen globalScoreScreen;
    Settings settings;

    /**
     * The menu music and its stream. GameTexts drops both before a game and opens them again after
     * it.
     */
    Player player;
    InputStream musicStream;
    /**
     * 0 while the sound is on, 1 while it is off.
     */
    int soundState = 0;
    /**
     * Every screen is laid out for 128x160 and blacked out beyond it.
     */
    int width = 128;
    int height = 160;
    Font font;
    /**
     * What follows the $ in the saved score record.
     */
    String recordExtra;

    /**
     * The thread of the frame loop; the loop ends once it is another or null.
     */
    private volatile Thread loop;

    public void startApp() {
        if (display == null) {
            display = Display.getDisplay(this);
            font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
            settings = new Settings(this);
            menuCanvas = new GameTexts(this);
            gameCanvas = new CarnivalScreen(this);
            scoreForm = new ScoreForm(this);
            submitForm = new SubmitForm(this);
            globalScoreScreen = new GlobalScoreScreen(this);

            try {
                RecordStore store = RecordStore.openRecordStore(ScoreForm.STORE, false);
                menuCanvas.loadScores(new String(store.getRecord(1), "UTF-8"));
                store.closeRecordStore();
            } catch (Exception e) {
                // No scores saved yet: the table keeps its defaults.
            }

            try {
                musicStream = getClass().getResourceAsStream("/intro.mid");
                player = Manager.createPlayer(musicStream, "audio/midi");
                player.realize();
            } catch (Exception e) {
                e.printStackTrace();
            }

            state = 0;
            display.setCurrent(menuCanvas);
        }

        loop = new Thread(this);
        loop.start();
    }

    /**
     * Writes the record as the first of the named record store, which is created if it is missing.
     */
    static void saveRecord(String name, byte[] record) throws RecordStoreException {
        RecordStore store = RecordStore.openRecordStore(name, true);

        if (store.getNumRecords() == 0) {
            store.addRecord(record, 0, record.length);
        } else {
            store.setRecord(1, record, 0, record.length);
        }
        store.closeRecordStore();
    }

    public void pauseApp() {
        loop = null;
    }

    public void destroyApp(boolean unconditional) {
        loop = null;
    }

    /**
     * One frame, run on the event thread so that a key that switches canvases has been handled
     * before the frame looks at the current one.
     */
    final Runnable frame = new Runnable() {
        public void run() {
            Displayable current = display.getCurrent();

            if (current == menuCanvas) {
                menuCanvas.refresh();
            } else if (current == gameCanvas) {
                gameCanvas.refresh();
            }
        }
    };

    /**
     * The frame loop. The games take a second off their timers every tenth frame.
     */
    public void run() {
        while (loop == Thread.currentThread()) {
            display.callSerially(frame);

            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // the next frame comes early
            }
        }
    }
}
