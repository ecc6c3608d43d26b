package com.edu.parent.start;

import com.edu.parent.view.main.activity.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): starts the replacement server and the app from its launcher under
 * Robolectric, runs to the screen the user lands on, and prints that screen and what the app
 * asked the server.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @BeforeClass
    public static void startServer() {
        AppHost.pointAppAtServer();
    }

    @Test
    public void start() throws Exception {
        System.out.println("Replacement server: " + AppHost.SERVER.baseUrl());
        final MainActivity main = AppHost.startFromLauncher();
        AppHost.waitUntil(() -> AppHost.SERVER.requests().contains("hot/articles"));
        AppHost.idleFor(500);
        System.out.println("Screen: " + main.getClass().getName());
        for (String text : AppHost.visibleTexts(main)) {
            System.out.println("  | " + text);
        }
        System.out.println("Requests answered:");
        for (String path : AppHost.SERVER.requests()) {
            System.out.println("  " + path);
        }
    }
}
