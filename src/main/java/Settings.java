/*
 * The game's settings: the trial, the splash screen and the play counter. The counts are kept in a
 * record store, so they survive a restart of the game; the splash mode comes from the MIDlet
 * descriptor.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

final class Settings {

    private static final String STORE = "settings";

    /**
     * While this is 0, only seven games may start. It is only ever read back from the record store.
     */
    int activated;
    /**
     * Games started in the trial.
     */
    int trialCount;
    /**
     * 1 shows splashImage after the loading bar and before a new game; 0 goes straight on.
     */
    int splashMode;
    Image splashImage;
    /**
     * Splash screens shown.
     */
    int splashCount;
    /**
     * Raised every tenth frame of a game.
     */
    int plays;

    Settings(Carnival midlet) {
        String mode = midlet.getAppProperty("Splash-Mode");

        if (mode != null) {
            splashMode = Integer.parseInt(mode.trim());
        }

        try {
            splashImage = Image.createImage("/splash.png");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            RecordStore store = RecordStore.openRecordStore(STORE, false);
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));

            activated = in.readInt();
            trialCount = in.readInt();
            splashCount = in.readInt();
            plays = in.readInt();

            store.closeRecordStore();
        } catch (Exception e) {
            // Nothing saved yet: the first start, with every count at 0.
        }
    }

    /**
     * Writes activated, trialCount, splashCount and plays to the record store.
     */
    void save() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);

            out.writeInt(activated);
            out.writeInt(trialCount);
            out.writeInt(splashCount);
            out.writeInt(plays);

            Carnival.saveRecord(STORE, bytes.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
