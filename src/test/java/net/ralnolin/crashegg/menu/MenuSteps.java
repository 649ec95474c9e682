package net.ralnolin.crashegg.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplicationLogger;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import net.ralnolin.crashegg.GameHarness;
import net.ralnolin.crashegg.ResourcesKeeper;

import static net.ralnolin.crashegg.GameHarness.field;

/**
 * Steps the menu tests share: a start with no dialog over the main menu, waiting until a menu has
 * slid in, tapping a screen's button by its field, and what the platform stand-in was asked.
 */
public final class MenuSteps {

    private MenuSteps() {
    }

    /**
     * English chosen and today's prize already taken, so nothing covers the main menu.
     */
    public static GameHarness startToQuietMenu() {
        GameHarness h = GameHarness.start(Map.of("LOCALE", "en", "PRIZE_LEVEL", "0",
                "LAST_PRIZE_START", String.valueOf(System.currentTimeMillis())));
        waitForMenu(h, "MainMenuScreen");
        return h;
    }

    /**
     * Waits for the screen and for its buttons to have slid in, so they take taps.
     */
    public static void waitForMenu(GameHarness h, String screen) {
        h.waitForScreen(screen);
        h.waitFor(screen + " shown", () -> field(h.game.getScreen(), "mStatus") == MenuScreen.Status.VISIBLE);
    }

    /**
     * A field of the screen on show.
     */
    public static Object get(GameHarness h, String name) {
        return h.call(() -> field(h.game.getScreen(), name));
    }

    public static Actor button(GameHarness h, String name) {
        return (Actor) get(h, name);
    }

    /**
     * Taps a button of the screen by its field once the menu has slid in (a menu ignores taps
     * until then).
     */
    public static void tap(GameHarness h, String name) {
        Actor button = button(h, name);
        h.waitFor(name + " to slide in", () -> !button.hasActions()
                && ((MenuScreen) h.game.getScreen()).mStatus == MenuScreen.Status.VISIBLE);
        h.tap(button);
    }

    /**
     * Taps a button of this screen and waits for the next one to slide in.
     */
    public static void go(GameHarness h, String name, String next) {
        tap(h, name);
        waitForMenu(h, next);
    }

    /**
     * Whether a visible label on the screen shows this text (GameHarness.shows asks the render
     * thread from the render thread and waits for itself).
     */
    public static boolean shows(GameHarness h, String text) {
        return h.call(() -> {
            for (Actor a : GameHarness.actors((Stage) field(h.game.getScreen(), "mStage"))) {
                if (a instanceof Label && a.isVisible() && ((Label) a).getText().toString().contains(text)) return true;
            }
            return false;
        });
    }

    public static String string(GameHarness h, String key) {
        return h.call(() -> ResourcesKeeper.sStrings.get(key));
    }

    /**
     * From now on, what the platform stand-in logs, one line per call.
     */
    public static List<String> platformLog(GameHarness h) {
        List<String> lines = Collections.synchronizedList(new ArrayList<>());
        h.run(() -> Gdx.app.setApplicationLogger(new HeadlessApplicationLogger() {
            @Override
            public void log(String tag, String message) {
                if ("DesktopPlatform".equals(tag)) lines.add(message);
                super.log(tag, message);
            }
        }));
        return lines;
    }

    /**
     * Whether the game has ended and been disposed, without asking it to.
     */
    public static boolean ended(GameHarness h, float seconds) throws InterruptedException {
        return ((CountDownLatch) field(h, "disposed")).await((long) (seconds * 1000), TimeUnit.MILLISECONDS);
    }
}
