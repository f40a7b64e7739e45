package com.telderia.tank;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs the game in its host (README's start command): the application and Main as the manifest
 * names them, through create, start and resume. It asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

    @Test
    public void start() {
        // Only create, start and resume, not setup's further steps. It passes unless one of them
        // throws.
        Robolectric.buildActivity(Main.class).create().start().resume();
    }
}
