/*
 * Builds the falling egg formations the game spawns. getWave maps an integer code to one wave
 * class, and that class's constructor fills a shared Array<Egg> with eggs right away, giving each
 * a movement path, a start position and a speed. Most level waves delegate to a few building
 * blocks (vertical columns, horizontal rows, diagonals and boolean or int matrices) and pass them
 * the same array, so nested eggs all land in one list while each egg is handed the inner wave
 * object that made it. A velocity of 0 means "roll one", and level.getEqualNumber() gates which
 * egg kinds may appear. Every random choice comes from the single static RANDOM, so the order of
 * draws inside a constructor decides which values each egg receives.
 */
package net.ralnolin.crashegg.eggs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;

import java.util.Random;

import net.ralnolin.crashegg.CrashEgg;
import net.ralnolin.crashegg.eggs.Path.AcceleratedY;
import net.ralnolin.crashegg.eggs.Path.LinearXLinearY;
import net.ralnolin.crashegg.eggs.Path.LinearY;
import net.ralnolin.crashegg.eggs.Path.LinearYWithPause;
import net.ralnolin.crashegg.eggs.Path.StepXAcceleratedY;
import net.ralnolin.crashegg.game.GameScreen2;
import net.ralnolin.crashegg.game.Level;

public class Waves {

    /**
     * LEFT_BORDER and RIGHT_BORDER bound a spawn span 670 wide, enough for four 150-wide eggs with
     * 70 to spare. Most waves subtract 150 from the right border so that they bound an egg's left
     * edge and its right edge still ends at or inside RIGHT_BORDER.
     */
    public static final float RIGHT_BORDER = 815.0f;
    public static final float LEFT_BORDER = 145.0f;
    /**
     * One generator serves every wave and is seeded from the clock, so layouts differ between
     * runs. Each constructor draws from it in source order, including draws inside argument lists
     * and loop conditions, so adding or removing a single draw shifts every value drawn after it.
     */
    public static final Random RANDOM = new Random(System.currentTimeMillis());

    /**
     * Every wave is built with topY SCREEN_HEIGHT (1280) and a zero velocity, so each one rolls its own speed.
     * Java rejects duplicate case labels, so any CODE added here must differ from all the others
     * listed. Classes whose CODE is not listed cannot be reached through this method.
     */
    public static Wave getWave(int i, Level level, GameScreen2 gameScreen2) {
        // Every case hands in a new empty Array, so the returned wave's eggs list holds exactly
        // the eggs built by that call, including those added by nested waves.
        switch (i) {
            case Test.CODE:
                return new Test(level, gameScreen2, new Array<Egg>(), CrashEgg.SCREEN_HEIGHT, 0);
            case Level4D1.CODE:
                return new Level4D1(level, gameScreen2, new Array<Egg>(), CrashEgg.SCREEN_HEIGHT, 0);
            case Level4D2.CODE:
                return new Level4D2(level, gameScreen2, new Array<Egg>(), CrashEgg.SCREEN_HEIGHT, 0);
            case BotBad1AndBad3.CODE:
                // BotBad1AndBad3 and BotBad2 take no velocity argument, so they always roll their
                // own speeds from the difficulty.
                return new BotBad1AndBad3(level, gameScreen2, new Array<Egg>(), CrashEgg.SCREEN_HEIGHT);
            case BotBad2.CODE:
                return new BotBad2(level, gameScreen2, new Array<Egg>(), CrashEgg.SCREEN_HEIGHT);
            case Level1VerticalBad1.CODE:
                return new Level1VerticalBad1(level, gameScreen2, new Array<Egg>(), CrashEgg.SCREEN_HEIGHT, 0);
            case Level1Horizontal.CODE:
                return new Level1Horizontal(level, gameScreen2, new Array<Egg>(), CrashEgg.SCREEN_HEIGHT, 0);
            case Level2Rhomb.CODE:
                return new Level2Rhomb(level, gameScreen2, new Array<Egg>(), CrashEgg.SCREEN_HEIGHT, 0);
            case Level2T1.CODE:
                return new Level2T1(level, gameScreen2, new Array<Egg>(), CrashEgg.SCREEN_HEIGHT, 0);
            case Level2T2.CODE:
                return new Level2T2(level, gameScreen2, new Array<Egg>(), CrashEgg.SCREEN_HEIGHT, 0);
            case Level2T3.CODE:
                return new Level2T3(level, gameScreen2, new Array<Egg>(), CrashEgg.SCREEN_HEIGHT, 0);
            case Level2T4.CODE:
                return new Level2T4(level, gameScreen2, new Array<Egg>(), CrashEgg.SCREEN_HEIGHT, 0);
            case Level2T5.CODE:
                return new Level2T5(level, gameScreen2, new Array<Egg>(), CrashEgg.SCREEN_HEIGHT, 0);
            case Level3T1.CODE:
                return new Level3T1(level, gameScreen2, new Array<Egg>(), CrashEgg.SCREEN_HEIGHT, 0);
            case Level3T2.CODE:
                return new Level3T2(level, gameScreen2, new Array<Egg>(), CrashEgg.SCREEN_HEIGHT, 0);
            case Level3T3.CODE:
                return new Level3T3(level, gameScreen2, new Array<Egg>(), CrashEgg.SCREEN_HEIGHT, 0);
            case Level3T4.CODE:
                return new Level3T4(level, gameScreen2, new Array<Egg>(), CrashEgg.SCREEN_HEIGHT, 0);
            case Level3T5.CODE:
                return new Level3T5(level, gameScreen2, new Array<Egg>(), CrashEgg.SCREEN_HEIGHT, 0);
            case Level3T6.CODE:
                return new Level3T6(level, gameScreen2, new Array<Egg>(), CrashEgg.SCREEN_HEIGHT, 0);
            case Level3A1.CODE:
                return new Level3A1(level, gameScreen2, new Array<Egg>(), CrashEgg.SCREEN_HEIGHT, 0);
            case Level3A2.CODE:
                return new Level3A2(level, gameScreen2, new Array<Egg>(), CrashEgg.SCREEN_HEIGHT, 0);
            case Level3A3.CODE:
                return new Level3A3(level, gameScreen2, new Array<Egg>(), CrashEgg.SCREEN_HEIGHT, 0);
            // This case and the next two pass num 0, so the size is rolled inside the constructor
            // (6 to 13 for the two vertical ones, 2 to 4 for the horizontal one). Velocity 0 lets
            // each wave roll its own speed.
            case VerticalWaveBad1WithDx.CODE:
                return new VerticalWaveBad1WithDx(level, gameScreen2, new Array<Egg>(), CrashEgg.SCREEN_HEIGHT, 0, LEFT_BORDER, RIGHT_BORDER, 0);
            case VerticalWaveBad1.CODE:
                return new VerticalWaveBad1(level, gameScreen2, new Array<Egg>(), CrashEgg.SCREEN_HEIGHT, 0, LEFT_BORDER, RIGHT_BORDER, 0);

            case HorizontalWaveBad1.CODE:
                return new HorizontalWaveBad1(level, gameScreen2, new Array<Egg>(), CrashEgg.SCREEN_HEIGHT, 0, LEFT_BORDER, RIGHT_BORDER, 0);

            case Level4W1.CODE:
                return new Level4W1(level, gameScreen2, new Array<Egg>(), CrashEgg.SCREEN_HEIGHT, 0);
            case Level4W2.CODE:
                return new Level4W2(level, gameScreen2, new Array<Egg>(), CrashEgg.SCREEN_HEIGHT, 0);
            case Level5T1.CODE:
                return new Level5T1(level, gameScreen2, new Array<Egg>(), CrashEgg.SCREEN_HEIGHT, 0);
            case Level5W1.CODE:
                return new Level5W1(level, gameScreen2, new Array<Egg>(), CrashEgg.SCREEN_HEIGHT, 0);
            case Level6W1.CODE:
                return new Level6W1(level, gameScreen2, new Array<Egg>(), CrashEgg.SCREEN_HEIGHT, 0);
            case Level7T1.CODE:
                return new Level7T1(level, gameScreen2, new Array<Egg>(), CrashEgg.SCREEN_HEIGHT, 0);
            case Level7T2.CODE:
                return new Level7T2(level, gameScreen2, new Array<Egg>(), CrashEgg.SCREEN_HEIGHT, 0);
            case Level7T3.CODE:
                return new Level7T3(level, gameScreen2, new Array<Egg>(), CrashEgg.SCREEN_HEIGHT, 0);
            case Level7T4.CODE:
                return new Level7T4(level, gameScreen2, new Array<Egg>(), CrashEgg.SCREEN_HEIGHT, 0);
            case Level4FinalWave.CODE:
                return new Level4FinalWave(level, gameScreen2, new Array<Egg>(), CrashEgg.SCREEN_HEIGHT, 0);
            case Level5FinalWave.CODE:
                return new Level5FinalWave(level, gameScreen2, new Array<Egg>(), CrashEgg.SCREEN_HEIGHT, 0);
            case Level6W2.CODE:
                return new Level6W2(level, gameScreen2, new Array<Egg>(), CrashEgg.SCREEN_HEIGHT, 0);
            case Level6W3.CODE:
                return new Level6W3(level, gameScreen2, new Array<Egg>(), CrashEgg.SCREEN_HEIGHT, 0);
            case Level6FinalWave.CODE:
                return new Level6FinalWave(level, gameScreen2, new Array<Egg>(), CrashEgg.SCREEN_HEIGHT, 0);

            case Level7FinalWave.CODE:
                return new Level7FinalWave(level, gameScreen2, new Array<Egg>(), CrashEgg.SCREEN_HEIGHT, 0);
            case Level7W1.CODE:
                return new Level7W1(level, gameScreen2, new Array<Egg>(), CrashEgg.SCREEN_HEIGHT, 0);

            case Level8T1.CODE:
                return new Level8T1(level, gameScreen2, new Array<Egg>(), CrashEgg.SCREEN_HEIGHT, 0);

            case Level8W1.CODE:
                return new Level8W1(level, gameScreen2, new Array<Egg>(), CrashEgg.SCREEN_HEIGHT, 0);
            case Level8W2.CODE:
                return new Level8W2(level, gameScreen2, new Array<Egg>(), CrashEgg.SCREEN_HEIGHT, 0);

            case Level8FinalWave.CODE:
                return new Level8FinalWave(level, gameScreen2, new Array<Egg>(), CrashEgg.SCREEN_HEIGHT, 0);

            case Level9W1.CODE:
                return new Level9W1(level, gameScreen2, new Array<Egg>(), CrashEgg.SCREEN_HEIGHT, 0);
            case Level9W2.CODE:
                return new Level9W2(level, gameScreen2, new Array<Egg>(), CrashEgg.SCREEN_HEIGHT, 0);
            case Level9W3.CODE:
                return new Level9W3(level, gameScreen2, new Array<Egg>(), CrashEgg.SCREEN_HEIGHT, 0);
            case Level9W4.CODE:
                return new Level9W4(level, gameScreen2, new Array<Egg>(), CrashEgg.SCREEN_HEIGHT, 0);
            case Level9FinalWave.CODE:
                return new Level9FinalWave(level, gameScreen2, new Array<Egg>(), CrashEgg.SCREEN_HEIGHT, 0);

            case Level10T1.CODE:
                return new Level10T1(level, gameScreen2, new Array<Egg>(), CrashEgg.SCREEN_HEIGHT, 0);
            case Level10T2.CODE:
                return new Level10T2(level, gameScreen2, new Array<Egg>(), CrashEgg.SCREEN_HEIGHT, 0);
            case Level10T3.CODE:
                return new Level10T3(level, gameScreen2, new Array<Egg>(), CrashEgg.SCREEN_HEIGHT, 0);
            case Level10W1.CODE:
                return new Level10W1(level, gameScreen2, new Array<Egg>(), CrashEgg.SCREEN_HEIGHT, 0);
            case Level10FinalWave.CODE:
                return new Level10FinalWave(level, gameScreen2, new Array<Egg>(), CrashEgg.SCREEN_HEIGHT, 0);
            case Level11W1.CODE:
                return new Level11W1(level, gameScreen2, new Array<Egg>(), CrashEgg.SCREEN_HEIGHT, 0);
            case Level11W2.CODE:
                return new Level11W2(level, gameScreen2, new Array<Egg>(), CrashEgg.SCREEN_HEIGHT, 0);
            case Level11FinalWave.CODE:
                return new Level11FinalWave(level, gameScreen2, new Array<Egg>(), CrashEgg.SCREEN_HEIGHT, 0);
            case Level12T1.CODE:
                return new Level12T1(level, gameScreen2, new Array<Egg>(), CrashEgg.SCREEN_HEIGHT, 0);
            case Level12T2.CODE:
                return new Level12T2(level, gameScreen2, new Array<Egg>(), CrashEgg.SCREEN_HEIGHT, 0);
            case Level12W1.CODE:
                return new Level12W1(level, gameScreen2, new Array<Egg>(), CrashEgg.SCREEN_HEIGHT, 0);
            case Level12FinalWave.CODE:
                return new Level12FinalWave(level, gameScreen2, new Array<Egg>(), CrashEgg.SCREEN_HEIGHT, 0);
            case Level13W1.CODE:
                return new Level13W1(level, gameScreen2, new Array<Egg>(), CrashEgg.SCREEN_HEIGHT, 0);
            case Level13FinalWave.CODE:
                return new Level13FinalWave(level, gameScreen2, new Array<Egg>(), CrashEgg.SCREEN_HEIGHT, 0);
            case Level14W1.CODE:
                return new Level14W1(level, gameScreen2, new Array<Egg>(), CrashEgg.SCREEN_HEIGHT, 0);
            case Level14W2.CODE:
                return new Level14W2(level, gameScreen2, new Array<Egg>(), CrashEgg.SCREEN_HEIGHT, 0);
            case Level14FinalWave.CODE:
                return new Level14FinalWave(level, gameScreen2, new Array<Egg>(), CrashEgg.SCREEN_HEIGHT, 0);
            case Level15W1.CODE:
                return new Level15W1(level, gameScreen2, new Array<Egg>(), CrashEgg.SCREEN_HEIGHT, 0);
            case Level15FinalWave.CODE:
                return new Level15FinalWave(level, gameScreen2, new Array<Egg>(), CrashEgg.SCREEN_HEIGHT, 0);
            case Level16FinalWave.CODE:
                return new Level16FinalWave(level, gameScreen2, new Array<Egg>(), CrashEgg.SCREEN_HEIGHT, 0);
            case Level17FinalWave.CODE:
                return new Level17FinalWave(level, gameScreen2, new Array<Egg>(), CrashEgg.SCREEN_HEIGHT, 0);
            case Level18FinalWave.CODE:
                return new Level18FinalWave(level, gameScreen2, new Array<Egg>(), CrashEgg.SCREEN_HEIGHT, 0);
            case Level18W1.CODE:
                return new Level18W1(level, gameScreen2, new Array<Egg>(), CrashEgg.SCREEN_HEIGHT, 0);
            case Level25FinalWave.CODE:
                return new Level25FinalWave(level, gameScreen2, new Array<Egg>(), CrashEgg.SCREEN_HEIGHT, 0);
            case Level26T1.CODE:
                return new Level26T1(level, gameScreen2, new Array<Egg>(), CrashEgg.SCREEN_HEIGHT, 0);
            case LevelFinalWave.CODE:
                return new LevelFinalWave(level, gameScreen2, new Array<Egg>(), CrashEgg.SCREEN_HEIGHT, 0);
            case Level1FinalWave.CODE:
                return new Level1FinalWave(level, gameScreen2, new Array<Egg>(), CrashEgg.SCREEN_HEIGHT, 0);
            case Level2FinalWave.CODE:
                return new Level2FinalWave(level, gameScreen2, new Array<Egg>(), CrashEgg.SCREEN_HEIGHT, 0);
            case Level3FinalWaveStepDx.CODE:
                return new Level3FinalWaveStepDx(level, gameScreen2, new Array<Egg>(), CrashEgg.SCREEN_HEIGHT, 0);
            // A code with no case lands here. It is logged under LEVEL_LOGIC and replaced by the
            // three-egg Level1VerticalBad1 instead of null, so callers always get a wave back.
            default:
                Gdx.app.log("LEVEL_LOGIC", "default");
                return new Level1VerticalBad1(level, gameScreen2, new Array<Egg>(), CrashEgg.SCREEN_HEIGHT, 0);
        }
    }

