/*
 * Plays a Survive run through the menus, starting from a high-score table of four entries. It
 * crushes two eggs and lets the rest escape until game over. Then it checks the game-over layout,
 * the saved table and the online score submission. The game's platform actions are swapped for a
 * Mockito spy before the run, so the submission can be verified afterwards.
 */
package net.ralnolin.crashegg.game;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.Actor;

import org.junit.jupiter.api.Test;

import java.util.Map;

import net.ralnolin.crashegg.GameHarness;
import net.ralnolin.crashegg.PlatformDependActions;
import net.ralnolin.crashegg.ResourcesKeeper;
import net.ralnolin.crashegg.view.gamelayout.GameOverLayout;

import static net.ralnolin.crashegg.GameHarness.field;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.verify;

class SurviveModeTest {

    @Test
    void aSurviveRunEndsWhenThreeEggsGetAwayAndItsScoreGoesIntoTheTable() {
        // a high score table of 1000, 3, 2, 1 from earlier runs
        GameHarness h = ModeRun.startUnlocked(Map.of("LOCALE", "en",
                "SURVIVE_0", "1000", "SURVIVE_1", "3", "SURVIVE_2", "2", "SURVIVE_3", "1"));
        // The spy is installed on the game inside h.run, so the game's own calls during the run
        // reach it.
        PlatformDependActions platform = spy(h.platform);
        h.run(() -> h.game.platformDependActions = platform);
        GameScreen2 run = ModeRun.play(h, "mButtonSurviveMode");
        // The level's egg count must equal ModeRun.lastTenLevelsEggs(), whose sum of ten counts is
        // cut by integer division.
        assertEquals(ModeRun.lastTenLevelsEggs(), (int) h.call(() -> run.mLevel.getEggCount()));

        // One combo step a tapped egg: 1, 2.
        ModeRun.crush(h, run, 2);
        h.run(() -> {
            assertEquals(3, run.mHeartKeeper.getCount());
            // Two crushes leave all three hearts and raise the combo to 2.
            assertEquals(2, run.mComboCounter.getScore());
        });
        // The next eggs are left to get away; each takes a heart.
        h.waitFor("game over", 60, () -> run.mLevelCompleteLayout != null && run.mLevelCompleteLayout.getStage() != null);
        GameOverLayout end = (GameOverLayout) run.mLevelCompleteLayout;
        long score = h.call(() -> run.mScore.getScore());
        h.run(() -> {
            // The run reads COMPLETED, not LOOSED, even with zero hearts.
            assertEquals(GameScreen2.Status.COMPLETED, run.mStatus);
            assertEquals(0, run.mHeartKeeper.getCount());
            assertEquals(ResourcesKeeper.sStrings.get("game_over"), ModeRun.text(end, "mHeader"));
            assertEquals(score + "", ModeRun.text(end, "mScoreValue"));
            // the best score stays on top, this one comes second, and there is no medal
            assertEquals("1000", ModeRun.text(end, "mHighscoreValue"));
            assertNull(((Actor) field(end, "mHighscoreMedal")).getParent());
            Preferences prefs = ResourcesKeeper.getPrefs();
            // The new score goes into the table second: 1000 stays at index 0, 3 moves to index 2
            // and 1 moves down to index 4.
            assertEquals(1000, prefs.getLong("SURVIVE_0"));
            assertEquals(score, prefs.getLong("SURVIVE_1"));
            assertEquals(3, prefs.getLong("SURVIVE_2"));
            assertEquals(1, prefs.getLong("SURVIVE_4"));
        });
        // The score is submitted once the run ends, with this id and exactly the score the layout
        // shows.
        verify(platform).submitOnlineScore("CgkI7MCtnMUNEAIQBA", score);

        StoryPlay.tapWhenVisible(h, end, "mButtonMenu");
        h.waitForScreen("MainMenuScreen");
        h.exit();
    }
}
