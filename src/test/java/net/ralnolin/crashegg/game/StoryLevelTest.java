/*
 * Plays story level 0 through the real menus and a simulated player until it is won. It then loses
 * the same level and restarts it, and finally checks the achievement for finishing the first
 * thirty levels. One harness is started with the daily prize suppressed, and the @Order values fix
 * the sequence. The second test opens the gold shop through goldShop directly, and the third
 * builds and completes a screen in code, reading the platform log.
 */
package net.ralnolin.crashegg.game;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

import net.ralnolin.crashegg.GameHarness;
import net.ralnolin.crashegg.ResourcesKeeper;
import net.ralnolin.crashegg.menu.MenuSteps;
import net.ralnolin.crashegg.utils.EnergyKeeper;
import net.ralnolin.crashegg.utils.LevelKeeper;
import net.ralnolin.crashegg.view.LevelView;
import net.ralnolin.crashegg.view.gamelayout.FailLayout;
import net.ralnolin.crashegg.view.gamelayout.LevelCompletedLayout;
import net.ralnolin.crashegg.view.help.HelpContainer;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import static net.ralnolin.crashegg.GameHarness.field;
import static net.ralnolin.crashegg.game.StoryPlay.crushUntilTheEnd;
import static net.ralnolin.crashegg.game.StoryPlay.tapWhenVisible;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * A story level played from the gold shop's Play to each of its ends. The keepers are singletons
 * for the whole run, so the tests share one game: the win leaves it on the map, where the loss
 * starts.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class StoryLevelTest {

    /**
     * Created once in start(); each test inherits the energy and completions that the earlier
     * tests saved.
     */
    static GameHarness h;

    @BeforeAll
    static void start() {
        h = StoryPlay.start(StoryPlay.noPrize());
    }

    @AfterAll
    static void exit() {
        h.exit();
    }

    @Test
    @Order(1)
    void aLevelIsPlayedFromTheMapToItsStarsAndTheMap() {
        tapWhenVisible(h, h.screen(), "mButtonPlay");
        h.waitForScreen("ModeMenuScreen");
        tapWhenVisible(h, h.screen(), "mButtonStoryMode");
        h.waitForScreen("LevelScreen");
        // A HelpContainer covers the LevelScreen here; it is tapped before the level button can be
        // reached.
        h.tap(h.find(a -> a instanceof HelpContainer));
        // Index 0 of mLevelStoryViews is story level 0, whose stars are saved under LEVEL_STORY_0
        // below.
        LevelView first = h.call(() -> ((Array<LevelView>) field(h.game.getScreen(), "mLevelStoryViews")).get(0));
        h.tap((Actor) field(first, "mButtonImage"));
        h.waitForScreen("GoldShop");
        tapWhenVisible(h, h.screen(), "mPlay");
        h.waitForScreen("GameScreen2");
        GameScreen2 play = (GameScreen2) h.screen();
        // Energy is read before the help is closed, so the assertion below can show that exactly
        // one unit is spent when play starts.
        long energy = h.call(() -> EnergyKeeper.get().getEnergyCount());

        // the level's help waits for a tap; the countdown then starts the play and spends energy
        h.tap(h.find(a -> a instanceof HelpContainer));
        h.waitFor("the countdown", 10, () -> play.mStatus == GameScreen2.Status.PLAYING);
        assertEquals(energy - 1, (long) h.call(() -> EnergyKeeper.get().getEnergyCount()));

        // crushUntilTheEnd stops on either COMPLETED or LOOSED; only COMPLETED passes here.
        crushUntilTheEnd(h, play);
        assertEquals(GameScreen2.Status.COMPLETED, h.call(() -> play.mStatus));
        // A win needs both the final wave to have started and the egg counter to reach the level's
        // egg count.
        assertTrue(h.call(() -> play.mFinalWaveStarted && play.mEggCounter >= play.mLevel.getEggCount()));
        h.waitFor("the completed layout", () -> h.shows(ResourcesKeeper.sStrings.get("level_completed")));
        LevelCompletedLayout done = (LevelCompletedLayout) h.call(() -> play.mLevelCompleteLayout);
        float share = h.call(() -> (float) play.mScore.getScore() / play.mMaxScore);
        // The star rule the test expects uses strict bounds: score 45 of max 100 is 0.45, giving 2
        // stars. A share of exactly 0.5 still gives 2, and 0.3 gives 0.
        int stars = share > 0.5f ? 3 : share > 0.4f ? 2 : share > 0.3f ? 1 : 0;
        assertEquals(stars, h.call(() -> field(done, "mStarsCount")));
        assertEquals(stars, h.prefs().getInteger("LEVEL_STORY_0"));
        // The score must appear as text somewhere on the stage.
        assertTrue(h.shows("" + h.call(() -> play.mScore.getScore())));

        tapWhenVisible(h, done, "mButtonNext");
        h.waitForScreen("LevelScreen");
    }

    @Test
    @Order(2)
    void aLostLevelShowsTheFailLayoutAndRestarts() {
        // The level 0 just won; its completion is kept so the check after the loss can show it is
        // unchanged.
        Level level = h.call(() -> LevelKeeper.getInstance().getStoryLevel(0));
        Level.Completion before = h.call(level::getCompletion);
        h.run(() -> h.game.goldShop(level));
        h.waitForScreen("GoldShop");
        tapWhenVisible(h, h.screen(), "mPlay");
        h.waitForScreen("GameScreen2");
        GameScreen2 play = (GameScreen2) h.screen();
        h.tap(h.find(a -> a instanceof HelpContainer));
        h.waitFor("the countdown", 10, () -> play.mStatus == GameScreen2.Status.PLAYING);

        // nothing is tapped: the eggs escape one heart at a time
        h.waitFor("the loss", 60, () -> play.mStatus == GameScreen2.Status.LOOSED);
        // A loss leaves exactly zero hearts, not fewer.
        assertEquals(0, (int) h.call(() -> play.mHeartKeeper.getCount()));
        h.waitFor("the fail layout", () -> h.shows(ResourcesKeeper.sStrings.get("game_over")));
        assertEquals(before, h.call(level::getCompletion), "a loss saves nothing");

        // Energy is read after the loss and before the restart, so the restarted play's countdown
        // must spend one more unit.
        long energy = h.call(() -> EnergyKeeper.get().getEnergyCount());
        FailLayout fail = (FailLayout) h.call(() -> play.mFailLayout);
        tapWhenVisible(h, fail, "mButtonRestart");
        // The restart makes a new GameScreen2 object; identity tells it apart from the lost play,
        // which has the same type.
        h.waitFor("a new play", () -> h.game.getScreen() instanceof GameScreen2 && h.game.getScreen() != play);
        GameScreen2 again = (GameScreen2) h.screen();
        assertNotSame(play, again);
        h.tap(h.find(a -> a instanceof HelpContainer));
        h.waitFor("the countdown", 10, () -> again.mStatus == GameScreen2.Status.PLAYING);
        assertEquals(energy - 1, (long) h.call(() -> EnergyKeeper.get().getEnergyCount()));
        // The new play starts with three hearts; none of the loss carries over.
        assertEquals(3, (int) h.call(() -> again.mHeartKeeper.getCount()));
    }

    @Test
    @Order(3)
    void completingTheLastOfTheFirstThirtyLevelsUnlocksItsAchievement() {
        // The list records platform calls as strings; it is taken before the completion so the
        // unlock entry can be found afterwards.
        List<String> platform = MenuSteps.platformLog(h);
        h.run(() -> {
            // Levels 0 to 29 except 7 get one star, so completing level 7 is the one that finishes
            // the first thirty.
            for (int i = 0; i < 30; i++) {
                if (i != 7) LevelKeeper.getInstance().getStoryLevel(i).setCompletion(Level.Completion.STAR_1);
            }
            // The screen is built and completed in code rather than played. A score of 31 of 100
            // is a share of 0.31, above 0.3, so one star, and complete() does the saving and the
            // platform calls.
            GameScreen2 play = new GameScreen2(h.game, LevelKeeper.getInstance().getStoryLevel(7));
            play.setupStage();
            play.mStatus = GameScreen2.Status.PLAYING;
            play.mMaxScore = 100;
            play.mScore.counterUp(31);
            play.complete();
        });
        // The log is printed when the check fails, to show which calls were made instead.
        assertTrue(platform.contains("unlockAchiev CgkI7MCtnMUNEAIQDA, signed false"), platform.toString());
    }
}
