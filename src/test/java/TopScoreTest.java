/*
 * Each test starts on the main menu with a fixed six-row table loaded. Phone.launch restarts in
 * the same emulator after the first test, so the record store carries over. afterAGame hands over
 * a total as the game canvas does. Star answers yes and pound no, and name, saved and waitForText
 * cover the name form, the stored record and the submit form.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;

public class TopScoreTest {

    /**
     * Loads as AL to FR with 50, 40, 30, 20, 10 and 5, as the checks below show.
     */
    private static final String TABLE = "AL@50/BO*40~CY^30(DI)20!ED#10%FR&5";

    private Carnival midlet;
    private GameTexts menu;

    @Before
    public void toMainMenu() throws Exception {
        midlet = Phone.launch();
        menu = midlet.menuCanvas;
        Phone.toMainMenu();
        menu.loadScores(TABLE);
    }

    /**
     * Types the name and presses OK, which must reach state 99999.
     */
    private void name(String name) {
        assertSame(midlet.scoreForm, Phone.current());
        midlet.scoreForm.nameField.setString(name);
        Phone.command(midlet.scoreForm.okCommand);
        assertEquals(99999, Carnival.state);
    }

    @Test
    public void yesAsksTheNameAndCountrySavesTheTotalInItsPlaceAndOpensTheSubmitForm() throws Exception {
        Phone.afterAGame(35);
        Phone.press(Phone.STAR);
        name("ZED");

        // Country index runs from 0 to 25 and wraps both ways; thirteen RIGHT presses reach 13.
        Phone.press(Phone.LEFT);
        assertEquals(25, menu.countryIndex);
        Phone.press(Phone.RIGHT);
        assertEquals(0, menu.countryIndex);
        for (int i = 0; i < 13; i++) {
            Phone.press(Phone.RIGHT);
        }
        // Items run from 0 to 6: UP from 0 wraps to 6, and two DOWN go 6, 0, 1.
        Phone.press(Phone.UP);
        assertEquals(6, menu.countryItemIndex);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.DOWN);
        assertEquals(1, menu.countryItemIndex);
        Phone.press(Phone.FIRE);

        assertEquals("Nepal", midlet.scoreForm.country);
        // 35 fits between 40 and 30, and FR's 5 falls off the six rows.
        assertArrayEquals(new String[] {"AL", "BO", "ZED", "CY", "DI", "ED"}, menu.scoreNames);
        assertEquals(11, Carnival.state);
        assertSame(midlet.submitForm, Phone.current());
        // The submit form fills in later, so this polls for up to ten seconds.
        Phone.waitForText(midlet.submitForm, "ZED: 35");
    }

    @Test
    public void noDeclinesATotalBelowTheTableAndSavesOneThatReachesIt() throws Exception {
        // A total of 9 goes straight back to the main menu, while 25 goes on to the name form.
        Phone.afterAGame(9);
        Phone.press(Phone.POUND);
        assertEquals(2, Carnival.state);
        assertSame(menu, Phone.current());

        Phone.afterAGame(25);
        Phone.press(Phone.POUND);
        name("NEW");
        Phone.press(Phone.FIRE);
        // 25 fits between 30 and 20, and only six rows are kept.
        assertArrayEquals(new int[] {50, 40, 30, 25, 20, 10}, menu.scores);
        assertEquals(2, Carnival.state);
        assertSame(menu, Phone.current());
    }

    @Test
    public void topScoreShowsTheSavedRowsAlsoAfterARestart() throws Exception {
        Phone.afterAGame(1000);
        Phone.press(Phone.POUND);
        name("BEST");
        Phone.press(Phone.FIRE);

        // Same record store, so BEST must come back from the saved table.
        midlet = Phone.restart();
        menu = midlet.menuCanvas;
        Phone.toMainMenu();
        // Three DOWN presses reach the fourth row, which opens state 23.
        for (int i = 0; i < 3; i++) {
            Phone.press(Phone.DOWN);
        }
        Phone.press(Phone.FIRE);
        Phone.frames(1);
        assertEquals(23, Carnival.state);
        assertArrayEquals(new String[] {"BEST", "AL", "BO", "CY", "DI", "ED"}, menu.scoreNames);
        assertArrayEquals(new int[] {1000, 50, 40, 30, 20, 10}, menu.scores);
    }

    /**
     * Puts the total in the sixth row, saves, and reloads a zero table first, so the returned
     * names can only come from record 1 of "scores".
     */
    private String[] saved(int total) throws Exception {
        menu.loadScores(TABLE);
        menu.scores[5] = total;
        menu.scoreNames[5] = "NEW";
        midlet.scoreForm.saveScores();

        menu.loadScores("A@0/B*0~C^0(D)0!E#0%F&0");
        RecordStore store = RecordStore.openRecordStore("scores", false);
        menu.loadScores(new String(store.getRecord(1), "UTF-8"));
        store.closeRecordStore();
        return menu.scoreNames;
    }

    @Test
    public void saveScoresPutsTheEntryBestFirstWithATieBelowAndDropsTheSixthRow() throws Exception {
        assertArrayEquals(new String[] {"NEW", "AL", "BO", "CY", "DI", "ED"}, saved(60));
        // 35 sorts in after BO; 30 ties CY and lands below it.
        assertArrayEquals(new String[] {"AL", "BO", "NEW", "CY", "DI", "ED"}, saved(35));
        assertArrayEquals(new String[] {"AL", "BO", "CY", "NEW", "DI", "ED"}, saved(30));
        // NEW replaced FR in the sixth row, so 5 stays last.
        assertArrayEquals(new String[] {"AL", "BO", "CY", "DI", "ED", "NEW"}, saved(5));
        assertArrayEquals(new int[] {50, 40, 30, 20, 10, 5}, menu.scores);
    }

    @Test
    public void loadScoresKeepsWhatFollowsTheDollarAsExtraData() {
        // Text after the dollar goes to recordExtra without changing the scores.
        menu.loadScores(TABLE + "$extra");
        assertEquals(5, menu.scores[5]);
        assertEquals("extra", midlet.recordExtra);
        menu.loadScores(TABLE);
        assertEquals(5, menu.scores[5]);
        // A table without a dollar clears recordExtra again.
        assertEquals("", midlet.recordExtra);
    }
}