    /**
     * Base of every formation. It only stores the egg list, and subclasses do all their work
     * inside the constructor, so a wave's layout is fixed once construction returns.
     */
    public static abstract class Wave {
        /**
         * The list the constructor fills. Composite waves pass their own list into nested waves,
         * so one Array can hold eggs that were handed different Wave objects.
         */
        public Array<Egg> eggs;

        public Wave(Array<Egg> eggs) {
            this.eggs = eggs;
            // This runs before the subclass constructor body, so the logged object has no eggs
            // added yet and any subclass state is still unset.
            Gdx.app.log("WAVE", "" + this);
        }

    }

    /**
     * A column of eggs falling at one shared speed, each at a random x in [leftBorder, rightBorder
     * - 150] and stacked upward from topY.
     */
    public static class VerticalWaveBad1 extends Wave {

        public static final int CODE = 22;

        public VerticalWaveBad1(Level level, GameScreen2 gameScreen2, Array<Egg> eggs, float topY, float velocityY, float leftBorder, float rightBorder, int num) {
            super(eggs);

            // num 0 means roll 6 to 13 eggs. Constructors that pass a positive num skip this draw,
            // which changes every value drawn after it.
            if (num == 0) {
                num = RANDOM.nextInt(8) + 6;
            }

            // Velocity 0 rolls a downward speed of -(300 to 450) times (difficulty + 1); with
            // difficulty 1 that is -600 to -900. A nonzero velocityY is used as given, which lets
            // composite waves give several columns the same speed.
            float y2 = velocityY == 0 ? -(RANDOM.nextFloat() * 150 + 300) * (level.getDifficulty() + 1) : velocityY;
            // o is the column base, topY plus 0 to 150, drawn once for the whole column.
            float o = topY + RANDOM.nextFloat() * 150;
            // width is the range for an egg's left edge. In a 225-wide lane it is only 75, so x
            // barely varies.
            float width = rightBorder - leftBorder - 150;
            for (int i = 0; i < num; i++) {
                // With getEqualNumber() of 4 or more, one roll in eight (only 7 beats 6) makes the
                // egg a Good1 instead of a Bad1. Below 4, the && short-circuits and no draw is
                // taken.
                if (level.getEqualNumber() >= 4 && RANDOM.nextInt(8) > 6) {
                    // Egg i sits at o + 225i plus 0 to 75 of jitter, so each next egg starts at
                    // least 150 higher and 150-tall eggs never overlap. For o = 1300 the bases are
                    // 1300, 1525 and 1750.
                    LinearXLinearY linearXLinearY = new LinearXLinearY(leftBorder + RANDOM.nextFloat() * width, o + i * 150 * 1.5f + RANDOM.nextFloat() * 150 * 0.5f, 0, y2, 150, 150);
                    eggs.add(new EggGood1(gameScreen2, linearXLinearY, this));
                } else {
                    LinearXLinearY linearXLinearY = new LinearXLinearY(leftBorder + RANDOM.nextFloat() * width, o + i * 150 * 1.5f + RANDOM.nextFloat() * 150 * 0.5f, 0, y2, 150, 150);
                    eggs.add(new EggBad1(gameScreen2, linearXLinearY, this));
                }
            }
        }
    }

    /**
     * Same column layout as VerticalWaveBad1, but each egg also drifts sideways at half the
     * vertical speed in a direction picked per egg, and its path gets explicit side limits.
     */
    public static class VerticalWaveBad1WithDx extends Wave {

        public static final int CODE = -23;

        public VerticalWaveBad1WithDx(Level level, GameScreen2 gameScreen2, Array<Egg> eggs, float topY, float velocityY, float leftBorder, float rightBorder, int num) {
            super(eggs);
            if (num == 0) {
                num = RANDOM.nextInt(8) + 6;
            }

            float y2 = velocityY == 0 ? -(RANDOM.nextFloat() * 150 + 300) * (level.getDifficulty() + 1) : velocityY;
            // y2 is negative, so dx is too. For y2 = -600, dx = -300, and nextBoolean picks -300
            // or +300 for each egg.
            float dx = y2 / 2;
            float o = topY + RANDOM.nextFloat() * 150;
            float width = rightBorder - leftBorder - 150;
            for (int i = 0; i < num; i++) {
                // The path is built before the Good1 roll, so each egg draws x, y jitter and
                // direction first and the type roll last, the reverse of VerticalWaveBad1's order.
                LinearXLinearY linearXLinearY = new LinearXLinearY(leftBorder + RANDOM.nextFloat() * width, RANDOM.nextFloat() * 150 * 0.5f + (o + i * 150 * 1.5f), RANDOM.nextBoolean() ? dx : -dx, y2, 150, 150);
                // The right limit is rightBorder - 150 for the same reason as width: both limits
                // bound the egg's left edge.
                linearXLinearY.mBorderLeft = leftBorder;
                linearXLinearY.mBorderRight = rightBorder - 150;

                if (level.getEqualNumber() >= 4 && RANDOM.nextInt(8) > 6) {
                    eggs.add(new EggGood1(gameScreen2, linearXLinearY, this));
                } else {
                    eggs.add(new EggBad1(gameScreen2, linearXLinearY, this));
                }
            }
        }
    }

    /**
     * A row of Bad1 or Good1 eggs in one height band, spread left to right without overlapping;
     * num 0 rolls 2 to 4.
     */
    public static class HorizontalWaveBad1 extends Wave {

        public static final float HEGHT = 300;
        public static final int CODE = 24;

        public HorizontalWaveBad1(Level level, GameScreen2 gameScreen2, Array<Egg> eggs, float topY, float velocityY, float leftBorder, float rightBorder, int num) {
            super(eggs);
            if (num == 0) {
                num = RANDOM.nextInt(3) + 2;
            }

            float y2 = velocityY == 0 ? -(RANDOM.nextFloat() * 150 + 300) * (level.getDifficulty() + 1) : velocityY;
            float xUsed = 0;
            float maxXLength = rightBorder - leftBorder;
            float x;
            for (int i = 0; i < num; i++) {
                // Each egg gets a random gap from the space left after reserving 150 for itself
                // and for each later egg. For a 670 span and num 2, egg 0's gap is in [0, 370) and
                // egg 1's in [0, 370 - gap0), so the last right edge stays below 145 + 370 + 150 +
                // 150 = 815. num * 150 must not exceed the span, or the gaps turn negative.
                x = (maxXLength - xUsed - 150 * (num - i)) * RANDOM.nextFloat();
                // Heights vary per egg: each starts 0 to 150 above topY.
                LinearY linearY = new LinearY(leftBorder + xUsed + x, topY + RANDOM.nextFloat() * 150 * 1.0f, 0, y2, 150, 150);
                xUsed += x + 150;

                if (level.getEqualNumber() >= 4 && RANDOM.nextInt(8) > 6) {
                    eggs.add(new EggGood1(gameScreen2, linearY, this));
                } else {
                    eggs.add(new EggBad1(gameScreen2, linearY, this));
                }
            }
        }
    }

    /**
     * Row layout like HorizontalWaveBad1, one egg height higher. Depending on getEqualNumber() and
     * a chain of rolls, each slot may become a Good1, Bad2, Bad6, Bad4 or Bad1.
     */
    public static class HorizontalWaveBad extends Wave {

        public static final float HEGHT = 300;
        public static final int CODE = -24;

        /**
         * accelerationY is the Bad2 acceleration; 0 means roll 400 to 650. Several callers pass a
         * value named dx here, and it is used only as that acceleration.
         */
        public HorizontalWaveBad(Level level, GameScreen2 gameScreen2, Array<Egg> eggs, float topY, float velocityY, float leftBorder, float rightBorder, float accelerationY, int num) {
            super(eggs);
            if (num == 0) {
                num = RANDOM.nextInt(3) + 2;
            }

            float y2 = velocityY == 0 ? -(RANDOM.nextFloat() * 150 + 300) * (level.getDifficulty() + 1) : velocityY;
            // accY matters only if slot 0 becomes a Bad2, but it is drawn, or taken from the
            // caller, every time.
            float accY = accelerationY == 0 ? 400 + RANDOM.nextFloat() * 250 : accelerationY;

            float xUsed = 0;
            float maxXLength = rightBorder - leftBorder;
            float x;
            for (int i = 0; i < num; i++) {
                x = (maxXLength - xUsed - 150 * (num - i)) * RANDOM.nextFloat();
                // The + 150 starts this row one egg height above HorizontalWaveBad1's. The Bad6
                // branch below ignores this y and uses topY - 150.
                LinearY linearY = new LinearY(leftBorder + xUsed + x, topY + RANDOM.nextFloat() * 150 * 1.0f + 150, 0, y2, 150, 150);
                xUsed += x + 150;

                // Branches are tried in order, and each failed roll has still used a draw. At
                // getEqualNumber() 11 or more, a slot is Good1 on 1 in 8, then may become Bad2
                // (slot 0 only), then Bad6 on 1 in 8 of what remains, then Bad4 on 1 in 8, and
                // otherwise Bad1.
                if (level.getEqualNumber() >= 4 && RANDOM.nextInt(8) > 6) {
                    eggs.add(new EggGood1(gameScreen2, linearY, this));
                } else if (level.getEqualNumber() >= 2 && RANDOM.nextInt(8) > 6 && i == 0) {
                    // The Bad2 reuses the x and y already drawn for the slot and only changes the
                    // path type.
                    AcceleratedY acceleratedY = new AcceleratedY(linearY.x, linearY.y, 0, y2, 150, 150, accY);
                    eggs.add(new EggBad2(gameScreen2, acceleratedY, this));
                } else if (level.getEqualNumber() >= 7 && RANDOM.nextInt(8) > 6) {
                    // The Bad6 keeps the slot's x but starts at topY - 150, which is 300 to 450
                    // below the other eggs of the row.
                    LinearYWithPause linearYWithPause = new LinearYWithPause(linearY.x, topY - 150, 0, y2, 150, 150);
                    eggs.add(new EggBad6(gameScreen2, linearYWithPause, this));
                } else if (level.getEqualNumber() >= 11 && RANDOM.nextInt(8) > 6) {
                    // The Bad4 gets the same LinearY path a Bad1 would have had.
                    eggs.add(new EggBad4(gameScreen2, linearY, this));
                } else {
                    eggs.add(new EggBad1(gameScreen2, linearY, this));
                }
            }
        }
    }

    /**
     * A three-egg VerticalWaveBad1 across the full width; getWave also uses it as its fallback.
     */
    public static class Level1VerticalBad1 extends VerticalWaveBad1 {

        public static final int CODE = 5;

        public Level1VerticalBad1(Level level, GameScreen2 gameScreen2, Array<Egg> eggs, float topY, float velocityY) {
            super(level, gameScreen2, eggs, topY, velocityY, LEFT_BORDER, RIGHT_BORDER, 3);
        }
    }


    /**
     * Ignores level, topY and velocityY: there is always one Bad6 at x 600 and y 1280 moving at
     * -300, whatever the difficulty. Only code -42 reaches it.
     */
    public static class Test extends Wave {

        public static final int CODE = -42;

        public Test(Level level, GameScreen2 gameScreen2, Array<Egg> eggs, float topY, float velocityY) {
            super(eggs);
            eggs.add(new EggBad6(gameScreen2, new LinearYWithPause(600, 1280, 0, -300, 150, 150), this));
        }
    }

    /**
     * Two stacked Bad3 eggs in a slow column at x 170, beside a faster column of 10 to 14 Bad1
     * eggs placed between x 480 and 690.
     */
    public static class BotBad1AndBad3 extends Wave {

        public static final int CODE = 3;

        public BotBad1AndBad3(Level level, GameScreen2 gameScreen2, Array<Egg> eggs, float topY) {
            super(eggs);

            // Bad3 eggs use EggBad3.SIZE for both path width and height instead of 150.
            float egg3H = EggBad3.SIZE;

            int num = RANDOM.nextInt(5) + 10;
            // top is the Bad3 speed, -(100 to 125) times (difficulty + 1), well under half of
            // bot's -(300 to 450) times the same factor.
            float top = -(RANDOM.nextFloat() * 25 + 100) * (level.getDifficulty() + 1);
            float bot = -(RANDOM.nextFloat() * 150 + 300) * (level.getDifficulty() + 1);

            for (int i = 0; i < 2; i++) {
                // The two Bad3 eggs are 2 * SIZE apart, leaving one SIZE of empty space between
                // them.
                LinearYWithPause linearYWithPause = new LinearYWithPause(170, topY + i * egg3H * 2, 0, top, egg3H, egg3H);
                eggs.add(new EggBad3(gameScreen2, linearYWithPause, this));
            }

            for (int i = 0; i < num; i++) {
                // Bad1 eggs are 450 apart with up to 225 of jitter, so neighbours stay at least
                // 225 apart, more than one egg height.
                LinearXLinearY linearXLinearY = new LinearXLinearY(RANDOM.nextFloat() * 210 + 480, topY + i * 150 * 3 + RANDOM.nextFloat() * 150 * 1.5f, 0, bot, 150, 150);
                eggs.add(new EggBad1(gameScreen2, linearXLinearY, this));
            }
        }


    }

    /**
     * A two-egg horizontal row, then a three-egg column starting where the row's last egg ends.
     * Its CODE has no case in getWave.
     */
    public static class BotBad1EasyComplex1 extends Wave {

        public static final int CODE = -1;

