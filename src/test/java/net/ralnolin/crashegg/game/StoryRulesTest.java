/*
 * Checks the rules a story level rests on without going through the menus: star thresholds and
 * which result is saved, the star sparkle timing, and unlocking by stars. It also covers the
 * EggBad4 family, hearts and score factor on escapes, and the three shop weapons. Most tests build
 * a level 3 GameScreen2 with playing(), which makes it the current screen with an empty wave. They
 * add eggs by hand with put(), place them at rest with still(), and push them off the field with
 * escape(). One harness and its singletons serve every test and no order is set, so saved
 * completions and spent stock carry between tests.
 */
package net.ralnolin.crashegg.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;

import net.ralnolin.crashegg.GameHarness;
import net.ralnolin.crashegg.eggs.Egg;
import net.ralnolin.crashegg.eggs.EggBad1;
import net.ralnolin.crashegg.eggs.EggBad4;
import net.ralnolin.crashegg.eggs.EggGood1;
import net.ralnolin.crashegg.eggs.Path.LinearY;
import net.ralnolin.crashegg.eggs.Path.Position;
import net.ralnolin.crashegg.eggs.Waves;
import net.ralnolin.crashegg.utils.IceKeeper;
import net.ralnolin.crashegg.utils.LevelKeeper;
import net.ralnolin.crashegg.utils.RollinPinKeeper;
import net.ralnolin.crashegg.utils.SpikeKeeper;
import net.ralnolin.crashegg.view.ImageParticleGroup;
import net.ralnolin.crashegg.view.ParticlesActor;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static net.ralnolin.crashegg.GameHarness.field;
import static net.ralnolin.crashegg.game.StoryPlay.tapWhenVisible;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The rules a story level rests on, on a level in play whose wave holds the eggs each test puts in.
 */
class StoryRulesTest {

    /**
     * Created once in start() and shared by every test in the class.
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

    /**
     * Level 3 (no help) on the screen in play, as start() leaves it but without its first random
     * wave: the wave is empty until the test puts eggs in.
     */
    static GameScreen2 playing() {
        return h.call(() -> {
            GameScreen2 play = new GameScreen2(h.game, LevelKeeper.getInstance().getStoryLevel(3));
            play.setupStage();
            // The status is forced to PLAYING, so no help or countdown runs before the test
            // starts.
            play.mStatus = GameScreen2.Status.PLAYING;
            // An anonymous subclass of Waves.Wave over an empty Array: the wave holds nothing
            // until put() adds eggs.
            play.mCurrentWave = new Waves.Wave(new Array<>()) { };
            h.game.setScreen(play);
            // Brings in the game interface with an empty Actions.sequence(); the weapon test later
            // waits for the interface's status to read VISIBLE before its first tap.
            play.mGameInterface.showLayout(Actions.sequence());
            return play;
        });
    }

    /**
     * Adds the egg to the wave and the field as addNewEgg does.
     */
    static <E extends Egg> E put(GameScreen2 play, E egg) {
        // Each list has a role the tests rely on. The wave's list decides when the wave is done,
        // and the stage group draws and hit-tests the egg. mMaxScore is the denominator of the
        // star share, and mEggCounter counts the eggs added.
        play.mCurrentWave.eggs.add(egg);
        play.mGameScreen.addActor(egg);
        play.mEggArray.add(egg);
        play.mMaxScore += egg.getMaxScore();
        play.mEggCounter++;
        return egg;
    }

    static Position still(float x, float y) {
        // The weapon test passes -40 in the fourth argument and then reads dy, so the fourth
        // argument is the vertical speed; zeros for both speeds give an egg that stays where it is
        // put.
        return new LinearY(x, y, 0, 0, 150, 150);
    }

    static void escape(Egg egg) {
        // The egg is moved far below the field, and the two frames let the game's own update treat
        // it as escaped.
        h.run(() -> ((Position) field(egg, "mPosition")).y = -500);
        h.frames(2);
    }

    @Test
    void starsFollowTheShareOfTheMaxScoreAndOnlyABetterResultIsSaved() {
        Level level = h.call(() -> LevelKeeper.getInstance().getStoryLevel(5));
        // score of 100 possible -> stars shown, stars kept
        int[][] runs = {{30, 0, 0}, {40, 1, 1}, {41, 2, 2}, {31, 1, 2}, {50, 2, 2}, {51, 3, 3}};
        for (int[] run : runs) {
            int shown = h.call(() -> {
                // Each run gets a fresh screen that is never made current; complete() on its own
                // must compute, show and save the stars.
                GameScreen2 play = new GameScreen2(h.game, level);
                play.setupStage();
                play.mStatus = GameScreen2.Status.PLAYING;
                play.mMaxScore = 100;
                play.mScore.counterUp(run[0]);
                play.complete();
                return (Integer) field(play.mLevelCompleteLayout, "mStarsCount");
            });
            assertEquals(run[1], shown, "stars for " + run[0]);
            // The saved stars are checked twice, in the preferences and through the Level object.
            assertEquals(run[2], h.prefs().getInteger("LEVEL_STORY_5"), "stars kept after " + run[0]);
            assertEquals(run[2], (int) h.call(() -> level.getCompletion().getStarsCount()));
        }
    }

