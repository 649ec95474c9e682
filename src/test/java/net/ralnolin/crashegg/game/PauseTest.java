/*
 * Drives a whole game through GameHarness to check the pause layout in both modes. One test pauses
 * a Time run and checks that its timer and eggs stand still. It then flips the sound, music and
 * vibration toggles and resumes. The other test restarts a Survive run from pause and then leaves
 * for the main menu. Each test starts and exits its own game and reaches the run through ModeRun's
 * menu path, so the two share no state.
 */
package net.ralnolin.crashegg.game;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.Actor;

import org.junit.jupiter.api.Test;

import net.ralnolin.crashegg.GameHarness;
import net.ralnolin.crashegg.ResourcesKeeper;
import net.ralnolin.crashegg.eggs.Egg;
import net.ralnolin.crashegg.utils.SoundPlayer;
import net.ralnolin.crashegg.view.gamelayout.PauseLayout;

import static net.ralnolin.crashegg.GameHarness.field;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class PauseTest {

    @Test
    void pauseHoldsATimeRunItsTogglesSaveAndResumeGoesOn() {
        GameHarness h = ModeRun.startUnlocked();
        GameScreenTime run = (GameScreenTime) ModeRun.play(h, "mButtonTimeMode");
        PauseLayout pause = run.mPauseLayout;

        // The pause button belongs to the game interface, not to the pause layout; tapping it must
        // move the status to PAUSED.
        h.tap((Actor) field(run.mGameInterface, "mButtonPause"));
        assertEquals(GameScreen2.Status.PAUSED, h.call(() -> run.mStatus));
        // The clock and the eggs stand still.
        Egg egg = h.call(() -> run.mCurrentWave.eggs.first());
        // These are snapshots: reading them again after half a second of sleep shows that nothing
        // moved while paused.
        float time = h.call(() -> run.mTimer.getTime());
        float y = h.call(egg::getY);
        h.sleep(0.5f);
        assertEquals(time, (float) h.call(() -> run.mTimer.getTime()));
        assertEquals(y, (float) h.call(egg::getY));

        // Sound and music off, vibration on: saved at once and applied.
        StoryPlay.tapWhenVisible(h, pause, "mButtonSound");
        // The first tap already waited for the layout to read VISIBLE, so the next two buttons are
        // tapped directly.
        h.tap((Actor) field(pause, "mButtonMusic"));
        h.tap((Actor) field(pause, "mButtonVibro"));
        // Each default passed to getBoolean is the opposite of the expected value, so a missing
        // key fails rather than passing: sound and music default to true and must read false, and
        // vibration defaults to false and must read true.
        h.run(() -> {
            Preferences prefs = ResourcesKeeper.getPrefs();
            assertFalse(prefs.getBoolean("PREF_SOUND", true));
            assertFalse(prefs.getBoolean("PREF_MUSIC", true));
            assertTrue(prefs.getBoolean("PREF_VIBRO", false));
            // The SoundPlayer singleton's own flag must be off as well as the saved preference,
            // showing the toggle took effect.
            assertFalse((Boolean) field(SoundPlayer.getInstance(), "mSoundEnabled"));
        });

        h.tap((Actor) field(pause, "mButtonResume"));
        // The test waits for PLAYING before it checks that the pause layout is hidden.
        h.waitFor("play again", () -> run.mStatus == GameScreen2.Status.PLAYING);
        assertFalse(h.call(pause::isVisible));
        h.sleep(0.5f);
        // The timer counts down, so a running clock reads below the value taken while paused.
        assertTrue(h.call(() -> run.mTimer.getTime()) < time);
        h.exit();
    }

    @Test
    void pauseRestartsASurviveRunThenLeavesForTheMainMenu() {
        GameHarness h = ModeRun.startUnlocked();
        GameScreen2 run = ModeRun.play(h, "mButtonSurviveMode");

        h.tap((Actor) field(run.mGameInterface, "mButtonPause"));
        StoryPlay.tapWhenVisible(h, run.mPauseLayout, "mButtonRestart");
        // The restart puts up a new GameScreenSurvive; the identity check tells it apart from the
        // old screen, which has the same type.
        h.waitFor("a new run", () -> h.game.getScreen() instanceof GameScreenSurvive && h.game.getScreen() != run);
        GameScreen2 again = ModeRun.untilPlaying(h);
        assertNotSame(run, again);

        // The pause button and layout are taken from the new screen, not from the old run.
        h.tap((Actor) field(again.mGameInterface, "mButtonPause"));
        StoryPlay.tapWhenVisible(h, again.mPauseLayout, "mButtonMenu");
        h.waitForScreen("MainMenuScreen");
        h.exit();
    }
}