        public BotBad1EasyComplex1(Level level, GameScreen2 gameScreen2, Array<Egg> eggs, float topY) {
            super(eggs);
            float y2 = -(RANDOM.nextFloat() * 150 + 300) * (level.getDifficulty() + 1);
            // The nested waves write into this wave's eggs array. Their own objects are not kept,
            // and only their eggs remain.
            new Level1Horizontal(level, gameScreen2, eggs, topY, y2);
            // Reads the top edge of the last egg added, which is the row's second egg because
            // Level1Horizontal passes num 2, and uses it as the column's base. The row has to be
            // built first, or the array could be empty and this get would throw.
            float o = eggs.get(eggs.size - 1).getY() + eggs.get(eggs.size - 1).getHeight();
            Gdx.app.log("WAVE", "o=" + o);
            // Passing y2 to both nested waves makes the row and the column fall at the same speed.
            new Level1VerticalBad1(level, gameScreen2, eggs, o, y2);
        }
    }

    /**
     * Rows of three Bad2 eggs 180 apart horizontally, stacked 150 per row, all with one shared
     * acceleration.
     */
    public static class BotBad2 extends Wave {

        public static final int CODE = 4;

        public BotBad2(Level level, GameScreen2 gameScreen2, Array<Egg> eggs, float topY) {
            super(eggs);

            int num = RANDOM.nextInt(5) + 4;
            float y2 = -(RANDOM.nextFloat() * 150 + 250) * (level.getDifficulty() + 1);
            // accY, 550 to 800, is shared by every egg in the wave and is not scaled by
            // difficulty.
            float accY = 550 + RANDOM.nextFloat() * 250;

            float x = LEFT_BORDER;
            int y = 0;
            for (int i = 0; i < num; i++) {
                // i % 3 picks the slot in the row: x, x + 180 or x + 360. The first row always
                // starts at LEFT_BORDER, so its eggs sit at 145, 325 and 505.
                AcceleratedY acceleratedY = new AcceleratedY(x + i % 3 * (150 * 1.2f), topY + y * 150, 0, y2, 150, 150, accY);
                eggs.add(new EggBad2(gameScreen2, acceleratedY, this));
                // After every third egg, the next row moves up 150 and gets a new start between
                // 145 and 245, so a row ends at most at 245 + 360 + 150 = 755. With num 4 to 8,
                // the last row may hold one, two or three eggs.
                if ((i + 1) % 3 == 0) {
                    x = RANDOM.nextFloat() * 100 + LEFT_BORDER;
                    y += 1;
                }
            }
        }
    }

    /**
     * DiagonalBad1 across the full width, with 4 to 8 eggs rolled here, so DiagonalBad1's own num
     * roll never runs for this class.
     */
    public static class Level4D1 extends DiagonalBad1 {
        public static final int CODE = 1;

        public Level4D1(Level level, GameScreen2 gameScreen2, Array<Egg> eggs, float topY, float velocityY) {
            super(level, gameScreen2, eggs, topY, velocityY, LEFT_BORDER, RIGHT_BORDER, RANDOM.nextInt(5) + 4);
        }
    }

    /**
     * A diagonal line of eggs that all share one velocity, moving right and down, with side limits
     * set on every path.
     */
    public static class DiagonalBad1 extends Wave {
        public static final int CODE = 1;

        public DiagonalBad1(Level level, GameScreen2 gameScreen2, Array<Egg> eggs, float topY, float velocityY, float leftBorder, float rightBorder, int num) {
            super(eggs);

            // num 0 rolls 4 to 8.
            if (num == 0) {
                num = RANDOM.nextInt(5) + 4;
            }

            // x2 is the rightward speed: 250 plus 0 to 150 times (difficulty + 1), so only its
            // random part scales with difficulty.
            float x2 = 250 + RANDOM.nextFloat() * 150 * (level.getDifficulty() + 1);
            // x, the first egg's left edge, is 120 to 360 (720 / 3 gives 240 of spread).
            float y2 = velocityY == 0 ? -(RANDOM.nextFloat() * 150 + 300) * (level.getDifficulty() + 1) : velocityY,
                    x = RANDOM.nextFloat() * 720 / 3 + 120;
            for (int i = 0; i < num; i++) {
                // Egg i is shifted back by 0.4 * i times the velocity (x2, y2), so every egg lies
                // on the first egg's line of travel. For x2 = 300 and y2 = -450, egg 2 starts 240
                // left of egg 0 and 360 above it.
                LinearXLinearY linearXLinearY = new LinearXLinearY(x - x2 * i * 0.4f, topY - i * y2 * 0.4f, x2, y2, 150, 150);
                // The right limit is rightBorder minus one egg width, so an egg at the limit still
                // ends at rightBorder.
                linearXLinearY.mBorderRight = rightBorder - 150;
                linearXLinearY.mBorderLeft = leftBorder;
                if (level.getEqualNumber() >= 4 && RANDOM.nextInt(8) > 6) {
                    eggs.add(new EggGood1(gameScreen2, linearXLinearY, this));
                } else {
                    eggs.add(new EggBad1(gameScreen2, linearXLinearY, this));
                }
            }
        }
    }

    /**
     * A diagonal of 4 to 8 eggs, 150 apart vertically, all moving with (x2, y2). Unlike
     * DiagonalBad1, its paths get no side limits.
     */
    public static class Level4D2 extends Wave {

        public static final int CODE = 2;

        public Level4D2(Level level, GameScreen2 gameScreen2, Array<Egg> eggs, float topY, float velocityY) {
            super(eggs);

            int num = RANDOM.nextInt(5) + 4;
            float x2 = RANDOM.nextFloat() * 150 * (level.getDifficulty() + 1) + 250;
            float y2 = velocityY == 0 ? -(RANDOM.nextFloat() * 150 + 300) * (level.getDifficulty() + 1) : velocityY,
                    x = 120 + RANDOM.nextFloat() * 720 / 3;
            // When y2 is rolled, k is negative (x2 > 0, y2 < 0), so each higher egg sits 150 * |k|
            // further right. For x2 = 300 and y2 = -450, k is about -0.667 and egg i starts 100i
            // right of x and 150i above topY.
            float k = x2 / y2;
            for (int i = 0; i < num; i++) {
                if (level.getEqualNumber() >= 4 && RANDOM.nextInt(8) > 6) {
                    // Both branches build the same path; the roll only decides between Good1 and
                    // Bad1.
                    LinearXLinearY linearXLinearY = new LinearXLinearY(x - k * 150 * i, topY + i * 150, x2, y2, 150, 150);
                    eggs.add(new EggGood1(gameScreen2, linearXLinearY, this));
                } else {
                    LinearXLinearY linearXLinearY = new LinearXLinearY(x - k * 150 * i, topY + i * 150, x2, y2, 150, 150);
                    eggs.add(new EggBad1(gameScreen2, linearXLinearY, this));
                }
            }
        }
    }

    /**
     * A two-egg HorizontalWaveBad1 across the full width.
     */
    public static class Level1Horizontal extends HorizontalWaveBad1 {

        public static final int CODE = 6;

        public Level1Horizontal(Level level, GameScreen2 gameScreen2, Array<Egg> eggs, float topY, float velocityY) {
            super(level, gameScreen2, eggs, topY, velocityY, LEFT_BORDER, RIGHT_BORDER, 2);
        }
    }

    /**
     * Two three-egg columns in 225-wide side lanes (145 to 370 and 590 to 815), leaving the middle
     * 220 empty.
     */
    public static class Level1FinalWave extends Wave {

        public static final int CODE = 35;

        public Level1FinalWave(Level level, GameScreen2 gameScreen2, Array<Egg> eggs, float topY, float velocityY) {
            super(eggs);
            // velocityY is passed on unchanged. When it is 0, each column rolls its own speed, so
            // the two sides usually fall at different rates.
            new VerticalWaveBad1(level, gameScreen2, eggs, topY, velocityY, LEFT_BORDER, 370, 3);
            new VerticalWaveBad1(level, gameScreen2, eggs, topY, velocityY, 590, RIGHT_BORDER, 3);
        }
    }

    /**
     * Two diagonal streams of 2 to 5 Bad1 eggs each, starting 150 apart at x 330 and 480 and
     * moving outward in opposite directions.
     */
    public static class Level2Rhomb extends Wave {

        public static final int CODE = 7;

        public Level2Rhomb(Level level, GameScreen2 gameScreen2, Array<Egg> eggs, float topY, float velocityY) {
            super(eggs);

            int num = RANDOM.nextInt(4) + 2;
            float y2 = velocityY == 0 ? -(RANDOM.nextFloat() * 150 + 300) * (level.getDifficulty() + 1) : velocityY;
            // 1430 / |y2| is the time to fall 1430, and x2 is the speed that covers 360 sideways
            // in that time. For y2 = -450, 1430 / y2 = -3.18, doubled -6.36, so x2 = 720 / -6.36,
            // about -113. x2 is negative whenever y2 is.
            float x2 = 720 / (1430 / y2 * 2);
            // x2dx is the sideways travel during 150 of fall: -113 * 150 / -450, about 37.8,
            // positive because both factors are negative.
            float x2dx = x2 * 150 / y2;

            for (int i = 0; i < num; i++) {
                // Each pair's first egg starts at 480 - 37.8i moving at -x2 (rightward), and its
                // second at 330 + 37.8i moving at x2 (leftward). Each higher egg is set back by
                // the sideways travel that matches its extra 150i of height at these speeds.
                eggs.add(new EggBad1(gameScreen2, new LinearXLinearY(480 - x2dx * i, topY + i * 150, -x2, y2, 150, 150), this));
                eggs.add(new EggBad1(gameScreen2, new LinearXLinearY(x2dx * i + 330, topY + i * 150, x2, y2, 150, 150), this));
            }
        }
    }

    public static class Level2T1 extends WaveBad1Matrix {

        public static final int CODE = 8;

        public Level2T1(Level level, GameScreen2 gameScreen2, Array<Egg> eggs, float topY, float velocityY) {
            // The literal reads as a picture: the first row is placed highest, so this is a row of
            // three above a single centre egg.
            super(level, gameScreen2, eggs, topY, velocityY, new boolean[][]{{true, true, true}, {false, true, false}});
        }
    }

    public static class Level2T2 extends WaveBad1Matrix {

        public static final int CODE = 9;

        public Level2T2(Level level, GameScreen2 gameScreen2, Array<Egg> eggs, float topY, float velocityY) {
            super(level, gameScreen2, eggs, topY, velocityY, new boolean[][]{{true, true}, {false, true}, {false, true}});
        }
    }

    public static class Level2T3 extends WaveBad1Matrix {

        public static final int CODE = 10;

        public Level2T3(Level level, GameScreen2 gameScreen2, Array<Egg> eggs, float topY, float velocityY) {
            super(level, gameScreen2, eggs, topY, velocityY, new boolean[][]{{true, true, true, true}});
        }
    }

    public static class Level2T4 extends WaveBad1Matrix {

        public static final int CODE = 11;

        public Level2T4(Level level, GameScreen2 gameScreen2, Array<Egg> eggs, float topY, float velocityY) {
            super(level, gameScreen2, eggs, topY, velocityY, new boolean[][]{{true, true, true}, {false, false, true}});
        }
    }

    public static class Level2T5 extends WaveBad1Matrix {

        public static final int CODE = 12;

        public Level2T5(Level level, GameScreen2 gameScreen2, Array<Egg> eggs, float topY, float velocityY) {
            super(level, gameScreen2, eggs, topY, velocityY, new boolean[][]{{true, true, true}});
        }
    }

    public static class Level3T1 extends WaveBad1Matrix {

        public static final int CODE = 13;

        public Level3T1(Level level, GameScreen2 gameScreen2, Array<Egg> eggs, float topY, float velocityY) {
            super(level, gameScreen2, eggs, topY, velocityY, new boolean[][]{{true, false}, {true, true}, {false, true}});
        }
    }

    public static class Level3T2 extends WaveBad1Matrix {

        public static final int CODE = 14;

        public Level3T2(Level level, GameScreen2 gameScreen2, Array<Egg> eggs, float topY, float velocityY) {
            super(level, gameScreen2, eggs, topY, velocityY, new boolean[][]{{false, true}, {true, true}, {true, false}});
        }
    }

    public static class Level3T3 extends WaveBad1Matrix {

        public static final int CODE = 15;

        public Level3T3(Level level, GameScreen2 gameScreen2, Array<Egg> eggs, float topY, float velocityY) {
            // The coin picks one of two 2x3 shapes before the super call. The draw is allowed
            // there because it does not touch this.
            super(level, gameScreen2, eggs, topY, velocityY, RANDOM.nextBoolean() ? new boolean[][]{{true, false, true}, {true, true, true}} :
                    new boolean[][]{{true, false, false}, {true, true, true}});
        }
    }

    public static class Level3T4 extends WaveBad1Matrix {

        public static final int CODE = 16;

        public Level3T4(Level level, GameScreen2 gameScreen2, Array<Egg> eggs, float topY, float velocityY) {
            // The coin picks a 3x3 plus shape or a 3x2 shape. Their widths differ, so the range
            // for left differs too.
            super(level, gameScreen2, eggs, topY, velocityY, RANDOM.nextBoolean() ?
                    new boolean[][]{{false, true, false}, {true, true, true}, {false, true, false}} :
                    new boolean[][]{{false, true}, {true, true}, {false, true}});
        }
    }

    public static class Level3T5 extends WaveBad1Matrix {

        public static final int CODE = 17;

        public Level3T5(Level level, GameScreen2 gameScreen2, Array<Egg> eggs, float topY, float velocityY) {
            super(level, gameScreen2, eggs, topY, velocityY, new boolean[][]{{true, true, false}, {false, true, true}});
        }
    }

    public static class Level3T6 extends WaveBad1Matrix {

        public static final int CODE = 18;

        public Level3T6(Level level, GameScreen2 gameScreen2, Array<Egg> eggs, float topY, float velocityY) {
            super(level, gameScreen2, eggs, topY, velocityY, new boolean[][]{{false, true, true}, {true, true, false}});
        }
    }

    public static class Level3A1 extends WaveBad2Matrix {

        public static final int CODE = 19;

        public Level3A1(Level level, GameScreen2 gameScreen2, Array<Egg> eggs, float topY, float velocityY) {
            // accY, 540 to 800, is shared by all four eggs, which form two pairs offset
            // diagonally. Four 150 columns make a 600-wide block, so left falls in [145, 215).
            super(level, gameScreen2, eggs, topY, velocityY, RANDOM.nextFloat() * 260 + 540, new boolean[][]{{true, true, false, false}, {false, false, true, true}});
        }
    }

    public static class Level3A2 extends Wave {

        public static final int CODE = 20;

        public Level3A2(Level level, GameScreen2 gameScreen2, Array<Egg> eggs, float topY, float velocityY) {
            super(eggs);

            int num = RANDOM.nextInt(4) + 3;
            // The default speed here is -(350 to 450) and, unlike most waves, it is not scaled by
            // difficulty.
            float y2 = velocityY == 0 ? -(RANDOM.nextFloat() * 100 + 350) : velocityY;
            // x2 is the sideways speed that covers 720 while falling 580. For y2 = -400, 580 /
            // -400 = -1.45 and 720 / -1.45 is about -497.
            float x2 = 720 / (580 / y2);
            // A column of 3 to 6 Bad2 eggs in the 370-wide lane from 295 to 665. VerticalWaveBad2
            // flips x2's sign per egg and sets each path's side limits to the lane.
            new VerticalWaveBad2(level, gameScreen2, eggs, topY, y2, x2, 295, 665, num);
        }
    }

