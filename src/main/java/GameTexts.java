/*
 * Draws and drives the carnival game's menu-side screens on a full-screen canvas: the loading bar,
 * splash, intro, main and pause menus, instructions, score tables, a country picker and a
 * three-box prompt. Each screen is a value of the shared static Carnival.state. paint switches on
 * that value to draw, and some of its cases also advance the state, swap images or hand the
 * display to another screen. keyPressed moves selections and calls handleSelect, which maps the
 * current state and selection to the next state. Images and the music player are dropped and
 * reloaded around game sessions by releaseResources and loadAssets, and long texts are shown
 * through drawPagedText using the shared pageIndex.
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;

/**
 * Keeps all menu selections and loaded images as instance fields. The current screen is not stored
 * here: it lives in the static Carnival.state, which this class both reads and sets.
 */
public final class GameTexts extends FullCanvas {
    
    /**
     * Owning MIDlet, which gives access to the display, the music player, settings, screen size,
     * font and the other canvases and forms.
     */
    Carnival midlet;
    /**
     * One-based page of the text that drawPagedText is showing. The up and down keys change it
     * without limits, and drawPagedText clamps it to 1..pageCount on the next paint. handleSelect
     * resets it to 0, which that clamp turns into page 1.
     */
    public int pageIndex;
    /**
     * Counter for the loading bar and the splash screens. It rises by 5 per paint and is reset at
     * 120, so each of those screens lasts 24 paints; 120 is within the byte range, so the counter
     * never wraps.
     */
    byte progress;
    /**
     * Set when the star key opens a form from state 11 or 13, and cleared when pound declines
     * submission in state 13. After a country is chosen it decides whether the submit form or the
     * main menu comes next.
     */
    boolean fromFormDialog=false;
    /**
     * Indices 0 to 4 are the five rows of the top-score table shown in state 23. Index 5 holds the
     * latest total, which is being compared or entered.
     */
    int[] scores = {0, 0, 0, 0, 0, 0};
    /**
     * Player names that match scores index for index; loadScores overwrites all six.
     */
    String[] scoreNames={"A", "B", "C","D", "E", "F"};
    /**
     * Set to 3 only when loadScores gets through a whole record without an exception.
     */
    int parseStage;
    
    /**
     * Drawn only by the loading state 0. It is loaded in the constructor and dropped by
     * releaseResources and by the intro-to-menu switch.
     */
    Image loadingImage;
    Image introImage;
    /**
     * Full-screen backdrop of most menu and text screens. It is loaded from the same file as
     * introImage.
     */
    Image backgroundImage;
    Image menuBackground;
    /**
     * Drawn at (36,36) on nearly every menu screen.
     */
    Image handImage ;
    Image levelsImage;
    /**
     * Highlight frame drawn over the chosen cell of the level grid in state 3.
     */
    Image selectedImage ;
 
    /**
     * Chosen cell of the 2×2 level grid: 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right.
     * State 7778 turns it into the game canvas's level selectedIndex + 1.
     */
    int selectedIndex = 0;

    // Menu items
    String[] mainMenuItems = new String[]{
        "START GAME",
        "INSTRUCTIONS",
        "SOUND ON",
        "TOP SCORE",
       
        "GLOBAL SCORECARD",
        "ABOUT KESTRELSOFT",
         "EXIT",

    };
    /**
     * Pause-menu rows. Their indices are the cases of the pause branch in handleSelect, so
     * reordering them means changing both places.
     */
    String[] pauseMenuItems = new String[]{
        "CONTINUE",
        "NEW GAME",
        "MAIN MENU",
        "EXIT"
    };
    /**
     * Row chosen on the instructions screen (state 21). handleSelect adds 210 to it, so the order
     * of gameNames must match states 210 to 213.
     */
    int selectedGame = 0;
    /**
     * Drawn in state 21 at y = 80 + 15 per row.
     */
    String[] gameNames = new String[]{
        "Duck Shoot",
        "Whack a Rat",
        "Arm wrestling",
        "Strong Man"
    };

    
    /**
     * Lines of the current paged screen. paint rebuilds the array on every call before passing it
     * to drawPagedText.
     */
    String[] textLines;
    /**
     * Highlighted main-menu row. Selecting any row n other than 0 and 2 moves to state 20 + n.
     */
    int menuSelection = 0;
    /**
     * Highlighted pause row; state 15 resets it to 0 each time it reopens the pause menu.
     */
    int pauseSelection = 0;
    /**
     * Page total computed by the most recent drawPagedText call.
     */
    int pageCount;
    /**
     * Set to 0 when control returns to the menu and to 2 when it is handed to the game canvas.
     * State 23 draws its table only while this is 0.
     */
    int screenSubState = 0;
    /**
     * When true, the fire key and all direction keys are ignored. Star and pound are not gated by
     * it.
     */
    boolean inputLocked = false;
    /**
     * True while a paused game can be resumed. State 15 sets it, and while it is set, state 20
     * jumps straight back to the game canvas instead of showing the story.
     */
    boolean gameInProgress = false;

    /**
     * Lowercase letters for the country picker's strip. Index k is the initial of the group
     * countries[k], so both arrays must keep 26 entries in step.
     */
    String[] alphabet = new String[]{"a", "b", "c", "d", "e", "f", "g",
    "h", "i", "j", "k", "l", "m", "n", "o", "p", "q", "r", "s",
    "t", "u", "v", "w", "x", "y", "z"};
    /**
     * Country choices grouped by initial letter, one row per letter from a to z, each ending with
     * "other". The current group is countries[countryIndex], and the picked name is
     * countries[countryIndex][countryItemIndex].
     */
    String[][] countries = new String[][]{{"Algeria", "Argentina", "Armenia", "Australia",
    "Austria", "Azerbaijan", "other"},
   
   {"Bahrain", "Bangladesh", "Belgium", "Bolivia", "Bosnia",
   "Botswana", "Brazil", "Brunei", "Bulgaria", "other"},
  
   {"Cambodia", "Canada", "Chile", "China", "Colombia", "Croatia",
   "Cuba", "Cyprus", "Czech Republic",  "other"},

   {"Denmark", "other"},

   {"Ecuador", "Egypt", "Estonia", "Ethiopia", "other"},

   {"Finland", "France", "other"},

   {"Germany", "Ghana", "Greece", "other"},

   {"Hong Kong", "Hungary", "other"},

   {"India", "Indonesia", "Iran", "Ireland", "Israel", "Italy", "other"},

   {"Jamaica", "Japan", "Jordan", "other"},

   {"Kazakhstan", "Kenya", "Kuwait", "other"},

   {"Latvia", "Lebanon", "Libya", "Lithuania", "other"},

   {"Macao", "Macedonia", "Malaysia", "Mauritius",
   "Mexico", "Morocco", "other"},

   {"Namibia", "Nepal", "Netherlands", "New Zealand",
   "Nigeria", "Norway", "other"},

   {"Oman", "other"},

   {"Pakistan", "Paraguay", "Peru", "Philippines",
   "Poland", "Portugal", "other"},

   {"Qatar", "other"},

   {"Romania", "Russia", "other"},

   {"Saudi Arabia", "Serbia", "Singapore", "Slovakia", "Slovenia",
   "South Africa", "Spain", "Sri Lanka", "Sweden",
   "Switzerland", "Syria", "other"},

   {"Taiwan", "Tanzania", "Thailand", "Turkey", "other"},

   {"Uganda", "Ukraine", "United Arab Emirates",
   "United Kingdom", "United States", "Uruguay", "other"},

   {"Venezuela", "Vietnam", "other"},

   {"other"},

   {"other"},

   {"Yemen", "other"},

   {"Zambia", "Zimbabwe", "other"},

    };
  
