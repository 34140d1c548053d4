/*
 * Runs a four-game carnival on a full-screen FullCanvas: a duck shoot, a rat whack, a push contest
 * against a clown and a high striker, each played over attempts whose best result is kept per
 * game. Each frame goes through paint, which both draws and advances a state machine chosen by
 * screen, level, subBegin, subSubBegin, gameState and actionMode. keyPressed and keyReleased only
 * change those same fields and leave drawing and timing to the next paint. Images and MIDI players
 * are loaded in stages: screen 220 prepares an attempt's intro, the last intro step inside paint
 * loads the play set, and screen 21 or disposeResources drops it again. Every counter here, such
 * as timeLeft, slide and the clown's wait, advances once per painted frame rather than per unit of
 * time.
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

final class CarnivalScreen extends FullCanvas {

    /**
     * Owning MIDlet. It supplies the screen size, the display used to switch canvases, the sound
     * setting, the menu canvas with its game names and pager, and the settings counter that paint
     * increments.
     */
    Carnival midlet;
    /**
     * Copied once in the constructor. Whatever size these hold, paint ends every frame by blacking
     * out everything right of x 128 and below y 160, so all screens are laid out for that area.
     */
    int screenWidth;
    int screenHeight;
    /**
     * Sum of the four levelScores entries. It is set only after the last attempt of level 4 and is
     * shown on the scorecard (screen 1).
     */
    int totalScore;
    /**
     * Frame counter for the clocks, the level 4 power drain and the level 3 blinking prompt. It
     * wraps to 0 after 1000000 and resetLevel zeroes it, so tick % 10 steps timeLeft once every
     * ten play frames.
     */
    int tick;
    /**
     * Counts painted frames from 0 up to 1000 and then starts again at 0; paint uses it only to
     * bump midlet.settings.plays on every tenth value.
     */
    int frameCount;
    /**
     * Current game, 1 to 4. It selects the assets, the paint branch and the key handling, and
     * level - 1 indexes both levelScores and the menu canvas's gameNames.
     */
    int level;
    /**
     * Top-level screen: 0 is the level itself, 1 the scorecard and 2 the instructions. 21, 22 and
     * 220 are transition steps that each run for one frame, swap images and then set the next
     * screen.
     */
    int screen;
    /**
     * Clock counted in tens of play frames: 60 for levels 1 and 2 and 90 for level 3, while level
     * 4 does not use it. drawTimer shows it with two digits.
     */
    int timeLeft;
    /**
     * Step inside a running level. Level 1 uses 0 to 2 for the curtain frames and 3 for play;
     * levels 2 to 4 use 0 while the header slides away and 1 for play. The pause and exit keys act
     * only at the play step.
     */
    int subSubBegin;
    /**
     * 0 while the attempt card is shown and 1 once key 5 has started the level. loadResources and
     * disposeResources act only when this is 1 on screen 0.
     */
    int subBegin;
    /**
     * Shots or whacks left, 50 per attempt in levels 1 and 2, drawn by drawAmmo. Reaching 0 ends
     * the attempt: at once in level 1, and in level 2 once the last swing is over.
     */
    int ammo;
    /**
     * Running points. Levels 1 and 2 add 10 per duck or rat. In level 4 it is the strike height, 0
     * to 960, that the tower scrolls up to.
     */
    int score;
    /**
     * Result of one attempt, compared with the stored best on screen 21. It comes from accuracy in
     * levels 1 and 2, from the remaining time in level 3 and from the tower height in level 4.
     */
    int finalScore;
    /**
     * Best finalScore per level, at index level - 1. It is written only when an attempt beats it,
     * and this class never resets it.
     */
    int[] levelScores = {0, 0, 0, 0};
    /**
     * Percentage of shots that scored, computed as score / 10 * 100 / shotsFired with integer
     * division; it also scales finalScore.
     */
    int accuracy;
    /**
     * While true, paint draws only the PAUSED band and advances nothing, and most keys are
     * ignored. loadResources sets it false and disposeResources sets it true.
     */
    boolean paused;
    /**
     * Shared source for duck behaviour, rat timing, clown timing and the level 4 start. Each use
     * takes Math.abs of a remainder, which gives 0 to n - 1 for modulus n because the remainder
     * already lies between -(n - 1) and n - 1.
     */
    Random random = new Random();

    Image background;
    Image left1;
    Image left2;
    Image left3;
    Image right1;
    Image right2;
    Image right3;
    Image overlay;
    Image sbm;
    /**
     * Reused per level: the two frames of the duck walking right in level 1, the three rat parts
     * in level 2 and the two player-side images in level 3.
     */
    Image[] duckl;
    /**
     * Reused per level: the two frames of the duck walking left in level 1 and the seven clown
     * poses in level 3, picked by pushState.
     */
    Image[] duckr;
    /**
     * Reused per level: the gun that follows the crosshair in level 1, and the image drawn at the
     * strike step in levels 2 and 4.
     */
    Image gun;
    /**
     * Reused per level: the crosshair in level 1, the idle and first-step whack image in level 2,
     * the sweeping arrow in level 3 and the bouncing target in level 4.
     */
    Image cursor;
    Image border;
    Image[] fire;
    /**
     * Level 1 hit flash and rising marker; in level 2 the two images of the indicator at (23, 11)
     * and the whacked rat.
     */
    Image[] hits;
    /**
     * Bottom panel behind the timer, ammo and score in levels 1 to 3; in level 4 it holds the
     * splash drawn at the strike point.
     */
    Image panel;
    Image bullet;
    /**
     * Level 4 digits used for the tower labels. Level 4 loads digits from a second image set,
     * which drawTotal uses for the result.
     */
    Image[] ladderDigits;
    Image[] digits;
    Image header;
    Image base;
    Image p0;
    Image p1;
    Image bbg;
    Image box;
    Image end;

    /**
     * Position whose meaning depends on level: the crosshair x and vertical offset in level 1, the
     * idle whack image position in level 2, the arrow slot 0 to 4 (gunX only) in level 3 and the
     * bouncing target's top-left corner in level 4.
     */
    int gunX;
    int gunY;
    /**
     * Level 1 crosshair direction while a direction key is held: 2 up, 4 left, 6 right, 8 down and
     * 0 still. keyReleased clears it.
     */
    int dir;
    /**
     * Action step, with a per-level meaning. Level 1 uses 1 to 3 for the shot frames; level 2 uses
     * 1 to 6 for the hole being whacked, plus one. Level 3 uses 1 for the bar growing, 2 for the
     * push and 3 for the clown's push. Level 4 uses 1 to 4 for strike, score, scroll and results.
     * 0 is idle in every level.
     */
    int actionMode;
    /**
     * Per-target state: two ducks with states -1 to 3 in level 1, and six holes with states -1 to
     * 5 in level 2.
     */
    int[] sub;
    /**
     * Level 1 frames a standing duck waits before it rolls again; level 2 frames a hole stays
     * empty, a random 0 to 39.
     */
    int[] cnt;
    /**
     * Level 1 duck x position; level 2 frames a rat stays fully up, a random 0 to 19.
     */
    int[] max;
    /**
     * Level 1 duck bottom y; level 2 per-hole frame counter compared with cnt while empty and with
     * max while up.
     */
    int[] min;
    /**
     * Start point and running flag of each duck's rising hit marker in level 1, one entry per
     * duck.
     */
    int[] hitX;
    int[] hitY;
    int[] hitAnim;
    /**
     * Shots or whacks taken this attempt, including misses. It divides accuracy, so at 0 the
     * attempt's results are all set to 0 instead.
     */
    int shotsFired;
    /**
     * Attempt within the level. Screen 21 repeats the level while this is below 3, and otherwise
     * moves on and sets it back to 1.
     */
    int attemptnum;
    /**
     * Level 2 idle sweep direction, 0 right and 1 left, moving the whack image 6 pixels per frame.
     */
    int batDir;
    /**
     * Level 2 whack frame: 0 above the hole, 1 strike and hit test, 2 one frame held after a hit.
     */
    int whackStep;
    /**
     * Pixels slid so far. During intros the header rises by 5 up to 35; on the results screen the
     * panel rises by 10 up to 160.
     */
    int slide;
    /**
     * Level 3 count of timed presses toward a push, 0 to 5. Level 4 meter, 0 to 204, raised on
     * each key 5 release.
     */
    int power;
    /**
     * Level 3 clown step, 0 to 5. Each step sets the clown bar target 8 pixels higher.
     */
    int clownLevel;
    /**
     * Level 3 meter slot, 0 to 2, where a press counts. It is chosen once per attempt in
     * resetLevel.
     */
    int targetSlot;
    int arrowDir;
    /**
     * Level 3 player bar width, 0 to 40 pixels, grown by timed presses and drained during the
     * push.
     */
    int bar;
    /**
     * Level 3 clown bar width, 0 to 40 pixels, grown during the clown's build phases and drained
     * during its push.
     */
    int clownBar;
    /**
     * Level 3 count of key 0 releases during the current push.
     */
    int presses;
    /**
     * Level 3 contest position from -4 to 4. Positive values mean the player has pushed the clown
     * back; 4 is a win and -4 a loss.
     */
    int pushState;
    /**
     * Level 3 clown wait factor, 4 to 8. The clown waits speed * 8 frames, 32 to 64, before each
     * build step.
     */
    int speed;
    int waitCount;
    /**
     * Level 3 releases to beat in a push, 10 to 15, so 11 to 16 releases are needed to move
     * pushState.
     */
    int pressesNeeded;
    /**
     * Toggles between 0 and 1 each frame while the contest is undecided, shifting the clown sprite
     * by one pixel.
     */
    int wobble;
    /**
     * Level 3 clown phase: 0 waiting and 1 filling its bar.
     */
    int clownPhase;
    /**
     * Level 4 strike point, a fixed offset from the target position, read by updateHitZone.
     */
    int impactX;
    int impactY;
    /**
     * Level 4 ring, 0 to 4, set by updateHitZone. The strike height is multiplied by (hitZone + 1)
     * / 5.
     */
    int hitZone;
    /**
     * Level 4 upward scroll of the tower in pixels. It climbs by 8 per frame up to score, and
     * every tower piece is drawn shifted by it.
     */
    int ladderScroll;
    /**
     * Level 4 vertical shift of the box image; resetLevel sets it to 0.
     */
    int boxOffset;
    /**
     * Level 4 random start cell, doubled into the target's start position.
     */
    int startX;
    int startY;
    /**
     * Level 4 target step per frame on each axis, plus or minus 2 before the power scaling,
     * flipped at each box edge.
     */
    int gunStepX;
    int gunStepY;
    int startDir;
    /**
     * Phase of an attempt: 0 play, 1 one frame that computes the results, 2 the results panel
     * sliding up, 3 waiting for key 5. Level 4 goes from 0 straight to 3.
     */
    int gameState;
    /**
     * Level 1 flags telling whether the crosshair overlaps the walking left or right duck this
     * frame. hitLeft also stops the right duck from scoring.
     */
    boolean hitLeft;
    boolean hitRight;

    /**
     * First clip of the level. Paint starts it on a shot in level 1, a missed whack in level 2,
     * each push frame in level 3 and the strike in level 4.
     */
    private Player bgmPlayer;
    /**
     * Second clip of the level, started on a duck hit, a rat hit and the level 4 score. Level 3
     * makes none.
     */
    private Player sfxPlayer;
    /**
     * Resource streams behind the two players, closed together with them in closeClips.
     */
    private InputStream bgmStream;
    private InputStream sfxStream;

    /**
     * Stores only the MIDlet and its screen size. Images and players are created later by screen
     * 220, the intro steps in paint or loadResources.
     */
    public CarnivalScreen(Carnival midlet) {
        this.midlet = midlet;
        screenWidth = midlet.width;
        screenHeight = midlet.height;
    }

    //loading images/clips before start of each level
    public final void loadResources() {

        // Asks the menu canvas to release what it holds before this canvas loads its own set. This
        // runs on every showNotify, even when nothing below is loaded.
        midlet.menuCanvas.releaseResources();

        try {
            // Only a level in play is restored. On the attempt card, the instructions or the
            // transition screens, the images come from screens 220, 22 and 21, so nothing is
            // loaded here and only paused is cleared.
            if (screen == 0 && subBegin == 1) {

                // Loads the level backdrop and the two results-panel images from the same files
                // that the intro steps in paint use, so a canvas shown again mid-level draws the
                // same images.
                background = Image.createImage("/gamebg" + level + ".png");
                sbm = Image.createImage("/sbg.png");
                overlay = Image.createImage("/m0.png");
                // The clips are made again below, so the ones that a re-show replaces are closed.
                closeClips();

                // Each case repeats the load that the last intro step of that level does in paint,
                // so returning to the canvas during play restores what the play frames draw.
                switch (level) {
                    case 1:

                        // Level 1: paint starts this first clip on every shot and the second on a
                        // duck hit. A failure to open or realize either clip is printed and
                        // loading goes on; paint wraps every start in its own try.
                        try {
                            bgmStream = getClass().getResourceAsStream("/shoot1.mid");
                            bgmPlayer = Manager.createPlayer(bgmStream, "audio/midi");
                            bgmPlayer.realize();
                        } catch (IOException ioe) {
                            System.out.println("" + ioe);
                        } catch (MediaException me) {
                            me.printStackTrace();
                        }

                        try {
                            sfxStream = getClass().getResourceAsStream("/correct1.mid");
                            sfxPlayer = Manager.createPlayer(sfxStream, "audio/midi");
                            sfxPlayer.realize();
                        } catch (IOException ioe) {
                            System.out.println("" + ioe);
                        } catch (MediaException me) {
                            me.printStackTrace();
                        }

                        // Only the open-curtain images are needed. The closed and half-open frames
                        // are dropped when the curtain finishes opening.
                        left3 = Image.createImage("/bg1l2.png");
                        right3 = Image.createImage("/bg1r2.png");

                        gun = Image.createImage("/gun.png");
                        cursor = Image.createImage("/cursor.png");
                        panel = Image.createImage("/panel.png");
                        border = Image.createImage("/bdr.png");
                        bullet = Image.createImage("/bullet.png");

                        // Digits 0 to 9 for the timer, ammo and score readouts, read as digits[d].
                        digits = new Image[10];

                        for (int idx = 0; idx < digits.length; idx++) {
                            digits[idx] = Image.createImage("/n" + idx + ".png");
                        }

                        // Two frames each. The loop below takes its length from duckl, so all four
                        // arrays must keep the same size.
                        fire = new Image[2];
                        hits = new Image[2];
                        duckl = new Image[2];
                        duckr = new Image[2];

                        for (int idx = 0; idx < duckl.length; idx++) {
                            duckl[idx] = Image.createImage("/duckl" + idx + ".png");
                            duckr[idx] = Image.createImage("/duckr" + idx + ".png");
                            fire[idx] = Image.createImage("/fire" + idx + ".png");
                            hits[idx] = Image.createImage("/hit1" + idx + ".png");
                        }
                        break;

                    case 2:

                        try {
                            bgmStream = getClass().getResourceAsStream("/hit2.mid");
                            bgmPlayer = Manager.createPlayer(bgmStream, "audio/midi");
                            bgmPlayer.realize();
                        } catch (IOException ioe) {
                            System.out.println("" + ioe);
                        } catch (MediaException me) {
                            me.printStackTrace();
                        }

                        try {
                            sfxStream = getClass().getResourceAsStream("/correct2.mid");
                            sfxPlayer = Manager.createPlayer(sfxStream, "audio/midi");
                            sfxPlayer.realize();
                        } catch (IOException ioe) {
                            System.out.println("" + ioe);
                        } catch (MediaException me) {
                            me.printStackTrace();
                        }

                        // Level 2 reuses gun and cursor for the two whack images and bullet for
                        // the icon beside the ammo count.
                        gun = Image.createImage("/bat1.png");
                        cursor = Image.createImage("/bat0.png");
                        panel = Image.createImage("/panel.png");
                        bullet = Image.createImage("/mallet.png");

                        digits = new Image[10];

                        for (int idx = 0; idx < digits.length; idx++) {
                            digits[idx] = Image.createImage("/n" + idx + ".png");
                        }

                        // Three rat parts and three hit images, filled by one loop, so both arrays
                        // must keep the same size.
                        hits = new Image[3];
                        duckl = new Image[3];

                        for (int idx = 0; idx < duckl.length; idx++) {
                            duckl[idx] = Image.createImage("/rat" + idx + ".png");
                            hits[idx] = Image.createImage("/hit2" + idx + ".png");
                        }
                        break;

                    case 3:

                        try {
                            bgmStream = getClass().getResourceAsStream("/press.mid");
                            bgmPlayer = Manager.createPlayer(bgmStream, "audio/midi");
                            bgmPlayer.realize();
                        } catch (IOException ioe) {
                            System.out.println("" + ioe);
                        } catch (MediaException me) {
                            me.printStackTrace();
                        }

                        // Level 3 loads only one clip. sfxPlayer was closed by closeClips above
                        // and is not replaced.
                        panel = Image.createImage("/panel.png");
                        cursor = Image.createImage("/arrowd.png");

                        digits = new Image[10];

                        for (int idx = 0; idx < digits.length; idx++) {
                            digits[idx] = Image.createImage("/n" + idx + ".png");
                        }

                        // Seven clown poses, selected by pushState in paint, and two player-side
                        // images.
                        duckr = new Image[7];
                        duckl = new Image[2];

                        for (int idx = 0; idx < duckl.length; idx++) {
                            duckl[idx] = Image.createImage("/m" + idx + ".png");
                        }
                        for (int idx = 0; idx < duckr.length; idx++) {
                            duckr[idx] = Image.createImage("/h" + idx + ".png");
                        }
                        break;

                    case 4:

                        try {
                            bgmStream = getClass().getResourceAsStream("/hit4.mid");
                            bgmPlayer = Manager.createPlayer(bgmStream, "audio/midi");
                            bgmPlayer.realize();
                        } catch (IOException ioe) {
                            System.out.println("" + ioe);
                        } catch (MediaException me) {
                            me.printStackTrace();
                        }

                        try {
                            sfxStream = getClass().getResourceAsStream("/up4.mid");
                            sfxPlayer = Manager.createPlayer(sfxStream, "audio/midi");
                            sfxPlayer.realize();
                        } catch (IOException ioe) {
                            System.out.println("" + ioe);
                        } catch (MediaException me) {
                            me.printStackTrace();
                        }

                        // Level 4 keeps two digit sets: ladderDigits label the tower, and digits
                        // draw the final total on the results panel.
                        digits = new Image[10];
                        ladderDigits = new Image[10];

                        for (int idx = 0; idx < digits.length; idx++) {
                            ladderDigits[idx] = Image.createImage("/n4" + idx + ".png");
                            digits[idx] = Image.createImage("/s" + idx + ".png");
                        }

                        // Level 4 also restores the tower pieces that screen 220 loads for the
                        // intro (border, base, bbg and box), because its play frames draw them
                        // every frame.
                        border = Image.createImage("/bdr.png");
                        base = Image.createImage("/base.png");
                        bbg = Image.createImage("/bbg.png");
                        box = Image.createImage("/box.png");
                        end = Image.createImage("/end.png");
                        gun = Image.createImage("/bat1.png");
                        cursor = Image.createImage("/bat0.png");
                        p0 = Image.createImage("/p0.png");
                        p1 = Image.createImage("/p1.png");
                        panel = Image.createImage("/splat.png");
                        sbm = Image.createImage("/sbg.png");
                        overlay = Image.createImage("/m0.png");
                        break;

                    default:
                        break;
                }
            }
        } catch (Exception e) {
            // An image failure abandons the rest of this level's loads; fields not reached keep
            // whatever they held before.
            System.out.println("Error in image loading" + e);
        }

        // Clearing paused here means that showing the canvas again resumes play directly;
        // disposeResources sets it back to true.
        paused = false;
    }

    //closing the level's clips releases their players before the fields drop them
    private void closeClips() {
        // Each pair sits in its own try, so a failing first pair does not stop the second. On the
        // first load both players are still null, and the resulting exceptions are caught and
        // ignored.
        try { bgmPlayer.close(); bgmStream.close(); } catch (Exception e) {}
        try { sfxPlayer.close(); sfxStream.close(); } catch (Exception e) {}
    }

    //disposing images/clips
    public final void disposeResources() {

        try {
            // Only a level in play is torn down. Elsewhere the images belong to the transition
            // screens and stay in place.
            if (screen == 0 && subBegin == 1) {
                // Players are closed before their fields are cleared, so their resources are
                // released and not merely left unreferenced.
                closeClips();
                // Each case clears the fields that loadResources fills for that level and then
                // requests a collection.
                switch (level) {
                    case 1:
                        sbm = null;
                        overlay = null;
                        background = null;
                        left3 = null;
                        right3 = null;
                        gun = null;
                        cursor = null;
                        panel = null;
                        border = null;
                        bullet = null;
                        digits = null;
                        fire = null;
                        hits = null;
                        duckl = null;
                        duckr = null;
                        bgmPlayer = null;
                        sfxPlayer = null;
                        bgmStream = null;
                        sfxStream = null;

                        // System.gc runs right after the references are dropped, so the memory can
                        // be reclaimed before the next load.
                        System.gc();
                        break;

                    case 2:
                        sbm = null;
                        overlay = null;
                        background = null;
                        gun = null;
                        cursor = null;
                        panel = null;
                        bullet = null;
                        digits = null;
                        hits = null;
                        duckl = null;
                        bgmPlayer = null;
                        sfxPlayer = null;
                        bgmStream = null;
                        sfxStream = null;

                        System.gc();
                        break;

                    case 3:
                        sbm = null;
                        overlay = null;
                        background = null;
                        panel = null;
                        digits = null;
                        duckl = null;
                        duckr = null;
                        cursor = null;
                        bgmPlayer = null;
                        bgmStream = null;

                        System.gc();
                        break;

                    case 4:
                        // Level 4 also drops the tower pieces and the striker images, along with
                        // both clip pairs.
                        sbm = null;
                        overlay = null;
                        background = null;
                        border = null;
                        base = null;
                        bbg = null;
                        box = null;
                        digits = null;
                        end = null;
                        gun = null;
                        cursor = null;
                        p0 = null;
                        p1 = null;
                        panel = null;
                        sbm = null;
                        overlay = null;
                        bgmPlayer = null;
                        sfxPlayer = null;
                        bgmStream = null;
                        sfxStream = null;

                        System.gc();
                        break;

                    default:
                        break;
                }
            }
        } catch (Exception e) {
            System.out.println("Error in image loading" + e);
        }

        // paused stays true until loadResources clears it. Meanwhile paint draws only the PAUSED
        // band and does not touch the cleared images.
        paused = true;
    }

    public final void showNotify() {
        // Becoming visible reloads the current level's play assets and unpauses, both through
        // loadResources.
        loadResources();
    }

    //box overlap test between the crosshair and a duck
    private static boolean collides(int x1, int y1, int x2, int y2) {

        // Moves the crosshair point to the top-left of a 14 by 13 box around it. That box is then
        // tested against the duck's 11 by 11 box starting at (x2, y2).
        x1 = x1 - 7;
        y1 = y1 - 7;

        // Both axis ranges must overlap, edges included. Example: a crosshair at (64, 92) gives a
        // box from (57, 85) to (71, 98). A duck box at (60, 90) passes all four tests; one at (75,
        // 90) fails because 71 >= 75 is false.
        return x1 + 14 >= x2 && x1 <= x2 + 11 && y2 + 11 >= y1 && y1 + 13 >= y2;
    }

    //canvas paint method
    public final void paint(Graphics g) {

        // All drawing and every counter below run only when unpaused, so while paused the clocks,
        // ducks, rats and clown all stand still.
        if (!paused) {

            // Counts 0 to 1000 and then starts again at 0.
            frameCount = frameCount < 1000 ? frameCount + 1 : 0;

            if (frameCount % 10 == 0) {
                // On every tenth painted frame, increments the counter held in the MIDlet's
                // settings.
                midlet.settings.plays++;
            }

            // Clears the drawable area to black before the screen draws.
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, 250, 320);

            // The label lets the instructions screen leave the whole switch when level is outside
            // 1 to 4, which skips the paged text.
            screenSwitch:
            switch (screen) {
                // Screen 0 is the level itself. Each level branches first on subBegin (attempt
                // card or running) and then on subSubBegin (intro step or play).
                case 0:

                    switch (level) {

                        case 1:

                            // Level 1: the backdrop is drawn first, and everything else is drawn
                            // over it.
                            g.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);

                            switch (subBegin) {

                                // The attempt card over the closed curtains. It stays until key 5
                                // sets subBegin to 1.
                                case 0:

                                    //intro
                                    g.drawImage(left1, 7, 30, Graphics.TOP | Graphics.LEFT);
                                    g.drawImage(right1, 65, 30, Graphics.TOP | Graphics.LEFT);
                                    g.drawImage(sbm, screenWidth / 2, 40, Graphics.TOP | Graphics.HCENTER);
                                    g.drawImage(overlay, 83, 80, Graphics.TOP | Graphics.LEFT);

                                    break;

                                case 1:

                                    // One frame per step: 0 draws the closed curtain pair, 1 the
                                    // half-open pair, 2 the open pair and loads the play set, and
                                    // from 3 on the game runs.
                                    switch (subSubBegin) {

                                        case 0:

                                            g.drawImage(left1, 7, 30, Graphics.TOP | Graphics.LEFT);
                                            g.drawImage(right1, 65, 30, Graphics.TOP | Graphics.LEFT);

                                            subSubBegin = 1;

                                            break;

                                        case 1:

                                            g.drawImage(left2, 7, 30, Graphics.TOP | Graphics.LEFT);
                                            g.drawImage(right2, 81, 30, Graphics.TOP | Graphics.LEFT);

                                            subSubBegin = 2;

                                            break;

                                        case 2:

                                            g.drawImage(left3, 7, 30, Graphics.TOP | Graphics.LEFT);
                                            g.drawImage(right3, 92, 30, Graphics.TOP | Graphics.LEFT);

                                            //curtain opened, dispose intro images and load the game
                                            left1 = null;
                                            right1 = null;
                                            left2 = null;
                                            right2 = null;

                                            sbm = null;
                                            overlay = null;

                                            System.gc();

                                            // The same clips as loadResources for level 1. Load
                                            // failures are printed and play continues, because
                                            // every later start call is wrapped in its own try.
                                            try {
                                                bgmStream = getClass().getResourceAsStream("/shoot1.mid");
                                                bgmPlayer = Manager.createPlayer(bgmStream, "audio/midi");
                                                bgmPlayer.realize();
                                            } catch (IOException ioe) {
                                                System.out.println("" + ioe);
                                            } catch (MediaException me) {
                                                me.printStackTrace();
                                            }

                                            try {
                                                sfxStream = getClass().getResourceAsStream("/correct1.mid");
                                                sfxPlayer = Manager.createPlayer(sfxStream, "audio/midi");
                                                sfxPlayer.realize();
                                            } catch (IOException ioe) {
                                                System.out.println("" + ioe);
                                            } catch (MediaException me) {
                                                me.printStackTrace();
                                            }

                                            // left3 and right3 are kept from screen 220.
                                            // Everything else the play frames draw is loaded here,
                                            // all in this one frame.
                                            try {

                                                gun = Image.createImage("/gun.png");
                                                cursor = Image.createImage("/cursor.png");
                                                panel = Image.createImage("/panel.png");
                                                border = Image.createImage("/bdr.png");
                                                bullet = Image.createImage("/bullet.png");

                                                digits = new Image[10];
                                                sbm = Image.createImage("/sbg.png");
                                                overlay = Image.createImage("/m0.png");

                                                for (int idx = 0; idx < digits.length; idx++) {
                                                    digits[idx] = Image.createImage("/n" + idx + ".png");
                                                }

                                                fire = new Image[2];
                                                hits = new Image[2];
                                                duckl = new Image[2];
                                                duckr = new Image[2];

                                                for (int idx = 0; idx < duckl.length; idx++) {
                                                    duckl[idx] = Image.createImage("/duckl" + idx + ".png");
                                                    duckr[idx] = Image.createImage("/duckr" + idx + ".png");
                                                    fire[idx] = Image.createImage("/fire" + idx + ".png");
                                                    hits[idx] = Image.createImage("/hit1" + idx + ".png");
                                                }

                                            } catch (Exception e) {
                                                System.out.println("Error in image 0" + e);
                                            }

                                            // Play starts on the next frame. Level 1's pause, exit
                                            // and direction keys act only from this step on.
                                            subSubBegin = 3;

                                            break;

                                        case 3:

                                            g.drawImage(left3, 7, 30, Graphics.TOP | Graphics.LEFT);
                                            g.drawImage(right3, 92, 30, Graphics.TOP | Graphics.LEFT);

                                            // Moves the crosshair 5 pixels per frame while a
                                            // direction key is held. Vertically gunY stays within
                                            // -20 to 20; horizontally the crosshair stays about
                                            // half a cursor width from each side. Example: from
                                            // gunY 15, holding down reaches 20 and stops.
                                            switch (dir) {

                                                case 2:
                                                    if (gunY > -20) {
                                                        gunY -= 5;
                                                    }
                                                    break;

                                                case 4:
                                                    if (gunX > cursor.getWidth() / 2) {
                                                        gunX -= 5;
                                                    }
                                                    break;

                                                case 6:
                                                    if (gunX < screenWidth - cursor.getWidth() / 2) {
                                                        gunX += 5;
                                                    }
                                                    break;

                                                case 8:
                                                    if (gunY < 20) {
                                                        gunY += 5;
                                                    }
                                                    break;

                                                default:
                                                    break;
                                            }

                                            // Two ducks: index 0 walks right from x -30 and index
                                            // 1 walks left from x 128. Each has its own state in
                                            // sub, wait in cnt, x in max and bottom y in min.
                                            for (int s = 0; s < sub.length; s++) {

                                                switch (s) {

                                                    case 0:

                                                        //left duck moves to the right
                                                        if (gameState == 0) {
                                                            // Moves 4 pixels per frame during play. Once past
                                                            // screenWidth the duck restarts at -30 with its
                                                            // state, wait and marker cleared, so a duck that was
                                                            // hit comes back hittable. With screenWidth 128 the
                                                            // trip takes about 40 frames.
                                                            if (max[s] < screenWidth) {
                                                                max[s] += 4;
                                                            } else {
                                                                hitAnim[s] = 0;
                                                                sub[s] = 0;
                                                                cnt[s] = 0;
                                                                max[s] = -30;
                                                            }
                                                        }

                                                        // Duck states: 0 standing or deciding, 1 walking and
                                                        // hittable, 2 hit flash and sound, 3 launches the
                                                        // marker, and -1 already hit and carried along until
                                                        // it wraps.
                                                        switch (sub[s]) {

                                                            case -1:

                                                                g.drawImage(duckl[0], max[s], min[s], Graphics.BOTTOM | Graphics.LEFT);

                                                                break;

                                                            case 0:

                                                                if (gameState == 0) {
                                                                    // Left of a quarter of the screen the duck rolls
                                                                    // again every sixth frame: cnt counts 0 to 5, then
                                                                    // Math.abs(nextInt % 2) picks 0 (stand) or 1 (walk).
                                                                    // Past that point it is set to walk and stays
                                                                    // walking until hit.
                                                                    if (max[s] < screenWidth / 4) {
                                                                        if (cnt[s] < 5) {
                                                                            cnt[s]++;
                                                                        } else {
                                                                            cnt[s] = 0;
                                                                            sub[s] = Math.abs(random.nextInt() % 2); //moving or standing
                                                                        }
                                                                    } else {
                                                                        sub[s] = 1;
                                                                    }
                                                                }
                                                                g.drawImage(duckl[0], max[s], min[s], Graphics.BOTTOM | Graphics.LEFT);

                                                                break;

                                                            case 1:

                                                                g.drawImage(duckl[1], max[s], min[s], Graphics.BOTTOM | Graphics.LEFT);

                                                                // A hit is only tested while the duck is in its
                                                                // walking frame (sub 1). Scoring needs actionMode 1,
                                                                // which lasts exactly one frame after the fire key
                                                                // is pressed, so every shot is tested once.
                                                                hitLeft = collides(gunX, 92 + gunY, max[s] + 5, min[s] - duckl[1].getHeight() + 7);

                                                                if (hitLeft && actionMode == 1) {
                                                                    score += 10;

                                                                    cnt[s] = 0;
                                                                    sub[s] = 2;
                                                                    // This is cleared once the left duck has scored so
                                                                    // that the right duck can score on a later shot. On
                                                                    // this shot the left duck's sub 2 blocks it. If the
                                                                    // left duck only overlapped without scoring, it stays
                                                                    // set and still blocks the right duck this frame.
                                                                    hitLeft = false;
                                                                }

                                                                break;

                                                            case 2:

                                                                // One frame of hit flash over the duck with the
                                                                // sound started; state 3 follows on the next frame.
                                                                g.drawImage(duckl[1], max[s], min[s], Graphics.BOTTOM | Graphics.LEFT);
                                                                g.drawImage(hits[0], max[s] + duckl[1].getWidth() / 2, min[s], Graphics.BOTTOM | Graphics.HCENTER);

                                                                // The clip plays only when midlet.soundState is 0.
                                                                // Any exception from a missing or failing player is
                                                                // swallowed, so play goes on silently.
                                                                if (midlet.soundState == 0) {
                                                                    try {
                                                                        sfxPlayer.start();
                                                                    } catch (Exception pe) {
                                                                        // ignore
                                                                    }
                                                                }

                                                                sub[s] = 3;

                                                                break;

                                                            case 3:

                                                                // The marker starts from the duck's horizontal
                                                                // centre at its bottom edge.
                                                                hitX[s] = max[s] + duckl[0].getWidth() / 2;
                                                                hitY[s] = min[s];

                                                                g.drawImage(duckl[0], max[s], min[s], Graphics.BOTTOM | Graphics.LEFT);
                                                                g.drawImage(hits[1], hitX[s], hitY[s], Graphics.BOTTOM | Graphics.HCENTER);

                                                                // hitAnim starts the rising marker below, and state
                                                                // -1 stops further hit tests on this duck until it
                                                                // wraps.
                                                                hitAnim[s] = 1;
                                                                sub[s] = -1;

                                                                break;

                                                            default:
                                                                break;
                                                        }

                                                        //hit marker flies up
                                                        if (hitAnim[s] == 1) {
                                                            // Rises 15 pixels per frame until y 70. From the
                                                            // left duck's bottom at 108 it is drawn at 108, 93
                                                            // and 78 and then stops.
                                                            if (hitY[s] > 70) {
                                                                g.drawImage(hits[1], hitX[s], hitY[s], Graphics.BOTTOM | Graphics.HCENTER);
                                                                hitY[s] -= 15;
                                                            } else {
                                                                hitAnim[s] = 0;
                                                            }
                                                        }

                                                        break;

                                                    case 1:

                                                        //right duck moves to the left
                                                        if (gameState == 0) {
                                                            // Moves 2 pixels per frame until its right edge,
                                                            // measured with duckl[0]'s width, is left of 0. It
                                                            // then restarts at 128 with its state cleared.
                                                            if (max[s] + duckl[0].getWidth() > 0) {
                                                                max[s] -= 2;
                                                            } else {
                                                                hitAnim[s] = 0;
                                                                sub[s] = 0;
                                                                cnt[s] = 0;
                                                                max[s] = 128;
                                                            }
                                                        }

                                                        switch (sub[s]) {

                                                            case -1:

                                                                g.drawImage(duckr[0], max[s], min[s], Graphics.BOTTOM | Graphics.LEFT);

                                                                break;

                                                            case 0:

                                                                if (gameState == 0) {
                                                                    // Right of three quarters of the screen the duck
                                                                    // rolls again every sixth frame between standing and
                                                                    // walking; once nearer the middle it walks.
                                                                    if (max[s] > screenWidth / 2 + screenWidth / 4) {
                                                                        if (cnt[s] < 5) {
                                                                            cnt[s]++;
                                                                        } else {
                                                                            cnt[s] = 0;
                                                                            sub[s] = Math.abs(random.nextInt() % 2); //moving or standing
                                                                        }
                                                                    } else {
                                                                        sub[s] = 1;
                                                                    }
                                                                }
                                                                g.drawImage(duckr[0], max[s], min[s], Graphics.BOTTOM | Graphics.LEFT);

                                                                break;

                                                            case 1:

                                                                g.drawImage(duckr[1], max[s], min[s], Graphics.BOTTOM | Graphics.LEFT);

                                                                // Uses the same crosshair point as the left duck,
                                                                // tested against a box 12 pixels in from the
                                                                // sprite's left and 7 below its top.
                                                                hitRight = collides(gunX, 92 + gunY, max[s] + 12, min[s] - duckr[1].getHeight() + 7);

                                                                // !hitLeft and the left duck's sub 2 (it scored this
                                                                // frame) stop one shot from scoring both ducks when
                                                                // they overlap. The left duck is handled first in the
                                                                // loop, so it wins.
                                                                if (!hitLeft && sub[0] != 2 && hitRight && actionMode == 1) {
                                                                    score += 10;

                                                                    cnt[s] = 0;
                                                                    sub[s] = 2;
                                                                }

                                                                break;

                                                            // The same hit sequence as the left duck: flash and
                                                            // sound on this frame, marker on the next.
                                                            case 2:

                                                                if (midlet.soundState == 0) {
                                                                    try {
                                                                        sfxPlayer.start();
                                                                    } catch (Exception pe) {
                                                                        // ignore
                                                                    }
                                                                }

                                                                g.drawImage(duckr[1], max[s], min[s], Graphics.BOTTOM | Graphics.LEFT);
                                                                g.drawImage(hits[0], max[s] + duckr[1].getWidth() / 2, min[s], Graphics.BOTTOM | Graphics.HCENTER);

                                                                sub[s] = 3;

                                                                break;

                                                            case 3:

                                                                hitX[s] = max[s] + duckl[0].getWidth() / 2;
                                                                hitY[s] = min[s];

                                                                g.drawImage(duckr[0], max[s], min[s], Graphics.BOTTOM | Graphics.LEFT);
                                                                g.drawImage(hits[1], hitX[s], hitY[s], Graphics.BOTTOM | Graphics.HCENTER);

                                                                hitAnim[s] = 1;
                                                                sub[s] = -1;

                                                                break;

                                                            default:
                                                                break;
                                                        }

                                                        if (hitAnim[s] == 1) {
                                                            // The right duck's marker rises 10 pixels per frame
                                                            // up to y 40. From 90 it is drawn at 90, 80, 70, 60
                                                            // and 50 before it stops.
                                                            if (hitY[s] > 40) {
                                                                g.drawImage(hits[1], hitX[s], hitY[s], Graphics.BOTTOM | Graphics.HCENTER);
                                                                hitY[s] -= 10;
                                                            } else {
                                                                hitAnim[s] = 0;
                                                            }
                                                        }

                                                        break;

                                                    default:
                                                        break;
                                                }
                                            }

                                            // The borders and the crosshair are drawn after the
                                            // ducks, so they stay on top. The crosshair is centred
                                            // 92 pixels down plus gunY.
                                            g.drawImage(border, 0, 30, Graphics.TOP | Graphics.LEFT);
                                            g.drawImage(border, screenWidth, 30, Graphics.TOP | Graphics.RIGHT);

                                            g.drawImage(cursor, gunX, 92 + gunY, Graphics.HCENTER | Graphics.VCENTER);

                                            // A shot is a three frame animation (1 to 2 to 3 to
                                            // 0). The fire key only accepts a new shot at actionMode
                                            // 0, so shots cannot be fired faster than every fourth
                                            // frame.
                                            switch (actionMode) {
                                                case 1:

                                                    if (midlet.soundState == 0) {
                                                        try {
                                                            bgmPlayer.start();
                                                        } catch (Exception pe) {
                                                            // ignore
                                                        }
                                                    }
                                                    // The muzzle flash follows the gun, which is drawn
                                                    // at gunX + 10 and moves only a quarter as far
                                                    // vertically as the crosshair.
                                                    g.drawImage(fire[0], gunX + 10 - 16, 140 + gunY / 4 - 10, Graphics.TOP | Graphics.LEFT);
                                                    actionMode = 2;
                                                    break;
                                                case 2:
                                                    g.drawImage(fire[1], gunX + 10 - 27, 140 + gunY / 4 - 15, Graphics.TOP | Graphics.LEFT);
                                                    actionMode = 3;
                                                    break;
                                                case 3:
                                                    actionMode = 0;
                                                    break;
                                                default:
                                                    break;
                                            }

                                            // gameState 0 plays, 1 computes the results once, 2
                                            // slides the panel up and 3 waits for key 5, which
                                            // keyPressed turns into screen 21.
                                            switch (gameState) {

                                                case 0:

                                                    // With tick reset to 0, timeLeft drops at ticks 10,
                                                    // 20 and so on. From 60 it reaches 0 at tick 600,
                                                    // and play ends at tick 610.
                                                    tick = tick < 1000000 ? tick + 1 : 0;

                                                    if (tick % 10 == 0) {
                                                        if (timeLeft > 0) {
                                                            timeLeft--;
                                                        } else {
                                                            gameState = 1;
                                                        }
                                                    }

                                                    // The last shot is already scored by now, because
                                                    // its hit test ran earlier in this frame while
                                                    // actionMode was still 1.
                                                    if (ammo == 0) {
                                                        gameState = 1;
                                                    }

                                                    // The gun and the readouts are drawn only during
                                                    // play; the later states show the results panel
                                                    // instead.
                                                    g.drawImage(gun, gunX + 10, 98 + gunY / 4, Graphics.TOP | Graphics.LEFT);
                                                    g.drawImage(panel, 0, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
                                                    // The bullet icon sits beside the ammo count that
                                                    // drawAmmo draws.
                                                    g.drawImage(bullet, 47, 147, Graphics.TOP | Graphics.LEFT);

                                                    drawTimer(g);
                                                    drawAmmo(g);
                                                    drawScore(g);

                                                    break;

                                                case 1:

                                                    // score / 10 turns points back into hits, and
                                                    // integer division gives a whole percentage.
                                                    // Example: score 150 (15 ducks) from 30 shots gives
                                                    // 15 * 100 / 30 = 50, so finalScore = 150 * 50 / 100
                                                    // = 75. With no shots at all, everything is 0.
                                                    if (shotsFired > 0) {
                                                        accuracy = score / 10 * 100 / shotsFired;
                                                        finalScore = score * accuracy / 100;
                                                    } else {
                                                        score = 0;
                                                        accuracy = 0;
                                                        finalScore = 0;
                                                    }

                                                    // This state lasts one frame. The results are fixed
                                                    // from here on, because scoring and shots change
                                                    // only in state 0.
                                                    gameState = 2;

                                                    break;

                                                case 2:

                                                    // The panel starts just below the screen at 75 +
                                                    // screenHeight and rises 10 pixels per frame. After
                                                    // sixteen steps slide is 160 and state 3 holds it
                                                    // there.
                                                    g.drawImage(overlay, 29, 75 + screenHeight - slide, Graphics.TOP | Graphics.LEFT);
                                                    g.drawImage(sbm, 15, 122 + screenHeight - slide, Graphics.TOP | Graphics.LEFT);

                                                    // The three text rows sit 52, 62 and 72 pixels below
                                                    // the panel's top edge and move with it.
                                                    TextRenderer.drawText(g, "Score:" + score, midlet.width / 2, 127 + screenHeight - slide, 20, TextRenderer.normalFont);
                                                    TextRenderer.drawText(g, "Acc%:" + accuracy, midlet.width / 2, 137 + screenHeight - slide, 20, TextRenderer.normalFont);
                                                    TextRenderer.drawText(g, "Total:" + finalScore, midlet.width / 2, 147 + screenHeight - slide, 20, TextRenderer.normalFont);

                                                    if (slide < 160) {
                                                        slide += 10;
                                                    } else {
                                                        gameState = 3;
                                                    }

                                                    break;

                                                // Redraws the panel at its final place until key 5
                                                // ends the attempt.
                                                case 3:

                                                    g.drawImage(overlay, 29, 75 + screenHeight - slide, Graphics.TOP | Graphics.LEFT);
                                                    g.drawImage(sbm, 15, 122 + screenHeight - slide, Graphics.TOP | Graphics.LEFT);

                                                    TextRenderer.drawText(g, "Score:" + score, midlet.width / 2, 127 + screenHeight - slide, 20, TextRenderer.normalFont);
                                                    TextRenderer.drawText(g, "Acc%:" + accuracy, midlet.width / 2, 137 + screenHeight - slide, 20, TextRenderer.normalFont);
                                                    TextRenderer.drawText(g, "Total:" + finalScore, midlet.width / 2, 147 + screenHeight - slide, 20, TextRenderer.normalFont);

                                                    break;

                                                default:
                                                    break;
                                            }

                                            break;

                                        default:
                                            break;
                                    }

                                    break;

                                default:
                                    break;
                            }

                            break;

                        case 2:

                            // Level 2: the backdrop is drawn first, and the intro header or the
                            // rats and mallet are drawn over it.
                            g.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);

                            switch (subBegin) {

                                case 0:

                                    g.drawImage(header, screenWidth / 2, 0, Graphics.TOP | Graphics.HCENTER);
                                    g.drawImage(sbm, screenWidth / 2, 40, Graphics.TOP | Graphics.HCENTER);
                                    g.drawImage(overlay, 83, 80, Graphics.TOP | Graphics.LEFT);

                                    break;

                                case 1:

                                    switch (subSubBegin) {

                                        case 0:

                                            // The header rises 5 pixels per frame. After 7 frames
                                            // (slide 35) the intro images are dropped and the play
                                            // set is loaded, all in one frame.
                                            if (slide < 35) {

                                                g.drawImage(header, screenWidth / 2, 0 - slide, Graphics.TOP | Graphics.HCENTER);
                                                slide += 5;

                                            } else {

                                                try {

                                                    //header slid away, dispose intro images and load the game
                                                    sbm = null;
                                                    overlay = null;
                                                    header = null;
                                                    System.gc();

                                                    try {
                                                        bgmStream = getClass().getResourceAsStream("/hit2.mid");
                                                        bgmPlayer = Manager.createPlayer(bgmStream, "audio/midi");
                                                        bgmPlayer.realize();
                                                    } catch (IOException ioe) {
                                                        System.out.println("" + ioe);
                                                    } catch (MediaException me) {
                                                        me.printStackTrace();
                                                    }

                                                    try {
                                                        sfxStream = getClass().getResourceAsStream("/correct2.mid");
                                                        sfxPlayer = Manager.createPlayer(sfxStream, "audio/midi");
                                                        sfxPlayer.realize();
                                                    } catch (IOException ioe) {
                                                        System.out.println("" + ioe);
                                                    } catch (MediaException me) {
                                                        me.printStackTrace();
                                                    }

                                                    sbm = Image.createImage("/sbg.png");
                                                    overlay = Image.createImage("/m0.png");

                                                    gun = Image.createImage("/bat1.png");
                                                    cursor = Image.createImage("/bat0.png");

                                                    panel = Image.createImage("/panel.png");

                                                    bullet = Image.createImage("/mallet.png");

                                                    digits = new Image[10];

                                                    for (int idx = 0; idx < digits.length; idx++) {
                                                        digits[idx] = Image.createImage("/n" + idx + ".png");
                                                    }

                                                    hits = new Image[3];
                                                    duckl = new Image[3];

                                                    for (int idx = 0; idx < duckl.length; idx++) {
                                                        duckl[idx] = Image.createImage("/rat" + idx + ".png");
                                                        hits[idx] = Image.createImage("/hit2" + idx + ".png");
                                                    }

                                                } catch (Exception e) {
                                                    System.out.println("Error in image 0" + e);
                                                }

                                                // slide goes back to 0, so the results panel later
                                                // starts from below the screen.
                                                slide = 0;

                                                subSubBegin = 1;
                                            }

                                            break;

                                        case 1:

                                            // The indicator at (23, 11) shows hits[1] for the
                                            // whole of a whack and hits[0] while idle.
                                            if (actionMode == 0) {
                                                g.drawImage(hits[0], 23, 11, Graphics.TOP | Graphics.LEFT);
                                            } else {
                                                g.drawImage(hits[1], 23, 11, Graphics.TOP | Graphics.LEFT);
                                            }

                                            //rat animation per hole
                                            for (int hole = 0; hole < sub.length; hole++) {

                                                // Hole states, advanced only during play: 0 empty
                                                // for cnt frames, 1 peeking, 2 rising, 3 fully up
                                                // for max frames, 4 sinking, 5 last low frame with
                                                // new random timing, -1 whacked. A cycle lasts cnt +
                                                // max + 6 frames; cnt 10 and max 5 give 21.
                                                switch (sub[hole]) {

                                                    // A whacked rat is drawn once more, scores 10 and
                                                    // restarts its hole with new random timing. Once
                                                    // play has ended it stays drawn as whacked and does
                                                    // not score.
                                                    case -1:

                                                        //whacked rat
                                                        switch (hole) {
                                                            case 0:
                                                                g.drawImage(hits[2], 0, 49, Graphics.TOP | Graphics.LEFT);
                                                                break;
                                                            case 1:
                                                                g.drawImage(hits[2], 36, 49, Graphics.TOP | Graphics.LEFT);
                                                                break;
                                                            case 2:
                                                                g.drawImage(hits[2], 72, 49, Graphics.TOP | Graphics.LEFT);
                                                                break;
                                                            case 3:
                                                                g.drawImage(hits[2], -6, 73, Graphics.TOP | Graphics.LEFT);
                                                                break;
                                                            case 4:
                                                                g.drawImage(hits[2], 36, 73, Graphics.TOP | Graphics.LEFT);
                                                                break;
                                                            case 5:
                                                                g.drawImage(hits[2], 75, 73, Graphics.TOP | Graphics.LEFT);
                                                                break;
                                                            default:
                                                                break;
                                                        }

                                                        if (gameState == 0) {
                                                            score += 10;

                                                            cnt[hole] = Math.abs(random.nextInt() % 40);
                                                            max[hole] = Math.abs(random.nextInt() % 20);
                                                            min[hole] = 0;
                                                            sub[hole] = 0;
                                                        }
                                                        break;

                                                    case 0:

                                                        //waiting in the hole
                                                        if (gameState == 0) {
                                                            // min counts up to cnt while the hole stays empty
                                                            // and nothing is drawn. cnt 0 still gives one empty
                                                            // frame before the rat peeks.
                                                            if (min[hole] < cnt[hole]) {
                                                                min[hole]++;
                                                            } else {
                                                                min[hole] = 0;
                                                                sub[hole] = 1;
                                                            }
                                                        }
                                                        break;

                                                    case 1:

                                                        // Holes 0 to 2 are the upper row and 3 to 5 the
                                                        // lower row. Each state has its own hand-set
                                                        // coordinates per hole.
                                                        switch (hole) {
                                                            case 0:
                                                                g.drawImage(duckl[0], 20, 57, Graphics.TOP | Graphics.LEFT);
                                                                break;
                                                            case 1:
                                                                g.drawImage(duckl[0], 56, 57, Graphics.TOP | Graphics.LEFT);
                                                                break;
                                                            case 2:
                                                                g.drawImage(duckl[0], 90, 57, Graphics.TOP | Graphics.LEFT);
                                                                break;
                                                            case 3:
                                                                g.drawImage(duckl[0], 15, 82, Graphics.TOP | Graphics.LEFT);
                                                                break;
                                                            case 4:
                                                                g.drawImage(duckl[0], 55, 82, Graphics.TOP | Graphics.LEFT);
                                                                break;
                                                            case 5:
                                                                g.drawImage(duckl[0], 97, 82, Graphics.TOP | Graphics.LEFT);
                                                                break;
                                                            default:
                                                                break;
                                                        }

                                                        if (gameState == 0) {
                                                            sub[hole] = 2;
                                                        }
                                                        break;

                                                    case 2:

                                                        switch (hole) {
                                                            case 0:
                                                                g.drawImage(duckl[0], 22, 45, Graphics.TOP | Graphics.LEFT);
                                                                g.drawImage(duckl[1], 18, 56, Graphics.TOP | Graphics.LEFT);
                                                                break;
                                                            case 1:
                                                                g.drawImage(duckl[0], 58, 45, Graphics.TOP | Graphics.LEFT);
                                                                g.drawImage(duckl[1], 54, 56, Graphics.TOP | Graphics.LEFT);
                                                                break;
                                                            case 2:
                                                                g.drawImage(duckl[0], 92, 45, Graphics.TOP | Graphics.LEFT);
                                                                g.drawImage(duckl[1], 88, 56, Graphics.TOP | Graphics.LEFT);
                                                                break;
                                                            case 3:
                                                                g.drawImage(duckl[0], 17, 70, Graphics.TOP | Graphics.LEFT);
                                                                g.drawImage(duckl[1], 13, 81, Graphics.TOP | Graphics.LEFT);
                                                                break;
                                                            case 4:
                                                                g.drawImage(duckl[0], 57, 70, Graphics.TOP | Graphics.LEFT);
                                                                g.drawImage(duckl[1], 53, 81, Graphics.TOP | Graphics.LEFT);
                                                                break;
                                                            case 5:
                                                                g.drawImage(duckl[0], 99, 70, Graphics.TOP | Graphics.LEFT);
                                                                g.drawImage(duckl[1], 95, 81, Graphics.TOP | Graphics.LEFT);
                                                                break;
                                                            default:
                                                                break;
                                                        }
                                                        if (gameState == 0) {
                                                            min[hole] = 0;
                                                            sub[hole] = 3;
                                                        }
                                                        break;

                                                    case 3:

                                                        switch (hole) {
                                                            case 0:
                                                                g.drawImage(duckl[0], 22, 37, Graphics.TOP | Graphics.LEFT);
                                                                g.drawImage(duckl[1], 18, 48, Graphics.TOP | Graphics.LEFT);
                                                                g.drawImage(duckl[2], 19, 61, Graphics.TOP | Graphics.LEFT);
                                                                break;
                                                            case 1:
                                                                g.drawImage(duckl[0], 58, 37, Graphics.TOP | Graphics.LEFT);
                                                                g.drawImage(duckl[1], 54, 48, Graphics.TOP | Graphics.LEFT);
                                                                g.drawImage(duckl[2], 55, 61, Graphics.TOP | Graphics.LEFT);
                                                                break;
                                                            case 2:
                                                                g.drawImage(duckl[0], 92, 37, Graphics.TOP | Graphics.LEFT);
                                                                g.drawImage(duckl[1], 88, 48, Graphics.TOP | Graphics.LEFT);
                                                                g.drawImage(duckl[2], 89, 61, Graphics.TOP | Graphics.LEFT);
                                                                break;
                                                            case 3:
                                                                g.drawImage(duckl[0], 17, 62, Graphics.TOP | Graphics.LEFT);
                                                                g.drawImage(duckl[1], 13, 73, Graphics.TOP | Graphics.LEFT);
                                                                g.drawImage(duckl[2], 14, 86, Graphics.TOP | Graphics.LEFT);
                                                                break;
                                                            case 4:
                                                                g.drawImage(duckl[0], 57, 62, Graphics.TOP | Graphics.LEFT);
                                                                g.drawImage(duckl[1], 53, 73, Graphics.TOP | Graphics.LEFT);
                                                                g.drawImage(duckl[2], 54, 86, Graphics.TOP | Graphics.LEFT);
                                                                break;
                                                            case 5:
                                                                g.drawImage(duckl[0], 99, 62, Graphics.TOP | Graphics.LEFT);
                                                                g.drawImage(duckl[1], 95, 73, Graphics.TOP | Graphics.LEFT);
                                                                g.drawImage(duckl[2], 96, 86, Graphics.TOP | Graphics.LEFT);
                                                                break;
                                                            default:
                                                                break;
                                                        }
                                                        if (gameState == 0) {
                                                            // The rat stays fully up for max + 1 frames; min
                                                            // counts up from the 0 set in state 2.
                                                            if (min[hole] < max[hole]) {
                                                                min[hole]++;
                                                            } else {
                                                                min[hole] = 0;
                                                                sub[hole] = 4;
                                                            }
                                                        }
                                                        break;

                                                    case 4:

                                                        switch (hole) {
                                                            case 0:
                                                                g.drawImage(duckl[0], 22, 45, Graphics.TOP | Graphics.LEFT);
                                                                g.drawImage(duckl[1], 18, 56, Graphics.TOP | Graphics.LEFT);
                                                                break;
                                                            case 1:
                                                                g.drawImage(duckl[0], 58, 45, Graphics.TOP | Graphics.LEFT);
                                                                g.drawImage(duckl[1], 54, 56, Graphics.TOP | Graphics.LEFT);
                                                                break;
                                                            case 2:
                                                                g.drawImage(duckl[0], 92, 45, Graphics.TOP | Graphics.LEFT);
                                                                g.drawImage(duckl[1], 88, 56, Graphics.TOP | Graphics.LEFT);
                                                                break;
                                                            case 3:
                                                                g.drawImage(duckl[0], 17, 70, Graphics.TOP | Graphics.LEFT);
                                                                g.drawImage(duckl[1], 13, 81, Graphics.TOP | Graphics.LEFT);
                                                                break;
                                                            case 4:
                                                                g.drawImage(duckl[0], 57, 70, Graphics.TOP | Graphics.LEFT);
                                                                g.drawImage(duckl[1], 53, 81, Graphics.TOP | Graphics.LEFT);
                                                                break;
                                                            case 5:
                                                                g.drawImage(duckl[0], 99, 70, Graphics.TOP | Graphics.LEFT);
                                                                g.drawImage(duckl[1], 95, 81, Graphics.TOP | Graphics.LEFT);
                                                                break;
                                                            default:
                                                                break;
                                                        }
                                                        if (gameState == 0) {
                                                            sub[hole] = 5;
                                                        }
                                                        break;

                                                    case 5:

                                                        switch (hole) {
                                                            case 0:
                                                                g.drawImage(duckl[0], 20, 57, Graphics.TOP | Graphics.LEFT);
                                                                break;
                                                            case 1:
                                                                g.drawImage(duckl[0], 56, 57, Graphics.TOP | Graphics.LEFT);
                                                                break;
                                                            case 2:
                                                                g.drawImage(duckl[0], 90, 57, Graphics.TOP | Graphics.LEFT);
                                                                break;
                                                            case 3:
                                                                g.drawImage(duckl[0], 15, 82, Graphics.TOP | Graphics.LEFT);
                                                                break;
                                                            case 4:
                                                                g.drawImage(duckl[0], 55, 82, Graphics.TOP | Graphics.LEFT);
                                                                break;
                                                            case 5:
                                                                g.drawImage(duckl[0], 97, 82, Graphics.TOP | Graphics.LEFT);
                                                                break;
                                                            default:
                                                                break;
                                                        }

                                                        // Rolls new timing so the next rise in this hole
                                                        // does not repeat the last one.
                                                        if (gameState == 0) {
                                                            cnt[hole] = Math.abs(random.nextInt() % 40);
                                                            max[hole] = Math.abs(random.nextInt() % 20);

                                                            min[hole] = 0;
                                                            sub[hole] = 0;
                                                        }
                                                        break;

                                                    default:
                                                        break;
                                                }
                                            }

                                            //idle mallet swings, or a whack at the chosen hole
                                            switch (actionMode) {

                                                // Idle: the whack image sweeps 6 pixels per frame,
                                                // turning when its right edge would pass screenWidth
                                                // and again at 0. The sweep position does not choose
                                                // the hole.
                                                case 0:

                                                    g.drawImage(cursor, gunX, gunY, Graphics.TOP | Graphics.LEFT);

                                                    if (gameState == 0) {
                                                        switch (batDir) {

                                                            case 0:
                                                                if (gunX + cursor.getWidth() < screenWidth) {
                                                                    gunX += 6;
                                                                } else {
                                                                    batDir = 1;
                                                                }
                                                                break;

                                                            case 1:
                                                                if (gunX > 0) {
                                                                    gunX -= 6;
                                                                } else {
                                                                    batDir = 0;
                                                                }
                                                                break;

                                                            default:
                                                                break;
                                                        }
                                                    }

                                                    break;

                                                // actionMode 1 to 6 is the hole number plus one, set
                                                // by keys 1 to 6 in keyPressed. Each case draws at
                                                // that hole's positions and tests sub[actionMode -
                                                // 1].
                                                case 1:

                                                    // A whack lasts three frames on a hit (0 above the
                                                    // hole, 1 strike and test, 2 hold) and two on a
                                                    // miss, which returns to idle from step 1.
                                                    switch (whackStep) {

                                                        case 0:

                                                            g.drawImage(cursor, 26, 17, Graphics.TOP | Graphics.LEFT);

                                                            if (gameState == 0) {
                                                                whackStep = 1;
                                                            }

                                                            break;

                                                        case 1:

                                                            g.drawImage(gun, 18, 37, Graphics.TOP | Graphics.LEFT);

                                                            if (gameState == 0) {

                                                                // Any visible rat state (1 to 5) counts. An empty
                                                                // hole (0) or a rat already whacked (-1) is a miss.
                                                                // Marking the rat -1 lets the hole loop score it on
                                                                // the next frame.
                                                                if (sub[0] > 0) {

                                                                    sub[0] = -1;

                                                                    whackStep = 2;

                                                                    if (midlet.soundState == 0) {
                                                                        try {
                                                                            sfxPlayer.start();
                                                                        } catch (Exception pe) {
                                                                            // ignore
                                                                        }
                                                                    }

                                                                } else {
                                                                    // A miss frees the mallet at once and plays the
                                                                    // first clip. The whack has already been charged to
                                                                    // ammo and shotsFired, so misses lower accuracy.
                                                                    actionMode = 0;
                                                                    whackStep = 0;

                                                                    if (midlet.soundState == 0) {
                                                                        try {
                                                                            bgmPlayer.start();
                                                                        } catch (Exception pe) {
                                                                            // ignore
                                                                        }
                                                                    }
                                                                }
                                                            }

                                                            break;

                                                        case 2:

                                                            g.drawImage(gun, 18, 37, Graphics.TOP | Graphics.LEFT);

                                                            if (gameState == 0) {
                                                                // The frame after a hit ends the whack. The hole
                                                                // loop has already scored the rat earlier in this
                                                                // same frame.
                                                                actionMode = 0;
                                                                whackStep = 0;
                                                            }

                                                            break;

                                                        default:
                                                            break;
                                                    }

                                                    break;

                                                case 2:

                                                    // Hole 1, at its own positions in the upper row;
                                                    // otherwise the same three steps as hole 0.
                                                    switch (whackStep) {

                                                        case 0:

                                                            g.drawImage(cursor, 62, 17, Graphics.TOP | Graphics.LEFT);

                                                            if (gameState == 0) {
                                                                whackStep = 1;
                                                            }
                                                            break;

                                                        case 1:

                                                            g.drawImage(gun, 54, 37, Graphics.TOP | Graphics.LEFT);

                                                            if (gameState == 0) {

                                                                if (sub[1] > 0) {

                                                                    sub[1] = -1;

                                                                    whackStep = 2;

                                                                    if (midlet.soundState == 0) {
                                                                        try {
                                                                            sfxPlayer.start();
                                                                        } catch (Exception pe) {
                                                                            // ignore
                                                                        }
                                                                    }
                                                                } else {
                                                                    actionMode = 0;
                                                                    whackStep = 0;

                                                                    if (midlet.soundState == 0) {
                                                                        try {
                                                                            bgmPlayer.start();
                                                                        } catch (Exception pe) {
                                                                            // ignore
                                                                        }
                                                                    }
                                                                }
                                                            }

                                                            break;

                                                        case 2:

                                                            g.drawImage(gun, 54, 37, Graphics.TOP | Graphics.LEFT);

                                                            if (gameState == 0) {
                                                                actionMode = 0;
                                                                whackStep = 0;
                                                            }

                                                            break;

                                                        default:
                                                            break;
                                                    }

                                                    break;

                                                case 3:

                                                    // Hole 2, the right end of the upper row; otherwise
                                                    // the same three steps.
                                                    switch (whackStep) {

                                                        case 0:

                                                            g.drawImage(cursor, 96, 17, Graphics.TOP | Graphics.LEFT);

                                                            if (gameState == 0) {
                                                                whackStep = 1;
                                                            }
                                                            break;

                                                        case 1:

                                                            g.drawImage(gun, 88, 37, Graphics.TOP | Graphics.LEFT);

                                                            if (gameState == 0) {

                                                                if (sub[2] > 0) {
                                                                    sub[2] = -1;

                                                                    whackStep = 2;

                                                                    if (midlet.soundState == 0) {
                                                                        try {
                                                                            sfxPlayer.start();
                                                                        } catch (Exception pe) {
                                                                            // ignore
                                                                        }
                                                                    }

                                                                } else {
                                                                    actionMode = 0;
                                                                    whackStep = 0;

                                                                    if (midlet.soundState == 0) {
                                                                        try {
                                                                            bgmPlayer.start();
                                                                        } catch (Exception pe) {
                                                                            // ignore
                                                                        }
                                                                    }
                                                                }
                                                            }

                                                            break;

                                                        case 2:

                                                            g.drawImage(gun, 88, 37, Graphics.TOP | Graphics.LEFT);

                                                            if (gameState == 0) {
                                                                actionMode = 0;
                                                                whackStep = 0;
                                                            }

                                                            break;

                                                        default:
                                                            break;
                                                    }

                                                    break;

                                                case 4:

                                                    // Hole 3, the left end of the lower row; otherwise
                                                    // the same three steps.
                                                    switch (whackStep) {

                                                        case 0:

                                                            g.drawImage(cursor, 20, 42, Graphics.TOP | Graphics.LEFT);

                                                            if (gameState == 0) {
                                                                whackStep = 1;
                                                            }
                                                            break;

                                                        case 1:

                                                            g.drawImage(gun, 12, 62, Graphics.TOP | Graphics.LEFT);

                                                            if (gameState == 0) {

                                                                if (sub[3] > 0) {
                                                                    sub[3] = -1;

                                                                    whackStep = 2;

                                                                    if (midlet.soundState == 0) {
                                                                        try {
                                                                            sfxPlayer.start();
                                                                        } catch (Exception pe) {
                                                                            // ignore
                                                                        }
                                                                    }

                                                                } else {
                                                                    actionMode = 0;
                                                                    whackStep = 0;

                                                                    if (midlet.soundState == 0) {
                                                                        try {
                                                                            bgmPlayer.start();
                                                                        } catch (Exception pe) {
                                                                            // ignore
                                                                        }
                                                                    }
                                                                }
                                                            }

                                                            break;

                                                        case 2:

                                                            g.drawImage(gun, 12, 62, Graphics.TOP | Graphics.LEFT);

                                                            if (gameState == 0) {
                                                                actionMode = 0;
                                                                whackStep = 0;
                                                            }

                                                            break;

                                                        default:
                                                            break;
                                                    }

                                                    break;

                                                case 5:

                                                    // Hole 4, the middle of the lower row, chosen by key
                                                    // 5; otherwise the same three steps.
                                                    switch (whackStep) {

                                                        case 0:

                                                            g.drawImage(cursor, 59, 42, Graphics.TOP | Graphics.LEFT);

                                                            if (gameState == 0) {
                                                                whackStep = 1;
                                                            }
                                                            break;

                                                        case 1:

                                                            g.drawImage(gun, 51, 62, Graphics.TOP | Graphics.LEFT);

                                                            if (gameState == 0) {

                                                                if (sub[4] > 0) {
                                                                    sub[4] = -1;

                                                                    whackStep = 2;

                                                                    if (midlet.soundState == 0) {
                                                                        try {
                                                                            sfxPlayer.start();
                                                                        } catch (Exception pe) {
                                                                            // ignore
                                                                        }
                                                                    }

                                                                } else {
                                                                    actionMode = 0;
                                                                    whackStep = 0;

                                                                    if (midlet.soundState == 0) {
                                                                        try {
                                                                            bgmPlayer.start();
                                                                        } catch (Exception pe) {
                                                                            // ignore
                                                                        }
                                                                    }
                                                                }
                                                            }

                                                            break;

                                                        case 2:

                                                            g.drawImage(gun, 51, 62, Graphics.TOP | Graphics.LEFT);

                                                            if (gameState == 0) {
                                                                actionMode = 0;
                                                                whackStep = 0;
                                                            }

                                                            break;

                                                        default:
                                                            break;
                                                    }

                                                    break;

                                                case 6:

                                                    // Hole 5, the right end of the lower row; otherwise
                                                    // the same three steps.
                                                    switch (whackStep) {

                                                        case 0:

                                                            g.drawImage(cursor, 101, 42, Graphics.TOP | Graphics.LEFT);

                                                            if (gameState == 0) {
                                                                whackStep = 1;
                                                            }
                                                            break;

                                                        case 1:

                                                            g.drawImage(gun, 93, 62, Graphics.TOP | Graphics.LEFT);

                                                            if (gameState == 0) {

                                                                if (sub[5] > 0) {
                                                                    sub[5] = -1;

                                                                    whackStep = 2;

                                                                    if (midlet.soundState == 0) {
                                                                        try {
                                                                            sfxPlayer.start();
                                                                        } catch (Exception pe) {
                                                                            // ignore
                                                                        }
                                                                    }

                                                                } else {
                                                                    actionMode = 0;
                                                                    whackStep = 0;

                                                                    if (midlet.soundState == 0) {
                                                                        try {
                                                                            bgmPlayer.start();
                                                                        } catch (Exception pe) {
                                                                            // ignore
                                                                        }
                                                                    }
                                                                }
                                                            }

                                                            break;

                                                        case 2:

                                                            g.drawImage(gun, 93, 62, Graphics.TOP | Graphics.LEFT);

                                                            if (gameState == 0) {
                                                                actionMode = 0;
                                                                whackStep = 0;
                                                            }

                                                            break;

                                                        default:
                                                            break;
                                                    }

                                                    break;

                                                default:
                                                    break;
                                            }

                                            switch (gameState) {

                                                case 0:

                                                    // The same clock as level 1: timeLeft drops on every
                                                    // tenth play frame, and 0 ends the attempt.
                                                    tick = tick < 1000000 ? tick + 1 : 0;

                                                    if (tick % 10 == 0) {
                                                        if (timeLeft > 0) {
                                                            timeLeft--;
                                                        } else {
                                                            gameState = 1;
                                                        }
                                                    }

                                                    // The last whack ends the attempt once its swing,
                                                    // and so its hit check, is over.
                                                    if (ammo == 0 && actionMode == 0) {
                                                        // Example: the last of 50 whacks hits. On the next
                                                        // frame the hole loop scores the rat, step 2 sets
                                                        // actionMode to 0, and only then does this test end
                                                        // the attempt with the hit counted.
                                                        gameState = 1;
                                                    }

                                                    // The mallet icon sits beside the ammo count that
                                                    // drawAmmo draws.
                                                    g.drawImage(panel, 0, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
                                                    g.drawImage(bullet, 43, 146, Graphics.TOP | Graphics.LEFT);

                                                    drawTimer(g);
                                                    drawAmmo(g);
                                                    drawScore(g);
                                                    break;

                                                case 1:

                                                    // The same accuracy rule as level 1. Example: 12
                                                    // rats from 20 whacks give 12 * 100 / 20 = 60
                                                    // percent and finalScore 120 * 60 / 100 = 72.
                                                    if (shotsFired > 0) {
                                                        accuracy = score / 10 * 100 / shotsFired;
                                                        finalScore = score * accuracy / 100;
                                                    } else {
                                                        score = 0;
                                                        accuracy = 0;
                                                        finalScore = 0;
                                                    }

                                                    gameState = 2;

                                                    break;

                                                case 2:

                                                    // The same rising results panel as level 1, with
                                                    // score, accuracy and total riding on it.
                                                    g.drawImage(overlay, 29, 75 + screenHeight - slide, Graphics.TOP | Graphics.LEFT);
                                                    g.drawImage(sbm, 15, 122 + screenHeight - slide, Graphics.TOP | Graphics.LEFT);

                                                    TextRenderer.drawText(g, "Score:" + score, midlet.width / 2, 127 + screenHeight - slide, 20, TextRenderer.normalFont);
                                                    TextRenderer.drawText(g, "Acc%:" + accuracy, midlet.width / 2, 137 + screenHeight - slide, 20, TextRenderer.normalFont);
                                                    TextRenderer.drawText(g, "Total:" + finalScore, midlet.width / 2, 147 + screenHeight - slide, 20, TextRenderer.normalFont);

                                                    if (slide < 160) {
                                                        slide += 10;
                                                    } else {
                                                        gameState = 3;
                                                    }

                                                    break;

                                                case 3:

                                                    g.drawImage(overlay, 29, 75 + screenHeight - slide, Graphics.TOP | Graphics.LEFT);
                                                    g.drawImage(sbm, 15, 122 + screenHeight - slide, Graphics.TOP | Graphics.LEFT);

                                                    TextRenderer.drawText(g, "Score:" + score, midlet.width / 2, 127 + screenHeight - slide, 20, TextRenderer.normalFont);
                                                    TextRenderer.drawText(g, "Acc%:" + accuracy, midlet.width / 2, 137 + screenHeight - slide, 20, TextRenderer.normalFont);
                                                    TextRenderer.drawText(g, "Total:" + finalScore, midlet.width / 2, 147 + screenHeight - slide, 20, TextRenderer.normalFont);

                                                    break;

                                                default:
                                                    break;
                                            }

                                            break;

                                        default:
                                            break;
                                    }

                                    break;

                                default:
                                    break;
                            }

                            break;

                        case 3:

                            g.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);

                            switch (subBegin) {

                                case 0:

                                    g.drawImage(header, screenWidth / 2, 0, Graphics.TOP | Graphics.HCENTER);
                                    g.drawImage(sbm, screenWidth / 2, 40, Graphics.TOP | Graphics.HCENTER);
                                    g.drawImage(overlay, 83, 80, Graphics.TOP | Graphics.LEFT);

                                    break;

                                case 1:

                                    switch (subSubBegin) {

                                        case 0:

                                            // The same header slide as level 2, followed by one
                                            // frame of loading.
                                            if (slide < 35) {

                                                g.drawImage(header, screenWidth / 2, 0 - slide, Graphics.TOP | Graphics.HCENTER);
                                                slide += 5;

                                            } else {

                                                try {

                                                    //header slid away, dispose intro images and load the game
                                                    header = null;
                                                    sbm = null;
                                                    overlay = null;

                                                    System.gc();

                                                    try {
                                                        bgmStream = getClass().getResourceAsStream("/press.mid");
                                                        bgmPlayer = Manager.createPlayer(bgmStream, "audio/midi");
                                                        bgmPlayer.realize();
                                                    } catch (IOException ioe) {
                                                        System.out.println("" + ioe);
                                                    } catch (MediaException me) {
                                                        me.printStackTrace();
                                                    }

                                                    // Only the first clip is loaded in level 3; paint
                                                    // starts it on each frame of a push.
                                                    panel = Image.createImage("/panel.png");

                                                    cursor = Image.createImage("/arrowd.png");

                                                    sbm = Image.createImage("/sbg.png");
                                                    overlay = Image.createImage("/m0.png");

                                                    digits = new Image[10];

                                                    for (int idx = 0; idx < digits.length; idx++) {
                                                        digits[idx] = Image.createImage("/n" + idx + ".png");
                                                    }

                                                    duckr = new Image[7];
                                                    duckl = new Image[2];

                                                    for (int idx = 0; idx < duckl.length; idx++) {
                                                        duckl[idx] = Image.createImage("/m" + idx + ".png");
                                                    }
                                                    for (int idx = 0; idx < duckr.length; idx++) {
                                                        duckr[idx] = Image.createImage("/h" + idx + ".png");
                                                    }

                                                } catch (Exception e) {
                                                    System.out.println("Error in image 0" + e);
                                                }

                                                subSubBegin = 1;
                                            }

                                            break;

                                        case 1:

                                            switch (gameState) {

                                                case 0:

                                                    //player and clown power bars
                                                    g.setColor(255, 255, 255);
                                                    // Player bar: a 40 by 5 white frame, filled red from
                                                    // the left to width bar.
                                                    g.fillRect(5, 5, 40, 5);

                                                    g.setColor(255, 0, 0);
                                                    // Clown bar: red underneath with white over its
                                                    // first 40 - clownBar pixels, so the red part grows
                                                    // from the right. Example: clownBar 16 leaves 24
                                                    // pixels white and 16 red.
                                                    g.fillRect(screenWidth - 5 - 40, 5, 40, 5);

                                                    g.setColor(255, 0, 0);
                                                    g.fillRect(5, 5, bar, 5);

                                                    g.setColor(255, 255, 255);
                                                    g.fillRect(screenWidth - 5 - 40, 5, 40 - clownBar, 5);

                                                    g.setColor(0, 0, 0);
                                                    g.drawRect(5, 5, 40, 5);

                                                    g.setColor(0, 0, 0);
                                                    g.drawRect(screenWidth - 5 - 40, 5, 40, 5);

                                                    // pushState picks the two sprites: 0 is even, 1 to 3
                                                    // show the player winning and -1 to -3 the clown. 3
                                                    // and -3 last one frame before 4 (win, through
                                                    // gameState 1) and -4 (loss, straight to screen 21).
                                                    switch (pushState) {

                                                        case -4:

                                                            // The loss frame goes to screen 21 with no results
                                                            // panel, and screen 21 scores it 0.
                                                            g.drawImage(duckl[0], 29, 35, Graphics.TOP | Graphics.LEFT);
                                                            g.drawImage(duckr[6], 24 + wobble, 80, Graphics.TOP | Graphics.LEFT);
                                                            //level complete
                                                            screen = 21;

                                                            break;

                                                        case -3:

                                                            g.drawImage(duckl[0], 29, 35, Graphics.TOP | Graphics.LEFT);
                                                            g.drawImage(duckr[6], 24 + wobble, 80, Graphics.TOP | Graphics.LEFT);

                                                            pushState = -4;

                                                            break;

                                                        case -2:

                                                            g.drawImage(duckl[0], 29, 35, Graphics.TOP | Graphics.LEFT);
                                                            g.drawImage(duckr[5], 37 + wobble, 79, Graphics.TOP | Graphics.LEFT);

                                                            break;

                                                        case -1:

                                                            g.drawImage(duckl[0], 29, 35, Graphics.TOP | Graphics.LEFT);
                                                            g.drawImage(duckr[4], 47 + wobble, 71, Graphics.TOP | Graphics.LEFT);

                                                            break;

                                                        case 0:

                                                            g.drawImage(duckl[0], 29, 35, Graphics.TOP | Graphics.LEFT);
                                                            g.drawImage(duckr[0], 52 + wobble, 66, Graphics.TOP | Graphics.LEFT);

                                                            break;

                                                        case 1:

                                                            g.drawImage(duckl[0], 29, 35, Graphics.TOP | Graphics.LEFT);
                                                            g.drawImage(duckl[1], 38, 57, Graphics.TOP | Graphics.LEFT);
                                                            g.drawImage(duckr[1], 52 + wobble, 77, Graphics.TOP | Graphics.LEFT);

                                                            break;

                                                        case 2:

                                                            g.drawImage(duckl[0], 29, 35, Graphics.TOP | Graphics.LEFT);
                                                            g.drawImage(duckl[1], 38, 57, Graphics.TOP | Graphics.LEFT);
                                                            g.drawImage(duckr[2], 52 + wobble, 78, Graphics.TOP | Graphics.LEFT);

                                                            break;

                                                        case 3:

                                                            g.drawImage(duckl[0], 29, 35, Graphics.TOP | Graphics.LEFT);
                                                            g.drawImage(duckl[1], 38, 57, Graphics.TOP | Graphics.LEFT);
                                                            g.drawImage(duckr[3], 51, 79, Graphics.TOP | Graphics.LEFT);

                                                            pushState = 4;

                                                            break;

                                                        case 4:

                                                            g.drawImage(duckl[0], 29, 35, Graphics.TOP | Graphics.LEFT);
                                                            g.drawImage(duckl[1], 38, 57, Graphics.TOP | Graphics.LEFT);
                                                            g.drawImage(duckr[3], 51, 79, Graphics.TOP | Graphics.LEFT);

                                                            // Win: on the next frame the score is taken from the
                                                            // remaining time.
                                                            gameState = 1;

                                                            break;

                                                        default:
                                                            break;
                                                    }

                                                    // Time, wobble and the action steps run only while
                                                    // the contest is undecided, that is while pushState
                                                    // is between -4 and 4.
                                                    if (pushState > -4 && pushState < 4) {

                                                        // The clock pauses during the player's push phase
                                                        // (actionMode 2) and during the clown's push back
                                                        // (actionMode 3).
                                                        if (actionMode < 2) {

                                                            tick = tick < 1000000 ? tick + 1 : 0;

                                                            if (tick % 10 == 0) {
                                                                if (timeLeft > 0) {
                                                                    timeLeft--;
                                                                } else {
                                                                    // Running out of time is a loss: pushState -4 sends
                                                                    // the next frame to screen 21.
                                                                    pushState = -4;
                                                                }
                                                            }
                                                        }

                                                        wobble = wobble < 1 ? wobble + 1 : 0;

                                                        switch (actionMode) {

                                                            case 0:

                                                                // While the player is idle, the clown alternates
                                                                // between waiting and building. Each build step aims
                                                                // its bar 8 pixels higher, and at the fifth step,
                                                                // with the bar full at 40, it pushes (actionMode 3).
                                                                switch (clownPhase) {

                                                                    case 0:

                                                                        //clown waits before building power
                                                                        if (waitCount < speed * 8) {
                                                                            // Example: speed 6 waits 48 frames before the next
                                                                            // step. speed is rolled again to 4 to 8 after every
                                                                            // step.
                                                                            waitCount++;
                                                                        } else if (clownLevel < 5) {
                                                                            clownLevel++;
                                                                            clownPhase = 1;
                                                                        }

                                                                        g.setColor(0, 0, 0);

                                                                        break;

                                                                    case 1:

                                                                        switch (clownLevel) {

                                                                            case 1:

                                                                                // Grows 1 pixel per frame up to 8 * clownLevel, then
                                                                                // restarts the wait with a new speed. Each higher
                                                                                // case does the same with a higher limit.
                                                                                if (clownBar < 8) {
                                                                                    clownBar++;
                                                                                } else {
                                                                                    waitCount = 0;
                                                                                    speed = Math.abs(random.nextInt() % 5) + 4;
                                                                                    clownPhase = 0;
                                                                                }

                                                                                break;

                                                                            case 2:

                                                                                if (clownBar < 16) {
                                                                                    clownBar++;
                                                                                } else {
                                                                                    waitCount = 0;
                                                                                    speed = Math.abs(random.nextInt() % 5) + 4;
                                                                                    clownPhase = 0;
                                                                                }

                                                                                break;

                                                                            case 3:

                                                                                if (clownBar < 24) {
                                                                                    clownBar++;
                                                                                } else {
                                                                                    waitCount = 0;
                                                                                    speed = Math.abs(random.nextInt() % 5) + 4;
                                                                                    clownPhase = 0;
                                                                                }

                                                                                break;

                                                                            case 4:

                                                                                if (clownBar < 32) {
                                                                                    clownBar++;
                                                                                } else {
                                                                                    waitCount = 0;
                                                                                    speed = Math.abs(random.nextInt() % 5) + 4;
                                                                                    clownPhase = 0;
                                                                                }

                                                                                break;

                                                                            case 5:

                                                                                // The fifth step fills the bar to 40 and then starts
                                                                                // the clown's push instead of another wait.
                                                                                if (clownBar < 40) {
                                                                                    clownBar++;
                                                                                } else {
                                                                                    waitCount = 0;
                                                                                    speed = Math.abs(random.nextInt() % 5) + 4;
                                                                                    clownPhase = 0;
                                                                                    actionMode = 3;
                                                                                }

                                                                                break;

                                                                            default:
                                                                                break;
                                                                        }

                                                                        break;

                                                                    default:
                                                                        break;
                                                                }

                                                                break;

                                                            case 1:

                                                                //player bar grows after a timed press
                                                                switch (power) {

                                                                    // Each timed press raises power by one and lets the
                                                                    // bar grow 2 pixels per frame up to 8 * power, which
                                                                    // takes 4 frames per press. At power 5 the bar
                                                                    // reaches 40 and the push phase starts instead of a
                                                                    // return to idle.
                                                                    case 1:
                                                                        if (bar < 8) {
                                                                            bar += 2;
                                                                        } else {
                                                                            actionMode = 0;
                                                                        }
                                                                        break;

                                                                    case 2:
                                                                        if (bar < 16) {
                                                                            bar += 2;
                                                                        } else {
                                                                            actionMode = 0;
                                                                        }
                                                                        break;

                                                                    case 3:
                                                                        if (bar < 24) {
                                                                            bar += 2;
                                                                        } else {
                                                                            actionMode = 0;
                                                                        }
                                                                        break;

                                                                    case 4:
                                                                        if (bar < 32) {
                                                                            bar += 2;
                                                                        } else {
                                                                            actionMode = 0;
                                                                        }
                                                                        break;

                                                                    case 5:
                                                                        if (bar < 40) {
                                                                            bar += 2;
                                                                        } else {
                                                                            actionMode = 2;
                                                                        }
                                                                        break;

                                                                    default:
                                                                        break;
                                                                }

                                                                break;

                                                            case 2:

                                                                //push phase: flash prompt while the bar drains
                                                                tick = tick < 1000000 ? tick + 1 : 0;

                                                                // The prompt shows on even ticks, so it blinks each
                                                                // frame. tick is shared with the clock, which is
                                                                // stopped during this phase.
                                                                if (tick % 2 == 0) {
                                                                    g.setColor(0, 0, 0);
                                                                    g.fillRect(screenWidth / 2 - 34, screenHeight / 2 - 4, 60, 15);

                                                                    TextRenderer.drawText(g, "Press '0'", screenWidth / 2, screenHeight / 2, 20, TextRenderer.normalFont);
                                                                }

                                                                // The bar drains 1 pixel per frame, so a push lasts
                                                                // 40 frames during which key 0 releases are counted.
                                                                // The clip is started on each of these frames.
                                                                if (bar > 0) {

                                                                    if (midlet.soundState == 0) {
                                                                        try {
                                                                            bgmPlayer.start();
                                                                        } catch (Exception pe) {
                                                                            // ignore
                                                                        }
                                                                    }

                                                                    bar--;

                                                                } else {

                                                                    if (midlet.soundState == 0) {
                                                                        try {
                                                                            bgmPlayer.stop();
                                                                        } catch (Exception pe) {
                                                                            // ignore
                                                                        }
                                                                    }

                                                                    // A push beats the clown only with more releases
                                                                    // than pressesNeeded. Example: pressesNeeded 12
                                                                    // needs 13 releases to move pushState from 0 to 1,
                                                                    // and 12 or fewer leave it as it is. At 3 it moves
                                                                    // no further, because 3 already leads to the win.
                                                                    if (presses > pressesNeeded && pushState < 3) {
                                                                        wobble = 0;
                                                                        pushState++;
                                                                    }

                                                                    // power goes back to 0, so five new timed presses
                                                                    // are needed for the next push. pressesNeeded is
                                                                    // rolled again to 10 to 15.
                                                                    power = 0;
                                                                    pressesNeeded = Math.abs(random.nextInt() % 6) + 10;
                                                                    presses = 0;

                                                                    actionMode = 0;
                                                                }

                                                                break;

                                                            case 3:

                                                                //clown pushes back
                                                                if (clownBar > 0) {
                                                                    clownBar--;
                                                                } else {

                                                                    // The clown's push back moves pushState down one
                                                                    // step but stops at -3. The next frame's draw of -3
                                                                    // moves it on to -4, as the clock does at 0.
                                                                    if (pushState > -3) {
                                                                        pushState--;
                                                                        wobble = 0;
                                                                    }

                                                                    // clownLevel 0 makes the clown rebuild from its
                                                                    // first step; its bar is already empty.
                                                                    clownLevel = 0;
                                                                    actionMode = 0;
                                                                }

                                                                break;

                                                            default:
                                                                break;
                                                        }
                                                    }

                                                    // The bottom panel sits behind the timer that
                                                    // drawTimer draws next.
                                                    g.drawImage(panel, 0, screenHeight, Graphics.BOTTOM | Graphics.LEFT);

                                                    drawTimer(g);

                                                    //arrow sweeps over the meter
                                                    if (pushState > -3 && pushState < 3 && (actionMode == 0 || actionMode == 1)) {

                                                        // gunX is the arrow slot, 0 to 4. It moves one slot
                                                        // per frame and turns at both ends: 0, 1, 2, 3, 4,
                                                        // 3, 2 and so on. It moves only while the player may
                                                        // act and the contest is short of 3 or -3.
                                                        switch (arrowDir) {

                                                            case 0:
                                                                if (gunX < 4) {
                                                                    gunX++;
                                                                } else {
                                                                    arrowDir = 1;
                                                                }
                                                                break;

                                                            case 1:
                                                                if (gunX > 0) {
                                                                    gunX--;
                                                                } else {
                                                                    arrowDir = 0;
                                                                }
                                                                break;

                                                            default:
                                                                break;
                                                        }
                                                    }

                                                    TextRenderer.drawText(g, "POWER", midlet.width / 2, 5, 20, TextRenderer.normalFont);

                                                    // Slot n centres the arrow at 16 + 24n, so at 16,
                                                    // 40, 64, 88 or 112, above a 96-pixel red meter
                                                    // running from 16 to 112.
                                                    g.drawImage(cursor, 16 + gunX * 24, 20, Graphics.BOTTOM | Graphics.HCENTER);

                                                    g.setColor(255, 0, 0);
                                                    g.fillRect(16, 20, 96, 5);

                                                    // The target mark covers 6 pixels from 38 + 24 *
                                                    // targetSlot, under the arrow at slot targetSlot +
                                                    // 1. Example: targetSlot 1 marks 62 to 68 around the
                                                    // arrow at 64 (gunX 2), matching the gunX - 1 ==
                                                    // targetSlot test in keyPressed. It is green while
                                                    // idle or during the clown's push.
                                                    switch (actionMode) {

                                                        case 0:
                                                        case 3:

                                                            g.setColor(0, 255, 0);
                                                            g.fillRect(38 + 24 * targetSlot, 20, 6, 5);

                                                            break;

                                                        case 1:
                                                        case 2:

                                                            g.setColor(0, 0, 0);
                                                            g.fillRect(38 + 24 * targetSlot, 20, 6, 5);

                                                            break;

                                                        default:
                                                            break;
                                                    }

                                                    g.setColor(0, 0, 0);
                                                    g.drawRect(16, 20, 96, 5);

                                                    break;

                                                case 1:

                                                    // The win score is the clock that is left: a win
                                                    // with 37 remaining scores 37.
                                                    finalScore = timeLeft;

                                                    gameState = 2;

                                                    break;

                                                case 2:

                                                    // The same rising results panel as the other levels,
                                                    // showing only the win message and the score.
                                                    g.drawImage(overlay, 29, 75 + screenHeight - slide, Graphics.TOP | Graphics.LEFT);
                                                    g.drawImage(sbm, 15, 122 + screenHeight - slide, Graphics.TOP | Graphics.LEFT);

                                                    TextRenderer.drawText(g, "You Win", midlet.width / 2, 132 + screenHeight - slide, 20, TextRenderer.normalFont);
                                                    TextRenderer.drawText(g, "Score:" + finalScore, midlet.width / 2, 142 + screenHeight - slide, 20, TextRenderer.normalFont);

                                                    if (slide < 160) {
                                                        slide += 10;
                                                    } else {
                                                        gameState = 3;
                                                    }

                                                    break;

                                                case 3:

                                                    g.drawImage(overlay, 29, 75 + screenHeight - slide, Graphics.TOP | Graphics.LEFT);
                                                    g.drawImage(sbm, 15, 122 + screenHeight - slide, Graphics.TOP | Graphics.LEFT);
                                                    TextRenderer.drawText(g, "You Win", midlet.width / 2, 132 + screenHeight - slide, 20, TextRenderer.normalFont);
                                                    TextRenderer.drawText(g, "Score:" + finalScore, midlet.width / 2, 142 + screenHeight - slide, 20, TextRenderer.normalFont);

                                                    break;

                                                default:
                                                    break;
                                            }

                                            break;

                                        default:
                                            break;
                                    }

                                    break;

                                default:
                                    break;
                            }

                            break;

                        case 4:

                            // Level 4 builds its scene from several pieces each frame: backdrop,
                            // two borders, base, the lowest rung image and the box.
                            switch (subBegin) {

                                case 0:

                                    g.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);
                                    g.drawImage(border, 0, 0, Graphics.TOP | Graphics.LEFT);
                                    g.drawImage(border, screenWidth, 0, Graphics.TOP | Graphics.RIGHT);
                                    g.drawImage(base, 0, 10, Graphics.TOP | Graphics.LEFT);
                                    g.drawImage(bbg, 28, -43, Graphics.TOP | Graphics.LEFT);
                                    g.drawImage(box, 45, 13 - boxOffset, Graphics.TOP | Graphics.LEFT);

                                    g.drawImage(header, screenWidth / 2, 0, Graphics.TOP | Graphics.HCENTER);
                                    g.drawImage(sbm, screenWidth / 2, 40, Graphics.TOP | Graphics.HCENTER);
                                    g.drawImage(overlay, 83, 80, Graphics.TOP | Graphics.LEFT);

                                    break;

                                case 1:

                                    g.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);
                                    g.drawImage(border, 0, 0, Graphics.TOP | Graphics.LEFT);
                                    g.drawImage(border, screenWidth, 0, Graphics.TOP | Graphics.RIGHT);
                                    g.drawImage(base, 0, 10, Graphics.TOP | Graphics.LEFT);
                                    g.drawImage(bbg, 28, -43, Graphics.TOP | Graphics.LEFT);
                                    g.drawImage(box, 45, 13 - boxOffset, Graphics.TOP | Graphics.LEFT);

                                    switch (subSubBegin) {

                                        case 0:

                                            // The same header slide as levels 2 and 3, followed by
                                            // one frame that loads the play set and both clips.
                                            if (slide < 35) {

                                                g.drawImage(header, screenWidth / 2, 0 - slide, Graphics.TOP | Graphics.HCENTER);
                                                slide += 5;

                                            } else {

                                                try {

                                                    //header slid away, dispose intro images and load the game
                                                    sbm = null;
                                                    overlay = null;
                                                    header = null;

                                                    System.gc();

                                                    // Two digit sets are made in one loop, so both
                                                    // arrays must keep the same size.
                                                    digits = new Image[10];
                                                    ladderDigits = new Image[10];

                                                    for (int idx = 0; idx < digits.length; idx++) {
                                                        ladderDigits[idx] = Image.createImage("/n4" + idx + ".png");
                                                        digits[idx] = Image.createImage("/s" + idx + ".png");
                                                    }

                                                    end = Image.createImage("/end.png");

                                                    gun = Image.createImage("/bat1.png");
                                                    cursor = Image.createImage("/bat0.png");

                                                    p0 = Image.createImage("/p0.png");
                                                    p1 = Image.createImage("/p1.png");
                                                    panel = Image.createImage("/splat.png");

                                                    sbm = Image.createImage("/sbg.png");
                                                    overlay = Image.createImage("/m0.png");

                                                    try {
                                                        bgmStream = getClass().getResourceAsStream("/hit4.mid");
                                                        bgmPlayer = Manager.createPlayer(bgmStream, "audio/midi");
                                                        bgmPlayer.realize();
                                                    } catch (IOException ioe) {
                                                        System.out.println("" + ioe);
                                                    } catch (MediaException me) {
                                                        me.printStackTrace();
                                                    }

                                                    try {
                                                        sfxStream = getClass().getResourceAsStream("/up4.mid");
                                                        sfxPlayer = Manager.createPlayer(sfxStream, "audio/midi");
                                                        sfxPlayer.realize();
                                                    } catch (IOException ioe) {
                                                        System.out.println("" + ioe);
                                                    } catch (MediaException me) {
                                                        me.printStackTrace();
                                                    }

                                                } catch (Exception e) {
                                                    System.out.println("Error in image 0" + e);
                                                }

                                                slide = 0;
                                                subSubBegin = 1;
                                            }

                                            break;

                                        case 1:

                                            // The tower is seven screen-high backdrop tiles
                                            // stacked upward. Tile j sits at y = ladderScroll - j
                                            // * screenHeight and is drawn only when it overlaps
                                            // one screen above or on the screen.
                                            for (int j = 0; j < 7; j++) {

                                                if (0 - screenHeight * j + ladderScroll >= -screenHeight && 0 - screenHeight * j + ladderScroll < screenHeight) {
                                                    g.drawImage(background, 0, 0 - screenHeight * j + ladderScroll, Graphics.TOP | Graphics.LEFT);
                                                    g.drawImage(border, 0, 0 - screenHeight * j + ladderScroll, Graphics.TOP | Graphics.LEFT);
                                                    g.drawImage(border, screenWidth, 0 - screenHeight * j + ladderScroll, Graphics.TOP | Graphics.RIGHT);
                                                }
                                            }

                                            //score ladder
                                            g.drawImage(base, 0, 10 + ladderScroll, Graphics.TOP | Graphics.LEFT);

                                            // Eighteen rungs 52 pixels apart, with rung j labelled
                                            // 10 * j. Below 10 it draws two digits (j and 0);
                                            // higher it draws three (1, j - 10 and 0). Rungs
                                            // within half a screen of the view are drawn. Example:
                                            // rung 12 reads 120 and sits at 5 - 624 +
                                            // ladderScroll.
                                            for (int j = 0; j < 18; j++) {

                                                if (5 - 52 * j + ladderScroll >= -screenHeight / 2 && 5 - 52 * j + ladderScroll < screenHeight + screenHeight / 2) {

                                                    if (j >= 0 && j <= 9) {

                                                        g.drawImage(ladderDigits[j], 102, 5 - 52 * j + ladderScroll, Graphics.TOP | Graphics.LEFT);
                                                        g.drawImage(ladderDigits[0], 110, 5 - 52 * j + ladderScroll, Graphics.TOP | Graphics.LEFT);

                                                    } else {

                                                        g.drawImage(ladderDigits[1], 102, 5 - 52 * j + ladderScroll, Graphics.TOP | Graphics.LEFT);
                                                        g.drawImage(ladderDigits[j - 10], 110, 5 - 52 * j + ladderScroll, Graphics.TOP | Graphics.LEFT);
                                                        g.drawImage(ladderDigits[0], 118, 5 - 52 * j + ladderScroll, Graphics.TOP | Graphics.LEFT);
                                                        g.drawImage(ladderDigits[1], 102, -931 + ladderScroll, Graphics.TOP | Graphics.LEFT);
                                                        g.drawImage(ladderDigits[6], 110, -931 + ladderScroll, Graphics.TOP | Graphics.LEFT);
                                                        g.drawImage(ladderDigits[0], 118, -931 + ladderScroll, Graphics.TOP | Graphics.LEFT);
                                                    }

                                                    g.drawImage(bbg, 28, -43 - 52 * j + ladderScroll, Graphics.TOP | Graphics.LEFT);
                                                }
                                            }

                                            // The end image caps the tower above the sixth tile
                                            // once the scroll brings it within half a screen of
                                            // the top.
                                            if (4 - screenHeight * 6 + ladderScroll >= -screenHeight / 2) {
                                                //top of the score ladder
                                                g.drawImage(end, 28, -35 - screenHeight * 6 + ladderScroll, Graphics.TOP | Graphics.LEFT);
                                            }

                                            // The box is drawn last at a fixed screen position,
                                            // regardless of ladderScroll, so it stays over the
                                            // scrolling tower.
                                            g.drawImage(box, 45, 13 - boxOffset, Graphics.TOP | Graphics.LEFT);

                                            // actionMode 0 aims, 1 shows the swing, 2 scores the
                                            // hit, 3 scrolls the tower to the score and 4 slides
                                            // the results in. Key 0 starts the swing from 0, and
                                            // key 5 releases add power only while in 0.
                                            switch (actionMode) {

                                                case 0:

                                                    tick = tick < 1000000 ? tick + 1 : 0;

                                                    // On every third frame power drops by 10, down to 0,
                                                    // so key 5 must be tapped often to keep it up.
                                                    // Example: 100 falls to 90 three frames later.
                                                    if (tick % 3 == 0) {
                                                        //power slowly drains
                                                        power = power > 10 ? power - 10 : 0;
                                                    }

                                                    //target bounces inside its box
                                                    g.drawImage(cursor, gunX, gunY, Graphics.TOP | Graphics.LEFT);

                                                    // The target bounces inside x 0 to 90 and y 25 to
                                                    // 75: when it is past an edge it is put back on that
                                                    // edge, and that axis's step is reversed.
                                                    if (gunX < 0) {
                                                        gunX = 0;
                                                        gunStepX = -gunStepX;
                                                    }

                                                    if (gunX > 90) {
                                                        gunX = 90;
                                                        gunStepX = -gunStepX;
                                                    }

                                                    if (gunY < 25) {
                                                        gunY = 25;
                                                        gunStepY = -gunStepY;
                                                    }

                                                    if (gunY > 75) {
                                                        gunY = 75;
                                                        gunStepY = -gunStepY;
                                                    }

                                                    // Power speeds up the target: each step is
                                                    // multiplied by power / 30 + 1. Example: power 0
                                                    // moves 2 pixels per frame on each axis, 90 moves 8
                                                    // and 204 moves 14.
                                                    gunX = gunX + gunStepX * (power / 30 + 1);
                                                    gunY = gunY + gunStepY * (power / 30 + 1);

                                                    // Power meter: p1 is drawn whole, then p0 is drawn
                                                    // inside a clip (204 - power) * 128 / 204 pixels
                                                    // tall, so p0 covers the top and p1 shows below it
                                                    // in proportion to power. Example: power 102 gives a
                                                    // 64-pixel clip, half of 128.
                                                    g.drawImage(p1, 117, 0 + ladderScroll, Graphics.TOP | Graphics.LEFT);
                                                    g.setClip(117, 0 + ladderScroll, 11, (204 - power) * 128 / 204 + ladderScroll);

                                                    g.drawImage(p0, 117, 0 + ladderScroll, Graphics.TOP | Graphics.LEFT);

                                                    break;

                                                case 1:

                                                    g.drawImage(gun, gunX - 8, gunY + 20, Graphics.TOP | Graphics.LEFT);

                                                    // The strike point is a fixed offset from the
                                                    // target, 27 pixels right and 94 down. Over the
                                                    // bounce range that is about x 27 to 117 and y 119
                                                    // to 169.
                                                    impactX = gunX - 8 + 10 + 25;
                                                    impactY = gunY + 20 + 26 + 48;

                                                    g.drawImage(p1, 117, 0 + ladderScroll, Graphics.TOP | Graphics.LEFT);
                                                    g.setClip(117, 0 + ladderScroll, 11, (204 - power) * 128 / 204 + ladderScroll);

                                                    g.drawImage(p0, 117, 0 + ladderScroll, Graphics.TOP | Graphics.LEFT);

                                                    // The swing is shown for one frame before the hit is
                                                    // scored.
                                                    actionMode = 2;

                                                    break;

                                                case 2:

                                                    if (midlet.soundState == 0) {
                                                        try {
                                                            bgmPlayer.start();
                                                        } catch (Exception pe) {
                                                            // ignore
                                                        }
                                                    }

                                                    // The splash is drawn first and the striker over it,
                                                    // both at the strike position.
                                                    g.drawImage(panel, gunX - 8 - 17, gunY + 20 + 12, Graphics.TOP | Graphics.LEFT);

                                                    g.drawImage(gun, gunX - 8, gunY + 20, Graphics.TOP | Graphics.LEFT);

                                                    g.drawImage(p1, 117, 0 + ladderScroll, Graphics.TOP | Graphics.LEFT);
                                                    g.setClip(117, 0 + ladderScroll, 11, (204 - power) * 128 / 204 + ladderScroll);
                                                    g.drawImage(p0, 117, 0 + ladderScroll, Graphics.TOP | Graphics.LEFT);

                                                    //calculate score
                                                    updateHitZone();

                                                    // power * 960 / 204 maps the meter to 0 to 960, then
                                                    // (hitZone + 1) / 5 scales it, so a miss still keeps
                                                    // a fifth. Example: power 204 on ring 4 gives 960;
                                                    // power 102 on ring 2 gives 480 * 3 / 5 = 288.
                                                    score = power * 960 / 204 * (hitZone + 1) / 5;

                                                    if (midlet.soundState == 0) {
                                                        try {
                                                            sfxPlayer.start();
                                                        } catch (Exception pe) {
                                                            // ignore
                                                        }
                                                    }

                                                    actionMode = 3;

                                                    break;

                                                case 3:

                                                    //scroll the ladder up to the reached score
                                                    g.drawImage(cursor, gunX, gunY + ladderScroll, Graphics.TOP | Graphics.LEFT);

                                                    // The tower scrolls 8 pixels per frame until it is
                                                    // within 8 of score, then lands on it exactly. The
                                                    // result is scaled so that 960 becomes 180. Example:
                                                    // score 288 takes 36 frames and gives 288 * 180 /
                                                    // 960 = 54.
                                                    if (ladderScroll < score - 8) {
                                                        ladderScroll += 8;
                                                    } else {

                                                        ladderScroll = score;

                                                        finalScore = ladderScroll * 180 / 960;

                                                        actionMode = 4;
                                                    }

                                                    break;

                                                case 4:

                                                    // The results panel rises 10 pixels per frame as in
                                                    // the other levels. At slide 160 gameState 3 lets
                                                    // key 5 end the attempt.
                                                    g.drawImage(overlay, 29, 75 + screenHeight - slide, Graphics.TOP | Graphics.LEFT);
                                                    g.drawImage(sbm, 15, 122 + screenHeight - slide, Graphics.TOP | Graphics.LEFT);

                                                    drawTotal(g);

                                                    if (slide < 160) {
                                                        slide += 10;
                                                    } else {
                                                        gameState = 3;
                                                    }

                                                    break;

                                                case 5:

                                                    // Shows the panel where slide has left it and sets
                                                    // gameState 3, so key 5 can end the attempt.
                                                    gameState = 3;

                                                    g.drawImage(overlay, 29, 75 + screenHeight - slide, Graphics.TOP | Graphics.LEFT);
                                                    g.drawImage(sbm, 15, 122 + screenHeight - slide, Graphics.TOP | Graphics.LEFT);

                                                    drawTotal(g);

                                                    break;

                                                default:
                                                    break;
                                            }

                                            break;

                                        default:
                                            break;
                                    }

                                    break;

                                default:
                                    break;
                            }

                            break;

                        default:
                            break;
                    }

                    break;

                case 1:

                    // Scorecard: the best score of each game, listed in the order of gameNames,
                    // then their sum. Key 5 leaves it.
                    g.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);
                    g.drawImage(sbm, midlet.width / 2, 72, Graphics.TOP | Graphics.HCENTER);
                    g.drawImage(overlay, 44, 38, Graphics.TOP | Graphics.LEFT);
                    TextRenderer.drawText(g, "Scorecard", midlet.width / 2, 65, 20, TextRenderer.normalFont);

                    for (int s = 0; s < 4; s++) {
                        // Four rows 10 pixels apart from y 80, one for each levelScores entry.
                        TextRenderer.drawText(g, midlet.menuCanvas.gameNames[s] + ":" + levelScores[s], midlet.width / 2, 80 + s * 10, 20, TextRenderer.normalFont);
                    }

                    TextRenderer.drawText(g, "Total Score: " + totalScore, midlet.width / 2, 125, 20, TextRenderer.normalFont);

                    break;

                case 2:

                    // Instructions for the level about to start, drawn over the menu-style images
                    // that screens 21 and 22 loaded.
                    g.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);
                    g.drawImage(sbm, midlet.width / 2, 48, Graphics.TOP | Graphics.HCENTER);
                    g.drawImage(overlay, 36, 36, Graphics.TOP | Graphics.LEFT);

                    // gameNames is indexed by level - 1, so level must be 1..4 before this screen is
                    // shown.
                    TextRenderer.drawText(g, "" + midlet.menuCanvas.gameNames[level - 1], midlet.width / 2, 65, 20, TextRenderer.normalFont);

                    switch (level) {

                        case 1:
                            // Each level's text is handed to the menu canvas on every frame and
                            // drawn through its pager. Keys 8 and 2 move the page, and key 5
                            // resets it and starts the attempt.
                            midlet.menuCanvas.textLines = new String[]{"Use your mobile", "keypad to shoot", "as many ducks as", "you can in 60", "seconds. You have", "3 attempts and", "your best attempt", "score is carried", "forward to the", "total scorecard"};
                            break;

                        case 2:
                            midlet.menuCanvas.textLines = new String[]{"Use the mallet", "to whack the rats", "that pop up. Press", "the corresponding", "number on the hole", "where the rats", "appear to give them", "a sound whack. You", "have 60 seconds per", "attempt and the best", "of 3 attempt scores", "is carried forward", "to the total", "scorecard"};
                            break;

                        case 3:
                            midlet.menuCanvas.textLines = new String[]{"Press joystick / 5", "when the arrow is", "over meter to build", "up your power. When", "the power meter is", "is full, rapidly", "press '0' to push", "against Bonzo the", "Clown. You have 3", "attempts and your", "best attempt score", "is carried forward to", "the total scorecard"};
                            break;

                        case 4:
                            midlet.menuCanvas.textLines = new String[]{"Press joystick / 5", "to rapidly build up", "your power meter.", "When you have built", "up enough power,", "time yourself", "perfectly and press", "'0' to punch the", "target in the centre.", "You have 3 attempts", "and your best attempt", "score is carried", "forward to the", "total scorecard"};
                            break;

                        default:
                            break screenSwitch;
                    }

                    //draw text
                    midlet.menuCanvas.drawPagedText(g, midlet.menuCanvas.textLines, 80, 5, 10, TextRenderer.normalFont);

                    break;

                case 21:

                    //attempt finished: release the level and keep the best score
                    closeClips();
                    // Each case drops the level's play images and players and sets finalScore
                    // where the level has not already set it; levels 1 and 4 keep the value they
                    // set during play.
                    switch (level) {

                        case 1:
                            background = null;
                            left3 = null;
                            right3 = null;
                            gun = null;
                            cursor = null;
                            panel = null;
                            border = null;
                            bullet = null;
                            digits = null;
                            fire = null;
                            hits = null;
                            duckl = null;
                            duckr = null;
                            bgmPlayer = null;
                            sfxPlayer = null;
                            bgmStream = null;
                            sfxStream = null;

                            System.gc();

                            break;

                        case 2:

                            background = null;
                            gun = null;
                            cursor = null;
                            panel = null;
                            bullet = null;
                            digits = null;
                            hits = null;
                            duckl = null;
                            bgmPlayer = null;
                            sfxPlayer = null;
                            bgmStream = null;
                            sfxStream = null;

                            System.gc();

                            // Recomputed from score and shotsFired, which have not changed since
                            // gameState 1, so finalScore matches the panel the player saw.
                            if (shotsFired > 0) {
                                accuracy = score / 10 * 100 / shotsFired;
                                finalScore = score * accuracy / 100;
                            } else {
                                score = 0;
                                accuracy = 0;
                                finalScore = 0;
                            }

                            break;

                        case 3:

                            background = null;
                            panel = null;
                            digits = null;
                            duckl = null;
                            duckr = null;
                            cursor = null;
                            bgmPlayer = null;
                            bgmStream = null;

                            System.gc();

                            // A loss jumps to this screen without passing through gameState 1,
                            // so only a win (pushState 4) keeps the remaining time as the score.
                            finalScore = pushState == 4 ? timeLeft : 0;

                            break;

                        case 4:

                            background = null;
                            border = null;
                            base = null;
                            bbg = null;
                            box = null;
                            digits = null;
                            end = null;
                            gun = null;
                            cursor = null;
                            p0 = null;
                            p1 = null;
                            panel = null;
                            sbm = null;
                            overlay = null;
                            bgmPlayer = null;
                            sfxPlayer = null;
                            bgmStream = null;
                            sfxStream = null;

                            System.gc();

                            break;

                        default:
                            break;
                    }

                    // Only a better attempt replaces the stored best. Example: attempts of 40, 72
                    // and 55 leave 72.
                    if (finalScore > levelScores[level - 1]) {
                        levelScores[level - 1] = finalScore;
                    }

                    try {
                        // Loads the menu-style images used by the scorecard and the instructions.
                        // Screen 220 replaces them when another attempt follows.
                        sbm = Image.createImage("/menubg.png");
                        overlay = Image.createImage("/imghand.png");
                        background = Image.createImage("/intro.png");
                    } catch (Exception e) {
                        System.out.println("Error in image 220" + e);
                    }

                    // Repeats the level while attemptnum is below 3. After that it moves to the
                    // next level's instructions through screen 22, and after level 4 it totals the
                    // scores for the scorecard.
                    if (attemptnum < 3) {

                        attemptnum++;
                        // resetLevel runs here and again on screen 220, which repeats the same
                        // setup with fresh random values.
                        resetLevel();
                        screen = 220;

                    } else if (level < 4) {

                        // level rises before resetLevel, so the new level's starting values are
                        // the ones that get set.
                        level++;
                        resetLevel();
                        attemptnum = 1;
                        screen = 22;

                    } else {

                        // The total is the sum of the four best scores; screen 1 then shows it.
                        totalScore = levelScores[0] + levelScores[1] + levelScores[2] + levelScores[3];
                        screen = 1;
                    }

                    break;

                case 22:

                    //load the next level intro
                    background = null;
                    // Reloads the menu-style images for the instructions screen, which shows next.
                    overlay = null;
                    sbm = null;

                    System.gc();

                    try {
                        sbm = Image.createImage("/menubg.png");
                        overlay = Image.createImage("/imghand.png");
                        background = Image.createImage("/intro.png");
                    } catch (Exception e) {
                        System.out.println("Error in image 220" + e);
                    }

                    // The instructions come next; key 5 there goes to screen 220 for the first
                    // attempt.
                    screen = 2;

                    break;

                case 220:

                    //reset all values and load the attempt screen
                    resetLevel();

                    // The previous screen's images are dropped first, so the attempt images load
                    // without both sets in memory.
                    background = null;
                    overlay = null;
                    sbm = null;

                    System.gc();

                    try {

                        // sbm and overlay hold the attempt card and its attempt-numbered image,
                        // and background holds the level's backdrop.
                        sbm = Image.createImage("/imgattemptbg.png");
                        background = Image.createImage("/gamebg" + level + ".png");
                        overlay = Image.createImage("/imgattempt" + attemptnum + ".png");

                        // Level-specific intro images: the curtain frames for level 1, the header
                        // for levels 2 and 3, and the header and tower pieces for level 4.
                        switch (level) {
                            case 1:
                                left1 = Image.createImage("/bg1l0.png");
                                right1 = Image.createImage("/bg1r0.png");
                                left2 = Image.createImage("/bg1l1.png");
                                right2 = Image.createImage("/bg1r1.png");
                                left3 = Image.createImage("/bg1l2.png");
                                right3 = Image.createImage("/bg1r2.png");
                                break;
                            case 2:
                                header = Image.createImage("/header2.png");
                                break;
                            case 3:
                                header = Image.createImage("/header3.png");
                                break;
                            case 4:
                                border = Image.createImage("/bdr.png");
                                header = Image.createImage("/header4.png");
                                base = Image.createImage("/base.png");
                                bbg = Image.createImage("/bbg.png");
                                box = Image.createImage("/box.png");
                                break;
                            default:
                                break;
                        }

                    } catch (Exception e) {
                        System.out.println("Error in image 220" + e);
                    }

                    // With subBegin 0 from resetLevel, the level opens on its attempt card.
                    screen = 0;

                    break;

                default:
                    break;
            }

        } else {

            // While paused, only a white band with PAUSED is drawn across the middle, and no game
            // state advances.
            g.setColor(255, 255, 255);
            g.fillRect(0, screenHeight / 2 - 10, screenWidth, 20);

            g.setColor(0, 0, 0);
            g.drawString("PAUSED", screenWidth / 2, screenHeight / 2 - 6, Graphics.TOP | Graphics.HCENTER);
        }

        // Blacks out everything right of x 128 and below y 160, so every screen shows within that
        // area whatever size the display reports.
        g.setColor(0, 0, 0);
        g.fillRect(128, 0, 150, 320);
        g.fillRect(0, 160, 320, 170);
    }

    public final void keyPressed(int keyCode) {

        // Keys only change state fields; paint does the drawing and the timing. Each negative code
        // shares a branch with a keypad key, so the two keys act alike.
        switch (keyCode) {

            //pause and unpause key
            case -7:
            case KEY_POUND:

                // Pause toggles only once the level's play step is reached (subSubBegin 3 in level
                // 1, 1 in the others). gameState is not checked, so the results panel can be
                // paused too.
                if (screen == 0 && subBegin == 1) {
                    switch (level) {
                        case 1:
                            if (subSubBegin == 3) {
                                paused = !paused;
                                // repaint asks for a frame at once so the change shows.
                                repaint();
                            }
                            break;

                        case 2:
                        case 3:
                        case 4:
                            if (subSubBegin == 1) {
                                paused = !paused;
                                repaint();
                            }
                            break;

                        default:
                            break;
                    }
                }
                break;

            //exit level
            case -6:
            case KEY_STAR:

                // Leaving needs the same play step as pausing and is refused while paused. State
                // 15 is set for the menu canvas before it is shown.
                if (!paused && screen == 0 && subBegin == 1) {

                    switch (level) {
                        case 1:
                            if (subSubBegin != 3) {
                                return;
                            }
                            break;
                        case 2:
                        case 3:
                        case 4:
                            if (subSubBegin != 1) {
                                return;
                            }
                            break;
                        default:
                            return;
                    }

                    Carnival.state = 15;
                    midlet.display.setCurrent(midlet.menuCanvas);
                }
                break;

            //fire / continue
            case -5:
            case KEY_NUM5:

                if (!paused) {

                    switch (screen) {

                        case 0:

                            switch (subBegin) {

                                case 0:

                                    // Key 5 on the attempt card starts the intro steps.
                                    subBegin = 1;

                                    break;

                                case 1:

                                    switch (level) {

                                        case 1:

                                            if (subSubBegin == 3) {

                                                if (gameState == 0) {

                                                    // A shot needs time left, ammo, and no shot already
                                                    // in flight. shotsFired counts the shots for the
                                                    // accuracy formula.
                                                    if (timeLeft > 0 && ammo > 0 && actionMode == 0) {

                                                        shotsFired++;

                                                        ammo--;

                                                        actionMode = 1;
                                                    }

                                                } else if (gameState == 3) {

                                                    // Once the results panel has settled, key 5 ends the
                                                    // attempt through screen 21.
                                                    screen = 21;
                                                }
                                            }

                                            break;

                                        case 2:

                                            if (subSubBegin == 1) {

                                                if (gameState == 0) {

                                                    // Key 5 whacks hole 4 (actionMode 5). Keys 1 to 6
                                                    // each whack the hole of their number minus one, and
                                                    // each whack costs one ammo.
                                                    if (timeLeft > 0 && actionMode == 0 && ammo > 0) {

                                                        shotsFired++;
                                                        ammo--;
                                                        // whackStep 0 starts the whack animation at its
                                                        // first frame.
                                                        whackStep = 0;

                                                        actionMode = 5;
                                                    }

                                                } else if (gameState == 3) {

                                                    screen = 21;
                                                }
                                            }

                                            break;

                                        case 3:

                                            if (subSubBegin == 1) {

                                                if (gameState == 0) {

                                                    //press counts only when the arrow is over the target slot
                                                    if (timeLeft > 0 && pushState > -3 && pushState < 3 && actionMode == 0
                                                            && gunX - 1 == targetSlot && power < 5) {

                                                        // Example: targetSlot 1 needs the arrow at slot 2.
                                                        // power counts presses up to 5, and actionMode 1
                                                        // lets paint grow the bar before another press is
                                                        // accepted.
                                                        power++;
                                                        actionMode = 1;
                                                    }

                                                } else if (gameState == 3) {

                                                    screen = 21;
                                                }
                                            }

                                            break;

                                        case 4:

                                            if (subSubBegin == 1) {

                                                if (gameState == 0) {

                                                    // In level 4, key 5 during play only ends the
                                                    // attempt when actionMode is 5. Power is added on key
                                                    // release instead.
                                                    if (actionMode == 5) {
                                                        screen = 21;
                                                    }

                                                } else if (gameState == 3) {

                                                    screen = 21;
                                                }
                                            }

                                            break;

                                        default:
                                            break;
                                    }

                                    break;

                                default:
                                    break;
                            }

                            break;

                        case 1:

                            // From the scorecard: another attempt if fewer than three have been
                            // made, else the next level's first attempt, else back to the menu.
                            if (attemptnum < 3) {

                                attemptnum++;
                                resetLevel();
                                screen = 220;

                            } else if (level < 4) {

                                attemptnum = 1;
                                level++;
                                resetLevel();
                                screen = 220;

                            } else {

                                exitToMenu();
                            }

                            break;

                        case 2:

                            // Key 5 leaves the instructions for the attempt card and resets the
                            // pager for next time.
                            screen = 220;

                            midlet.menuCanvas.pageIndex = 0;

                            break;

                        default:
                            break;
                    }
                }
                break;

            case -4:
            case KEY_NUM6:

                if (!paused && screen == 0) {

                    switch (level) {

                        case 1:

                            // Direction keys in level 1 only set dir; paint moves the crosshair
                            // while it stays set, and keyReleased clears it.
                            if (subBegin == 1 && subSubBegin == 3 && gameState == 0 && timeLeft > 0) {
                                dir = 6;
                            }
                            break;

                        case 2:

                            // Key 6 whacks hole 5 under the same conditions as the other whack
                            // keys.
                            if (subBegin == 1 && subSubBegin == 1 && gameState == 0 && timeLeft > 0 && actionMode == 0 && ammo > 0) {

                                shotsFired++;
                                ammo--;
                                whackStep = 0;

                                actionMode = 6;
                            }
                            break;

                        default:
                            break;
                    }
                }
                break;

            case -3:
            case KEY_NUM4:

                if (!paused && screen == 0) {

                    switch (level) {

                        case 1:

                            if (subBegin == 1 && subSubBegin == 3 && gameState == 0 && timeLeft > 0) {
                                dir = 4;
                            }
                            break;

                        case 2:

                            // Key 4 whacks hole 3 under the same conditions as the other whack
                            // keys.
                            if (subBegin == 1 && subSubBegin == 1 && gameState == 0 && timeLeft > 0 && actionMode == 0 && ammo > 0) {

                                shotsFired++;
                                ammo--;
                                whackStep = 0;

                                actionMode = 4;
                            }
                            break;

                        default:
                            break;
                    }
                }
                break;

            case -2:
            case KEY_NUM8:

                if (!paused) {

                    switch (screen) {

                        case 0:

                            if (level == 1 && subBegin == 1 && subSubBegin == 3 && gameState == 0 && timeLeft > 0) {
                                dir = 8;
                            }
                            break;

                        case 2:

                            // Keys 8 and 2 move the instruction pages forward and back.
                            midlet.menuCanvas.pageIndex++;
                            break;

                        default:
                            break;
                    }
                }
                break;

            case -1:
            case KEY_NUM2:

                if (!paused) {

                    switch (screen) {

                        case 0:

                            switch (level) {

                                case 1:

                                    if (subBegin == 1 && subSubBegin == 3 && gameState == 0 && timeLeft > 0) {
                                        dir = 2;
                                    }
                                    break;

                                case 2:

                                    // Key 2 whacks hole 1 under the same conditions as the other
                                    // whack keys.
                                    if (subBegin == 1 && subSubBegin == 1 && gameState == 0 && timeLeft > 0 && actionMode == 0 && ammo > 0) {

                                        shotsFired++;
                                        ammo--;
                                        whackStep = 0;

                                        actionMode = 2;
                                    }
                                    break;

                                default:
                                    break;
                            }
                            break;

                        case 2:

                            midlet.menuCanvas.pageIndex--;
                            break;

                        default:
                            break;
                    }
                }
                break;

            // Key 0 punches in level 4 only while the target is moving (actionMode 0).
            case KEY_NUM0:

                if (!paused && screen == 0 && subBegin == 1 && level == 4) {

                    if (subSubBegin == 1 && gameState == 0 && actionMode == 0) {
                        // The swing starts on the next frame, at the target position left by the
                        // last aiming frame.
                        actionMode = 1;
                    }
                }
                break;

            case KEY_NUM1:

                if (!paused && screen == 0 && level == 2) {

                    // Key 1 whacks hole 0 under the same conditions as the other whack keys.
                    if (subBegin == 1 && subSubBegin == 1 && gameState == 0 && timeLeft > 0 && actionMode == 0 && ammo > 0) {

                        shotsFired++;
                        ammo--;
                        whackStep = 0;

                        actionMode = 1;
                    }
                }
                break;

            case KEY_NUM3:

                if (!paused && screen == 0 && level == 2) {

                    // Key 3 whacks hole 2 under the same conditions as the other whack keys.
                    if (subBegin == 1 && subSubBegin == 1 && gameState == 0 && timeLeft > 0 && actionMode == 0 && ammo > 0) {

                        shotsFired++;
                        ammo--;
                        whackStep = 0;

                        actionMode = 3;
                    }
                }
                break;

            default:
                break;
        }
    }

    public final void keyReleased(int keyCode) {

        // Releases drive three things: the level 4 power meter, stopping the level 1 crosshair and
        // counting level 3 push presses.
        switch (keyCode) {

            case -5:
            case KEY_NUM5:

                if (!paused && screen == 0) {

                    if (level == 4 && subBegin == 1 && subSubBegin == 1 && gameState == 0 && actionMode == 0) {

                        // Each release adds 8, capped at 204: 192 becomes 200 and 200 becomes 204.
                        // Holding the key adds nothing, so power grows only by tapping.
                        power = power < 196 ? power + 8 : 204;
                    }
                }
                break;

            case -4:
            case KEY_NUM6:
            case -3:
            case KEY_NUM4:
            case -2:
            case KEY_NUM8:
            case -1:
            case KEY_NUM2:

                // Releasing any direction key stops the crosshair, whichever key set dir.
                if (!paused && screen == 0 && level == 1) {

                    if (subSubBegin == 3 && gameState == 0) {
                        dir = 0;
                    }
                }
                break;

            case KEY_NUM0:

                if (!paused && screen == 0 && subBegin == 1 && level == 3) {

                    if (subSubBegin == 1 && gameState == 0 && actionMode == 2) {
                        // Only releases during a push are counted; pressing alone does nothing.
                        presses++;
                    }
                }
                break;

            default:
                break;
        }
    }

    private void drawTimer(Graphics g) {

        // Two digits at x 25 and 33: 7 shows 0 and 7, and 45 shows 4 and 5. Values below 0 or
        // above 99 draw nothing.
        if (timeLeft >= 0 && timeLeft <= 9) {
            g.drawImage(digits[0], 25, 149, Graphics.TOP | Graphics.LEFT);
            g.drawImage(digits[timeLeft], 33, 149, Graphics.TOP | Graphics.LEFT);

        } else if (timeLeft >= 10 && timeLeft <= 99) {
            g.drawImage(digits[timeLeft / 10], 25, 149, Graphics.TOP | Graphics.LEFT);

            // timeLeft - timeLeft / 10 * 10 is the ones digit, the same as timeLeft % 10 for
            // values that are not negative.
            int one = timeLeft - timeLeft / 10 * 10;

            g.drawImage(digits[one], 33, 149, Graphics.TOP | Graphics.LEFT);
        }
    }

    private void drawScore(Graphics g) {

        // Left-aligned at x 99, with one to four digits 8 pixels apart. Negative scores and scores
        // of 10000 or more draw nothing.
        if (score >= 0 && score <= 9) {

            g.drawImage(digits[score], 99, 149, Graphics.TOP | Graphics.LEFT);

        } else if (score >= 10 && score <= 99) {

            g.drawImage(digits[score / 10], 99, 149, Graphics.TOP | Graphics.LEFT);

            int one = score - score / 10 * 10;

            g.drawImage(digits[one], 107, 149, Graphics.TOP | Graphics.LEFT);

        } else if (score >= 100 && score <= 999) {

            g.drawImage(digits[score / 100], 99, 149, Graphics.TOP | Graphics.LEFT);

            // ten holds the last two digits. Example: 345 draws 3, then 45 / 10 = 4, then 345 -
            // 300 - 40 = 5.
            int ten = score - score / 100 * 100;

            g.drawImage(digits[ten / 10], 107, 149, Graphics.TOP | Graphics.LEFT);

            int one = score - score / 100 * 100 - ten / 10 * 10;

            g.drawImage(digits[one], 115, 149, Graphics.TOP | Graphics.LEFT);

        } else if (score >= 1000 && score <= 9999) {

            g.drawImage(digits[score / 1000], 99, 149, Graphics.TOP | Graphics.LEFT);

            // Example: 1234 draws 1, then 234 / 100 = 2, then ten = 1234 - 1000 - 200 = 34, which
            // gives 3 and 4.
            g.drawImage(digits[(score - score / 1000 * 1000) / 100], 107, 149, Graphics.TOP | Graphics.LEFT);

            int ten = score - score / 1000 * 1000 - (score - score / 1000 * 1000) / 100 * 100;

            g.drawImage(digits[ten / 10], 115, 149, Graphics.TOP | Graphics.LEFT);

            int one = ten - ten / 10 * 10;

            g.drawImage(digits[one], 123, 149, Graphics.TOP | Graphics.LEFT);
        }
    }

    private void drawTotal(Graphics g) {

        // Draws finalScore on the rising results panel, placing digits by count so that one digit
        // sits at 58 and three span 47 to 69. Values of 1000 or more draw nothing.
        if (finalScore >= 0 && finalScore <= 9) {

            g.drawImage(digits[finalScore], 58, 134 + screenHeight - slide, Graphics.TOP | Graphics.LEFT);

        } else if (finalScore >= 10 && finalScore <= 99) {

            g.drawImage(digits[finalScore / 10], 53, 134 + screenHeight - slide, Graphics.TOP | Graphics.LEFT);

            int one = finalScore - finalScore / 10 * 10;

            g.drawImage(digits[one], 64, 134 + screenHeight - slide, Graphics.TOP | Graphics.LEFT);

        } else if (finalScore >= 100 && finalScore <= 999) {

            g.drawImage(digits[finalScore / 100], 47, 134 + screenHeight - slide, Graphics.TOP | Graphics.LEFT);

            int ten = finalScore - finalScore / 100 * 100;

            g.drawImage(digits[ten / 10], 58, 134 + screenHeight - slide, Graphics.TOP | Graphics.LEFT);

            int one = finalScore - finalScore / 100 * 100 - ten / 10 * 10;

            g.drawImage(digits[one], 69, 134 + screenHeight - slide, Graphics.TOP | Graphics.LEFT);
        }
    }

    private void drawAmmo(Graphics g) {

        // Two digits at x 55 and 63: 50 shows 5 and 0, and 7 shows 0 and 7.
        if (ammo >= 0 && ammo <= 9) {
            g.drawImage(digits[0], 55, 149, Graphics.TOP | Graphics.LEFT);
            g.drawImage(digits[ammo], 63, 149, Graphics.TOP | Graphics.LEFT);

        } else if (ammo >= 10 && ammo <= 99) {
            g.drawImage(digits[ammo / 10], 55, 149, Graphics.TOP | Graphics.LEFT);

            int one = ammo - ammo / 10 * 10;

            g.drawImage(digits[one], 63, 149, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Carnival.state tells the menu canvas which state to enter once it is shown. 16 leaves for the
     * menu after the last level, and the star key uses 15.
     */
    void exitToMenu() {

        Carnival.state = 16;
        midlet.display.setCurrent(midlet.menuCanvas);
    }

    //rings of the target: 0 = miss, higher = closer to the centre
    private void updateHitZone() {

        // Matches the strike point band by band: each range of impactY has its own x intervals,
        // and within a band the first matching test wins. Example: (88, 131) lies in the 130 to
        // 132 band and inside 74 to 102, giving 4; (50, 131) gives 1. Points above 164 or below
        // 120 miss.
        if (impactY == 120) {
            if (impactX >= 74 && impactX <= 100) {
                hitZone = 1;
            } else {
                hitZone = 0;
            }
        } else if (impactY > 120 && impactY <= 122) {
            if (impactX >= 64 && impactX <= 110) {
                hitZone = 1;
            } else {
                hitZone = 0;
            }
        } else if (impactY > 122 && impactY <= 124) {
            if ((impactX >= 58 && impactX <= 74) || (impactX >= 102 && impactX <= 118)) {
                hitZone = 1;
            } else if (impactX > 74 && impactX < 102) {
                hitZone = 2;
            } else {
                hitZone = 0;
            }
        } else if (impactY > 124 && impactY <= 126) {
            if ((impactX >= 54 && impactX <= 64) || (impactX >= 112 && impactX <= 122)) {
                hitZone = 1;
            } else if (impactX > 64 && impactX < 78 || impactX > 98 && impactX < 112) {
                hitZone = 2;
            } else if (impactX >= 78 && impactX <= 98) {
                hitZone = 3;
            } else {
                hitZone = 0;
            }
        } else if (impactY > 126 && impactY <= 128) {
            if (impactX >= 50 && impactX <= 60 || impactX >= 116 && impactX <= 126) {
                hitZone = 1;
            } else if (impactX > 60 && impactX < 72 || impactX > 104 && impactX < 116) {
                hitZone = 2;
            } else if (impactX >= 72 && impactX <= 104) {
                hitZone = 3;
            } else {
                hitZone = 0;
            }
        } else if (impactY > 128 && impactY <= 130) {
            if (impactX >= 48 && impactX <= 58 || impactX >= 118 && impactX <= 128) {
                hitZone = 1;
            } else if (impactX > 58 && impactX < 68 || impactX > 108 && impactX < 118) {
                hitZone = 2;
            } else if (impactX >= 68 && impactX < 80 || impactX > 96 && impactX <= 108) {
                hitZone = 3;
            } else if (impactX >= 80 && impactX <= 96) {
                hitZone = 4;
            } else {
                hitZone = 0;
            }
        } else if (impactY > 130 && impactY <= 132) {
            if (impactX >= 44 && impactX <= 54 || impactX >= 120 && impactX <= 130) {
                hitZone = 1;
            } else if (impactX > 54 && impactX < 64 || impactX > 112 && impactX < 120) {
                hitZone = 2;
            } else if (impactX >= 64 && impactX < 74 || impactX > 102 && impactX <= 112) {
                hitZone = 3;
            } else if (impactX >= 74 && impactX <= 102) {
                hitZone = 4;
            } else {
                hitZone = 0;
            }
        } else if (impactY > 132 && impactY <= 134) {
            if (impactX >= 42 && impactX <= 52 || impactX >= 122 && impactX <= 132) {
                hitZone = 1;
            } else if (impactX > 52 && impactX < 60 || impactX > 114 && impactX < 122) {
                hitZone = 2;
            } else if (impactX >= 60 && impactX < 70 || impactX > 104 && impactX <= 114) {
                hitZone = 3;
            } else if (impactX >= 70 && impactX <= 104) {
                hitZone = 4;
            } else {
                hitZone = 0;
            }
        } else if (impactY > 134 && impactY <= 142) {
            if (impactX >= 40 && impactX <= 50 || impactX >= 126 && impactX <= 136) {
                hitZone = 1;
            } else if (impactX > 50 && impactX < 58 || impactX > 116 && impactX < 126) {
                hitZone = 2;
            } else if (impactX >= 58 && impactX < 68 || impactX > 108 && impactX <= 116) {
                hitZone = 3;
            } else if (impactX >= 68 && impactX <= 108) {
                hitZone = 4;
            } else {
                hitZone = 0;
            }
        } else if (impactY > 142 && impactY <= 146) {
            if (impactX >= 40 && impactX <= 50 || impactX >= 126 && impactX <= 136) {
                hitZone = 1;
            } else if (impactX > 50 && impactX < 60 || impactX > 116 && impactX < 126) {
                hitZone = 2;
            } else if (impactX >= 60 && impactX < 70 || impactX > 106 && impactX <= 116) {
                hitZone = 3;
            } else if (impactX >= 70 && impactX <= 106) {
                hitZone = 4;
            } else {
                hitZone = 0;
            }
        } else if (impactY > 146 && impactY <= 148) {
            if (impactX >= 42 && impactX <= 52 || impactX >= 124 && impactX <= 134) {
                hitZone = 1;
            } else if (impactX > 52 && impactX < 62 || impactX > 112 && impactX < 124) {
                hitZone = 2;
            } else if (impactX >= 62 && impactX < 76 || impactX > 100 && impactX <= 112) {
                hitZone = 3;
            } else if (impactX >= 76 && impactX <= 100) {
                hitZone = 4;
            } else {
                hitZone = 0;
            }
        } else if (impactY > 148 && impactY <= 152) {
            if (impactX >= 44 && impactX <= 54 || impactX >= 120 && impactX <= 132) {
                hitZone = 1;
            } else if (impactX > 52 && impactX < 66 || impactX > 106 && impactX < 120) {
                hitZone = 2;
            } else if (impactX >= 66 && impactX <= 106) {
                hitZone = 3;
            } else {
                hitZone = 0;
            }
        } else if (impactY > 152 && impactY <= 154) {
            if (impactX >= 46 && impactX <= 60 || impactX >= 116 && impactX <= 128) {
                hitZone = 1;
            } else if (impactX > 60 && impactX < 76 || impactX > 100 && impactX < 116) {
                hitZone = 2;
            } else if (impactX >= 76 && impactX <= 100) {
                hitZone = 3;
            } else {
                hitZone = 0;
            }
        } else if (impactY > 152 && impactY <= 154) {
            if (impactX >= 46 && impactX <= 60 || impactX >= 116 && impactX <= 128) {
                hitZone = 1;
            } else if (impactX > 60 && impactX < 76 || impactX > 100 && impactX < 116) {
                hitZone = 2;
            } else if (impactX >= 76 && impactX <= 100) {
                hitZone = 3;
            } else {
                hitZone = 0;
            }
        } else if (impactY > 154 && impactY <= 156) {
            // From here down the inner rings drop out, until only ring 1 is left from y 158 on.
            if (impactX >= 50 && impactX <= 64 || impactX >= 110 && impactX <= 126) {
                hitZone = 1;
            } else if (impactX > 64 && impactX < 110) {
                hitZone = 2;
            } else {
                hitZone = 0;
            }
        } else if (impactY > 156 && impactY <= 158) {
            if (impactX >= 54 && impactX <= 68 || impactX >= 106 && impactX <= 122) {
                hitZone = 1;
            } else if (impactX > 68 && impactX < 106) {
                hitZone = 2;
            } else {
                hitZone = 0;
            }
        } else if (impactY > 158 && impactY <= 160) {
            if (impactX > 58 && impactX < 118) {
                hitZone = 1;
            } else {
                hitZone = 0;
            }
        } else if (impactY > 160 && impactY <= 162) {
            if (impactX > 64 && impactX < 112) {
                hitZone = 1;
            } else {
                hitZone = 0;
            }
        } else if (impactY > 162 && impactY <= 164) {
            if (impactX > 70 && impactX < 106) {
                hitZone = 1;
            } else {
                hitZone = 0;
            }
        } else {
            hitZone = 0;
        }
    }

    public final void resetLevel() {

        // Sets the chosen level's starting values, then clears the fields all levels share. It
        // does not touch images, attemptnum or levelScores.
        switch (level) {

            case 1:

                // Level 1: 50 shots, crosshair centred, left duck entering from -30 with its
                // bottom at 108, right duck from 128 with its bottom at 90.
                ammo = 50;
                gunX = screenWidth / 2;
                gunY = 0;

                hitAnim = new int[]{0, 0};
                hitX = new int[]{0, 0};
                hitY = new int[]{0, 0};
                sub = new int[]{0, 0};
                cnt = new int[]{0, 0};
                max = new int[]{-30, 128};
                min = new int[]{108, 90};

                timeLeft = 60;

                break;

            case 2:

                ammo = 50;
                gunX = 0;
                gunY = 100;
                wobble = 0;

                // Level 2: six holes, each given a random wait of 0 to 39 and a hold of 0 to 19,
                // so the rats do not rise together.
                sub = new int[]{0, 0, 0, 0, 0, 0};
                cnt = new int[]{0, 0, 0, 0, 0, 0};
                max = new int[]{0, 0, 0, 0, 0, 0};
                min = new int[]{0, 0, 0, 0, 0, 0};

                for (int s = 0; s < cnt.length; s++) {
                    cnt[s] = Math.abs(random.nextInt() % 40);
                    max[s] = Math.abs(random.nextInt() % 20);
                }

                timeLeft = 60;

                break;

            case 3:

                // Level 3 starts even (pushState 0) with empty bars, the arrow at slot 0 and 90 on
                // the clock.
                gunX = 0;
                gunY = 135;
                power = 0;
                clownLevel = 0;
                arrowDir = 0;
                pushState = 0;
                bar = 0;
                clownBar = 0;
                presses = 0;
                speed = Math.abs(random.nextInt() % 5) + 4;
                pressesNeeded = Math.abs(random.nextInt() % 6) + 10;
                targetSlot = Math.abs(random.nextInt() % 3);
                clownPhase = 0;
                waitCount = 0;

                timeLeft = 90;

                break;

            case 4:

                impactX = 0;
                impactY = 0;
                hitZone = 0;
                ladderScroll = 0;
                boxOffset = 0;
                power = 0;

                // The level 4 target starts at an even position inside its box, x 2 to 70 and y 27
                // to 75, moving diagonally in one of four random directions, 2 pixels per step.
                startX = Math.abs(random.nextInt() % 35) + 1;
                startY = Math.abs(random.nextInt() % 25) + 1;

                gunX = 0 + startX * 2;
                gunY = 25 + startY * 2;

                startDir = Math.abs(random.nextInt() % 4);

                switch (startDir) {
                    case 0:
                        gunStepX = 2;
                        gunStepY = -2;
                        break;
                    case 1:
                        gunStepX = 2;
                        gunStepY = 2;
                        break;
                    case 2:
                        gunStepX = -2;
                        gunStepY = -2;
                        break;
                    case 3:
                        gunStepX = -2;
                        gunStepY = 2;
                        break;
                    default:
                        return;
                }

                break;

            default:
                break;
        }

        // These shared fields restart every level on its attempt card, with actions idle and the
        // results panel below the screen.
        subSubBegin = 0;
        subBegin = 0;
        score = 0;
        tick = 0;
        shotsFired = 0;
        dir = 0;
        actionMode = 0;
        batDir = 0;
        whackStep = 0;
        slide = 0;
        gameState = 0;
    }

    public final void refresh() {
        // Public hook that requests a frame. Each frame both draws and advances the game, so the
        // rate of these calls sets the game speed.
        repaint();
    }
}