    public static class Level3A3 extends HorizontalWaveBad2 {

        public static final int CODE = 21;

        public Level3A3(Level level, GameScreen2 gameScreen2, Array<Egg> eggs, float topY, float velocityY) {
            // HorizontalWaveBad2 with no sideways speed (dx 0) and 2 to 4 eggs.
            super(level, gameScreen2, eggs, topY, velocityY, 0, LEFT_BORDER, RIGHT_BORDER, RANDOM.nextInt(3) + 2);
        }
    }

    /**
     * A row of Bad2 eggs placed like HorizontalWaveBad1. Every egg gets a StepXAcceleratedY path
     * with the same horizontal speed dx and one shared acceleration.
     */
    public static class HorizontalWaveBad2 extends Wave {

        public static final float HEGHT = 300;
        public static final int CODE = -1;

        public HorizontalWaveBad2(Level level, GameScreen2 gameScreen2, Array<Egg> eggs, float topY, float velocityY, float dx, float leftBorder, float rightBorder, int numm) {
            super(eggs);

            // numm = 0 means roll 2 to 4. velocityY is the vertical speed, and dx is passed
            // straight through as the horizontal one.
            int num = numm == 0 ? RANDOM.nextInt(3) + 2 : numm;
            float y2 = velocityY == 0 ? -(RANDOM.nextFloat() * 150 + 300) * (level.getDifficulty() + 1) : velocityY;
            float maxXLength = rightBorder - leftBorder;
            // The acceleration is rolled from 600 to 800 for every row and is not scaled by
            // difficulty; callers have no way to pass their own.
            float accelerationY = RANDOM.nextFloat() * 200 + 600;

            float xUsed = 0;
            float x;
            for (int i = 0; i < num; i++) {
                // Same non-overlapping gap scheme as HorizontalWaveBad1, reserving 150 for each
                // egg still to come.
                x = (maxXLength - xUsed - 150 * (num - i)) * RANDOM.nextFloat();
                // Each egg starts 0 to 150 above topY. No side limits are set here, unlike
                // VerticalWaveBad2.
                StepXAcceleratedY acceleratedY = new StepXAcceleratedY(leftBorder + xUsed + x, topY + RANDOM.nextFloat() * 150 * 1, dx, y2, 150, 150, accelerationY);
                xUsed += x + 150;
                eggs.add(new EggBad2(gameScreen2, acceleratedY, this));
            }
        }
    }

    /**
     * Two Bad3 eggs of size HEGHT (300) side by side with random gaps, falling slowly.
     */
    public static class HorizontalWaveBad3 extends Wave {

        public static final float HEGHT = 300;
        public static final int CODE = -1;

        public HorizontalWaveBad3(Level level, GameScreen2 gameScreen2, Array<Egg> eggs, float topY, float velocityY, float leftBorder, float rightBorder) {
            super(eggs);

            int num = 2;
            // The default speed is -(150 to 200) times (difficulty + 1), about half the usual base
            // range.
            float y2 = velocityY == 0 ? -(RANDOM.nextFloat() * 50 + 150) * (level.getDifficulty() + 1) : velocityY;

            float xUsed = 0;
            float maxXLength = rightBorder - leftBorder;
            float x;
            for (int i = 0; i < num; i++) {
                // Same gap scheme with 300-wide slots. For a 670 span and two eggs, only 670 - 600
                // = 70 is shared between the two gaps, so the pair nearly fills the width.
                x = (maxXLength - xUsed - HEGHT * (num - i)) * RANDOM.nextFloat();
                LinearYWithPause linearYWithPause = new LinearYWithPause(leftBorder + xUsed + x, topY + RANDOM.nextFloat() * HEGHT * 1, 0, y2, HEGHT, HEGHT);
                xUsed += x + HEGHT;
                eggs.add(new EggBad3(gameScreen2, linearYWithPause, this));
            }
        }
    }

    /**
     * A column of Bad2 eggs laid out like VerticalWaveBad1, each drifting sideways at dx with a
     * sign chosen per egg, with side limits set to the lane.
     */
    public static class VerticalWaveBad2 extends Wave {

        public static final int CODE = -22;

        public VerticalWaveBad2(Level level, GameScreen2 gameScreen2, Array<Egg> eggs, float topY, float velocityY, float dx, float leftBorder, float rightBorder, int num) {
            super(eggs);

            if (num == 0) {
                num = RANDOM.nextInt(8) + 6;
            }

            float y2 = velocityY == 0 ? -(RANDOM.nextFloat() * 150 + 300) * (level.getDifficulty() + 1) : velocityY;
            // A single acceleration of 600 to 800 is drawn for the whole column.
            float accelerationY = RANDOM.nextFloat() * 200 + 600;
            float o = topY + RANDOM.nextFloat() * 150;
            float width = rightBorder - leftBorder - 150;

            for (int i = 0; i < num; i++) {
                // The y offsets match VerticalWaveBad1 (225 per egg plus up to 75), so eggs never
                // overlap at the start. With dx 0, both signs give no sideways speed.
                StepXAcceleratedY acceleratedY = new StepXAcceleratedY(leftBorder + RANDOM.nextFloat() * width, RANDOM.nextFloat() * 150 * 0.5f + (i * 150 * 1.5f + o), RANDOM.nextBoolean() ? dx : -dx, y2, 150, 150, accelerationY);
                acceleratedY.mBorderLeft = leftBorder;
                acceleratedY.mBorderRight = rightBorder - 150;
                eggs.add(new EggBad2(gameScreen2, acceleratedY, this));
            }
        }
    }

    /**
     * A column of 300-size Bad3 eggs in a lane, with 2 eggs by default.
     */
    public static class VerticalWaveBad3 extends Wave {

        public static final int CODE = -22;

        public VerticalWaveBad3(Level level, GameScreen2 gameScreen2, Array<Egg> eggs, float topY, float velocityY, float leftBorder, float rightBorder, int num) {
            super(eggs);

            if (num == 0) {
                num = 2;
            }

            // y2 is the vertical speed, -(150 to 200) * (difficulty + 1). That is slower
            // than the 150 px waves.
            float y2 = velocityY == 0 ? -(RANDOM.nextFloat() * 50 + 150) * (level.getDifficulty() + 1) : velocityY;
            // Base and width use the 300 egg size. In the 335-wide lane from 145 to 480, width is
            // only 35, so x barely varies.
            float o = topY + RANDOM.nextFloat() * 300;
            float width = rightBorder - leftBorder - 300;

            for (int i = 0; i < num; i++) {
                // Eggs are 1350 apart (4.5 times 300) plus up to 150 of jitter.
                LinearYWithPause linearYWithPause = new LinearYWithPause(leftBorder + RANDOM.nextFloat() * width, RANDOM.nextFloat() * 300 * 0.5f + (i * 300 * 4.5f + o), 0, y2, 300, 300);
                eggs.add(new EggBad3(gameScreen2, linearYWithPause, this));
            }
        }
    }

    /**
     * A column of Bad5 eggs on LinearY paths, 375 apart (2.5 egg heights) plus jitter, each with a
     * random sideways sign; num 0 rolls 3 to 6.
     */
    public static class VerticalWaveBad5 extends Wave {

        public static final int CODE = -22;

        public VerticalWaveBad5(Level level, GameScreen2 gameScreen2, Array<Egg> eggs, float topY, float velocityY, float dx, float leftBorder, float rightBorder, int num) {
            super(eggs);

            if (num == 0) {
                num = RANDOM.nextInt(4) + 3;
            }

            float y2 = velocityY == 0 ? -(RANDOM.nextFloat() * 150 + 300) * (level.getDifficulty() + 1) : velocityY;
            float o = topY + RANDOM.nextFloat() * 150;
            float width = rightBorder - leftBorder - 150;

            for (int i = 0; i < num; i++) {
                LinearY linearY = new LinearY(leftBorder + RANDOM.nextFloat() * width, RANDOM.nextFloat() * 150 * 0.5f + (i * 150 * 2.5f + o), RANDOM.nextBoolean() ? dx : -dx, y2, 150, 150);
                eggs.add(new EggBad5(gameScreen2, linearY, this));
            }
        }
    }

    /**
     * A column that mixes Good1, Bad1 and Bad2 eggs from one roll per egg. Each Bad2 gets a
     * sideways speed derived from its own setXMinSize roll.
     */
    public static class VerticalWaveBad1Bad2StepDx extends Wave {

        public static final int CODE = -4;

        public VerticalWaveBad1Bad2StepDx(Level level, GameScreen2 gameScreen2, Array<Egg> eggs, float topY, float velocityY, float leftBorder, float rightBorder, int num) {
            super(eggs);

            if (num == 0) {
                num = RANDOM.nextInt(3) + 2;
            }

            float y2 = velocityY == 0 ? -(RANDOM.nextFloat() * 150 + 300) * (level.getDifficulty() + 1) : velocityY;
            float width = rightBorder - leftBorder - 150;

            for (int i = 0; i < num; i++) {
                LinearY linearY = new LinearY(leftBorder + RANDOM.nextFloat() * width, RANDOM.nextFloat() * 150 * 0.5f + (topY + i * 150 * 1.5f), 0, y2, 150, 150);

                // one roll decides the egg type
                int roll = RANDOM.nextInt(8);
                // A roll of 7 gives Good1 when allowed; otherwise 4 to 7 give Bad1 and 0 to 3 give
                // Bad2. At getEqualNumber() 4 or more the odds are 1/8, 3/8 and 4/8; below 4, Bad1
                // and Bad2 are even.
                if (level.getEqualNumber() >= 4 && roll > 6) {
                    eggs.add(new EggGood1(gameScreen2, linearY, this));
                } else if (roll > 3) {
                    eggs.add(new EggBad1(gameScreen2, linearY, this));
                } else {
                    // setXMinSize, 640 to 900, goes into the constructor's last slot, the one
                    // where HorizontalWaveBad2 passes its acceleration.
                    float setXMinSize = RANDOM.nextFloat() * 260 + 640;
                    // The sideways speed covers 720 while falling 1280 - setXMinSize. For
                    // setXMinSize = 800 and y2 = -450, 480 / -450 = -1.07, so the speed is about
                    // -675.
                    float acceleratedX = 720 / ((1280 - setXMinSize) / y2);
                    // The Bad2 keeps the slot's x and y, and only its path changes.
                    StepXAcceleratedY eggPhysic = new StepXAcceleratedY(linearY.x, linearY.y, acceleratedX, y2, 150, 150, setXMinSize);
                    eggs.add(new EggBad2(gameScreen2, eggPhysic, this));
                }
            }
        }
    }

    /**
     * A column of Bad1 eggs where the lowest egg may instead be a Bad2 and any egg may be a Good1.
     */
    public static class VerticalWaveBad1Bad2 extends Wave {

        public static final int CODE = 43;

        public VerticalWaveBad1Bad2(Level level, GameScreen2 gameScreen2, Array<Egg> eggs, float topY, float velocityY, float leftBorder, float rightBorder, int num) {
            super(eggs);

            if (num == 0) {
                num = RANDOM.nextInt(3) + 2;
            }

            float y2 = velocityY == 0 ? -(RANDOM.nextFloat() * 150 + 300) * (level.getDifficulty() + 1) : velocityY;
            float width = rightBorder - leftBorder - 150;

            for (int i = 0; i < num; i++) {
                LinearY linearY = new LinearY(leftBorder + RANDOM.nextFloat() * width, RANDOM.nextFloat() * 150 * 0.5f + (topY + i * 150 * 1.5f), 0, y2, 150, 150);

                // The roll matters only for Good1 here; any value other than 7 falls through.
                int roll = RANDOM.nextInt(8);
                if (level.getEqualNumber() >= 4 && roll > 6) {
                    eggs.add(new EggGood1(gameScreen2, linearY, this));
                } else {
                    // Only the lowest egg (i == 0) can become a Bad2, on a coin flip, and its path
                    // has no sideways speed.
                    if (i == 0 && RANDOM.nextBoolean()) {
                        float setXMinSize = RANDOM.nextFloat() * 260 + 640;
                        StepXAcceleratedY eggPhysic = new StepXAcceleratedY(linearY.x, linearY.y, 0, y2, 150, 150, setXMinSize);
                        eggs.add(new EggBad2(gameScreen2, eggPhysic, this));
                    } else
                        eggs.add(new EggBad1(gameScreen2, linearY, this));
                }
            }
        }
    }

    /**
     * A column with a running base that grows per egg. It may hold Good1, Bad2, Bad6, Bad4 and,
     * when bad5 is set, Bad5 eggs.
     */
    public static class VerticalWaveBad extends Wave {

        public static final int CODE = -22;

        public VerticalWaveBad(Level level, GameScreen2 gameScreen2, Array<Egg> eggs, float topY, float velocityY, float leftBorder, float rightBorder, int num, boolean bad5) {
            super(eggs);

            if (num == 0) {
                num = 2;
            }

            // y is reassigned in every branch before it is used.
            float y = 0;
            // The default speed is -(350 to 450) times (difficulty + 1), a narrower range than the
            // 300 to 450 used elsewhere.
            float y2 = velocityY == 0 ? -(RANDOM.nextFloat() * 100 + 350) * (level.getDifficulty() + 1) : velocityY;
            // o is the running base: each egg goes at o + 75, and o then moves to that egg's top,
            // 225 per egg. For o = 1300 the eggs start at 1375, 1600 and 1825.
            float o = topY + RANDOM.nextFloat() * 150;
            float width = rightBorder - leftBorder - 150;

            for (int i = 0; i < num; i++) {
                // Branch order sets priority: Good1, then Bad2 for the lowest egg, Bad6 for the
                // highest, Bad4 for the lowest, Bad5 anywhere when allowed, and otherwise Bad1.
                // Each gate whose level test passes draws once before its position check.
                if (level.getEqualNumber() >= 4 && RANDOM.nextInt(8) > 6) {
                    y = o + 75;
                    LinearY linearY = new LinearY(leftBorder + RANDOM.nextFloat() * width, y, 0, y2, 150, 150);
                    eggs.add(new EggGood1(gameScreen2, linearY, this));
                    o = y + 150;
                } else if (level.getEqualNumber() >= 2 && RANDOM.nextInt(8) > 4 && i == 0) {
                    y = o + 75;
                    AcceleratedY eggPhysic = new AcceleratedY(leftBorder + RANDOM.nextFloat() * width, y, 0, y2, 150, 150, RANDOM.nextFloat() * 250 + 400);
                    eggs.add(new EggBad2(gameScreen2, eggPhysic, this));
                    o = y + 150;
                } else if (level.getEqualNumber() >= 7 && RANDOM.nextInt(8) > 4 && i == num - 1) {
                    y = o + 75;
                    LinearYWithPause linearYWithPause = new LinearYWithPause(leftBorder + RANDOM.nextFloat() * width, y, 0, y2, 150, 150);
                    eggs.add(new EggBad6(gameScreen2, linearYWithPause, this));
                    o = y + 150;
                } else if (level.getEqualNumber() >= 11 && RANDOM.nextInt(8) > 4 && i == 0) {
                    y = o + 75;
                    LinearY linearY = new LinearY(leftBorder + RANDOM.nextFloat() * width, y, 0, y2, 150, 150);
                    eggs.add(new EggBad4(gameScreen2, linearY, this));
                    o = y + 150;
                } else if (bad5 && level.getEqualNumber() >= 9 && RANDOM.nextInt(8) > 5) {
                    y = o + 75;
                    LinearY linearY = new LinearY(leftBorder + RANDOM.nextFloat() * width, y, 0, y2, 150, 150);
                    eggs.add(new EggBad5(gameScreen2, linearY, this));
                    // a Bad5 egg leaves an extra gap below it
                    o = y + 150 + 150;
                } else {
                    y = o + 75;
                    LinearY linearY = new LinearY(leftBorder + RANDOM.nextFloat() * width, y, 0, y2, 150, 150);
                    eggs.add(new EggBad1(gameScreen2, linearY, this));
                    o = y + 150;
                }
            }
        }
    }