    /**
     * Letter group (0..25) in the country picker. Right wraps 25 to 0 and left wraps 0 to 25; both
     * reset countryItemIndex.
     */
    int countryIndex = 0;
    /**
     * Entry within the current letter group; up and down wrap around that group's length.
     */
    int countryItemIndex = 0;
    /**
     * Highlighted box (0..2) on the state 7777 screen; up and down wrap across the three boxes.
     */
    int warningSelection=0;
   /**
    * Loads only the images needed by the loading and intro screens. If one load throws, the
    * exception is printed, and that image and every image after it in the block stay null.
    */
   public GameTexts(Carnival mid) 
    {
        midlet = mid;
        try 
        {
            this.loadingImage = Image.createImage("/loading.png");
            this.introImage = Image.createImage("/intro.png");
            this.handImage = Image.createImage("/imghand.png");
            this.levelsImage = Image.createImage("/imglevels.png");
        } 
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    // Release all resources
    public final void releaseResources() {
        // The stop and close calls have their own catch-alls, so a null or failing player cannot
        // prevent the images below from being dropped. Closing releases the player's resources.
        try { midlet.player.stop(); } catch (Exception e) {}
        try { midlet.player.close(); midlet.musicStream.close(); } catch (Exception e) {}
        loadingImage = null;
        introImage = null;
        backgroundImage = null;
        menuBackground = null;
        handImage = null;
        levelsImage = null;
        selectedImage = null;
        // Clearing the shared player and stream means the next loadAssets creates a new player.
        // Until then, every start or stop call elsewhere is absorbed by its catch-all.
        midlet.player = null;
        midlet.musicStream = null;
        // Hints the VM to reclaim the dropped images before loadAssets decodes fresh copies.
        System.gc();
    }
    /**
     * Rebuilds what the menu screens need after a game. First the game canvas unloads its images,
     * then the intro music is opened as a MIDI player and realized, then the five menu images are
     * decoded. Music and images sit in separate try blocks, so a missing sound file still lets the
     * images load.
     */
    private void loadAssets() {
        midlet.gameCanvas.disposeResources();
        try {
            // The stream is kept on the MIDlet beside the player, so releaseResources can drop
            // both.
            midlet.musicStream = this.getClass().getResourceAsStream("/intro.mid");
            midlet.player = Manager.createPlayer(midlet.musicStream, "audio/midi");
            // Realizing the player here moves resource acquisition out of the first start call
            // made from paint.
            midlet.player.realize();
        } catch (IOException e) {
            // On either failure the player keeps whatever value it had before, possibly null.
            // Every later start and stop call catches any exception, so the menus still work
            // without music.
            System.out.println("" + e); // no file found
        } catch (MediaException e) {
            e.printStackTrace();
            // unsupported media format
        }
        
        try {
            backgroundImage = Image.createImage("/intro.png");
            menuBackground = Image.createImage("/menubg.png");
            handImage = Image.createImage("/imghand.png");
            levelsImage = Image.createImage("/imglevels.png");
            // selectedImage and menuBackground are loaded only here and in state 11112, never in
            // the constructor. The level grid and menu backdrops therefore need one of those two
            // to have run first.
            selectedImage = Image.createImage("/imgselected.png");
        } 
        catch (Exception ex) 
        {
            ex.printStackTrace();
        }
    }

  /**
   * Clears the top of the screen, draws or acts on the current Carnival.state, then blacks out
   * everything right of x = 128 and below y = 160. Several cases change Carnival.state or switch
   * the display, so one paint call can move the app to another screen. The loading and splash
   * cases advance only by being repainted.
   */
  public final  void paint(Graphics g)  {
       g.setFont(midlet.font);
       g.setColor(0,0,0);
       // A fixed 250×320 clear, independent of midlet.width and midlet.height.
       g.fillRect(0,0,250,320);
       switch (Carnival.state) {
            // Shows only the loading text. handleSelect sets this state just before it hands the
            // display to the game canvas.
            case 999: // LOADING
            {  
                drawLoading(g);
                break;
            }
            // Within one paint, draws the loading text, swaps game resources for menu ones,
            // renames the first main-menu row and moves to the scorecard state 910.
            case 9999: // PLAY AGAIN, then scorecard
            {
                drawLoading(g);
                // releaseResources runs before loadAssets so the old player is stopped and the old
                // images are dropped before new ones are created.
                releaseResources();
                loadAssets();
                // handleSelect tests the first row's text to decide what row 0 does, so this
                // rename changes its action as well as its label.
                mainMenuItems[0] = "PLAY AGAIN";
                screenSubState = 0;
                Carnival.state = 910;
                midlet.display.setCurrent(midlet.menuCanvas);
                break;
            }
            case 910: // SCORECARD
            {
                g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                g.drawImage(menuBackground, midlet.width / 2, 72, Graphics.TOP | Graphics.HCENTER);
                g.drawImage(handImage, 36, 36, Graphics.TOP | Graphics.LEFT);
                TextRenderer.drawTextStyled(g, "scorecard", midlet.width / 2, 100, 0x14, 0, TextRenderer.menuFont);
                break;
            }
            // Country picker: a scrolling strip of 11 letters across the top and a window of up to
            // 5 country names below it. The current letter and the current entry are drawn in
            // selectedFont.
            case 99999:
            {
                
                
                TextRenderer.drawTextStyled(g, "your country" , midlet.width / 2, 5, 0x14,0,TextRenderer.selectedFont);
                TextRenderer.drawTextStyled(g, "{" , 5, 17, 0x14,0,TextRenderer.selectedFont);
                TextRenderer.drawTextStyled(g, "}" , midlet.width - 4, 17, 0x14,0,TextRenderer.selectedFont);
                // Letters sit at x = 13 + 10·j. While countryIndex is below 11 the strip shows a
                // to k. After that it shows letters countryIndex−10 to countryIndex, with the
                // current one in the last slot; for example, countryIndex 15 shows f to p with p
                // highlighted.
                for(int j=0; j<11; j++)
                {
                    if(countryIndex < 11)
                    {
                        if(j == countryIndex)
                            TextRenderer.drawTextStyled(g, alphabet[j] ,13+j*10, 17, 0x14,0,TextRenderer.selectedFont);
                            else
                                TextRenderer.drawTextStyled(g, alphabet[j] ,13+j*10, 17, 0x14,0,TextRenderer.menuFont);
                        
                    }
                    else
                    {
                        if(j == 10)
                            TextRenderer.drawTextStyled(g, alphabet[j + (countryIndex - 10)] ,13+j*10, 17, 0x14,0,TextRenderer.selectedFont);
                        else
                            TextRenderer.drawTextStyled(g, alphabet[j + (countryIndex - 10)] ,13+j*10, 17, 0x14,0,TextRenderer.menuFont);
                    }
                }
                // Groups of five or fewer entries show every entry at y = 37 + 10·i; longer groups
                // scroll a five-row window instead.
                if(countries[countryIndex].length<=5)
                    for(int i=0; i< countries[countryIndex].length;i++){
                         if(i==countryItemIndex)
                            TextRenderer.drawTextStyled(g, countries[countryIndex][i], midlet.width / 2, 37+i*10, 0x14,0,TextRenderer.selectedFont);
                         else
                            TextRenderer.drawTextStyled(g, countries[countryIndex][i], midlet.width / 2, 37+i*10, 0x14,0,TextRenderer.menuFont);
                    }
                else{
                    for(int i=0; i< 5;i++){
                        // Until the fifth entry is reached, the window shows entries 0 to 4.
                        // Beyond that it shows entries countryItemIndex−4 to countryItemIndex,
                        // with the chosen one on the bottom row. For the S group (12 entries) with
                        // countryItemIndex 8, it shows entries 4 to 8, Slovenia to Sweden.
                        if(countryItemIndex < 5)
                        {
                            if(i == countryItemIndex)
                                TextRenderer.drawTextStyled(g, countries[countryIndex][i  ], midlet.width / 2, 37+i*10, 0x14,0,TextRenderer.selectedFont);
                            else
                                TextRenderer.drawTextStyled(g, countries[countryIndex][i  ], midlet.width / 2, 37+i*10, 0x14,0,TextRenderer.menuFont);
                        }
                        else
                        {
                            if(i == 4)
                                TextRenderer.drawTextStyled(g, countries[countryIndex][i + (countryItemIndex - 4)], midlet.width / 2, 37+i*10, 0x14,0,TextRenderer.selectedFont);
                            else
                                TextRenderer.drawTextStyled(g, countries[countryIndex][i+ (countryItemIndex - 4)], midlet.width / 2, 37+i*10, 0x14,0,TextRenderer.menuFont);
                        }
                           
                    }
                    // The brace markers above and below the list are drawn only for groups long
                    // enough to scroll.
                    TextRenderer.drawText(g, "{", midlet.width/2, 30, 0x14, TextRenderer.highlightFont);
                    TextRenderer.drawText(g, "}", midlet.width/2, 85, 0x14, TextRenderer.highlightFont);
                    
                }
                
                
                break;
            }
            // Score-submission prompt reached after a game. Star opens the score form and pound
            // declines; keyPressed handles both keys.
            case 13:{

                 g.setColor(0,0,0);
                 g.fillRect(0,0, midlet.width, midlet.height);

                 g.drawImage( backgroundImage,midlet.width/2,midlet.height/2, Graphics.HCENTER | Graphics.VCENTER);
    
                  // Seven lines against ten lines per page gives a single page, so no page markers
                  // are drawn.
                  textLines = new String[]
                  {
                     "Submit your score to",   "compete with gamers" , "all round the globe.",
                     "(This feature will", "depend on carrier" , "networks and handset", "compatibility.)"                   };

                 drawPagedText(g,textLines,70, 10, 10,TextRenderer.normalFont);


                 TextRenderer.drawText(g, "No(#)", midlet.width-20, midlet.height-10, 0x14,TextRenderer.normalFont);
                TextRenderer.drawText(g, "Yes(*)",20, midlet.height-10, 0x14, TextRenderer.normalFont);



                break;
            }
            // Returns from a game to the pause menu. It swaps game resources for menu ones, marks
            // the game as resumable and relabels row 0 as CONTINUE.
            case 15: // back to PAUSE menu
            {
                drawLoading(g);
                releaseResources();
                loadAssets();
                mainMenuItems[0] = "CONTINUE";
                gameInProgress = true;
                pauseSelection = 0;
                Carnival.state = 100;
                screenSubState = 0;
                midlet.display.setCurrent(midlet.menuCanvas);
                break;
            }
            // States 16 and 19 both reload menu resources and go to the submission prompt 13.
            // States 17 and 18 do the same reload but go to 9 and 10.
            case 16: // PLAY AGAIN
            {
                drawLoading(g);
                releaseResources();
                loadAssets();
                mainMenuItems[0] = "PLAY AGAIN";
                Carnival.state = 13;
                screenSubState = 0;
                midlet.display.setCurrent(midlet.menuCanvas);
                break;
            }
            case 17:  // PLAY AGAIN
            {
                // Here resources are swapped before the loading text is drawn, unlike the
                // neighbouring cases. Nothing else draws in this case, so the screen ends up the
                // same.
                releaseResources();
                loadAssets();
                drawLoading(g);
                mainMenuItems[0] = "PLAY AGAIN";
                screenSubState = 0;
                Carnival.state = 9;
                midlet.display.setCurrent(midlet.menuCanvas);
                break;
            }
            case 18: // PLAY AGAIN
            {
                drawLoading(g);
                releaseResources();
                loadAssets();
                mainMenuItems[0] = "PLAY AGAIN";
                screenSubState = 0;
                Carnival.state = 10;
                midlet.display.setCurrent(midlet.menuCanvas);
                
                break;
            }
            case 19: // PLAY AGAIN
            {
                drawLoading(g);
                releaseResources();
                loadAssets();
                mainMenuItems[0] = "PLAY AGAIN";
                screenSubState = 0;
                Carnival.state = 13;
                midlet.display.setCurrent(midlet.menuCanvas);
                break;
            }
            // Intro to main menu: drops every image, including the loading and intro ones, reloads
            // the five menu images and moves to state 2. loadingImage and introImage stay null
            // afterwards, and states 0 and 1 draw them.
            case 11112: // from INTRO to MAIN
            {
                progress=0;
                this.loadingImage=null;
                this.introImage=null;
                this.backgroundImage=null;
                this.menuBackground=null;
                this.handImage=null;
                this.levelsImage=null;
                this.selectedImage=null;

                System.gc();
                
                try
                {
                    this.backgroundImage = Image.createImage("/intro.png");
                    this.menuBackground = Image.createImage("/menubg.png");
                    this.handImage = Image.createImage("/imghand.png");
                    this.levelsImage = Image.createImage("/imglevels.png");
                    selectedImage = Image.createImage("/imgselected.png");

                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }

                Carnival.state = 2;
                break;
            }
            // States 9 and 10 show only the backdrop. Pressing fire in either one moves on to the
            // submission prompt 13.
            case 10: // PLAY AGAIN
            case 9: // PLAY AGAIN
            {
                g.drawImage(backgroundImage, midlet.width / 2, midlet.height / 2, Graphics.HCENTER | Graphics.VCENTER);
                break;
            }
            // Pause menu: music resumes while sound is on, then four rows are drawn from y = 75 at
            // 15-pixel steps, with the selected row in selectedFont.
            case 100: { // PAUSE MENU
    // soundState 0 means sound is on. This start-if-on block is repeated at the top of most menu
    // cases, and its catch-all absorbs a null player.
    if(midlet.soundState == 0) {
        try {
            midlet.player.start();
        } catch(Exception e){}
    }
                g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                g.drawImage(menuBackground, (midlet.width / 2), 48, Graphics.TOP | Graphics.HCENTER);
                g.drawImage(handImage, 36, 36, Graphics.TOP | Graphics.LEFT); 

                for (int i = 0; i < pauseMenuItems.length; i++)
                {
                    if (i != pauseSelection)
                    {
                        TextRenderer.drawTextStyled(g, pauseMenuItems[i],
                                      midlet.width / 2, 75 + (i * 15), 0x14,0,TextRenderer.menuFont);
                    }
                    else
                    {
                       TextRenderer.drawTextStyled(g, pauseMenuItems[i],
                            (midlet.width / 2), 75 + (i * 15), 0x14,0,TextRenderer.selectedFont);
                           
                    }
                }
                break;
            }
            // Instructions list: one row per game at y = 80 + 15·i, with the row in selectedGame
            // drawn in highlightFont. Fire opens state 210 + selectedGame.
            case 21: // INSTRUCTIONS
            {
                if(midlet.soundState == 0) {
                    try {
                        midlet.player.start();
                    } catch(Exception e){}
                }
                g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                g.drawImage(menuBackground, midlet.width / 2, 48, Graphics.TOP | Graphics.HCENTER);
                g.drawImage(handImage, 36, 36, Graphics.TOP | Graphics.LEFT);
                
                TextRenderer.drawText(g, "INSTRUCTIONS",
                             midlet.width / 2, 60, 0x14,TextRenderer.normalFont);

                for (int i = 0; i < gameNames.length; i++)
                {
                    if (i != selectedGame)
                    {
                        TextRenderer.drawText(g, gameNames[i], midlet.width / 2, 80 + (i * 15), 0x14,TextRenderer.normalFont);
                    }
                    else
                    {
                        TextRenderer.drawText(g, gameNames[i], midlet.width / 2, 80 + (i * 15), 0x14,TextRenderer.highlightFont);
                    }
                }
                break;
            }
            case 23: // TOP SCORE
            {
                if(midlet.soundState == 0) {
                    try {
                        midlet.player.start();
                    } catch(Exception e){}
                }

                if(screenSubState==0)
                {
                    int y;
                    g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                    g.drawImage(menuBackground, midlet.width / 2, 48, Graphics.TOP | Graphics.HCENTER);
                    g.drawImage(handImage, 36, 36, Graphics.TOP | Graphics.LEFT);
                    y = 85+10;
                    TextRenderer.drawTextStyled(g, "TOP SCORE", midlet.width/2, 65, 0x14,0, TextRenderer.menuFont);
                    TextRenderer.drawText(g, "Top 5", 10, y-15, 0, TextRenderer.normalFont);
                    TextRenderer.drawText(g, "Name", 45, y-15, 0, TextRenderer.normalFont);
                    TextRenderer.drawText(g, "Score", 85, y-15, 0, TextRenderer.normalFont);
                    for(int i=0;i<scores.length-1;i++)
                    {
                        g.setColor(255,255,255);
                        g.drawLine(10, y-3, midlet.width - 10, y-3);
                        TextRenderer.drawText(g, ""+(i+1), 14, y+1, 0, TextRenderer.normalFont);
                        TextRenderer.drawText(g, ""+scoreNames[i], 45, y+1, 0, TextRenderer.normalFont);
                        TextRenderer.drawText(g, ""+scores[i], 85, y+1, 0, TextRenderer.normalFont);
                        y+=12;
                    }
                }
                break;
            }
            // Global scorecard notice. Fire moves to state 12 and the global score screen; pound
            // goes back to the main menu.
            case 24: // GLOBAL SCORECARD
            {
                if(midlet.soundState == 0) {
                    try {
                        midlet.player.start();
                    } catch(Exception e){}
                }

                g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                g.drawImage(menuBackground, midlet.width / 2, 48, Graphics.TOP | Graphics.HCENTER);
                g.drawImage(handImage, 36, 36, Graphics.TOP | Graphics.LEFT);

              

                textLines = new String[]{
                    "Retrieval of",
                    "Global Scorecard",
                    "will depend on",
                    "carrier networks", "and handset", "compatibility"
                };
                // Six lines at six per page fit on one page.
                drawPagedText(g, textLines, 80, 6, 10, TextRenderer.normalFont);
                TextRenderer.drawTextStyled(g, "GLOBAL SCORECARD", midlet.width/2, 65, 0x14,0,TextRenderer.menuFont);
                TextRenderer.drawText(g, "Back(#)", midlet.width - 30, midlet.height-15, 0x14, TextRenderer.normalFont);
                TextRenderer.drawText(g, "Continue(*)", 12, midlet.height-15, 0, TextRenderer.normalFont);
                break;
            }
            // The about text has twelve lines at six per page, so it spans two pages, browsed with
            // up and down.
            case 25: // ABOUT
            {
                if(midlet.soundState == 0) {
                    try {
                        midlet.player.start();
                    } catch(Exception e){}
                }
                g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                g.drawImage(menuBackground, midlet.width / 2, 48, Graphics.TOP | Graphics.HCENTER);
                g.drawImage(handImage, 36, 36, Graphics.TOP | Graphics.LEFT);
                
                textLines = new String[]{
                    "Did you know",
                    "that Fugu is a",
                    "fatal delicacy?",
                    "Now experience", "the same heart", "pounding but yet ",
                    "deliciously prepared",
                    "menu of games ",
                     "   @ www.kestrelsoft.example.",
                    "What are you", "waiting for?","Get Hooked!"
                };
                TextRenderer.drawTextStyled(g, "ABOUT KESTRELSOFT", (midlet.width / 2), 65, 0x14,0,TextRenderer.menuFont);
                drawPagedText(g, textLines, 80, 6, 10, TextRenderer.normalFont);
                break;
            }
            // Exit: stops the music if it was playing, saves settings, then ends the MIDlet. The
            // pause menu reaches this state as 26, and the main menu reaches it through row 6 (20
            // + 6).
            case 26: // EXIT
            {
                 if(midlet.soundState == 0) {
                     try {
                         midlet.player.stop();
                     } catch(Exception e){}
                 }
                 midlet.settings.save();
                 midlet.destroyApp(false);
                 midlet.notifyDestroyed();
                 break;
            }
            // Whack a Rat text: 14 lines at 5 per page gives 3 pages, the last holding 4 lines.
            case 211: // WHACK A RAT
            {
                if(midlet.soundState == 0) {
                    try {
                        midlet.player.start();
                    } catch(Exception e){}
                }
                g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                g.drawImage(menuBackground, midlet.width / 2, 48, Graphics.TOP | Graphics.HCENTER);
                g.drawImage(handImage, 36, 36, Graphics.TOP | Graphics.LEFT);
                
                TextRenderer.drawText(g, "Whack a Rat", midlet.width / 2, 60, 0x14,TextRenderer.normalFont);

                textLines = new String[]{
                    "Use the mallet", "to whack the rats", "that pop up. Press",
                    "the corresponding", "number on the hole","where the rats", "appear to give them",
                    "a sound whack. You", "have 60 seconds per",
                    "attempt and the best", "of 3 attempt scores", "is carried forward", "to the total", "scorecard"
                };
                drawPagedText(g, textLines, 80, 5, 10, TextRenderer.normalFont);
                break;
            }
            // Duck Shoot text: 10 lines at 5 per page gives exactly 2 full pages.
            case 210: // DUCK SHOOT
            {
                if(midlet.soundState == 0) {
                    try {
                        midlet.player.start();
                    } catch(Exception e){}
                }

                g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                g.drawImage(menuBackground, midlet.width / 2, 48, Graphics.TOP | Graphics.HCENTER);
                g.drawImage(handImage, 36, 36, Graphics.TOP | Graphics.LEFT);
                
                TextRenderer.drawText(g, "Duck Shoot",midlet.width / 2, 60, 0x14,TextRenderer.normalFont);

              

                textLines = new String[]{
                    "Use your mobile", "keypad to shoot", "as many ducks as",
                    "you can in 60",
                    "seconds. You have", "3 attempts and",
                    "your best attempt", "score is carried",
                    "forward to the", "total scorecard"
                };
                drawPagedText(g, textLines, 80, 5, 10, TextRenderer.normalFont);
                break;
            }
            // Arm Wrestling text: 13 lines at 5 per page gives 3 pages, the last holding 3 lines.
            case 212: // ARM WRESTLING
            {
                if(midlet.soundState == 0) {
                    try {
                        midlet.player.start();
                    } catch(Exception e){}
                }

                g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                g.drawImage(menuBackground, midlet.width / 2, 48, Graphics.TOP | Graphics.HCENTER);
                g.drawImage(handImage, 36, 36, Graphics.TOP | Graphics.LEFT);

                TextRenderer.drawText(g, "Arm Wrestling", midlet.width / 2, 60, 0x14, TextRenderer.normalFont);

                textLines = new String[]{
                    "Press joystick / 5", "when the arrow is", "over meter to build",
                    "up your power. When", "the power meter is", "is full, rapidly",
                    "press '0' to push", "against Bonzo the", "Clown. You have 3",
                    "attempts and your", "best attempt score",
                    "is carried forward to", "the total scorecard"
                };
                drawPagedText(g, textLines, 80, 5, 10, TextRenderer.normalFont);
                break;
            }
            // Strong Man text: 14 lines at 5 per page gives 3 pages, the last holding 4 lines.
            case 213: // STRONG MAN
            {
                if(midlet.soundState == 0) {
                    try {
                        midlet.player.start();
                    } catch(Exception e){}
                }

                g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                g.drawImage(menuBackground, midlet.width / 2, 48, Graphics.TOP | Graphics.HCENTER);
                g.drawImage(handImage, 36, 36, Graphics.TOP | Graphics.LEFT);

                TextRenderer.drawText(g, "Strong Man", midlet.width / 2, 65, 0x14, TextRenderer.normalFont);

                textLines = new String[]{
                    "Press joystick / 5", "to rapidly build up", "your power meter.",
                    "When you have built", "up enough power,", "time yourself",
                    "perfectly and press", "'0' to punch the", "target in the centre.",
                    "You have 3 attempts", "and your best attempt",
                    "score is carried", "forward to the", "total scorecard"
                };
                drawPagedText(g, textLines, 80, 5, 10, TextRenderer.normalFont);
                break;
            }
            // Loading bar: a 120-pixel white bar gets a red fill that grows by 5 pixels per paint,
            // so it is full after 24 paints. Then splashMode 0 goes to the intro and 1 goes to the
            // splash state 8888; any other value restarts the bar from 0.
            case 0: // LOADING
            {
                g.setColor(255,255,255);
                g.fillRect(0, 0, midlet.width, midlet.height);
                g.drawImage(loadingImage, midlet.width/2, midlet.height/2 - 5, Graphics.HCENTER | Graphics.VCENTER);
                g.setColor(255,255,255);
                g.fillRect(midlet.width/2 - 60, midlet.height - 15, 120, 10);
                g.setColor(255,0,0);

                progress+=5;

                g.fillRect(midlet.width/2 - 60, midlet.height - 15, progress, 10);
                g.setColor(0,0,0);
                g.drawRect(midlet.width/2 - 60, midlet.height - 15, 120, 10);

                if(progress>=120)
                {
                    progress=0;
                    if(midlet.settings.splashMode == 0)
                        Carnival.state = 1;
                    else if(midlet.settings.splashMode == 1)
                        Carnival.state = 8888;
                }
                break;
            }
            // Intro screen. Fire moves to 11112, which swaps to the menu images.
            case 1: // INTRO
            {
                if(midlet.soundState == 0) {
                    try {
                        midlet.player.start();
                    } catch(Exception e){}
                }
                g.drawImage(introImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                g.drawImage(levelsImage, 0, 50, Graphics.TOP | Graphics.LEFT);
                g.drawImage(handImage, 36, 36, Graphics.TOP | Graphics.LEFT);
                break;
            }
            // Draws the main-menu rows from y = 60 in 14-pixel steps. Seven rows end at y = 144,
            // inside the 160-pixel height left visible by the mask at the end of paint.
            case 2: // MAIN MENU
            {   if(midlet.soundState == 0) {
        try {
            midlet.player.start();
        } catch(Exception e){}
    }
                g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);

                g.drawImage(menuBackground, (midlet.width / 2), 48, Graphics.TOP | Graphics.HCENTER);
                g.drawImage(handImage, 36, 36, Graphics.TOP | Graphics.LEFT);

             
                for (int i = 0; i < mainMenuItems.length; i++)
                {
                    if (i != menuSelection)
                    {
                       TextRenderer.drawTextStyled(g, mainMenuItems[i],
                             midlet.width / 2, 60 + (i * 14), 0x14,0 , TextRenderer.menuFont);
                    }
                    else
                    {
                        TextRenderer.drawTextStyled(g, mainMenuItems[i],
                           (midlet.width / 2), 60 + (i * 14), 0x14,0,TextRenderer.selectedFont);
                           
                    }
                }
                break;
            }
            // Level grid: the grid image is drawn at (0,50), and the chosen cell gets
            // selectedImage plus a black label strip. Cells sit at x 1 or 67 and y 51 or 107, in
            // the same 2×2 order as selectedIndex.
            case 3: // LEVEL SELECTION
            {
                if(midlet.soundState == 0) {
                    try {
                        midlet.player.start();
                    } catch(Exception e){}
                }
                g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
          
                g.drawImage(levelsImage, 0, 50, Graphics.TOP | Graphics.LEFT);
                g.drawImage(handImage, 36, 36, Graphics.TOP | Graphics.LEFT);
                
                if(selectedIndex == 0)
                {
                    g.drawImage(selectedImage,1,51,Graphics.TOP|Graphics.LEFT);
                    g.setColor(0,0,0);
                    g.fillRect(1,69,58,16);
                    TextRenderer.drawText(g, "Duck", 30, 69, Graphics.TOP|Graphics.LEFT,TextRenderer.normalFont);
                    TextRenderer.drawText(g, "Shoot", 30, 77, Graphics.TOP|Graphics.LEFT,TextRenderer.normalFont);
                }
                else if(selectedIndex == 1)
                {
                    g.drawImage(selectedImage,67,51,Graphics.TOP|Graphics.LEFT);
                    g.setColor(0,0,0);
                    g.fillRect(67,69,58,16);
                    TextRenderer.drawText(g, "Whack", 96, 69, Graphics.TOP|Graphics.LEFT,TextRenderer.normalFont);
                    TextRenderer.drawText(g, "a Rat", 96, 77, Graphics.TOP|Graphics.LEFT,TextRenderer.normalFont);
                }
                else if(selectedIndex == 2)
                {
                    g.drawImage(selectedImage,1,107,Graphics.TOP|Graphics.LEFT);
                    g.setColor(0,0,0);
                    g.fillRect(1,125,58,16);
                    TextRenderer.drawText(g, "Arm", 30, 125, Graphics.TOP|Graphics.LEFT,TextRenderer.normalFont);
                    TextRenderer.drawText(g, "Wrestling", 30, 133, Graphics.TOP|Graphics.LEFT,TextRenderer.normalFont);
                }
                else if(selectedIndex == 3)
                {
                    g.drawImage(selectedImage,67,107,Graphics.TOP|Graphics.LEFT);
                    g.setColor(0,0,0);
                    g.fillRect(67,125,58,16);
                    TextRenderer.drawText(g, "Strong", 96, 125, Graphics.TOP|Graphics.LEFT,TextRenderer.normalFont);
                    TextRenderer.drawText(g, "Man", 96, 133, Graphics.TOP|Graphics.LEFT,TextRenderer.normalFont);
                }
                break;
            }
            // Three-box prompt: a red fill marks the box in warningSelection, white outlines are
            // drawn over all three boxes, and the texts sit inside boxes at y 10, 90 and 170.
            case 7777:
            {
                g.setColor(0,0,0);
                g.fillRect(0,0,240,320);
               
               
                g.setColor(255,0,0);
                switch(warningSelection)
                {
                    case 0:
                        g.fillRect(5,10,midlet.width-10, 60);
                        break;
                    case 1:
                        g.fillRect(5,90,midlet.width-10, 60);
                        break;
                    case 2:
                        g.fillRect(5,170,midlet.width-10, 20);
                        break;
                }
                
                TextRenderer.drawText(g, "Thoi gian su dung da het,", midlet.width/2, 25,0x14,TextRenderer.normalFont);
                TextRenderer.drawText(g, "de choi tiep hay bam vao", midlet.width/2, 35,0x14,TextRenderer.normalFont);
                TextRenderer.drawText(g, "day de gui tin nhan kich,", midlet.width/2, 45,0x14,TextRenderer.normalFont);
                TextRenderer.drawText(g, "hoat.", midlet.width/2, 55,0x14,TextRenderer.normalFont);
                TextRenderer.drawText(g, "Nhap ma so vao day de tiep", midlet.width/2, 115,0x14,TextRenderer.normalFont);
                TextRenderer.drawText(g, "tuc choi", midlet.width/2, 125,0x14,TextRenderer.normalFont);
                TextRenderer.drawText(g, "Thoat", midlet.width/2, 175,0x14,TextRenderer.normalFont);

                g.setColor(255,255,255);
                g.drawRect(5,10,midlet.width-10, 60);
                g.drawRect(5,90,midlet.width-10, 60);
                g.drawRect(5,170,midlet.width-10, 20);

                break;
            }
            // Starts a game: zeroes the total and the per-level scores, sets level from the
            // grid cell (0..3 becomes 1..4), sets the first attempt, initialises the game and
            // hands the display to the game canvas. handleSelect reaches this state without
            // switching to the game canvas itself, so this case does the switch.
            case 7778: // start the selected game
            {
                midlet.gameCanvas.totalScore = 0;
                for(int i=0; i<midlet.gameCanvas.levelScores.length; i++)
                {
                    midlet.gameCanvas.levelScores[i] = 0;
                }
                midlet.gameCanvas.level = selectedIndex + 1;
                midlet.gameCanvas.attemptnum = 1;
                midlet.gameCanvas.resetLevel();
                midlet.gameCanvas.screen = 22;
                screenSubState = 2;
                midlet.display.setCurrent(midlet.gameCanvas);
                break;
            }
            // Story screen shown before level selection. If a paused game exists, this case goes
            // straight to the game canvas instead. Otherwise the 21-line text is paged 8 lines at
            // a time, giving 3 pages with 5 lines on the last.
            case 20: {
                if(midlet.soundState == 0) {
                    try {
                        midlet.player.start();
                    } catch(Exception e){}
                }

                if(gameInProgress)
                {
                    screenSubState=2;
                    midlet.display.setCurrent(midlet.gameCanvas);
                    // break leaves the switch, but the mask at the end of paint still runs.
                    break;
                }

                g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                
                

                g.drawImage(menuBackground, midlet.width/2, 48, Graphics.TOP | Graphics.HCENTER);
                g.drawImage(handImage, 36, 36, Graphics.TOP | Graphics.LEFT);

                textLines = new String[]{
                    "  Ladies and Gentlemen!",
                    "Step right up and", "participate in our",
                   "games of merriment", "and mayhem. Impress", "the ladies with your",
                    "strength at 'Strong",
                     "Arm' or just flex",
                     "those forearms with",
                     "Bonzo the Clown in",
                     "a keen bout of 'Arm",
                     "Wrestling'. If you",
                     "are more suited to",
                     "skill than strength,",
                     "go for 'Duck Shoot'",
                     "or just test your",
                     "reflexes with",
                     "'Whack-a-rat'.",
                     "There is something",
                     "for everyone at ",
                     "the Carnival Games."
                };
                
              drawPagedText(g, textLines, 65, 8, 10, TextRenderer.normalFont);
        
        

                

                
                break;
            }
            // Splash: shows the settings' splash image for 24 paints (progress goes from 0 to 120
            // in steps of 5). Then it goes to the intro and adds one to splashCount.
            case 8888: 
            {
                g.setColor(255,255,255);
                g.fillRect(0, 0, midlet.width, midlet.height);
                g.drawImage(midlet.settings.splashImage,midlet.width/2, midlet.height/2, Graphics.HCENTER | Graphics.VCENTER);

                progress+=5;

                if(progress>=120)
                {
                    progress=0;
                    Carnival.state = 1;
                    midlet.settings.splashCount++;
                }

                break;
            }
            // Same splash timing as 8888, but it ends on the story state 20. handleSelect uses it
            // for a new game when splashMode is 1.
            case 88888:
            {
                g.setColor(255,255,255);
                g.fillRect(0, 0, midlet.width, midlet.height);
                g.drawImage(midlet.settings.splashImage,midlet.width/2, midlet.height/2, Graphics.HCENTER | Graphics.VCENTER);

                progress+=5;

                if(progress>=120)
                {
                    progress=0;
                    Carnival.state = 20;
                    midlet.settings.splashCount++;
                }

                break;
            }
            default :
            {
                break;
            }
       }
       // Final mask: fills everything from x 128 onward and from y 160 onward with black, so only
       // the top-left 128×160 area keeps what the case drew.
       g.setColor(0,0,0);
       g.fillRect(128,0,150,320);
       g.fillRect(0,160,320,170);
       
    }

    /**
     * Only requests a repaint. States that advance inside paint move on once for each such
     * request.
     */
    public final void refresh() {
       
        repaint();
    }
    
    /**
     * Maps keys to actions on the current screen; each numeric key and the negative code listed
     * with it are treated alike. Fire selects, up and down move lists or pages, left and right
     * move the level grid and the country picker, star opens forms or selects, and pound backs out
     * of the global scorecard and the submission prompt.
     */
    public final void keyPressed(int keyCode) {
          
          switch (keyCode) 
            {
                    case KEY_NUM5: 
                    case -5:
                    {
                        
                        if(!inputLocked)
                        {
                             // States 7, 9, 10, 11 and 13 are kept out of handleSelect. In 9 or
                             // 10, fire moves to the submission prompt 13; in 7, 11 and 13 it does
                             // nothing.
                             if(Carnival.state!= 10 && Carnival.state!=7  && Carnival.state!= 13 && Carnival.state!= 11 && Carnival.state!= 9 )
                             {
                                handleSelect();
                             }
                            else
                           {
                                if(Carnival.state!= 9 && Carnival.state!= 10 ) 
                                return;
                                Carnival.state = 13;
                                midlet.display.setCurrent(midlet.menuCanvas);
                             }
                            
                        }
      
                    break;
                    }

                    // Star is not gated by inputLocked. In state 11 it shows the submit form and
                    // in 13 the score form, setting fromFormDialog in both cases. In every other
                    // state except 7 and 10 it calls handleSelect, including state 9, where fire
                    // does not.
                    case KEY_STAR:
                    case -6:
                    {
                        if(Carnival.state==11){ //In form display
                            fromFormDialog=true;
                            midlet.display.setCurrent(midlet.submitForm);
                        }else if(Carnival.state == 13){
                            fromFormDialog=true;
                            midlet.display.setCurrent(midlet.scoreForm);
                        }
                        if(Carnival.state!= 10 && Carnival.state!= 7 && Carnival.state!= 13 && Carnival.state!= 11 )
                        {
                             handleSelect();  
                        }

                            break;
                    }
                    
                    // Down: moves to the next row with wraparound in the main, instructions and
                    // pause menus and in the country list, to the next box on the 7777 screen, to
                    // the other row of the level grid, or to the next page of a paged text.
                    // pageIndex may pass the page count here; drawPagedText clamps it on the next
                    // paint.
                    case KEY_NUM8:
                    case -2:
                        if(!inputLocked)
                        {
                            if(Carnival.state == 2) // MAIN
                            {
                                menuSelection++;
                                if (menuSelection >= mainMenuItems.length)
                                {
                                  menuSelection = 0;
                                }
                            }
                            else if(Carnival.state == 21) // INSTRUCTIONS
                            {
                                selectedGame++;
                                if(selectedGame>= gameNames.length)
                                    selectedGame = 0;
                            }
                            else if(Carnival.state == 100) // PAUSE
                            {
                                pauseSelection++;
                                if (pauseSelection >= pauseMenuItems.length)
                                {
                                  pauseSelection = 0;
                                }
                            }else if(Carnival.state == 99999) // Input country
                            {
                                countryItemIndex++;
                                if(countryItemIndex>=countries[countryIndex].length)
                                    countryItemIndex = 0;
                                    
                            }else if(Carnival.state == 7777) // Trial expired
                            {
                                if(warningSelection<2)
                                    warningSelection++;
                                else
                                    warningSelection = 0;
                            }
                            else if(Carnival.state == 3) // Game Selection
                            {
                                // Up and down both swap rows of the 2×2 grid: 0↔2 and 1↔3.
                                switch (selectedIndex)
                                {
                                   
                                    case 0:
                                        selectedIndex = 2;
                                        break;
                                    case 1:
                                        selectedIndex = 3;
                                        break;
                                    case 2:
                                        selectedIndex = 0;
                                        break;
                                    case 3:
                                        selectedIndex = 1;
                                        break;
                                }
                            }
                            else if(Carnival.state == 210 || Carnival.state == 211 || Carnival.state == 212
                                    || Carnival.state == 213 || Carnival.state == 20 || Carnival.state == 25)
                            {
                                // TEXT PAGE
                                pageIndex++;
                            }
                        }
                        break;
                        
                    // Right: moves to the next letter group in the country picker, wrapping 25 to
                    // 0, or to the other column of the level grid (0↔1, 2↔3).
                    case KEY_NUM6:
                    case -4:
                        if(!inputLocked)
                        {
                         if(Carnival.state == 99999) // Input country
                            {
                                countryIndex++;
                                if(countryIndex>=countries.length)
                                    countryIndex = 0;
                                // Each new letter starts at its first entry, because groups differ
                                // in length and the old index could be out of range for the new
                                // group.
                                countryItemIndex = 0;
                            }
                            else if(Carnival.state == 3) // Game Selection
                            {
                                switch (selectedIndex)
                                {
                                    case 0:
                                        selectedIndex = 1;
                                        break;
                                    case 1:
                                        selectedIndex = 0;
                                        break;
                                    case 2:
                                        selectedIndex = 3;
                                        break;
                                    case 3:
                                        selectedIndex = 2;
                                        break;
                                }
                            }
                        }
                        break;
                    // Left mirrors right. In the level grid it performs the same column swap,
                    // since there are only two columns.
                    case KEY_NUM4:
                    case -3:
                        if(!inputLocked)
                        {
                         if(Carnival.state == 99999) // Input country
                            {
                                countryIndex--;
                                // Wraps to 25, the z group and the last of the 26 groups.
                                if(countryIndex<0)
                                    countryIndex = 25;
                                countryItemIndex = 0;
                            }
                        // This is a separate if rather than an else-if, but the two states cannot
                        // both match.
                        if(Carnival.state == 3) // Game Selection
                            {
                                switch (selectedIndex)
                                {
                                   
                                    case 0:
                                        selectedIndex = 1;
                                        break;
                                    case 1:
                                        selectedIndex = 0;
                                        break;
                                    case 2:
                                        selectedIndex = 3;
                                        break;
                                    case 3:
                                        selectedIndex = 2;
                                        break;
                                }
                            }
                            
                        }
                        break;
                    // Up mirrors down: previous row with wraparound, previous box, the other grid
                    // row, or the previous page.
                    case KEY_NUM2:
                    case -1:
                        if(!inputLocked)
                        {
                            if(Carnival.state == 2) // MAIN
                            {
                                menuSelection--;
                                if (menuSelection < 0)
                                {
                                  menuSelection = mainMenuItems.length - 1;
                                }
                            }
                            else if(Carnival.state == 21) // INSTRUCTIONS
                            {
                                selectedGame--;
                                if(selectedGame<0)
                                    selectedGame = gameNames.length - 1;
                            }
                            else if(Carnival.state == 100) // PAUSE
                            {
                                pauseSelection--;
                                if (pauseSelection < 0)
                                {
                                  pauseSelection = pauseMenuItems.length - 1;
                                }
                            }
                             else if(Carnival.state == 99999) // Input country
                            {
                                countryItemIndex--;
                                if(countryItemIndex<0)
                                    countryItemIndex = countries[countryIndex].length - 1;
                            }
                             else if(Carnival.state == 7777) // Trial expired
                            {
                                    if(warningSelection>0)
                                        warningSelection--;
                                    else
                                        warningSelection = 2;
                                
                            }
                            else if(Carnival.state == 3) // Game Selection
                            {
                                switch (selectedIndex)
                                {
                                   
                                    case 0:
                                        selectedIndex = 2;
                                        break;
                                    case 1:
                                        selectedIndex = 3;
                                        break;
                                    case 2:
                                        selectedIndex = 0;
                                        break;
                                    case 3:
                                        selectedIndex = 1;
                                        break;
                                }
                            }
                            else if(Carnival.state == 210 || Carnival.state == 211 || Carnival.state == 212
                                    || Carnival.state == 213 || Carnival.state == 20 || Carnival.state == 25)
                            {
                                // TEXT PAGE
                                pageIndex--;
                            }
                        }
                        break;

                   
 // Pound: in the global scorecard it returns to the main menu. In the submission prompt it
 // declines submitting, and it opens the score form only if the total reaches at least one of the
 // five shown scores.
 case KEY_POUND:
                                     case -7:
                    {
                    if(Carnival.state == 24)
                    {
                        Carnival.state = 2;
                        break;
                    }
                    else if(Carnival.state == 13)
                    {
                        fromFormDialog=false;
                        // Stores the total in the pending slot before the comparison below.
                        scores[5]=midlet.gameCanvas.totalScore;
                        // The total must be below all five shown scores to skip the form. With
                        // scores 50, 40, 30, 20, 10, a total of 5 goes to the menu, while 10 ties
                        // the last row and opens the score form.
                        if(midlet.gameCanvas.totalScore < scores[0] && 
                        midlet.gameCanvas.totalScore < scores[1] && 
                        midlet.gameCanvas.totalScore < scores[2] && 
                        midlet.gameCanvas.totalScore < scores[3] && 
                        midlet.gameCanvas.totalScore < scores[4])
                        {
                            Carnival.state = 2;
                            midlet.display.setCurrent(midlet.menuCanvas);
                        }else
                         midlet.display.setCurrent(midlet.scoreForm);
                    }
                    break;

                    }
 

                   
            }
 }

    /**
     * Advances to the next screen for the fire or star key; the target depends on Carnival.state
     * and, in menus, on the highlighted row. The branches are mutually exclusive. Every path
     * except the trial-count one falls through to resetting pageIndex, so each new text screen
     * opens on page 1.
     */
    private void handleSelect()
    {
        // The top-score, about and game-instruction pages all return to the main menu on select.
        if(Carnival.state == 23 || Carnival.state == 25 ||Carnival.state == 210 || Carnival.state == 211 || Carnival.state == 212
        || Carnival.state == 213)
        {
            Carnival.state = 2;
        }
        else if(Carnival.state == 1) // from INTRO to MAIN
                        {
                            Carnival.state = 11112;
                        }
                        else if(Carnival.state == 21) // From INSTRUCTIONS to selected Instructions
                        {
                            // In gameNames order this gives 210 Duck Shoot, 211 Whack a Rat, 212
                            // Arm Wrestling and 213 Strong Man; selectedGame is then reset so the
                            // list reopens on its first row.
                            Carnival.state = selectedGame + 210;
                            selectedGame = 0;
                        }
                       
                        else if(Carnival.state == 2) // MAIN MENU
                        {
                            // Rows other than 0 map to state 20 + row: 1 → 21 instructions, 3 → 23
                            // top score, 4 → 24 global scorecard, 5 → 25 about, 6 → 26 exit. Row 2
                            // toggles sound instead of changing state.
                            if (menuSelection>0)
                            {
                                if(menuSelection==2)
                                {
                                    // The row's own text records the sound setting, so the label
                                    // and soundState are switched together. Turning sound off
                                    // stops the player first, while soundState is still 0.
                                    if(mainMenuItems[2].equals("SOUND ON"))
                                        {
                                          mainMenuItems[2]  = "SOUND OFF";
                                          if(midlet.soundState == 0) {
                             try {
                                 midlet.player.stop();
                             } catch(Exception e){}
                        }
                        midlet.soundState = 1;
                                        }
                                    else if(mainMenuItems[2].equals("SOUND OFF"))
                                    {
                                       // The start call below is guarded by the old soundState.
                                       // Once soundState becomes 0, the start calls at the top of
                                       // the paint cases resume the music.
                                       mainMenuItems[2] = "SOUND ON";
                                       if(midlet.soundState == 0) {
                             try {
                                 midlet.player.start();
                             } catch(Exception e){}
                        }
                        midlet.soundState = 0;

                                    }
                                }
                                else
                                Carnival.state = 20 + (menuSelection);
                            }
                            else
                            {
                                // Row 0 acts according to its label. PLAY AGAIN clears the
                                // resumable game and restarts through the splash or the story.
                                // START GAME goes to the story. CONTINUE resumes the paused game
                                // on the game canvas.
                                if(mainMenuItems[0].equals("PLAY AGAIN"))
                                {
                                    gameInProgress=false;
                                    if (midlet.settings.splashMode == 1){
                                        Carnival.state = 88888;
                                    }
                                    else{ 
                                        Carnival.state=20;
                                        midlet.display.setCurrent(midlet.menuCanvas);
                                    }
                                }
                                if(mainMenuItems[0].equals("START GAME"))
                                {
                                    Carnival.state=20;
                                    midlet.display.setCurrent(midlet.menuCanvas);
                                }
                                if(mainMenuItems[0].equals("CONTINUE"))
                                {
                                    midlet.gameCanvas.exitToMenu();
                                    // 999 after exitToMenu's 16, so that a paint of this canvas
                                    // still pending only draws the loading text.
                                    Carnival.state=999;
                                    screenSubState = 2;
                                    midlet.display.setCurrent(midlet.gameCanvas);
                                }
                            }
                        }
                        else if(Carnival.state == 20) // STORY
                        {
                            Carnival.state=3;// LEVEL SELECTION
                            midlet.display.setCurrent(midlet.menuCanvas);
                        }
                        else if(Carnival.state == 3) // LEVEL SELECTION
                        {
                            // When settings.activated is 0, seven starts are allowed: while
                            // trialCount is below 7 it is raised and saved and the game starts,
                            // and from the eighth attempt on, the 7777 screen is shown instead.
                            // Any other activated value always starts the game.
                            if(midlet.settings.activated==0){
                                if(midlet.settings.trialCount<7)
                                {
                                    midlet.settings.trialCount++;
                                    midlet.settings.save();
                                    Carnival.state = 7778; 
                                    pageIndex = 0;
                                    // Returns early so the menu canvas is not made current; state
                                    // 7778 hands over to the game canvas itself when painted.
                                    return;
                                }
                                else
                                    Carnival.state=7777;
                            }
                            else
                                Carnival.state=7778;
                            
                            midlet.display.setCurrent(midlet.menuCanvas);
                        }
                        else if(Carnival.state == 24) // GLOBAL SCORE CARD
                        {
                            Carnival.state = 12;
                            midlet.globalScoreScreen.mode = 1;
                            midlet.display.setCurrent(midlet.globalScoreScreen);
                        }
                        else if(Carnival.state == 100) // PAUSE
                        {
                            // Pause rows: 0 resumes the game, 1 starts over through the splash or
                            // the story, 2 goes to the main menu, and 3 exits through state 26,
                            // which the next paint carries out.
                            switch (pauseSelection)
                            {
                                case 0: // CONTINUE
                                    Carnival.state = 999;
                                    screenSubState = 2;
                                    midlet.display.setCurrent(midlet.gameCanvas);
                                    break;
                                case 1: // NEW START
                                    gameInProgress = false;
                                    
                                    if(midlet.settings.splashMode == 1){
                                    Carnival.state = 88888;
                                    }
                                    else{
                                    Carnival.state = 20;
                                    }
                                    midlet.display.setCurrent(midlet.menuCanvas);
                                    break;
                                case 2: // MAIN MENU
                                    Carnival.state = 2;
                                    midlet.display.setCurrent(midlet.menuCanvas);
                                    break;
                                case 3: // EXIT
                                    Carnival.state = 26;
                                    break;
                            }
                        }
                        else if(Carnival.state==910)//GLOBAL SCORE
                        {
                            // The scorecard state 910 leads on to the submission prompt.
                            Carnival.state = 13;
                            midlet.display.setCurrent(midlet.menuCanvas);
                            
                        }
                        else if(Carnival.state == 99999) // Country selected
                        {
                            // Stores the picked country on the score form, then compares the total
                            // with the five shown scores.
                            midlet.scoreForm.country = countries[countryIndex][countryItemIndex];
                            scores[5]= midlet.gameCanvas.totalScore;

                            // A tie with or a beat of any shown score saves the entry. With scores
                            // 50, 40, 30, 20, 10, a total of 10 is saved and 9 is not.
                            if( midlet.gameCanvas.totalScore>= scores[0] || 
                                    midlet.gameCanvas.totalScore>= scores[1] || 
                                    midlet.gameCanvas.totalScore>= scores[2] || 
                                    midlet.gameCanvas.totalScore>= scores[3] || 
                                    midlet.gameCanvas.totalScore>= scores[4])
                            {
                                // The pending slot 5 is written into the menu canvas's arrays
                                // before saveScores runs.
                                midlet.menuCanvas.scores[5]=midlet.gameCanvas.totalScore;
                                midlet.menuCanvas.scoreNames[5]=midlet.scoreForm.playerName;
                                midlet.scoreForm.saveScores();
                            }
                            // fromFormDialog decides the exit. If the star key opened a form, the
                            // submit form comes next in state 11 with the total and name filled
                            // in; otherwise the app goes back to the main menu.
                            if(fromFormDialog)
                            {
                                Carnival.state = 11;
                                midlet.submitForm.setEntry(midlet.gameCanvas.totalScore,midlet.scoreForm.playerName);
                                midlet.display.setCurrent(midlet.submitForm);
                            }
                            else
                            {
                                Carnival.state = 2;
                               
                                midlet.display.setCurrent(midlet.menuCanvas);
                                }
                        }
        // Reset for whichever paged screen comes next; drawPagedText turns 0 into page 1.
        pageIndex = 0;
    }

    /**
     * Full-screen black with LOADING... in white, centred near the bottom.
     * It is drawn during the menu-resource swaps, which all happen inside one paint call.
     */
    private void drawLoading(Graphics g)
    {
        g.setColor(0,0,0);

        g.fillRect(0,0,midlet.width,midlet.height);
        g.setColor(255,255,255);

        g.drawString("LOADING...", midlet.width/2, midlet.height- 18,Graphics.TOP | Graphics.HCENTER);
    }

    /**
     * Draws one page of textLines, centred, with linesPerPage lines starting at starty at yGap
     * spacing, plus page markers at the bottom right. pageCount is the ceiling of lines divided by
     * linesPerPage, so 14 lines at 5 per page gives 3. pageIndex is clamped to 1..pageCount first,
     * which also repairs key presses that ran past either end.
     */
    public final void drawPagedText(Graphics g, String[] textLines, int starty,
            int linesPerPage,
            int yGap,
           Image font
       )
    {
       
        pageCount = (textLines.length % linesPerPage) == 0 ? (textLines.length / linesPerPage) : (textLines.length / linesPerPage) + 1;

        if (pageIndex < 1)
        {
            pageIndex = 1;
        }
        if (pageIndex > pageCount )
        {
            pageIndex = pageCount;
        }

        for (int i = (pageIndex * linesPerPage - linesPerPage);
                i < (pageIndex * linesPerPage); i++)
        {

            TextRenderer.drawText(g, textLines[(i)], midlet.width / 2,
                    starty + (((i) - (pageIndex * linesPerPage) + linesPerPage) * yGap), 0x14,font);

            // stop after the last line
            if (i == (textLines.length - 1))
            {
                 // On a short last page the loop bound lies past the end of the array, so after
                 // the final line i jumps to 100. That is beyond every bound used by this class;
                 // the largest is 3 pages of 8 lines, or 24.
                 i = 100;
            }
        }
        // Markers: only } on the first of several pages, only { on the last page, both on pages in
        // between, and none for a single page. } sits at height − 18 and { at height − 20.
        if ((pageIndex == 1) && (pageCount != 1))
        {
           TextRenderer.drawText(g, "}",  midlet.width-15,
                                    midlet.height-18, 0x14,font);
               
        }
        else if ((pageIndex == pageCount) && (pageCount != 1))
        {

               TextRenderer.drawText(g, "{",  midlet.width-15,
                                          midlet.height-20, 0x14,font);

        }
        else if (pageCount > 1)
        {
           
             TextRenderer.drawText(g, "{",  midlet.width-15,
                                        midlet.height-20, 0x14,font);

             TextRenderer.drawText(g, "}",  midlet.width-15,
                                        midlet.height-18, 0x14,font);

        }
    }
    
    /**
     * Parses a stored score record into scoreNames and scores. The layout is
     * name0@score0/name1*score1~name2^score2(name3)score3!name4#score4%name5&score5, optionally
     * followed by $ and extra data kept on the MIDlet. Each field is cut between the first
     * occurrences of its delimiters, so a name containing any delimiter character shifts the
     * fields. Any parse or index error is printed and leaves the fields already parsed overwritten
     * and parseStage unchanged.
     */
    final void loadScores(String str)
    {
        try
        {
            // For example, "AL@50/BO*40~CY^30(DI)20!ED#10%FR&5" gives the names AL, BO, CY, DI,
            // ED, FR and the scores 50, 40, 30, 20, 10, 5.
            scoreNames[0]=str.substring(0,str.indexOf('@'));
            scores[0]=Integer.parseInt(str.substring(str.indexOf('@')+1,str.indexOf('/')));
            scoreNames[1]=str.substring(str.indexOf('/')+1,str.indexOf('*'));
            scores[1]=Integer.parseInt(str.substring(str.indexOf('*')+1,str.indexOf('~')));
            scoreNames[2]=str.substring(str.indexOf('~')+1,str.indexOf('^'));
            scores[2]=Integer.parseInt(str.substring(str.indexOf('^')+1,str.indexOf('(')));
            scoreNames[3]=str.substring(str.indexOf('(')+1,str.indexOf(')'));
            scores[3]=Integer.parseInt(str.substring(str.indexOf(')')+1,str.indexOf('!')));
            scoreNames[4]=str.substring(str.indexOf('!')+1,str.indexOf('#'));
            scores[4]=Integer.parseInt(str.substring(str.indexOf('#')+1,str.indexOf('%')));

            scoreNames[5]=str.substring(str.indexOf('%')+1,str.indexOf('&'));
            // With a $, the sixth score ends at that character and the rest of the string goes to
            // recordExtra; without one, the sixth score runs to the end of the string and
            // recordExtra is empty.
            if(str.indexOf("$")!=-1)
            {
                scores[5]=Integer.parseInt(str.substring(str.indexOf('&')+1,str.indexOf('$')));
                midlet.recordExtra=str.substring(str.indexOf('$')+1,str.length());
            }
            else
            {
                scores[5]=Integer.parseInt(str.substring(str.indexOf('&')+1,str.length()));
                midlet.recordExtra="";
            }

            parseStage = 3;
            
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        
    }

}
