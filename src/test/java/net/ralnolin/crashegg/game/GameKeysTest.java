package net.ralnolin.crashegg.game;

import org.junit.jupiter.api.Test;

import net.ralnolin.crashegg.GameHarness;
import net.ralnolin.crashegg.eggs.Egg;
import net.ralnolin.crashegg.eggs.EggGood1;
import net.ralnolin.crashegg.utils.LevelKeeper;

import static net.ralnolin.crashegg.GameHarness.field;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

/**
 * The Back key (posted by the launcher) and the Menu key (called on the render thread) in play.
 */
class GameKeysTest {

    @Test
    void keysInATimeRun() {
        GameHarness h = ModeRun.startUnlocked();
        // STARTING (the help is up): Back leaves for the mode menu.
        ModeRun.tapWhenShown(h, "mButtonPlay", "ModeMenuScreen");
        ModeRun.tapWhenShown(h, "mButtonTimeMode", "GoldShop");
        ModeRun.tapWhenShown(h, "mPlay", "GameScreenTime");
        GameScreen2 helped = (GameScreen2) h.screen();
        h.waitFor("the game interface", () -> shown(helped.mGameInterface));
        assertEquals(GameScreen2.Status.STARTING, h.call(() -> helped.mStatus));
        h.game.onBackKey();
        h.waitForScreen("ModeMenuScreen");

        // STARTING (the countdown runs): Menu leaves for the main menu.
        ModeRun.tapWhenShown(h, "mButtonTimeMode", "GoldShop");
        ModeRun.tapWhenShown(h, "mPlay", "GameScreenTime");
        GameScreen2 counting = (GameScreen2) h.screen();
        h.waitFor("the game interface", () -> shown(counting.mGameInterface));
        h.run(() -> {
            assertEquals(GameScreen2.Status.STARTING, counting.mStatus);
            h.game.onMenuKey();
        });
        h.waitForScreen("MainMenuScreen");

        // PLAYING: Back pauses, and Back again resumes; Menu pauses, and Menu again leaves.
        GameScreen2 run = ModeRun.play(h, "mButtonTimeMode");
        h.game.onBackKey();
        h.waitFor("pause", () -> run.mStatus == GameScreen2.Status.PAUSED && shown(run.mPauseLayout));
        h.game.onBackKey();
        h.waitFor("resume", () -> run.mStatus == GameScreen2.Status.PLAYING);
        h.run(h.game::onMenuKey);
        h.waitFor("pause", () -> run.mStatus == GameScreen2.Status.PAUSED && shown(run.mPauseLayout));
        h.run(h.game::onMenuKey);
        h.waitForScreen("MainMenuScreen");

        // COMPLETED: Back leaves the game over for the mode menu (the clock is moved on to its
        // last second through its own call rather than waited out).
        GameScreenTime last = (GameScreenTime) ModeRun.play(h, "mButtonTimeMode");
        h.run(() -> last.mTimer.timerUp(1 - last.mTimer.getTime()));
        h.waitFor("game over", () -> last.mLevelCompleteLayout != null && shown(last.mLevelCompleteLayout));
        h.game.onBackKey();
        h.waitForScreen("ModeMenuScreen");
        h.exit();
    }

    @Test
    void keysWhenAStoryLevelEnds() {
        GameHarness h = ModeRun.startUnlocked();
        // LOOSED: three eggs got away; Back leaves the fail screen for the map.
        GameScreen2 lost = storyLevel1(h);
        h.waitFor("the fail screen", 60, () -> lost.mFailLayout != null && shown(lost.mFailLayout));
        assertEquals(GameScreen2.Status.LOOSED, h.call(() -> lost.mStatus));
        h.game.onBackKey();
        h.waitForScreen("LevelScreen");

        // WAIT_GOLD: every egg crushed, a gold yolk still up; Back ends the level at once.
        // (The 1-in-200 gold roll is stood in for by setGold on an egg of the final wave.)
        GameScreen2 won = storyLevel1(h);
        Egg[] gold = new Egg[1];
        while (h.call(() -> won.mStatus) == GameScreen2.Status.PLAYING) {
            Egg egg = h.call(() -> {
                for (Egg e : won.mCurrentWave.eggs) {
                    if (!(e instanceof EggGood1) && !e.mCrushed && e.getY() > 0 && e.getY() < 1100) return e;
                }
                return null;
            });
            if (egg == null) continue;
            boolean last = h.call(() -> won.mFinalWaveStarted);
            h.tap(egg);
            if (gold[0] == null && last && h.call(() -> egg.mCrushed)) {
                gold[0] = egg;
                h.run(() -> egg.setGold(true));
            }
        }
        assertEquals(GameScreen2.Status.WAIT_GOLD, h.call(() -> won.mStatus));
        h.game.onBackKey();
        h.waitFor("completion", 1, () -> won.mStatus == GameScreen2.Status.COMPLETED);
        assertNotNull(h.call(gold[0]::getParent));

        // COMPLETED: Menu leaves the level completed screen for the main menu.
        h.waitFor("level completed", () -> won.mLevelCompleteLayout != null && shown(won.mLevelCompleteLayout));
        h.run(h.game::onMenuKey);
        h.waitForScreen("MainMenuScreen");
        h.exit();
    }

    /**
     * Story level 1 as the map starts it: its gold shop, then Play, help closed, countdown over.
     */
    private static GameScreen2 storyLevel1(GameHarness h) {
        h.run(() -> h.game.goldShop(LevelKeeper.getInstance().getStoryLevel(0)));
        h.waitForScreen("GoldShop");
        ModeRun.tapWhenShown(h, "mPlay", "GameScreen2");
        return ModeRun.untilPlaying(h);
    }

    private static boolean shown(Object layout) {
        return "VISIBLE".equals(String.valueOf(field(layout, "mStatus")));
    }
}