    /**
     * A fixed stack of one Bad2, one Bad1, an optional Bad5 and one Bad6, each at its own random x
     * in the lane.
     */
    public static class VerticalWaveBad2Bad1Bad6 extends Wave {

        public static final int CODE = 22;

        public VerticalWaveBad2Bad1Bad6(Level level, GameScreen2 gameScreen2, Array<Egg> eggs, float topY, float velocityY, float leftBorder, float rightBorder, boolean bad5) {
            super(eggs);

            float y2 = velocityY == 0 ? -(RANDOM.nextFloat() * 150 + 300) * (level.getDifficulty() + 1) : velocityY;
            float o = topY + RANDOM.nextFloat() * 150;
            float width = rightBorder - leftBorder - 150;

            // The Bad2 sits at o plus up to 75, with its own acceleration of 400 to 600.
            AcceleratedY acceleratedY = new AcceleratedY(leftBorder + RANDOM.nextFloat() * width, o + RANDOM.nextFloat() * 150 * 0.5f, 0, y2, 150, 150, RANDOM.nextFloat() * 200 + 400);
            eggs.add(new EggBad2(gameScreen2, acceleratedY, this));

            // The Bad1 sits 225 above o, so with the 0 to 75 jitter it stays at least 150 above
            // the Bad2.
            LinearXLinearY linearXLinearY = new LinearXLinearY(leftBorder + RANDOM.nextFloat() * width, 225 + (RANDOM.nextFloat() * 150 * 0.5f + o), 0, y2, 150, 150);
            eggs.add(new EggBad1(gameScreen2, linearXLinearY, this));

            // The Bad5 at o + 450 is added only when bad5 is set and getEqualNumber() is 9 or
            // more.
            if (level.getEqualNumber() >= 9 && bad5) {
                linearXLinearY = new LinearXLinearY(leftBorder + RANDOM.nextFloat() * width, RANDOM.nextFloat() * 150 * 0.5f + o + 450, 0, y2, 150, 150);
                eggs.add(new EggBad5(gameScreen2, linearXLinearY, this));
            }

            // The Bad6 goes to o + 450, or to o + 900 when the Bad5 took o + 450, so the Bad6
            // stays on top. This height test repeats the condition above and draws nothing.
            LinearYWithPause linearYWithPause = new LinearYWithPause(leftBorder + width * RANDOM.nextFloat(), o + RANDOM.nextFloat() * 150 * 0.5f + (level.getEqualNumber() >= 9 && bad5 ? 900 : 450), 0, y2, 150, 150);
            eggs.add(new EggBad6(gameScreen2, linearYWithPause, this));
        }
    }

    public static class Level3FinalWaveStepDx extends VerticalWaveBad1Bad2StepDx {

        public static final int CODE = 37;
        public static final int COUNT = 10;

        public Level3FinalWaveStepDx(Level level, GameScreen2 gameScreen2, Array<Egg> eggs, float topY, float velocityY) {
            // The default speed is -(450 to 550) times (difficulty + 1), in the 370-wide lane from
            // 295 to 665, with COUNT (10) eggs.
            super(level, gameScreen2, eggs, topY, velocityY == 0 ? -(RANDOM.nextFloat() * 100 + 450) * (level.getDifficulty() + 1) : velocityY, 295, 665, COUNT);
        }
    }

    public static class Level4FinalWave extends Wave {

        public static final int CODE = 38;
        public static final int COUNT = 20;

        public Level4FinalWave(Level level, GameScreen2 gameScreen2, Array<Egg> eggs, float topY, float velocityY) {
            super(eggs);
            float y2 = velocityY == 0 ? -(RANDOM.nextFloat() * 150 + 300) * (level.getDifficulty() + 1) : velocityY;
            // Two ten-egg side columns with one shared speed. VerticalWaveBad1 adds exactly num
            // eggs, so this wave adds 20, the value of COUNT.
            new VerticalWaveBad1(level, gameScreen2, eggs, topY, y2, LEFT_BORDER, 370, 10);
            new VerticalWaveBad1(level, gameScreen2, eggs, topY, y2, 590, RIGHT_BORDER, 10);
        }
    }

    public static class Level4W1 extends Wave {

        public static final int CODE = 25;

        public Level4W1(Level level, GameScreen2 gameScreen2, Array<Egg> eggs, float topY, float velocityY) {
            super(eggs);
            int num = RANDOM.nextInt(5) + 4;
            float y2 = velocityY == 0 ? -(RANDOM.nextFloat() * 150 + 300) * (level.getDifficulty() + 1) : velocityY;
            // The field splits at 480 into halves of 335. Both columns share num and y2.
            new VerticalWaveBad1(level, gameScreen2, eggs, topY, y2, LEFT_BORDER, LEFT_BORDER + 335, num);
            new VerticalWaveBad1(level, gameScreen2, eggs, topY, y2, RIGHT_BORDER - 335, RIGHT_BORDER, num);
        }
    }

    public static class Level4W2 extends Wave {

        public static final int CODE = 26;

        public Level4W2(Level level, GameScreen2 gameScreen2, Array<Egg> eggs, float topY, float velocityY) {
            super(eggs);
            int num = RANDOM.nextInt(5) + 4;
            float y2 = velocityY == 0 ? -(RANDOM.nextFloat() * 150 + 300) * (level.getDifficulty() + 1) : velocityY;
            // Same as Level4W1, but with 225-wide lanes at each edge and 220 left empty in the
            // middle.
            new VerticalWaveBad1(level, gameScreen2, eggs, topY, y2, LEFT_BORDER, LEFT_BORDER + 225, num);
            new VerticalWaveBad1(level, gameScreen2, eggs, topY, y2, RIGHT_BORDER - 225, RIGHT_BORDER, num);
        }
    }

    public static class Level5W1 extends VerticalWaveBad1 {
        public static final int CODE = 28;

        /**
         * Shared by all instances: drawn once at class initialization and redrawn after each
         * construction.
         */
        private static float randomLeft = RANDOM.nextFloat();

        public Level5W1(Level level, GameScreen2 gameScreen2, Array<Egg> eggs, float topY, float velocityY) {
            // The lane is 225 wide and starts at 145 + randomLeft * 445; 445 = 670 - 225 keeps its
            // right edge at or inside 815. super must run first, so this instance uses the value
            // left by the previous construction.
            super(level, gameScreen2, eggs, topY, velocityY, randomLeft * 445 + LEFT_BORDER, randomLeft * 445 + LEFT_BORDER + 225, 0);
            // Redraws the lane for the next Level5W1, after all of this column's own draws.
            randomLeft = RANDOM.nextFloat();
        }
    }

    public static class Level5T1 extends WaveBad1Matrix {

        public static final int CODE = 27;

        public Level5T1(Level level, GameScreen2 gameScreen2, Array<Egg> eggs, float topY, float velocityY) {
            // Two full rows of three above a single centre egg.
            super(level, gameScreen2, eggs, topY, velocityY, new boolean[][]{{true, true, true}, {true, true, true}, {false, true, false}});
        }
    }

    public static class Level5FinalWave extends Wave {

        public static final int CODE = 39;
        public static final int COUNT = 19;

        public Level5FinalWave(Level level, GameScreen2 gameScreen2, Array<Egg> eggs, float topY, float velocityY) {
            super(eggs);
            float y2 = velocityY == 0 ? -(RANDOM.nextFloat() * 150 + 300) * (level.getDifficulty() + 1) : velocityY;
            // The field splits into thirds of 223.33 (670 / 3): 145, 368.33, 591.67 and 815. The
            // side columns start at topY and share y2.
            new VerticalWaveBad1(level, gameScreen2, eggs, topY, y2, LEFT_BORDER, 368.3333f, 4);
            // The middle column is made of Bad2 eggs with no sideways speed and starts 600 higher.
            new VerticalWaveBad2(level, gameScreen2, eggs, topY + 600, y2, 0, 368.3333f, 591.6666f, 4);
            new VerticalWaveBad1(level, gameScreen2, eggs, topY, y2, 591.6666f, RIGHT_BORDER, 4);
            // The closing four-egg row starts at topY + 600 + 900, four 225 steps past the middle
            // column's starting height.
            new HorizontalWaveBad1(level, gameScreen2, eggs, topY + 600 + 4 * 225, y2, LEFT_BORDER, RIGHT_BORDER, 4);
        }
    }

    public static class Level6W1 extends Wave {

        public static final int CODE = 29;

        public Level6W1(Level level, GameScreen2 gameScreen2, Array<Egg> eggs, float topY, float velocityY) {
            super(eggs);
            float y2 = velocityY == 0 ? -(RANDOM.nextFloat() * 150 + 300) * (level.getDifficulty() + 1) : velocityY;
            new VerticalWaveBad1Bad2(level, gameScreen2, eggs, topY, y2, LEFT_BORDER, 368.3333f, 4);
            // The middle third starts 525 higher; all three columns share y2 and hold four eggs
            // each.
            new VerticalWaveBad1Bad2(level, gameScreen2, eggs, topY + 525, y2, 368.3333f, 591.6666f, 4);
            new VerticalWaveBad1Bad2(level, gameScreen2, eggs, topY, y2, 591.6666f, RIGHT_BORDER, 4);
        }
    }

    public static class Level6W2 extends Wave {

        public static final int CODE = 42;

        public Level6W2(Level level, GameScreen2 gameScreen2, Array<Egg> eggs, float topY, float velocityY) {
            super(eggs);
            float y2 = velocityY == 0 ? -(RANDOM.nextFloat() * 150 + 300) * (level.getDifficulty() + 1) : velocityY;
            new VerticalWaveBad1Bad2(level, gameScreen2, eggs, topY, y2, LEFT_BORDER, 368.3333f, 4);
            // Left and right thirds only, with the right one starting 75 higher.
            new VerticalWaveBad1Bad2(level, gameScreen2, eggs, topY + 75, y2, 591.6666f, RIGHT_BORDER, 4);
        }
    }

    public static class Level6W3 extends Wave {

        public static final int CODE = 43;

        public Level6W3(Level level, GameScreen2 gameScreen2, Array<Egg> eggs, float topY, float velocityY) {
            super(eggs);
            int num = RANDOM.nextInt(5) + 4;
            float y2 = velocityY == 0 ? -(RANDOM.nextFloat() * 150 + 300) * (level.getDifficulty() + 1) : velocityY;
            new VerticalWaveBad1Bad2(level, gameScreen2, eggs, topY, y2, LEFT_BORDER, 368.3333f, num);
            // The diagonal starts 525 higher with the same num as the column. Its path limits are
            // 368.33 and 665, while its first egg's x is still rolled in 120 to 360 as
            // DiagonalBad1 does.
            new DiagonalBad1(level, gameScreen2, eggs, topY + 525, y2, 368.3333f, RIGHT_BORDER, num);
        }
    }

    public static class Level6FinalWave extends Wave {

        public static final int CODE = 44;

        public Level6FinalWave(Level level, GameScreen2 gameScreen2, Array<Egg> eggs, float topY, float velocityY) {
            super(eggs);
            float y2 = velocityY == 0 ? -(RANDOM.nextFloat() * 150 + 300) * (level.getDifficulty() + 1) : velocityY;
            // One diagonal of 18 eggs with side limits spanning the full field.
            new DiagonalBad1(level, gameScreen2, eggs, topY, y2, LEFT_BORDER, RIGHT_BORDER, 18);
        }
    }

    public static class Level7T1 extends WaveBad1MatrixCentered {

        public static final int CODE = 30;

        public Level7T1(Level level, GameScreen2 gameScreen2, Array<Egg> eggs, float topY, float velocityY) {
            // A ring of eight eggs. The middle row has one gap, so its shift is 75 and its two
            // eggs pack side by side at left + 75 and left + 225.
            super(level, gameScreen2, eggs, topY, velocityY, new boolean[][]{{true, true, true}, {true, false, true}, {true, true, true}});
        }
    }

    public static class Level7T2 extends WaveBad1MatrixCentered {

        public static final int CODE = 31;

        public Level7T2(Level level, GameScreen2 gameScreen2, Array<Egg> eggs, float topY, float velocityY) {
            // The top row's one gap shifts its two eggs 75 right, so they sit centred over the
            // full rows below.
            super(level, gameScreen2, eggs, topY, velocityY, new boolean[][]{{true, true, false}, {true, true, true}, {true, true, true}});
        }
    }

    public static class Level7T3 extends WaveBad1Matrix {

        public static final int CODE = 32;

        public Level7T3(Level level, GameScreen2 gameScreen2, Array<Egg> eggs, float topY, float velocityY) {
            // A 5x4 zigzag on the 170 grid, with no row centring.
            super(level, gameScreen2, eggs, topY, velocityY,
                    new boolean[][]{{false, false, true, false},
                            {false, true, false, false},
                            {true, false, false, true},
                            {false, false, true, false},
                            {false, true, false, false}});
        }
    }

    public static class Level7T4 extends WaveBad1MatrixCentered {

        public static final int CODE = 33;

        public Level7T4(Level level, GameScreen2 gameScreen2, Array<Egg> eggs, float topY, float velocityY) {
            // The same zigzag as Level7T3 with a full middle row, laid out by the centring matrix,
            // so each one-egg row sits 225 in from left.
            super(level, gameScreen2, eggs, topY, velocityY,
                    new boolean[][]{{false, false, true, false}, {false, true, false, false}, {true, true, true, true}, {false, false, true, false}, {false, true, false, false}});
        }
    }

    public static class Level7W1 extends VerticalWaveBad1WithDx {

        public static final int CODE = 45;

        public Level7W1(Level level, GameScreen2 gameScreen2, Array<Egg> eggs, float topY, float velocityY) {
            // VerticalWaveBad1WithDx with 5 to 9 eggs across the full field.
            super(level, gameScreen2, eggs, topY, velocityY, LEFT_BORDER, RIGHT_BORDER, RANDOM.nextInt(5) + 5);
        }
    }