    @Test
    void theStarsSparkleForTheirWholeEffectTime() {
        GameScreen2 play = playing();
        h.run(() -> {
            play.mMaxScore = 100;
            play.mScore.counterUp(51);
            play.complete();
        });
        // The completed layout joins the stage after complete(); until then getStage() is null.
        h.waitFor("the completed layout", () -> play.mLevelCompleteLayout.getStage() != null);
        ImageParticleGroup[] stars = h.call(() -> (ImageParticleGroup[]) field(play.mLevelCompleteLayout, "mStars"));
        // The sparkle is started only after the stars' landing actions finish, so the time
        // measured below belongs to the effect alone.
        h.waitFor("the stars to land", () -> !stars[0].hasActions() && !stars[1].hasActions() && !stars[2].hasActions());
        ParticlesActor sparks = stars[0].mParticlesActor;
        // the sparks are emitted for 0.5 s and live 0.6 s: at 0.8 s of play they still show
        h.run(sparks::start);
        // Time is summed from the frame delta, one delta per h.run, so 0.8 s means game time, not
        // wall time.
        float[] time = {0};
        while (time[0] < 0.8f) h.run(() -> time[0] += Gdx.graphics.getDeltaTime());
        // 0.8 s is past the 0.5 s of emission but before 0.5 + 0.6 = 1.1 s, when the last spark
        // dies, so the effect cannot yet be complete.
        assertFalse(h.call(() -> sparks.getEffect().isComplete()));
    }

    @Test
    void aLevelUnlocksWithTwiceItsNumberInStarsBeforeIt() {
        h.run(() -> {
            LevelKeeper levels = LevelKeeper.getInstance();
            // Start state: level 2 is unlocked, and level 3 and the first bonus level are locked.
            assertTrue(levels.getStoryLevel(2).isUnlocked());
            assertFalse(levels.getStoryLevel(3).isUnlocked());
            assertFalse(levels.getBonusLevel(0).isUnlocked());
            levels.getStoryLevel(0).setCompletion(Level.Completion.STAR_3);
            levels.getStoryLevel(1).setCompletion(Level.Completion.STAR_3);
            // level 2 not completed counts -1: 5 of the 6 stars level 3 needs
            assertFalse(levels.getStoryLevel(3).isUnlocked());
            // STAR_0 counts 0 rather than -1, so the sum becomes 3 + 3 + 0 = 6 and level 3
            // unlocks, while level 4 would need 8.
            levels.getStoryLevel(2).setCompletion(Level.Completion.STAR_0);
            assertTrue(levels.getStoryLevel(3).isUnlocked());
            assertFalse(levels.getStoryLevel(4).isUnlocked());
            // the first bonus level hangs off level 2
            assertTrue(levels.getBonusLevel(0).isUnlocked());
        });
    }

    @Test
    void eggBad4BurstsAndKeepsItsWavePlaceUntilItsLastChildIsDone() {
        GameScreen2 play = playing();
        Waves.Wave wave = play.mCurrentWave;
        // The egg stays at (400, 600); a max score of 40 covers the whole family.
        EggBad4 egg = h.call(() -> put(play, new EggBad4(play, still(400, 600), wave)));
        assertEquals(40, (int) h.call(() -> play.mMaxScore));

        h.tap(egg);
        Array<Egg> children = h.call(() -> (Array<Egg>) field(egg, "mChildren"));
        // One tap bursts the egg into three children, each added to the same stage group as the
        // parent.
        assertEquals(3, children.size);
        for (Egg child : children) assertSame(play.mGameScreen, h.call(child::getParent));
        // its own crush scores as one egg of the family: y 600 of 1200, combo bonus 1
        assertEquals(6, (long) h.call(() -> play.mScore.getScore()));

        // Two of the three children are crushed. After each one, the parent keeps its place in the
        // wave and the wave stays current.
        for (int i = 1; i <= 2; i++) {
            h.tap(h.call(() -> { for (Egg c : children) if (!c.mCrushed) return c; return null; }));
            // An effectively final copy of i, so the lambda below can read it.
            int crushed = i;
            assertEquals(crushed, (int) h.call(() -> { int n = 0; for (Egg c : children) if (c.mCrushed) n++; return n; }));
            assertTrue(h.call(() -> wave.eggs.contains(egg, true)), "the family keeps its place");
            assertSame(wave, h.call(() -> play.mCurrentWave));
        }
        // All three children together may not push the score past the family's max of 40.
        assertTrue(h.call(() -> play.mScore.getScore() <= 40), "a family scores no more than its max");

        // The last child escapes instead of being crushed. That costs one heart (3 to 2), empties
        // the wave and lets a new wave replace it.
        escape(h.call(() -> { for (Egg c : children) if (!c.mCrushed) return c; return null; }));
        assertEquals(2, (int) h.call(() -> play.mHeartKeeper.getCount()), "an escaped child costs a heart");
        assertEquals(0, (int) h.call(() -> wave.eggs.size));
        assertNotSame(wave, h.call(() -> play.mCurrentWave), "the next wave comes once the family is done");
        // The completed count of 4 matches the parent plus its three children.
        assertEquals(4, (int) h.call(() -> play.mComletedEggCounter));
    }

