/*
 * Builds the story and bonus level objects once and answers progress questions over them. The 30
 * story levels are chained, each to the one before it. Each bonus level is tied to the story level
 * at its listed index. Unlock and progress checks count a story level with zero or more stars as
 * completed.
 */
package net.ralnolin.crashegg.utils;

import com.badlogic.gdx.utils.Array;

import net.ralnolin.crashegg.game.Level;
import net.ralnolin.crashegg.game.LevelBonus;
import net.ralnolin.crashegg.game.LevelStory;

public class LevelKeeper {

    public static final int LEVELS_STORY_COUNT = 30;
    public static final int LEVELS_BONUS_COUNT = 10;

    public static final int SURVIVE_MODE_LEVEL = 9;
    public static final int TIME_MODE_LEVEL = 4;

    private static LevelKeeper sLevelKeeper = new LevelKeeper();
    private Array<LevelStory> mStoryLevels;
    private Array<LevelBonus> mBonusLevels;

    public static LevelKeeper getInstance() {
        return sLevelKeeper;
    }

    private LevelKeeper() {
        mStoryLevels = new Array<LevelStory>();
        LevelStory prevLevel;
        for (int i = 0; i < LEVELS_STORY_COUNT; i++) {
            // The first level gets null as its predecessor; each later level gets the one just
            // added.
            prevLevel = i == 0 ? null : mStoryLevels.get(mStoryLevels.size - 1);
            mStoryLevels.add(new LevelStory(i, prevLevel));
        }

        // Story levels after which each bonus level becomes available
        int[] bonusLevelsNumbers = new int[]{2, 6, 9, 13, 15, 18, 20, 22, 24, 26};
        mBonusLevels = new Array<LevelBonus>();
        for (int i = 0; i < LEVELS_BONUS_COUNT; i++) {
            // The indices are zero-based, so bonus level 0 hangs off story level 2.
            prevLevel = mStoryLevels.get(bonusLevelsNumbers[i]);
            mBonusLevels.add(new LevelBonus(i, prevLevel));
        }
    }

    public Level getStoryLevel(int number) {
        return mStoryLevels.get(number);
    }

    public Level getBonusLevel(int number) {
        return mBonusLevels.get(number);
    }

    /**
     * Scans down from the last story level and returns the first one with zero or more stars.
     * Falls back to level 0 when none qualify.
     */
    public Level getLastComletedLevel() {
        for (int i = mStoryLevels.size - 1; i >= 0; i--) {
            if (mStoryLevels.get(i).getCompletion().getStarsCount() >= 0) {
                return mStoryLevels.get(i);
            }
        }
        return mStoryLevels.get(0);
    }

    /**
     * Survive mode unlocks once story index 9 has a non-negative star count; isTimeModeUnlocked
     * does the same for index 4.
     */
    public boolean isSurviveModeUnlocked() {
        return mStoryLevels.get(SURVIVE_MODE_LEVEL).getCompletion().getStarsCount() >= 0;
    }

    public boolean isTimeModeUnlocked() {
        return mStoryLevels.get(TIME_MODE_LEVEL).getCompletion().getStarsCount() >= 0;
    }

    /**
     * Sums the star counts of the story levels numbered below lvl; for lvl number 3, that is
     * levels 0, 1 and 2.
     */
    public int getPrevStarsCount(Level lvl){
        int stars = 0;
        for (int i = 0; i < lvl.mNumber; i++) {
            stars += mStoryLevels.get(i).getCompletion().getStarsCount();
        }
        return stars;
    }


}