    public static class Level7FinalWave extends Wave {

        public static final int CODE = 46;

        public Level7FinalWave(Level level, GameScreen2 gameScreen2, Array<Egg> eggs, float topY, float velocityY) {
            super(eggs);
            float y2 = velocityY == 0 ? -(RANDOM.nextFloat() * 150 + 300) * (level.getDifficulty() + 1) : velocityY;
            new VerticalWaveBad1(level, gameScreen2, eggs, topY, y2, LEFT_BORDER, 368.3333f, 6);
            // The middle column starts 600 higher and falls 1.2 times as fast; y2 is negative, so
            // y2 * 1.2 is more negative.
            new VerticalWaveBad1Bad2(level, gameScreen2, eggs, topY + 600, y2 * 1.2f, 368.3333f, 591.6666f, 6);
            new VerticalWaveBad1Bad2(level, gameScreen2, eggs, topY, y2, 591.6666f, RIGHT_BORDER, 6);
        }
    }

    public static class Level8T1 extends WaveBad1Matrix {

        public static final int CODE = 47;

        public Level8T1(Level level, GameScreen2 gameScreen2, Array<Egg> eggs, float topY, float velocityY) {
            // A full 2x3 block.
            super(level, gameScreen2, eggs, topY, velocityY, new boolean[][]{{true, true, true}, {true, true, true}});
        }
    }

    public static class Level8W1 extends Wave {

        public static final int CODE = 48;

        public Level8W1(Level level, GameScreen2 gameScreen2, Array<Egg> eggs, float topY, float velocityY) {
            super(eggs);
            float y2 = velocityY == 0 ? -(RANDOM.nextFloat() * 150 + 300) * (level.getDifficulty() + 1) : velocityY;
            // num, 9 to 11, is shared by both side columns so they hold the same count.
            int num = RANDOM.nextInt(3) + 9;
            new VerticalWaveBad1(level, gameScreen2, eggs, topY, y2, LEFT_BORDER, 368.3333f, num);
            new VerticalWaveBad1Bad2(level, gameScreen2, eggs, topY, y2, 591.6666f, RIGHT_BORDER, num);
        }
    }

    public static class Level8W2 extends VerticalWaveBad2Bad1Bad6 {

        public static final int CODE = 49;

        public Level8W2(Level level, GameScreen2 gameScreen2, Array<Egg> eggs, float topY, float velocityY) {
            // A full-width VerticalWaveBad2Bad1Bad6 with Bad5 allowed.
            super(level, gameScreen2, eggs, topY, velocityY, LEFT_BORDER, RIGHT_BORDER, true);
        }
    }

    /**
     * Hand-placed columns at the two edges, at x 145 and 665 (665 + 150 = 815), sharing one base o
     * and speed y2.
     */
    public static class Level8FinalWave extends Wave {

        public static final int CODE = 50;

        public Level8FinalWave(Level level, GameScreen2 gameScreen2, Array<Egg> eggs, float topY, float velocityY) {
            super(eggs);
            float y2 = velocityY == 0 ? -(RANDOM.nextFloat() * 150 + 300) * (level.getDifficulty() + 1) : velocityY;

            float o = topY + RANDOM.nextFloat() * 150;
            // Left column: a Bad1 near o, a Bad6 at o + 225 and another Bad6 at o + 900.
            LinearXLinearY linearXLinearY = new LinearXLinearY(LEFT_BORDER, o + RANDOM.nextFloat() * 150 * 0.5f, 0, y2, 150, 150);
            eggs.add(new EggBad1(gameScreen2, linearXLinearY, this));

            LinearYWithPause linearYWithPause = new LinearYWithPause(LEFT_BORDER, RANDOM.nextFloat() * 150 * 0.5f + o + 225, 0, y2, 150, 150);
            eggs.add(new EggBad6(gameScreen2, linearYWithPause, this));

            linearYWithPause = new LinearYWithPause(LEFT_BORDER, 900 + (RANDOM.nextFloat() * 150 * 0.5f + o), 0, y2, 150, 150);
            eggs.add(new EggBad6(gameScreen2, linearYWithPause, this));

            // Right column: a Bad2 near o, a Bad1 at o + 225 and a Bad6 at o + 450. Each egg gets
            // its own 0 to 75 of jitter.
            AcceleratedY acceleratedY = new AcceleratedY(665, o + RANDOM.nextFloat() * 150 * 0.5f, 0, y2, 150, 150, RANDOM.nextFloat() * 200 + 400);
            eggs.add(new EggBad2(gameScreen2, acceleratedY, this));

            linearXLinearY = new LinearXLinearY(665, 225 + (RANDOM.nextFloat() * 150 * 0.5f + o), 0, y2, 150, 150);
            eggs.add(new EggBad1(gameScreen2, linearXLinearY, this));

            linearYWithPause = new LinearYWithPause(665, o + RANDOM.nextFloat() * 150 * 0.5f + 450, 0, y2, 150, 150);
            eggs.add(new EggBad6(gameScreen2, linearYWithPause, this));
        }
    }

    public static class Level9W1 extends Wave {

        public static final int CODE = 51;

        public Level9W1(Level level, GameScreen2 gameScreen2, Array<Egg> eggs, float topY, float velocityY) {
            super(eggs);

            new VerticalWaveBad2Bad1Bad6(level, gameScreen2, eggs, topY, velocityY, LEFT_BORDER, 370, false);
            // Two side-lane stacks without Bad5, the right one 375 higher. velocityY passes
            // through, so with 0 each stack rolls its own speed.
            new VerticalWaveBad2Bad1Bad6(level, gameScreen2, eggs, topY + 375, velocityY, 590, RIGHT_BORDER, false);
        }
    }

    public static class Level9W2 extends Wave {

        public static final int CODE = 52;

        public Level9W2(Level level, GameScreen2 gameScreen2, Array<Egg> eggs, float topY, float velocityY) {
            super(eggs);
            float y2 = velocityY == 0 ? -(RANDOM.nextFloat() * 150 + 300) * (level.getDifficulty() + 1) : velocityY;
            float o = topY + RANDOM.nextFloat() * 150;
            LinearYWithPause linearYWithPause = new LinearYWithPause(LEFT_BORDER, o + RANDOM.nextFloat() * 150 * 0.5f, 0, y2, 150, 150);
            eggs.add(new EggBad6(gameScreen2, linearYWithPause, this));
            // dx holds a height here: o minus 0 to 150, so the right Bad6 may start up to 150
            // below the left one's base.
            float dx = o - RANDOM.nextFloat() * 150;
            linearYWithPause = new LinearYWithPause(RIGHT_BORDER - 150, dx + RANDOM.nextFloat() * 150 * 0.5f, 0, y2, 150, 150);
            eggs.add(new EggBad6(gameScreen2, linearYWithPause, this));
        }
    }

    public static class Level9W3 extends WaveBadMatrix {

        public static final int CODE = 53;

        public Level9W3(Level level, GameScreen2 gameScreen2, Array<Egg> eggs, float topY, float velocityY) {
            // With accY 0, WaveBadMatrix rolls one acceleration of 400 to 700 for every Bad2 in
            // it. The top row has a Bad6 at its left.
            super(level, gameScreen2, eggs, topY, velocityY, 0, new int[][]{{6, 1, 0, 1}, {1, 0, 2, 1}, {1, 2, 2, 1}});
        }
    }

    public static class Level9W4 extends WaveBadMatrix {

        public static final int CODE = 54;

        public Level9W4(Level level, GameScreen2 gameScreen2, Array<Egg> eggs, float topY, float velocityY) {
            // A bottom row with two Bad2 eggs between Bad1 eggs, under a sparse top row.
            super(level, gameScreen2, eggs, topY, velocityY, 0, new int[][]{{1, 0, 2, 0}, {1, 2, 2, 1}});
        }
    }

    public static class Level9FinalWave extends Wave {

        public static final int CODE = 55;

        public Level9FinalWave(Level level, GameScreen2 gameScreen2, Array<Egg> eggs, float topY, float velocityY) {
            super(eggs);
            float y2 = velocityY == 0 ? -(RANDOM.nextFloat() * 150 + 300) * (level.getDifficulty() + 1) : velocityY;
            // A Bad2 row at topY with no sideways speed, then a Bad1 row 450 higher, both at speed
            // y2.
            new HorizontalWaveBad2(level, gameScreen2, eggs, topY, y2, 0, LEFT_BORDER, RIGHT_BORDER, 4);
            new HorizontalWaveBad1(level, gameScreen2, eggs, topY + 450, y2, LEFT_BORDER, RIGHT_BORDER, 4);
            // The matrix starts 1200 higher, with its Bad2 acceleration fixed at 450 instead of
            // rolled.
            new WaveBadMatrix(level, gameScreen2, eggs, topY + 1200, y2, 450, new int[][]{{6, 1, 0, 6}, {1, 1, 1, 0}, {1, 2, 1, 6}, {2, 2, 1, 2}});
        }
    }

    public static class Level10T1 extends WaveBadMatrix {

        public static final int CODE = 56;

        public Level10T1(Level level, GameScreen2 gameScreen2, Array<Egg> eggs, float topY, float velocityY) {
            // The top-left cell is a Bad5 above a bottom row of Bad1 and Bad2 eggs.
            super(level, gameScreen2, eggs, topY, velocityY, 0, new int[][]{{5, 1, 0, 0}, {1, 2, 2, 1}});
        }
    }

    public static class Level10T2 extends WaveBadMatrix {

        public static final int CODE = 57;

        public Level10T2(Level level, GameScreen2 gameScreen2, Array<Egg> eggs, float topY, float velocityY) {
            super(level, gameScreen2, eggs, topY, velocityY, 0, new int[][]{{0, 0, 2, 5}, {1, 1, 2, 1}});
        }
    }

    public static class Level10T3 extends WaveBadMatrix {

        public static final int CODE = 58;

        public Level10T3(Level level, GameScreen2 gameScreen2, Array<Egg> eggs, float topY, float velocityY) {
            super(level, gameScreen2, eggs, topY, velocityY, 0, new int[][]{{0, 0, 1, 0}, {0, 0, 1, 5}});
        }
    }

    public static class Level10W1 extends VerticalWaveBad {

        public static final int CODE = 59;

        /**
         * Drawn once at class initialization and never reassigned here, so every Level10W1 in a
         * run uses the same 225-wide lane. The 445 range keeps k + 225 within 815.
         */
        private static float k = RANDOM.nextFloat() * 445 + LEFT_BORDER;

        public Level10W1(Level level, GameScreen2 gameScreen2, Array<Egg> eggs, float topY, float velocityY) {
            // The count is 5 + nextInt((int) (getEqualNumber() / 2)); at equal number 10 the bound
            // is 5, giving 5 to 9 eggs. Random.nextInt throws for a bound of 0, so this needs
            // getEqualNumber() of at least 2.
            super(level, gameScreen2, eggs, topY, velocityY, k, k + 225, RANDOM.nextInt((int) (level.getEqualNumber() / 20f * 10)) + 5, true);
        }
    }

    public static class Level10FinalWave extends Wave {

        public static final int CODE = 60;

        public Level10FinalWave(Level level, GameScreen2 gameScreen2, Array<Egg> eggs, float topY, float velocityY) {
            super(eggs);

            float k = 0;
            // k = 440 puts the 375-wide block against the right border (440 + 375 = 815); k =
            // LEFT_BORDER puts it against the left.
            if (RANDOM.nextBoolean()) {
                k = 440;
            } else {
                k = LEFT_BORDER;
            }

            // VerticalWaveBad always takes the lane next to the border, and VerticalWaveBad1 the
            // inner one. Each lane is 187.5 wide, leaving 37.5 of x range. Both get velocity 0, so
            // velocityY is ignored and each column rolls its own speed.
            if (k == LEFT_BORDER) {
                new VerticalWaveBad(level, gameScreen2, eggs, topY, 0, k, k + 187.5f, 8, true);
                new VerticalWaveBad1(level, gameScreen2, eggs, topY, 0, k + 187.5f, k + 375, 10);
            } else {
                new VerticalWaveBad1(level, gameScreen2, eggs, topY, 0, k, k + 187.5f, 10);
                new VerticalWaveBad(level, gameScreen2, eggs, topY, 0, k + 187.5f, k + 375, 8, true);
            }
        }
    }

    public static class Level11W1 extends Wave {

        public static final int CODE = 61;

        public Level11W1(Level level, GameScreen2 gameScreen2, Array<Egg> eggs, float topY, float velocityY) {
            super(eggs);
            float y2 = velocityY == 0 ? -(RANDOM.nextFloat() * 150 + 300) * (level.getDifficulty() + 1) : velocityY;
            float dx = RANDOM.nextFloat() * 200 + 300;
            // The bound RANDOM.nextInt(3) + 3 is drawn again at every check, so the loop stops at
            // the first check whose fresh bound does not exceed i. This gives 3 to 5 rows; bounds
            // 3, 5, 4, 3 run three rows.
            for (int i = 0; i < RANDOM.nextInt(3) + 3; i++) {
                // Rows are 675 apart. dx (300 to 500) becomes the row's Bad2 acceleration, and num
                // 0 lets each row roll 2 to 4 eggs.
                new HorizontalWaveBad(level, gameScreen2, eggs, topY + i * 675, y2, LEFT_BORDER, RIGHT_BORDER, dx, 0);
            }
        }
    }

    public static class Level11W2 extends Wave {

        public static final int CODE = 62;

        public Level11W2(Level level, GameScreen2 gameScreen2, Array<Egg> eggs, float topY, float velocityY) {
            super(eggs);
            float y2 = velocityY == 0 ? -(RANDOM.nextFloat() * 150 + 300) * (level.getDifficulty() + 1) : velocityY;
            // The halves split at 480, the midpoint of 145 and 815, and each has its own count of
            // 5 to 9.
            new VerticalWaveBad1WithDx(level, gameScreen2, eggs, topY, y2, LEFT_BORDER, 480, RANDOM.nextInt(5) + 5);
            new VerticalWaveBad1WithDx(level, gameScreen2, eggs, topY, y2, 480, RIGHT_BORDER, RANDOM.nextInt(5) + 5);
        }
    }

    public static class Level11FinalWave extends Wave {

        public static final int CODE = 63;

        public Level11FinalWave(Level level, GameScreen2 gameScreen2, Array<Egg> eggs, float topY, float velocityY) {
            super(eggs);
            float y2 = velocityY == 0 ? -(RANDOM.nextFloat() * 150 + 300) * (level.getDifficulty() + 1) : velocityY;
            float dx = RANDOM.nextFloat() * 200 + 300;
            for (int i = 0; i < 3; i++) {
                new HorizontalWaveBad(level, gameScreen2, eggs, topY + i * 675, y2, LEFT_BORDER, RIGHT_BORDER, dx, 0);
            }
            // The matrix starts at 2025 = 3 * 675, where a fourth row would go, with its Bad2
            // acceleration fixed at 450.
            new WaveBadMatrix(level, gameScreen2, eggs, topY + 2025, y2, 450, new int[][]{{1, 0, 1, 6}, {0, 0, 1, 0}, {1, 6, 0, 0}, {1, 2, 1, 6}, {2, 0, 1, 2}});
        }
    }

