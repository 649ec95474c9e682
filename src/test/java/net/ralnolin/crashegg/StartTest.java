/*
 * Starts a fresh game, checks that the first screen is the loading screen, then waits for the main
 * menu and exits.
 */
package net.ralnolin.crashegg;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class StartTest {

    @Test
    void loadingEndsOnTheMainMenu() {
        GameHarness harness = GameHarness.start();
        assertEquals("LoadingScreen", harness.screen().getClass().getSimpleName());
        harness.waitForScreen("MainMenuScreen");
        harness.exit();
    }
}