    @Test
    void escapesCostHeartsAndTheScoreFactorAndAGoodEggCostsThemAll() {
        GameScreen2 play = playing();
        Egg[] eggs = h.call(() -> new Egg[]{
                put(play, new EggBad1(play, still(200, 600), play.mCurrentWave)),
                put(play, new EggBad1(play, still(400, 600), play.mCurrentWave)),
                put(play, new EggBad1(play, still(600, 600), play.mCurrentWave))});
        escape(eggs[0]);
        assertEquals(2, (int) h.call(() -> play.mHeartKeeper.getCount()));
        // The first escape cuts the score factor to 0.8 as well as taking a heart.
        assertEquals(0.8f, (float) h.call(() -> field(play, "mScoreFactor")), 1e-4);
        escape(eggs[1]);
        assertEquals(1, (int) h.call(() -> play.mHeartKeeper.getCount()));
        // With one heart left the run goes on; the third escape loses it.
        assertEquals(GameScreen2.Status.PLAYING, h.call(() -> play.mStatus));
        escape(eggs[2]);
        assertEquals(GameScreen2.Status.LOOSED, h.call(() -> play.mStatus));

        // A fresh screen, so the hearts start again at three.
        GameScreen2 next = playing();
        Egg good = h.call(() -> put(next, new EggGood1(next, still(400, 600), next.mCurrentWave)));
        h.call(() -> put(next, new EggBad1(next, still(600, 600), next.mCurrentWave)));
        // Tapping a good egg takes every heart at once, from three to zero, and loses the level.
        h.tap(good);
        assertEquals(0, (int) h.call(() -> next.mHeartKeeper.getCount()));
        assertEquals(GameScreen2.Status.LOOSED, h.call(() -> next.mStatus));
        // mFailLayout is null until the loss, hence the null check before getStage().
        h.waitFor("the fail layout", () -> next.mFailLayout != null && next.mFailLayout.getStage() != null);
    }

    @Test
    void weaponsSpendTheShopStockOneAUseAndHitTheWave() {
        GameScreen2 play = playing();
        // Counts are read first and compared as differences, because earlier tests share the same
        // keeper singletons.
        long ice = h.call(() -> IceKeeper.get().getIceCount());
        long pins = h.call(() -> RollinPinKeeper.get().getRollingPinCount());
        long spikes = h.call(() -> SpikeKeeper.get().getSpikeCount());
        // Starts at y 900 with dy -40, so the ice has a nonzero speed to change.
        Egg slow = h.call(() -> put(play, new EggBad1(play, new LinearY(200, 900, 0, -40, 150, 150), play.mCurrentWave)));

        // The first weapon tap waits for the interface to read VISIBLE; later taps go straight
        // through.
        tapWhenVisible(h, play.mGameInterface, "mButtonIce");
        assertEquals(ice - 1, (long) h.call(() -> IceKeeper.get().getIceCount()));
        // The ice cuts the egg's dy from -40 to -10.
        assertEquals(-10, h.call(() -> ((Position) field(slow, "mPosition")).dy), 1e-4);
        assertEquals("x" + (ice - 1), h.call(() -> ((Label) field(play.mGameInterface, "mLabelIce")).getText().toString()));
        h.tap((Actor) field(play.mGameInterface, "mButtonIce"));
        // A second tap right after the first spends nothing.
        assertEquals(ice - 1, (long) h.call(() -> IceKeeper.get().getIceCount()), "ice waits for its cooldown");

        h.tap((Actor) field(play.mGameInterface, "mButtonSpike"));
        assertEquals(spikes - 1, (long) h.call(() -> SpikeKeeper.get().getSpikeCount()));
        // One spike is spent, and the spikes must crush the moving egg within 3.
        h.waitFor("the spikes to reach the egg", 3, () -> slow.mCrushed);

        // A second egg at rest for the rolling pin, since the first one is already crushed.
        Egg low = h.call(() -> put(play, new EggBad1(play, still(400, 600), play.mCurrentWave)));
        h.tap((Actor) field(play.mGameInterface, "mButtonRollingPin"));
        assertEquals(pins - 1, (long) h.call(() -> RollinPinKeeper.get().getRollingPinCount()));
        h.waitFor("the rolling pin to reach the egg", 5, () -> low.mCrushed);

        // with no spikes left the button does nothing
        h.run(() -> SpikeKeeper.get().addSpike(-SpikeKeeper.get().getSpikeCount()));
        // The 1.2 s wait comes first, so an earlier spike use cannot be what blocks this tap; only
        // the empty stock can.
        h.sleep(1.2f);
        h.tap((Actor) field(play.mGameInterface, "mButtonSpike"));
        assertEquals(0, (long) h.call(() -> SpikeKeeper.get().getSpikeCount()));
        // The spike layout stays hidden, so no spikes were thrown.
        assertFalse(h.call(() -> play.mSpikeLayout.isVisible()));
    }
}
