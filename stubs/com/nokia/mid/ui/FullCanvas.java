/*
 * Stand-in for the Nokia UI API's FullCanvas, which no registry serves. It is only what the game's
 * two canvases use: a Canvas that covers the whole screen. It is built into the MIDlet so that
 * MicroEmulator can run it.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas {

    protected FullCanvas() {
        setFullScreenMode(true);
    }
}
