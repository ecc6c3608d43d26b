package com.edu.parent.college;

import com.edu.parent.Screens;

/** What the user does on a screen of this area: taps what shows a text, waits for texts to show. */
final class Screen extends Screens {

    private Screen() {
    }
}
