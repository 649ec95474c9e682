package net.ralnolin.crashegg.game;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;

import org.junit.jupiter.api.Test;

import net.ralnolin.crashegg.GameHarness;
import net.ralnolin.crashegg.eggs.Egg;
import net.ralnolin.crashegg.eggs.EggBad45;
import net.ralnolin.crashegg.eggs.EggGood1;
import net.ralnolin.crashegg.utils.SpikeKeeper;

import static net.ralnolin.crashegg.GameHarness.field;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class TimeRulesTest {

    @Test
    void timeBonusSpikesAndEscapesInATimeRun() {
        GameHarness h = ModeRun.startUnlocked();
        GameScreenTime run = (GameScreenTime) ModeRun.play(h, "mButtonTimeMode");
        assertEquals(ModeRun.lastTenLevelsEggs(), (int) h.call(() -> run.mLevel.getEggCount()));
        // A crushed egg's timer bonus (its 1-in-50 roll stood in for by setTimer) adds 5 s when
        // tapped; taken from a crushed egg that lies on top and is no child egg (those have none).
        Egg[] egg = new Egg[1];
        do {
            egg[0] = ModeRun.crush(h, run, 1);
        } while (!h.call(() -> {
            if (!egg[0].mCrushed || egg[0] instanceof EggBad45) return false;
            egg[0].setTimer(true);
            return ((Stage) field(run, "mStage"))
                    .hit(egg[0].getX() + egg[0].getWidth() / 2, egg[0].getY() + egg[0].getHeight() / 2, true) == egg[0];
        }));
        Egg crushed = egg[0];
        float before = h.call(() -> run.mTimer.getTime());
        h.tap(crushed);
        assertTrue(h.call(() -> run.mTimer.getTime()) > before + 4.5f);

        // The spikes crush what is on the field, one from the stock, and add no combo step.
        h.waitFor("a bad egg in the field", () -> {
            for (Egg e : run.mCurrentWave.eggs) if (!(e instanceof EggGood1) && !e.mCrushed && e.getY() < 1000) return true;
            return false;
        });
        long crushes = h.call(() -> run.mCrushedEggCounter.getScore());
        long combo = h.call(() -> run.mComboCounter.getScore());
        h.tap((Actor) field(run.mGameInterface, "mButtonSpike"));
        h.waitFor("the sweep", () -> run.mLastSpikeUse > GameScreen2.SPIKE_TIME);
        h.run(() -> {
            assertTrue(run.mCrushedEggCounter.getScore() > crushes);
            assertEquals(combo, run.mComboCounter.getScore());
            assertEquals(2, SpikeKeeper.get().getSpikeCount());
            assertEquals("x2", ModeRun.text(run.mGameInterface, "mLabelSpike"));
        });

        // An egg that gets away costs neither a heart nor points.
        long score = h.call(() -> run.mScore.getScore());
        h.waitFor("an egg to get away", () -> run.mComletedEggCounter > run.mCrushedEggCounter.getScore());
        h.run(() -> {
            assertEquals(GameScreen2.Status.PLAYING, run.mStatus);
            assertEquals(3, run.mHeartKeeper.getCount());
            assertEquals(score, run.mScore.getScore());
        });
        h.exit();
    }
}
