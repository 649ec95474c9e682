/*
 * Builds the survive-mode level from the last ten story levels. The constructor merges their wave
 * weights into one map, averages their egg counts, and passes both to a new LevelLogic. Difficulty
 * is held in a field that setDifficulty changes, and the energy cost is zero. If building the
 * logic throws, mLevelLogic is left null.
 */
package net.ralnolin.crashegg.game;

import com.badlogic.gdx.utils.ArrayMap;

import net.ralnolin.crashegg.ResourcesKeeper;
import net.ralnolin.crashegg.utils.LevelKeeper;

public class LevelSurvive extends Level {
    protected static final String PREF_CHECK = "LEVEL_SURVIVE_C_";
    protected static final String PREF_VALUE = "LEVEL_SURVIVE_";

    public static final int ENERGY = 0;

    protected float mDifficulty = 0;

    public LevelSurvive() {
        super(30, null, PREF_VALUE, PREF_CHECK);
        try {
            // An ordered map whose put replaces the value of a key already present. Because the
            // loop walks backward from the last story level, a wave key shared by several levels
            // ends with the value from the lowest index visited.
            ArrayMap<Integer, Float> weights = new ArrayMap<Integer, Float>(true, 100);

            // collect egg counts and wave weights of the last 10 story levels
            int creatureCount = 0;
            int levels = 0;
            for (int i = 0; i < 10; i++) {
                // The index runs from LEVELS_STORY_COUNT - 1 down to LEVELS_STORY_COUNT - 10, and
                // the bounds check skips any index that is negative or past sStoryLogics.
                int index = LevelKeeper.LEVELS_STORY_COUNT - 1 - i;

                if (index >= 0 && index < LevelLogic.sStoryLogics.size) {
                    for (int j = 0; j < LevelLogic.sStoryLogics.get(index).mWavesConfig.size; j++) {
                        float weight = LevelLogic.sStoryLogics.get(index).mWavesConfig.getValueAt(j);

                        // store the weight as an increment over the previous wave
                        if (j > 0) {
                            // For cumulative values 0.2, 0.5, 1.0 the stored weights become 0.2,
                            // 0.3, 0.5.
                            weight -= LevelLogic.sStoryLogics.get(index).mWavesConfig.getValueAt(j - 1);
                        }

                        weights.put(LevelLogic.sStoryLogics.get(index).mWavesConfig.getKeyAt(j), weight);
                    }
                    levels++;

                    creatureCount += LevelLogic.sStoryLogics.get(index).mEggCount;
                }
            }
            // This is a truncated integer average, so counts 50 and 65 give 57. If no index passed
            // the check, levels is 0, the division throws ArithmeticException and the catch below
            // sets the logic to null.
            creatureCount /= levels;

            mLevelLogic = new LevelLogic(creatureCount, 0, weights, 100, 0);
        } catch (Exception e) {
            mLevelLogic = null;
        }
    }

    @Override
    public float getDifficulty() {
        return mDifficulty;
    }

    public void setDifficulty(float difficulty) {
        mDifficulty = difficulty;
    }

    @Override
    public String getLevelString() {
        return ResourcesKeeper.sStrings.get("mode_survive");
    }

    @Override
    public int getEnergy() {
        return ENERGY;
    }
}
