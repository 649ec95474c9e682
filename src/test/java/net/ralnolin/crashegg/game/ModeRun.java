package net.ralnolin.crashegg.game;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import java.util.Map;

import net.ralnolin.crashegg.GameHarness;
import net.ralnolin.crashegg.eggs.Egg;
import net.ralnolin.crashegg.eggs.EggGood1;
import net.ralnolin.crashegg.utils.LevelKeeper;
import net.ralnolin.crashegg.view.PrizeDialog;

import static net.ralnolin.crashegg.GameHarness.field;

/**
 * Reaches a Time or Survive run the way a player does: main menu Play, the mode button, the
 * gold shop's Play, the one-time help, the countdown.
 */
final class ModeRun {

    private ModeRun() {
    }

    /**
     * A fresh game on the main menu (the first day's prize taken) with story levels 5 and 10
     * completed, which unlocks the two modes, saved through the levels' own API.
     */
    static GameHarness startUnlocked() {
        return startUnlocked(Map.of("LOCALE", "en"));
    }

    static GameHarness startUnlocked(Map<String, String> prefs) {
        GameHarness h = GameHarness.start(prefs);
        h.waitForScreen("MainMenuScreen");
        Actor prize = h.find(a -> a instanceof PrizeDialog);
        if (prize != null) h.tap((Actor) h.call(() -> field(prize, "mButtonGet")));
        h.run(() -> {
            LevelKeeper.getInstance().getStoryLevel(LevelKeeper.TIME_MODE_LEVEL).setCompletion(Level.Completion.STAR_0);
            LevelKeeper.getInstance().getStoryLevel(LevelKeeper.SURVIVE_MODE_LEVEL).setCompletion(Level.Completion.STAR_0);
        });
        return h;
    }

    /**
     * From the main menu into a run of the mode ("mButtonTimeMode" or "mButtonSurviveMode"),
     * until the countdown has started it.
     */
    static GameScreen2 play(GameHarness h, String modeButton) {
        tapWhenShown(h, "mButtonPlay", "ModeMenuScreen");
        tapWhenShown(h, modeButton, "GoldShop");
        tapWhenShown(h, "mPlay", modeButton.contains("Time") ? "GameScreenTime" : "GameScreenSurvive");
        return untilPlaying(h);
    }

    /**
     * Closes the level's help if it shows and waits out the countdown.
     */
    static GameScreen2 untilPlaying(GameHarness h) {
        GameScreen2 screen = (GameScreen2) h.screen();
        Actor help = (Actor) h.call(() -> field(screen.mGameInterface, "mHelpContainer"));
        if (help != null) h.tap(help);
        h.waitFor("play", () -> screen.mStatus == GameScreen2.Status.PLAYING);
        return screen;
    }

    /**
     * Waits until the menu has slid in, taps its button and waits for the next screen.
     */
    static void tapWhenShown(GameHarness h, String button, String next) {
        StoryPlay.tapWhenVisible(h, h.screen(), button);
        h.waitForScreen(next);
    }

    /**
     * Taps n bad eggs that are well inside the field and on top, as a finger would; returns the
     * last.
     */
    static Egg crush(GameHarness h, GameScreen2 screen, int n) {
        Egg[] egg = new Egg[1];
        for (int i = 0; i < n; i++) {
            egg[0] = null;
            h.waitFor("an egg to crush", () -> {
                for (Egg e : screen.mCurrentWave.eggs) {
                    if (!(e instanceof EggGood1) && !e.mCrushed && e.getY() > 200 && e.getY() < 950
                            && h.stage().hit(e.getX() + e.getWidth() / 2, e.getY() + e.getHeight() / 2, true) == e) egg[0] = e;
                }
                return egg[0] != null;
            });
            h.tap(egg[0]);
        }
        return egg[0];
    }

    /**
     * The mean egg count of story levels 21 to 30, which the Time and Survive levels take.
     */
    static int lastTenLevelsEggs() {
        int eggs = 0;
        for (int i = 20; i < 30; i++) eggs += LevelLogic.sStoryLogics.get(i).mEggCount;
        return eggs / 10;
    }

    /**
     * The text of the owner's label field.
     */
    static String text(Object owner, String label) {
        return ((Label) field(owner, label)).getText().toString();
    }
}
