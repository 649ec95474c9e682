/*
 * Plays the first bonus level end to end on the game harness. Completing three story levels opens
 * it, and the test walks the map, gold shop and countdown. It then crushes every egg and checks
 * the saved level, the reward and the yolk total before returning to the map.
 */
package net.ralnolin.crashegg.game;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

import net.ralnolin.crashegg.GameHarness;
import net.ralnolin.crashegg.ResourcesKeeper;
import net.ralnolin.crashegg.utils.LevelKeeper;
import net.ralnolin.crashegg.utils.YolkKeeper;
import net.ralnolin.crashegg.view.LevelView;
import net.ralnolin.crashegg.view.gamelayout.GameOverLayout;
import net.ralnolin.crashegg.view.help.HelpContainer;

import org.junit.jupiter.api.Test;

import static net.ralnolin.crashegg.GameHarness.field;
import static net.ralnolin.crashegg.game.StoryPlay.crushUntilTheEnd;
import static net.ralnolin.crashegg.game.StoryPlay.tapWhenVisible;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class BonusLevelTest {

    @Test
    void theFirstBonusLevelIsPlayedFromTheMapToItsRewardAndBack() {
        GameHarness h = StoryPlay.start(StoryPlay.noPrize());
        // the first three story levels done, so the first bonus level is open
        h.run(() -> {
            // Indexes 0 to 2 are set to STAR_2 on the render thread, before any menu is opened.
            for (int i = 0; i < 3; i++) LevelKeeper.getInstance().getStoryLevel(i).setCompletion(Level.Completion.STAR_2);
        });
        tapWhenVisible(h, h.screen(), "mButtonPlay");
        h.waitForScreen("ModeMenuScreen");
        tapWhenVisible(h, h.screen(), "mButtonStoryMode");
        h.waitForScreen("LevelScreen");
        h.tap(h.find(a -> a instanceof HelpContainer));
        // This is the first bonus view on the level screen; the cast from the reflected field is
        // unchecked.
        LevelView bonus = h.call(() -> ((Array<LevelView>) field(h.game.getScreen(), "mLevelBonusViews")).get(0));
        // first unlock: the path is drawn, then the button grows in
        h.waitFor("the bonus button", () -> ((Actor) field(bonus, "mButtonImage")).getScaleX() == 1);
        h.tap((Actor) field(bonus, "mButtonImage"));
        h.waitForScreen("GoldShop");
        tapWhenVisible(h, h.screen(), "mPlay");
        h.waitForScreen("GameScreenBonus");
        GameScreen2 play = (GameScreen2) h.screen();
        // The yolk count before play is the base for the sum checked at the end.
        long yolks = h.call(() -> YolkKeeper.get().getYolkCount());

        // no help: the countdown starts the play, and the level counts as done from there on
        h.waitFor("the countdown", 10, () -> play.mStatus == GameScreen2.Status.PLAYING);
        // This is read from the saved preferences, so the level's value is already stored while
        // play is still running.
        assertEquals(3, h.prefs().getInteger("LEVEL_BONUS_0"));
        assertEquals(20, (int) h.call(() -> play.mLevel.getEggCount()));

        int gold = crushUntilTheEnd(h, play);
        assertEquals(GameScreen2.Status.COMPLETED, h.call(() -> play.mStatus));
        h.waitFor("the game over layout", () -> h.shows(ResourcesKeeper.sStrings.get("level_completed")));
        GameOverLayout over = (GameOverLayout) h.call(() -> play.mLevelCompleteLayout);
        int hearts = h.call(() -> play.mHeartKeeper.getCount());
        // With 3 hearts left the reward is 1 - 3 + 3 = 1; with 2 or fewer it is clamped to 0.
        int reward = Math.max(0, 1 - 3 + hearts);
        assertEquals(reward, (int) h.call(() -> field(over, "mBonusCount")));
        assertTrue(h.shows("x" + reward));
        // The yolk count grows by the reward plus the gold count that crushUntilTheEnd returned.
        assertEquals(yolks + reward + gold, (long) h.call(() -> YolkKeeper.get().getYolkCount()));

        tapWhenVisible(h, over, "mButtonNext");
        h.waitForScreen("LevelScreen");
        h.exit();
    }
}
