/*
 * Builds randomised waves of eggs, each wave a Figure subclass whose constructor fills eggs with
 * Path-driven eggs starting at or above y 1280. All randomness comes from one time-seeded Random,
 * so layouts differ between runs. Most figures pass themselves to their eggs as parent, and
 * removeEgg takes an egg out of the wave.
 */
package net.ralnolin.crashegg.eggs;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.utils.Array;

import java.util.Random;

import net.ralnolin.crashegg.game.GameScreen2;
import net.ralnolin.crashegg.game.Level;

public class Figures {

    /**
     * Shared by every figure; seeding with the current time gives a new sequence each run.
     */
    public static final Random RANDOM = new Random(System.currentTimeMillis());

    public static abstract class Figure {
        public int minLevel;

        public Array<Egg> eggs;

        public void removeEgg(Egg egg) {
            // The identity flag removes that exact instance, so a duplicate removal leaves the
            // array unchanged.
            eggs.removeValue(egg, true);
        }

        public int getEggsCount() {
            return eggs.size;
        }
    }

    public static class Diagonal1Bad1 extends Figure {

        public Diagonal1Bad1(Level level, GameScreen2 gameScreen, AssetManager assets) {
            // count is 4 to 8; dx is 250 to 400 and dy is -350 to -500, so eggs move right and
            // down; x is 120 to 360.
            int count = RANDOM.nextInt(5) + 4;

            float dx = 250 + 150 * RANDOM.nextFloat();
            float dy = -(350 + 150 * RANDOM.nextFloat());

            float x = 120 + RANDOM.nextFloat() * 720 / 3f;

            float tn = dx / dy;

            eggs = new Array<>(count);
            // Egg i is set back along the velocity by 0.4·i·(dx, dy), putting all eggs on one
            // line; with dx 300 and dy -400, egg 1 starts at x-120, y 1440.
            for (int i = 0; i < count; i++) {
                // From level 5, nextInt(8) > 6 holds only for 7, so about one egg in eight is
                // good.
                if (level.mNumber > 4 && RANDOM.nextInt(8) > 6)
                    eggs.add(new EggGood1(gameScreen, assets, new Path.LinearXY(x - i * dx * 0.4f, 1280 - i * dy * 0.4f, dx, dy, 150, 150), this));
                else
                    eggs.add(new EggBad1(gameScreen, assets, new Path.LinearXY(x - i * dx * 0.4f, 1280 - i * dy * 0.4f, dx, dy, 150, 150), this));
            }
        }
    }

    public static class Diagonal2Bad1 extends Figure {

        public Diagonal2Bad1(Level level, GameScreen2 gameScreen, AssetManager assets) {
            int count = RANDOM.nextInt(5) + 4;

            float dx = 250 + 150 * RANDOM.nextFloat();
            float dy = -(350 + 150 * RANDOM.nextFloat());

            float x = 120 + RANDOM.nextFloat() * 720 / 3f;

            // tn is negative since dy is; with dx 300, dy -400, tn is -0.75 and egg 1 starts at
            // x+112.5, y 1430.
            float tn = dx / dy;

            eggs = new Array<>(count);
            for (int i = 0; i < count; i++) {
                if (level.mNumber > 4 && RANDOM.nextInt(8) > 6)
                    eggs.add(new EggGood1(gameScreen, assets, new Path.LinearXY(x - 150 * tn * i, 1280 + 150 * i, dx, dy, 150, 150), this));
                else
                    eggs.add(new EggBad1(gameScreen, assets, new Path.LinearXY(x - 150 * tn * i, 1280 + 150 * i, dx, dy, 150, 150), this));
            }
        }
    }

    public static class DiagonalBad1 extends Figure {

        public DiagonalBad1(Level level, GameScreen2 gameScreen, AssetManager assets) {
            // count is 5 to 8, and every egg starts at x 720 before the offset.
            int count = RANDOM.nextInt(4) + 5;

            float dx = 250 + 150 * RANDOM.nextFloat();
            float dy = -(350 + 150 * RANDOM.nextFloat());

            float x = 120 + RANDOM.nextFloat() * 720 / 3f;

            float tn = dx / dy;

            eggs = new Array<>(count);
            for (int i = 0; i < count; i++) {
                // Above level 4 the odds flip: only one egg in eight is bad. These eggs are built
                // without the figure as parent.
                if (level.mNumber > 4) {
                    if (RANDOM.nextInt(8) > 6)
                        eggs.add(new EggBad1(gameScreen, assets, new Path.LinearXY(720 - 150 * tn * i, 1280 + 150 * i, dx, dy, 150, 150)));
                    else
                        eggs.add(new EggGood1(gameScreen, assets, new Path.LinearXY(720 - 150 * tn * i, 1280 + 150 * i, dx, dy, 150, 150)));
                } else {
                    eggs.add(new EggBad1(gameScreen, assets, new Path.LinearXY(720 - 150 * tn * i, 1280 + 150 * i, dx, dy, 150, 150)));
                }
            }
        }
    }

    public static class BotBad1AndBad3 extends Figure {

        public BotBad1AndBad3(Level level, GameScreen2 gameScreen, AssetManager assets) {
            int rowLength = 2;
            // count is 10 to 14 EggBad1 eggs, with dy2 between -100 and -125 and dy between -300
            // and -450.
            int count = RANDOM.nextInt(5) + 10;

            float dy2 = -(100 + 25 * RANDOM.nextFloat());
            float dy = -(300 + 150 * RANDOM.nextFloat());

            float x = 170;

            eggs = new Array<>(rowLength);
            // Two slow EggBad3 eggs at x 170, the second 600 above the first.
            for (int i = 0; i < rowLength; i++)
                eggs.add(new EggBad3(gameScreen, assets, new Path.LinearY(x, 1280 + 150 * i * 2 * 2, 0, dy2, 300, 300), this));

            // Eggs start at x 480 to 690, 450 apart vertically, plus up to 225 of jitter.
            for (int i = 0; i < count; i++)
                eggs.add(new EggBad1(gameScreen, assets, new Path.LinearXY(480 + 210 * RANDOM.nextFloat(), 1280 + RANDOM.nextFloat() * 150 * 1.5f + 150 * i * 3, 0, dy, 150, 150), this));
        }
    }

    public static class BotBad2 extends Figure {

        public BotBad2(Level level, GameScreen2 gameScreen, AssetManager assets) {
            int count = RANDOM.nextInt(5) + 4;
            int rowLength = 3;

            float dy = -(250 + 150 * RANDOM.nextFloat());
            float a = 550 + 250 * RANDOM.nextFloat();

            int row = 0;
            float x = 145;

            eggs = new Array<>(count);
            for (int i = 0; i < count; i++) {
                // Column i % 3 adds 0, 180 or 360 to x; with acceleration a of 550 to 800, egg 4
                // sits in column 1, row 1: x is the new base plus 180, y 1430.
                eggs.add(new EggBad2(gameScreen, assets, new Path.AcceleratedY(x + (i % rowLength) * 180, 1280 + 150 * row, 0, dy, 150, 150, a), this));

                // After every third egg the row moves 150 higher and the base x is redrawn between
                // 145 and 245.
                if ((i + 1) % rowLength == 0) {
                    x = 145 + RANDOM.nextFloat() * 100;
                    row++;
                }
            }
        }
    }
}
