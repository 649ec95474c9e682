package net.ralnolin.crashegg.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.Map;

import net.ralnolin.crashegg.GameHarness;
import net.ralnolin.crashegg.utils.Keepers;

/**
 * Goes from the main menu to the mode menu or the story map as a player does, with the day's prize
 * already taken so no dialog covers the menu, fresh keepers, and the window's 600x800 size (the
 * map's banners divide by it; the headless backend says 0).
 */
final class StoryPath {

    private StoryPath() {
    }

    static GameHarness toModeMenu() {
        GameHarness h = GameHarness.start(Map.of("LOCALE", "en", "PRIZE_LEVEL", "0",
                "LAST_PRIZE_START", "" + System.currentTimeMillis()));
        h.waitForScreen("MainMenuScreen");
        Keepers.renew(h);
        h.run(() -> {
            Graphics backend = Gdx.graphics;
            Gdx.graphics = new MockGraphics() {
                @Override public int getWidth() { return 600; }
                @Override public int getHeight() { return 800; }
                @Override public float getDeltaTime() { return backend.getDeltaTime(); }
                @Override public float getRawDeltaTime() { return backend.getRawDeltaTime(); }
                @Override public long getFrameId() { return backend.getFrameId(); }
            };
        });
        tap(h, "mButtonPlay");
        h.waitForScreen("ModeMenuScreen");
        return h;
    }

    static GameHarness toMap() {
        GameHarness h = toModeMenu();
        tap(h, "mButtonStoryMode");
        h.waitForScreen("LevelScreen");
        return h;
    }

    /** A field of the screen on show. */
    static Object get(GameHarness h, String field) {
        return h.call(() -> GameHarness.field(h.game.getScreen(), field));
    }

    /** Taps a button of the screen once the menu has slid in (a menu ignores taps until then). */
    static void tap(GameHarness h, String field) {
        Actor button = (Actor) get(h, field);
        h.waitFor(field + " to slide in", () -> !button.hasActions()
                && ((MenuScreen) h.game.getScreen()).mStatus == MenuScreen.Status.VISIBLE);
        h.tap(button);
    }
}