    public static class Level12T1 extends WaveBadMatrix {

        public static final int CODE = 64;

        public Level12T1(Level level, GameScreen2 gameScreen2, Array<Egg> eggs, float topY, float velocityY) {
            // Cells are rolled while the array is built. The top-left is Bad5 or Bad1 on a coin.
            // In the bottom row, the second cell is Bad4 only when nextInt(3) gives 2 (1 in 3),
            // and the third is Bad1 on 0 or 1 (2 in 3) and otherwise Bad4.
            super(level, gameScreen2, eggs, topY, velocityY, 0, new int[][]{{RANDOM.nextBoolean() ? 5 : 1, 1, 0, 0},
                    {1, RANDOM.nextInt(3) > 1 ? 4 : 1, RANDOM.nextInt(3) <= 1 ? 1 : 4, 1}});
        }
    }

    public static class Level12T2 extends WaveBadMatrix {

        public static final int CODE = 65;

        public Level12T2(Level level, GameScreen2 gameScreen2, Array<Egg> eggs, float topY, float velocityY) {
            // The top row's two right cells each pick Bad6 or Bad1, then Bad5 or Bad1, by coin.
            // The bottom row follows the same 1-in-3 Bad4 rolls as Level12T1, around a fixed Bad2.
            super(level, gameScreen2, eggs, topY, velocityY, 0, new int[][]{{0, 0, RANDOM.nextBoolean() ? 6 : 1, RANDOM.nextBoolean() ? 5 : 1},
                    {RANDOM.nextInt(3) > 1 ? 4 : 1, 2, RANDOM.nextInt(3) <= 1 ? 1 : 4, 1}});
        }
    }

    public static class Level12W1 extends Wave {

        public static final int CODE = 66;

        public Level12W1(Level level, GameScreen2 gameScreen2, Array<Egg> eggs, float topY, float velocityY) {
            super(eggs);
            float y2 = velocityY == 0 ? -(RANDOM.nextFloat() * 150 + 300) * (level.getDifficulty() + 1) : velocityY;
            float dx = RANDOM.nextFloat() * 200 + 300;
            // The bound is redrawn at each check, as in Level11W1; nextInt(4) + 2 allows 2 to 5
            // rows.
            for (int i = 0; i < RANDOM.nextInt(4) + 2; i++) {
                new HorizontalWaveBad(level, gameScreen2, eggs, topY + i * 675, y2, LEFT_BORDER, RIGHT_BORDER, dx, 0);
            }
        }
    }

    public static class Level12FinalWave extends Wave {

        public static final int CODE = 67;

        public Level12FinalWave(Level level, GameScreen2 gameScreen2, Array<Egg> eggs, float topY, float velocityY) {
            super(eggs);
            float y2 = velocityY == 0 ? -(RANDOM.nextFloat() * 150 + 300) * (level.getDifficulty() + 1) : velocityY;
            float dx = RANDOM.nextFloat() * 200 + 300;
            for (int i = 0; i < 6; i++) {
                // Six rows of exactly four eggs each, 24 eggs in all, sharing one Bad2
                // acceleration.
                new HorizontalWaveBad(level, gameScreen2, eggs, topY + i * 675, y2, LEFT_BORDER, RIGHT_BORDER, dx, 4);
            }
        }
    }

    public static class Level13W1 extends Wave {

        public static final int CODE = 68;

        public Level13W1(Level level, GameScreen2 gameScreen2, Array<Egg> eggs, float topY, float velocityY) {
            super(eggs);
            float y2 = velocityY == 0 ? -(RANDOM.nextFloat() * 150 + 300) * (level.getDifficulty() + 1) : velocityY;
            new VerticalWaveBad(level, gameScreen2, eggs, topY + RANDOM.nextFloat() * 150, y2, LEFT_BORDER, 480, RANDOM.nextInt(7) + 4, false);
            // The right column may start up to 675 higher, the left only up to 150. bad5 is false,
            // so neither column holds a Bad5.
            new VerticalWaveBad(level, gameScreen2, eggs, topY + RANDOM.nextFloat() * 675, y2, 480, RIGHT_BORDER, RANDOM.nextInt(7) + 4, false);
        }
    }

    public static class Level13FinalWave extends Wave {

        public static final int CODE = 69;

        public Level13FinalWave(Level level, GameScreen2 gameScreen2, Array<Egg> eggs, float topY, float velocityY) {
            super(eggs);
            float y2 = velocityY == 0 ? -(RANDOM.nextFloat() * 150 + 300) * (level.getDifficulty() + 1) : velocityY;
            float dx = RANDOM.nextFloat() * 200 + 300;
            for (int i = 0; i < 7; i++) {
                // Seven rows of four eggs, 675 apart.
                new HorizontalWaveBad(level, gameScreen2, eggs, topY + i * 675, y2, LEFT_BORDER, RIGHT_BORDER, dx, 4);
            }
        }
    }

    public static class Level14W1 extends Wave {

        public static final int CODE = 70;

        public Level14W1(Level level, GameScreen2 gameScreen2, Array<Egg> eggs, float topY, float velocityY) {
            super(eggs);
            float y2 = velocityY == 0 ? -(RANDOM.nextFloat() * 150 + 300) * (level.getDifficulty() + 1) : velocityY;
            // Thirds with different count ranges: 2 to 5, 3 to 6 and 4 to 6.
            new VerticalWaveBad(level, gameScreen2, eggs, topY + RANDOM.nextFloat() * 150, y2, LEFT_BORDER, 368.3333f, RANDOM.nextInt(4) + 2, false);
            new VerticalWaveBad(level, gameScreen2, eggs, topY + RANDOM.nextFloat() * 150, y2, 368.3333f, 591.6666f, RANDOM.nextInt(4) + 3, false);
            new VerticalWaveBad(level, gameScreen2, eggs, topY + RANDOM.nextFloat() * 675, y2, 591.6666f, RIGHT_BORDER, RANDOM.nextInt(3) + 4, false);
        }
    }

    public static class Level14W2 extends Wave {

        public static final int CODE = 72;

        public Level14W2(Level level, GameScreen2 gameScreen2, Array<Egg> eggs, float topY, float velocityY) {
            super(eggs);
            float y2 = velocityY == 0 ? -(RANDOM.nextFloat() * 150 + 300) * (level.getDifficulty() + 1) : velocityY;
            float dx = RANDOM.nextFloat() * 200 + 400;
            for (int i = 0; i < RANDOM.nextInt(4) + 2; i++) {
                // Like Level12W1 (2 to 5 rows), with a Bad2 acceleration of 400 to 600.
                new HorizontalWaveBad(level, gameScreen2, eggs, topY + i * 675, y2, LEFT_BORDER, RIGHT_BORDER, dx, 0);
            }
        }
    }

    public static class Level14FinalWave extends Wave {

        public static final int CODE = 73;

        public Level14FinalWave(Level level, GameScreen2 gameScreen2, Array<Egg> eggs, float topY, float velocityY) {
            super(eggs);
            float y2 = velocityY == 0 ? -(RANDOM.nextFloat() * 150 + 300) * (level.getDifficulty() + 1) : velocityY;
            float dx = RANDOM.nextFloat() * 200 + 400;
            // nextInt(1) always returns 0, so each column holds exactly 4 eggs, but the call still
            // takes a draw.
            new VerticalWaveBad(level, gameScreen2, eggs, topY + RANDOM.nextFloat() * 150, y2, LEFT_BORDER, 368.3333f, RANDOM.nextInt(1) + 4, false);
            new VerticalWaveBad(level, gameScreen2, eggs, topY + RANDOM.nextFloat() * 150, y2, 368.3333f, 591.6666f, RANDOM.nextInt(1) + 4, false);
            new VerticalWaveBad(level, gameScreen2, eggs, topY + RANDOM.nextFloat() * 675, y2, 591.6666f, RIGHT_BORDER, RANDOM.nextInt(1) + 4, false);
            for (int i = 0; i < 3; i++) {
                // Three four-egg rows, 675 apart, starting 2775 above topY.
                new HorizontalWaveBad(level, gameScreen2, eggs, topY + 2775 + i * 675, y2, LEFT_BORDER, RIGHT_BORDER, dx, 4);
            }
        }
    }

    public static class Level15W1 extends Wave {

        public static final int CODE = 74;

        public Level15W1(Level level, GameScreen2 gameScreen2, Array<Egg> eggs, float topY, float velocityY) {
            super(eggs);
            float y2 = velocityY == 0 ? -(RANDOM.nextFloat() * 150 + 300) * (level.getDifficulty() + 1) : velocityY;
            // nextInt(1) + 4 is always 4.
            new HorizontalWaveBad(level, gameScreen2, eggs, topY + RANDOM.nextFloat() * 150, y2, LEFT_BORDER, RIGHT_BORDER, RANDOM.nextFloat() * 200 + 400, RANDOM.nextInt(1) + 4);
            // The Bad3 pair starts 525 higher and, given 0, rolls its own slower speed.
            new HorizontalWaveBad3(level, gameScreen2, eggs, topY + 525, 0, LEFT_BORDER, RIGHT_BORDER);
        }
    }

    public static class Level15FinalWave extends Wave {

        public static final int CODE = 75;

        public Level15FinalWave(Level level, GameScreen2 gameScreen2, Array<Egg> eggs, float topY, float velocityY) {
            super(eggs);
            float y2 = velocityY == 0 ? -(RANDOM.nextFloat() * 150 + 300) * (level.getDifficulty() + 1) : velocityY;
            // unused draw, still advances the random sequence
            RANDOM.nextFloat();
            // The coin picks which half gets the slow two-egg Bad3 column. The other half gets a
            // VerticalWaveBad of 16 to 25 eggs at speed y2.
            if (RANDOM.nextBoolean()) {
                new VerticalWaveBad3(level, gameScreen2, eggs, topY + RANDOM.nextFloat() * 150, 0, LEFT_BORDER, 480, 0);
                new VerticalWaveBad(level, gameScreen2, eggs, topY + RANDOM.nextFloat() * 675, y2, 480, RIGHT_BORDER, RANDOM.nextInt(10) + 16, false);
            } else {
                new VerticalWaveBad(level, gameScreen2, eggs, topY + RANDOM.nextFloat() * 675, y2, LEFT_BORDER, 480, RANDOM.nextInt(10) + 16, false);
                new VerticalWaveBad3(level, gameScreen2, eggs, topY + RANDOM.nextFloat() * 150, 0, 480, RIGHT_BORDER, 0);
            }
        }
    }

    public static class Level16FinalWave extends Wave {

        public static final int CODE = 76;

        public Level16FinalWave(Level level, GameScreen2 gameScreen2, Array<Egg> eggs, float topY, float velocityY) {
            super(eggs);
            float y2 = velocityY == 0 ? -(RANDOM.nextFloat() * 150 + 300) * (level.getDifficulty() + 1) : velocityY;
            // dx, 200 to 400, is the Bad2 acceleration for three rows of three eggs.
            float dx = RANDOM.nextFloat() * 200 + 200;
            for (int i = 0; i < 3; i++) {
                new HorizontalWaveBad(level, gameScreen2, eggs, topY + i * 675, y2, LEFT_BORDER, RIGHT_BORDER, dx, 3);
            }
            // At 2025 = 3 * 675, past the rows, the field splits at 480 into a column of 20 to 29
            // eggs and a Bad3 column.
            new VerticalWaveBad(level, gameScreen2, eggs, topY + 2025, y2, LEFT_BORDER, 480, RANDOM.nextInt(10) + 20, false);
            new VerticalWaveBad3(level, gameScreen2, eggs, topY + 2025, 0, 480, RIGHT_BORDER, 0);
        }
    }

    public static class Level17FinalWave extends Wave {

        public static final int CODE = 77;

        public Level17FinalWave(Level level, GameScreen2 gameScreen2, Array<Egg> eggs, float topY, float velocityY) {
            super(eggs);
            float y2 = velocityY == 0 ? -(RANDOM.nextFloat() * 150 + 300) * (level.getDifficulty() + 1) : velocityY;
            for (int i = 0; i < 4; i++) {
                // Four lanes of 167.5 (670 / 4), each with 4 or 5 eggs and its own start offset of
                // up to 450; all share y2.
                new VerticalWaveBad(level, gameScreen2, eggs, topY + RANDOM.nextFloat() * 450, y2, i * 167.5f + LEFT_BORDER, (i + 1) * 167.5f + LEFT_BORDER, RANDOM.nextInt(2) + 4, false);
            }
        }
    }

    public static class Level18FinalWave extends Wave {

        public static final int CODE = 78;

        public Level18FinalWave(Level level, GameScreen2 gameScreen2, Array<Egg> eggs, float topY, float velocityY) {
            super(eggs);
            float y2 = velocityY == 0 ? -(RANDOM.nextFloat() * 150 + 300) * (level.getDifficulty() + 1) : velocityY;
            for (int i = 0; i < 3; i++) {
                // Three lanes of 223.33 (670 / 3) with 6 to 8 eggs each, sharing y2.
                new VerticalWaveBad(level, gameScreen2, eggs, topY + RANDOM.nextFloat() * 450, y2, i * 223.33333f + LEFT_BORDER, (i + 1) * 223.33333f + LEFT_BORDER, RANDOM.nextInt(3) + 6, false);
            }
        }
    }

    public static class Level18W1 extends Wave {

        public static final int CODE = 79;

        public Level18W1(Level level, GameScreen2 gameScreen2, Array<Egg> eggs, float topY, float velocityY) {
            super(eggs);
            float y2 = velocityY == 0 ? -(RANDOM.nextFloat() * 150 + 300) * (level.getDifficulty() + 1) : velocityY;
            for (int i = 0; i < 2; i++) {
                // Two 335-wide lanes of 3 to 5 Bad2 eggs. The sideways speed y2 / 2 is half the
                // fall speed, and VerticalWaveBad2 picks its sign per egg.
                new VerticalWaveBad2(level, gameScreen2, eggs, topY + RANDOM.nextFloat() * 450, y2, y2 / 2, i * 335 + LEFT_BORDER, (i + 1) * 335 + LEFT_BORDER, RANDOM.nextInt(3) + 3);
            }
        }
    }

    public static class Level25FinalWave extends Wave {

        public static final int CODE = 80;

