/*
 * A story-mode level that takes its settings from LevelLogic.sStoryLogics by level number and
 * decides whether it can be played.
 */
package net.ralnolin.crashegg.game;

import net.ralnolin.crashegg.utils.LevelKeeper;

public class LevelStory extends Level {

	protected static final String PREF_CHECK = "LEVEL_STORY_C_";
	protected static final String PREF_VALUE = "LEVEL_STORY_";


	public LevelStory(int number, Level previousLevel) {
		super(number, previousLevel, PREF_VALUE, PREF_CHECK);
		try {
			mLevelLogic = LevelLogic.sStoryLogics.get(number);
		} catch (Exception e) {
			mLevelLogic = null;
		}
	}

	@Override
	public boolean isUnlocked() {
		// Levels 0 to 2 are always open; level 5, for example, needs a previous star count of at
		// least 10.
		return mNumber < 3 || LevelKeeper.getInstance().getPrevStarsCount(this) >= mNumber * 2;
	}

}
