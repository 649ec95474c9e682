/*
 * Builds a bonus level whose waves and egg count come from up to three story logics, counting down
 * from the number of the level two steps back (prevLevel.getPrevLevel()). Its difficulty and equal
 * number come from prevLevel. Any failure while building leaves mLevelLogic null.
 */
package net.ralnolin.crashegg.game;

import com.badlogic.gdx.utils.ArrayMap;

import net.ralnolin.crashegg.ResourcesKeeper;

public class LevelBonus extends Level {
    protected static final String PREF_VALUE = "LEVEL_BONUS_";
    protected static final String PREF_CHECK = "LEVEL_BONUS_C_";

    public LevelBonus(int number, Level prevLevel) {
        super(number, prevLevel, PREF_VALUE, PREF_CHECK);
        try {
            ArrayMap<Integer, Float> wavesConfig = new ArrayMap<Integer, Float>(true, 100);
            int eggs = 0;
            int chapters = 0;
            // For example, if the level two back is number 8, story logics 8, 7 and 6 are used,
            // and indexes outside sStoryLogics are skipped.
            for (int level = prevLevel.getPrevLevel().mNumber; level > prevLevel.getPrevLevel().mNumber - 3; level--) {
                if (level >= 0 && level < LevelLogic.sStoryLogics.size) {
                    // Stored wave values are cumulative end times; subtracting the previous one
                    // gives each wave's own length. For example, 10, 25 and 40 become 10, 15 and
                    // 15.
                    for (int iWave = 0; iWave < LevelLogic.sStoryLogics.get(level).mWavesConfig.size; iWave++) {
                        Float levelLen = LevelLogic.sStoryLogics.get(level).mWavesConfig.getValueAt(iWave);
                        if (iWave > 0) {
                            levelLen -= LevelLogic.sStoryLogics.get(level).mWavesConfig.getValueAt(iWave - 1);
                        }
                        // ArrayMap.put replaces the value for an existing key, so a wave code seen
                        // again keeps the length from the later, lower-numbered level.
                        wavesConfig.put(LevelLogic.sStoryLogics.get(level).mWavesConfig.getKeyAt(iWave), levelLen);
                    }
                    chapters++;
                    eggs += LevelLogic.sStoryLogics.get(level).mEggCount;
                }
            }
            // Average egg count over the used story levels
            eggs = eggs / chapters;
            // Integer division truncates, so 30, 40 and 51 eggs give 40. If no story level was in
            // range, chapters is zero, the division throws, and the catch sets a null logic.
            mLevelLogic = new LevelLogic(eggs, 0, wavesConfig, 100, 0);
        } catch (Exception e) {
            mLevelLogic = null;
        }
    }

    @Override
    public float getDifficulty() {
        // The base formula's lower branch is applied to the predecessor's equal number, with no
        // step at 27.
        return -0.2f + getPrevLevel().getEqualNumber() / 45f;
    }

    @Override
    public int getEqualNumber() {
        // Bonus levels report their predecessor's number, so a chain of them resolves to the
        // nearest non-bonus level.
        return getPrevLevel().getEqualNumber();
    }

    @Override
    public String getLevelString() {
        return ResourcesKeeper.sStrings.get("level_in_game") + " " + ResourcesKeeper.sStrings.get("bonus") + " " + (mNumber + 1);
    }

    @Override
    public int getEnergy() {
        return 0;
    }
}
