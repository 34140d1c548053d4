/*
 * Checks the main menu canvas from a fresh launch: cursor wrap, how the selected row is drawn, the
 * instructions and about pages, the sound toggle, the level grid and exit.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;

import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;

public class MenuTest {

    private Carnival midlet;
    private GameTexts menu;

    @Before
    public void toMainMenu() throws Exception {
        midlet = Phone.launch();
        menu = midlet.menuCanvas;
        Phone.toMainMenu();
    }

    /**
     * Moves down until the given row is selected, then fires and runs one frame; the row must be
     * one of the seven, or the loop never ends.
     */
    private void select(int row) {
        while (menu.menuSelection != row) {
            Phone.press(Phone.DOWN);
        }
        Phone.press(Phone.FIRE);
        Phone.frames(1);
    }

    @Test
    public void upAndDownWrapOverTheSevenRows() {
        Phone.press(Phone.UP);
        // UP from row 0 wraps to row 6, and DOWN from row 6 wraps back to 0.
        assertEquals(6, menu.menuSelection);
        Phone.press(Phone.DOWN);
        assertEquals(0, menu.menuSelection);
        for (int i = 0; i < 6; i++) {
            Phone.press(Phone.DOWN);
        }
        assertEquals(6, menu.menuSelection);
    }

    @Test
    public void theSelectedRowIsDrawnCentredInTheSelectedFont() {
        Image screen = Image.createImage(128, 160);
        int[] row = new int[128];
        menu.paint(screen.getGraphics());
        // START GAME, row 0 at y = 60: ten glyphs of five pixels, centred on x = 64.
        screen.getRGB(row, 0, 128, 0, 62, 128, 1);
        // Anchor 20 moves x back by half the text width, 64 - 10 * 5 / 2 = 39, so the glyphs cover
        // columns 39 to 88 and the pixel row y = 62 crosses them; columns 38 and 89 lie just
        // outside.
        assertEquals(0xF0C828, row[39] & 0xFFFFFF);
        assertEquals(0xF0C828, row[88] & 0xFFFFFF);
        assertNotEquals(0xF0C828, row[38] & 0xFFFFFF);
        assertNotEquals(0xF0C828, row[89] & 0xFFFFFF);
    }

    @Test
    public void instructionsListTheGamesAndShowEachOnesTextPaged() {
        select(1);
        assertEquals(21, Carnival.state);
        Phone.press(Phone.UP);
        assertEquals(3, menu.selectedGame);
        Phone.press(Phone.FIRE);
        Phone.frames(1);
        assertEquals(213, Carnival.state);
        assertEquals("Press joystick / 5", menu.textLines[0]);
        // Game 3's text has three pages; DOWN moves to page 2, and fire leaves for state 2.
        assertEquals(3, menu.pageCount);
        Phone.press(Phone.DOWN);
        Phone.frames(1);
        assertEquals(2, menu.pageIndex);
        Phone.press(Phone.FIRE);
        Phone.frames(1);
        assertEquals(2, Carnival.state);

        select(1);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        Phone.frames(1);
        assertEquals(211, Carnival.state);
    }

    @Test
    public void soundOffStopsTheMusicAndSoundOnStartsItAgain() {
        Phone.frames(1);
        // One frame after reaching the menu, the music is playing.
        assertEquals(Player.STARTED, midlet.player.getState());
        select(2);
        assertEquals("SOUND OFF", menu.mainMenuItems[2]);
        assertEquals(1, midlet.soundState);
        // Sound off relabels row 2 and stops the music; pressing fire again restores both.
        assertNotEquals(Player.STARTED, midlet.player.getState());

        Phone.press(Phone.FIRE);
        Phone.frames(1);
        assertEquals("SOUND ON", menu.mainMenuItems[2]);
        assertEquals(0, midlet.soundState);
        assertEquals(Player.STARTED, midlet.player.getState());
    }

    @Test
    public void aboutHasTwoPagesAndPagingStopsAtEitherEnd() {
        select(5);
        assertEquals(25, Carnival.state);
        assertEquals(2, menu.pageCount);
        assertEquals(1, menu.pageIndex);
        for (int i = 0; i < 4; i++) {
            Phone.press(Phone.DOWN);
        }
        Phone.frames(1);
        // Pages count from 1, and four presses either way stop at 2 and at 1.
        assertEquals(2, menu.pageIndex);
        for (int i = 0; i < 4; i++) {
            Phone.press(Phone.UP);
        }
        Phone.frames(1);
        assertEquals(1, menu.pageIndex);
        Phone.press(Phone.FIRE);
        Phone.frames(1);
        assertEquals(2, Carnival.state);
    }

    @Test
    public void theLevelGridMovesByRowsAndColumns() {
        Phone.press(Phone.FIRE);
        Phone.frames(1);
        Phone.press(Phone.FIRE);
        Phone.frames(1);
        assertEquals(3, Carnival.state);
        assertEquals(0, menu.selectedIndex);
        // The grid has two columns: RIGHT and LEFT step by one and DOWN and UP by two, and LEFT
        // from 0 wraps to 1 within the top row.
        Phone.press(Phone.RIGHT);
        assertEquals(1, menu.selectedIndex);
        Phone.press(Phone.DOWN);
        assertEquals(3, menu.selectedIndex);
        Phone.press(Phone.LEFT);
        assertEquals(2, menu.selectedIndex);
        Phone.press(Phone.UP);
        assertEquals(0, menu.selectedIndex);
        Phone.press(Phone.LEFT);
        assertEquals(1, menu.selectedIndex);
    }

    @Test
    public void exitStopsTheMusicAndEndsTheMidlet() {
        select(6);
        assertNotEquals(Player.STARTED, midlet.player.getState());
        // After exit the bridge no longer holds this MIDlet as the current one.
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }
}
