package net.ralnolin.crashegg.game;

import com.badlogic.gdx.scenes.scene2d.Actor;

import org.junit.jupiter.api.Test;

import net.ralnolin.crashegg.GameHarness;
import net.ralnolin.crashegg.PlatformDependActions;
import net.ralnolin.crashegg.ResourcesKeeper;
import net.ralnolin.crashegg.utils.YolkKeeper;
import net.ralnolin.crashegg.view.gamelayout.GameOverLayout;

import static net.ralnolin.crashegg.GameHarness.field;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.verify;

class TimeModeTest {

    @Test
    void aTimeRunEndsOnGameOverWithItsScoreSavedAndSent() {
        GameHarness h = ModeRun.startUnlocked();
        PlatformDependActions platform = spy(h.platform);
        h.run(() -> h.game.platformDependActions = platform);
        GameScreenTime run = (GameScreenTime) ModeRun.play(h, "mButtonTimeMode");
        long yolks = h.call(() -> YolkKeeper.get().getYolkCount());

        // One combo step a tapped egg: 1, 2, 3.
        ModeRun.crush(h, run, 3);
        assertEquals(3, (long) h.call(() -> run.mComboCounter.getScore()));
        // Not a 90 s wait: the run's own timer is moved on to its last second, and the 97 more
        // crushes a one-yolk reward needs are added to its crush count, both through their own
        // calls; the render loop then ends the run itself.
        h.run(() -> {
            run.mTimer.timerUp(1 - run.mTimer.getTime());
            run.mCrushedEggCounter.counterUp(97);
        });
        h.waitFor("game over", () -> run.mLevelCompleteLayout != null && run.mLevelCompleteLayout.getStage() != null);
        GameOverLayout end = (GameOverLayout) run.mLevelCompleteLayout;
        long score = h.call(() -> run.mScore.getScore());
        h.run(() -> {
            assertEquals(GameScreen2.Status.COMPLETED, run.mStatus);
            assertEquals(ResourcesKeeper.sStrings.get("game_over"), ModeRun.text(end, "mHeader"));
            assertEquals(score + "", ModeRun.text(end, "mScoreValue"));
            // the best time score so far, saved, with its medal
            assertEquals(score + "", ModeRun.text(end, "mHighscoreValue"));
            assertEquals(score, ResourcesKeeper.getPrefs().getLong("TIME_0"));
            assertNotNull(((Actor) field(end, "mHighscoreMedal")).getParent());
            assertEquals("x1", ModeRun.text(end, "mBonusValue"));
            assertEquals(yolks + 1, YolkKeeper.get().getYolkCount());
        });
        verify(platform).submitOnlineScore("CgkI7MCtnMUNEAIQAw", score);

        StoryPlay.tapWhenVisible(h, end, "mButtonRestart");
        h.waitFor("a new run", () -> h.game.getScreen() instanceof GameScreenTime && h.game.getScreen() != run);
        GameScreen2 again = ModeRun.untilPlaying(h);
        assertNotSame(run, again);
        h.exit();
    }
}