        public Level25FinalWave(Level level, GameScreen2 gameScreen2, Array<Egg> eggs, float topY, float velocityY) {
            super(eggs);
            // y2 and k are unused; the draws still advance the random sequence
            float y2 = velocityY == 0 ? -(RANDOM.nextFloat() * 150 + 300) * (level.getDifficulty() + 1) : velocityY;
            float k = RANDOM.nextFloat();
            // The centre lane from 295 to 665 holds the two-egg Bad3 column; its x range is 370 -
            // 300 = 70.
            new VerticalWaveBad3(level, gameScreen2, eggs, topY, 0, 295, 665, 0);
            // The side lanes (145 to 295 and 665 to 815) are exactly 150 wide, so width is 0 and
            // every egg sits at the lane's left edge. Velocity 0 makes each column roll its own
            // speed.
            new VerticalWaveBad(level, gameScreen2, eggs, topY + RANDOM.nextFloat() * 150, 0, LEFT_BORDER, 295, RANDOM.nextInt(10) + 16, false);
            new VerticalWaveBad(level, gameScreen2, eggs, topY + RANDOM.nextFloat() * 150, 0, 665, RIGHT_BORDER, RANDOM.nextInt(10) + 16, false);
        }
    }

    public static class Level26T1 extends Wave {

        public static final int CODE = 81;

        public Level26T1(Level level, GameScreen2 gameScreen2, Array<Egg> eggs, float topY, float velocityY) {
            super(eggs);
            // 3 or 4 rows by 1 to 4 columns. Every row has the same length, so m[0].length is
            // valid for all rows.
            boolean[][] m = new boolean[RANDOM.nextInt(2) + 3][RANDOM.nextInt(4) + 1];
            for (int i = 0; i < m.length; i++) {
                for (int j = 0; j < m[0].length; j++) {
                    // Each cell is a coin flip, so an all-false matrix adds no eggs.
                    m[i][j] = RANDOM.nextBoolean();
                }
            }

            // The nested wave adds into this wave's array, and velocityY passes through.
            new WaveBad1Matrix(level, gameScreen2, eggs, topY, velocityY, m);

        }
    }

    public static class LevelFinalWave extends Wave {

        public static final int CODE = 100;

        public LevelFinalWave(Level level, GameScreen2 gameScreen2, Array<Egg> eggs, float topY, float velocityY) {
            super(eggs);
            float y2 = velocityY == 0 ? -(RANDOM.nextFloat() * 150 + 300) * (level.getDifficulty() + 1) : velocityY;
            // One of three layouts, each scaled by getEqualNumber() (called e below), with integer
            // division.
            int type = RANDOM.nextInt(3);
            if (type == 0) {
                for (int i = 0; i < 3; i++) {
                    // Count per lane: (e / 3 if above 1, else 2) + nextInt(e / 7 if above 1, else
                    // 2). For e = 21 that is 7 + 0..2; for e = 5 it is 2 + 0..1.
                    new VerticalWaveBad(level, gameScreen2, eggs, topY + RANDOM.nextFloat() * 450, y2, i * 223.33333f + LEFT_BORDER, (i + 1) * 223.33333f + LEFT_BORDER, (level.getEqualNumber() / 3 > 1 ? level.getEqualNumber() / 3 : 2) + RANDOM.nextInt(level.getEqualNumber() / 7 > 1 ? level.getEqualNumber() / 7 : 2), false);
                }
            } else if (type == 1) {
                for (int i = 0; i < 4; i++) {
                    // Same rule with / 4 and / 8 across four lanes; e = 24 gives 6 + 0..2 per
                    // lane.
                    new VerticalWaveBad(level, gameScreen2, eggs, topY + RANDOM.nextFloat() * 450, y2, i * 167.5f + LEFT_BORDER, (i + 1) * 167.5f + LEFT_BORDER, (level.getEqualNumber() / 4 > 1 ? level.getEqualNumber() / 4 : 2) + RANDOM.nextInt(level.getEqualNumber() / 8 > 1 ? level.getEqualNumber() / 8 : 2), false);
                }
            } else {
                // Rows number e / 2 if above 1, else 2. The bound is recomputed at each check but
                // draws nothing from RANDOM.
                for (int i = 0; i < (level.getEqualNumber() / 2 > 1 ? level.getEqualNumber() / 2 : 2); i++) {
                    // Each row gets 3 or 4 eggs. The accelerationY slot also receives 3 or 4,
                    // which is nonzero, so it is used as the Bad2 acceleration.
                    new HorizontalWaveBad(level, gameScreen2, eggs, topY + i * 675, y2, LEFT_BORDER, RIGHT_BORDER, RANDOM.nextInt(2) + 3, RANDOM.nextInt(2) + 3);
                }
            }
        }
    }

    public static class Level2FinalWave extends Wave {

        public static final int CODE = 36;

        public Level2FinalWave(Level level, GameScreen2 gameScreen2, Array<Egg> eggs, float topY, float velocityY) {
            super(eggs);
            float y2 = velocityY == 0 ? -(RANDOM.nextFloat() * 150 + 300) * (level.getDifficulty() + 1) : velocityY;
            for (int i = 0; i < 4; i++) {
                // Four rows 300 apart alternating 3 and 2 eggs, 10 in all, at one shared speed.
                new HorizontalWaveBad1(level, gameScreen2, eggs, topY + i * 300, y2, LEFT_BORDER, RIGHT_BORDER, i % 2 == 0 ? 3 : 2);
            }
        }
    }

    public static class WaveBadMatrix extends Wave {

        public static final int CODE = -2;
        public static final float RANDOM_SIZE = 20;

        // matrix values: 1 = Bad1 (or Good1), 2 = Bad2, 4 = Bad4, 5 = Bad5, 6 = Bad6, 0 = empty; the last row spawns first
        public WaveBadMatrix(Level level, GameScreen2 gameScreen2, Array<Egg> eggs, float topY, float velocityY, float accY, int[][] matrix) {
            super(eggs);
            int rows = matrix.length;
            // cols comes from the first row, and every row is read with that length. An empty
            // matrix gives 0 rows and adds nothing.
            int cols = rows > 0 ? matrix[0].length : 0;
            float y2 = velocityY == 0 ? -(RANDOM.nextFloat() * 150 + 300) * (level.getDifficulty() + 1) : velocityY;
            // acc is shared by every type 2 cell: accY, or 400 to 700 when accY is 0.
            float acc = accY == 0 ? RANDOM.nextFloat() * 300 + 400 : accY;
            // left places the block at random inside the span. With three 170 columns (510), it
            // falls in [145, 305).
            float left = (RIGHT_BORDER - cols * 170f - LEFT_BORDER) * RANDOM.nextFloat() + LEFT_BORDER;
            for (int i = 0; i < rows; i++) {
                for (int j = 0; j < cols; j++) {
                    // Reversing the row index puts the literal's last row at topY (i = 0), so the
                    // block reads top-down as written.
                    int type = matrix[rows - (i + 1)][j];
                    // Codes not handled (0 and 3, for example) add nothing. Each handled code adds
                    // one 150-size egg that stays within its 170 cell, since the jitter is below
                    // 20.
                    if (type == 1) {
                        if (level.getEqualNumber() >= 4 && RANDOM.nextInt(8) > 6) {
                            LinearY linearY = new LinearY(RANDOM.nextFloat() * RANDOM_SIZE + (j * 170 + left), RANDOM.nextFloat() * RANDOM_SIZE + (topY + i * 170), 0, y2, 150, 150);
                            eggs.add(new EggGood1(gameScreen2, linearY, this));
                        } else {
                            LinearY linearY = new LinearY(RANDOM.nextFloat() * RANDOM_SIZE + (j * 170 + left), RANDOM.nextFloat() * RANDOM_SIZE + (topY + i * 170), 0, y2, 150, 150);
                            eggs.add(new EggBad1(gameScreen2, linearY, this));
                        }
                    } else if (type == 2) {
                        AcceleratedY acceleratedY = new AcceleratedY(RANDOM.nextFloat() * RANDOM_SIZE + (j * 170 + left), RANDOM.nextFloat() * RANDOM_SIZE + (topY + i * 170), 0, y2, 150, 150, acc);
                        eggs.add(new EggBad2(gameScreen2, acceleratedY, this));
                    } else if (type == 6) {
                        LinearYWithPause linearYWithPause = new LinearYWithPause(RANDOM.nextFloat() * RANDOM_SIZE + (j * 170 + left), RANDOM.nextFloat() * RANDOM_SIZE + (topY + i * 170), 0, y2, 150, 150);
                        eggs.add(new EggBad6(gameScreen2, linearYWithPause, this));
                    } else if (type == 4) {
                        LinearY linearY = new LinearY(RANDOM.nextFloat() * RANDOM_SIZE + (j * 170 + left), RANDOM.nextFloat() * RANDOM_SIZE + (topY + i * 170), 0, y2, 150, 150);
                        eggs.add(new EggBad4(gameScreen2, linearY, this));
                    } else if (type == 5) {
                        LinearY linearY = new LinearY(RANDOM.nextFloat() * RANDOM_SIZE + (j * 170 + left), RANDOM.nextFloat() * RANDOM_SIZE + (topY + i * 170), 0, y2, 150, 150);
                        eggs.add(new EggBad5(gameScreen2, linearY, this));
                    }
                }
            }
        }
    }

    public static class WaveBad2Matrix extends Wave {

        public static final int CODE = -2;

        public WaveBad2Matrix(Level level, GameScreen2 gameScreen2, Array<Egg> eggs, float topY, float velocityY, float accY, boolean[][] matrix) {
            super(eggs);
            int rows = matrix.length;
            int cols = rows > 0 ? matrix[0].length : 0;
            float y2 = velocityY == 0 ? -(RANDOM.nextFloat() * 150 + 300) * (level.getDifficulty() + 1) : velocityY;
            // Cells are 150 with no jitter, so adjacent eggs touch. Four columns (600) put left in
            // [145, 215).
            float left = (RIGHT_BORDER - cols * 150f - LEFT_BORDER) * RANDOM.nextFloat() + LEFT_BORDER;
            for (int i = 0; i < rows; i++) {
                for (int j = 0; j < cols; j++) {
                    if (matrix[rows - (i + 1)][j]) {
                        // Every egg uses the caller's accY, so the whole block shares one
                        // acceleration.
                        AcceleratedY acceleratedY = new AcceleratedY(left + j * 150, topY + i * 150, 0, y2, 150, 150, accY);
                        eggs.add(new EggBad2(gameScreen2, acceleratedY, this));
                    }
                }
            }
        }
    }

    public static class WaveBad1MatrixCentered extends Wave {

        public static final int CODE = -1;

        public WaveBad1MatrixCentered(Level level, GameScreen2 gameScreen2, Array<Egg> eggs, float topY, float velocityY, boolean[][] matrix) {
            super(eggs);
            int rows = matrix.length;
            int cols = rows > 0 ? matrix[0].length : 0;
            float y2 = velocityY == 0 ? -(RANDOM.nextFloat() * 150 + 300) * (level.getDifficulty() + 1) : velocityY;
            // left uses the full column count, so a centred row with gaps still lies within the
            // full block's width.
            float left = (RIGHT_BORDER - cols * 150f - LEFT_BORDER) * RANDOM.nextFloat() + LEFT_BORDER;
            for (int i = 0; i < rows; i++) {
                boolean[] row = matrix[rows - (i + 1)];
                // each empty cell shifts the row by half a cell to center it
                float shift = 0;
                for (int j = 0; j < cols; j++) {
                    if (!row[j]) {
                        shift += 75;
                    }
                }
                // col counts only filled cells, so they pack with no gaps. {true, false, true} has
                // shift 75 and puts eggs at left + 75 and left + 225, centred in a 450-wide row.
                int col = 0;
                for (int j = 0; j < cols; j++) {
                    if (row[j]) {
                        if (level.getEqualNumber() >= 4 && RANDOM.nextInt(8) > 6) {
                            LinearY linearY = new LinearY(col * 150 + (left + shift), topY + i * 150, 0, y2, 150, 150);
                            eggs.add(new EggGood1(gameScreen2, linearY, this));
                        } else {
                            LinearY linearY = new LinearY(col * 150 + (left + shift), topY + i * 150, 0, y2, 150, 150);
                            eggs.add(new EggBad1(gameScreen2, linearY, this));
                        }
                        col++;
                    }
                }
            }
        }
    }

    public static class WaveBad1Matrix extends Wave {

        public static final int CODE = -1;
        public static final float RANDOM_SIZE = 20;

        public WaveBad1Matrix(Level level, GameScreen2 gameScreen2, Array<Egg> eggs, float topY, float velocityY, boolean[][] matrix) {
            super(eggs);
            int rows = matrix.length;
            int cols = rows > 0 ? matrix[0].length : 0;
            float y2 = velocityY == 0 ? -(RANDOM.nextFloat() * 150 + 300) * (level.getDifficulty() + 1) : velocityY;
            // Cells are 170 apart. With three columns (510), left falls in [145, 305), and the
            // last egg ends before 305 + 510 = 815.
            float left = (RIGHT_BORDER - cols * 170f - LEFT_BORDER) * RANDOM.nextFloat() + LEFT_BORDER;
            for (int i = 0; i < rows; i++) {
                for (int j = 0; j < cols; j++) {
                    if (matrix[rows - (i + 1)][j]) {
                        // Branches are tried in order, and each gate whose level test passes takes
                        // a draw before its row test.
                        if (level.getEqualNumber() >= 4 && RANDOM.nextInt(8) > 6) {
                            LinearY linearY = new LinearY(RANDOM.nextFloat() * RANDOM_SIZE + (left + j * 170), RANDOM.nextFloat() * RANDOM_SIZE + (topY + i * 170), 0, y2, 150, 150);
                            eggs.add(new EggGood1(gameScreen2, linearY, this));
                        } else if (level.getEqualNumber() >= 6 && RANDOM.nextInt(8) > 4 && i == 0) {
                            AcceleratedY acceleratedY = new AcceleratedY(RANDOM.nextFloat() * RANDOM_SIZE + (left + j * 170), RANDOM.nextFloat() * RANDOM_SIZE + (topY + i * 170), 0, y2, 150, 150, RANDOM.nextFloat() * 400 + 450);
                            eggs.add(new EggBad2(gameScreen2, acceleratedY, this));
                        } else if (level.getEqualNumber() >= 7 && RANDOM.nextInt(8) > 4 && i == rows - 1) {
                            LinearYWithPause linearYWithPause = new LinearYWithPause(RANDOM.nextFloat() * RANDOM_SIZE + (left + j * 170), RANDOM.nextFloat() * RANDOM_SIZE + (topY + i * 170), 0, y2, 150, 150);
                            eggs.add(new EggBad6(gameScreen2, linearYWithPause, this));
                        } else if (level.getEqualNumber() >= 11 && RANDOM.nextInt(8) > 6 && i == 0) {
                            LinearYWithPause linearYWithPause = new LinearYWithPause(RANDOM.nextFloat() * RANDOM_SIZE + (left + j * 170), RANDOM.nextFloat() * RANDOM_SIZE + (topY + i * 170), 0, y2, 150, 150);
                            eggs.add(new EggBad4(gameScreen2, linearYWithPause, this));
                        } else {
                            LinearY linearY = new LinearY(RANDOM.nextFloat() * RANDOM_SIZE + (left + j * 170), RANDOM.nextFloat() * RANDOM_SIZE + (topY + i * 170), 0, y2, 150, 150);
                            eggs.add(new EggBad1(gameScreen2, linearY, this));
                        }
                    }
                }
            }
        }
    }

}
