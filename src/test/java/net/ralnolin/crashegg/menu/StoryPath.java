package net.ralnolin.crashegg.menu;

import net.ralnolin.crashegg.GameHarness;

/**
 * Goes from the main menu to the mode menu or the story map as a player does, with the day's prize
 * already taken so no dialog covers the menu.
 */
final class StoryPath {

    private StoryPath() {
    }

    static GameHarness toModeMenu() {
        GameHarness h = MenuSteps.startToQuietMenu();
        MenuSteps.tap(h, "mButtonPlay");
        h.waitForScreen("ModeMenuScreen");
        return h;
    }

    static GameHarness toMap() {
        GameHarness h = toModeMenu();
        MenuSteps.tap(h, "mButtonStoryMode");
        h.waitForScreen("LevelScreen");
        return h;
    }
}
