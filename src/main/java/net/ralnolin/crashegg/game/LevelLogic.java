/*
 * Holds the fixed table of story-level settings and picks a wave code for a level from a fraction
 * between 0 and 1. The static block builds one ordered weight map per level and appends a
 * LevelLogic to sStoryLogics, so a level's position in that list is its index. Each constructor
 * rewrites its map's weights into running totals and keeps their sum. getWaveCode then scales a
 * fraction by that sum and returns the first code whose running total reaches it. The map handed
 * to the constructor is kept and changed, so it must not be reused afterwards.
 */
package net.ralnolin.crashegg.game;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ArrayMap;
import com.badlogic.gdx.utils.ObjectMap;

public class LevelLogic {

	/**
	 * Index i holds level i's settings; the static block adds 30 entries, indices 0 to 29, and
	 * LevelStory reads this list by level number.
	 */
	static public Array<LevelLogic> sStoryLogics = new Array<>();

	// Per story level: wave code -> relative weight of that wave being chosen
	static {
		// The first argument keeps the map ordered, which getWaveCode relies on because running
		// totals follow insertion order; the second is only a starting capacity, so maps given
		// more puts than that, like the twelve-entry one a few levels down, simply grow.
		ArrayMap<Integer, Float> config = new ArrayMap<>(true, 2);
		config.put(6, .5f);
		config.put(5, .5f);
		// Weights .5 and .5 become running totals 6 -> .5 and 5 -> 1.0, so a fraction of 0.3
		// yields wave 6 and 0.7 yields wave 5.
		sStoryLogics.add(new LevelLogic(15, 0, config, 35, 1));

		// A new map is made for each level because the previous one is now held and rewritten by
		// its LevelLogic.
		config = new ArrayMap<>(true, 6);
		config.put(7, .25f);
		config.put(8, .5f);
		config.put(9, .5f);
		config.put(10, .5f);
		config.put(11, .5f);
		config.put(12, .5f);
		// Totals run from 7 -> .25 up to 12 -> 2.75, so wave 7 takes about .25/2.75, roughly 9%,
		// of the picks and each other code about 18%.
		sStoryLogics.add(new LevelLogic(25, 0, config, 36, 0));

		config = new ArrayMap<>(true, 10);
		config.put(13, .5f);
		config.put(14, .5f);
		config.put(15, .5f);
		config.put(16, .5f);
		config.put(17, .5f);
		config.put(18, .5f);
		config.put(19, .5f);
		config.put(20, .5f);
		config.put(21, .5f);
		sStoryLogics.add(new LevelLogic(35, 0, config, 37, 2));

		config = new ArrayMap<>(true, 11);
		config.put(13, .5f);
		config.put(14, .5f);
		config.put(15, .5f);
		config.put(25, .5f);
		config.put(26, .5f);
		config.put(1, .5f);
		config.put(2, .5f);
		config.put(19, .5f);
		config.put(20, .5f);
		config.put(21, .5f);
		sStoryLogics.add(new LevelLogic(50, 0, config, 38, 0));

		config = new ArrayMap<>(true, 11);
		config.put(13, .5f);
		config.put(14, .5f);
		config.put(15, .5f);
		config.put(25, .5f);
		config.put(26, .5f);
		config.put(1, .5f);
		config.put(2, .5f);
		// Weight 1 makes waves 27 and 28 each twice as likely as any .5 entry in this map.
		config.put(27, 1f);
		config.put(28, 1f);
		config.put(19, .5f);
		config.put(20, .5f);
		config.put(21, .5f);
		sStoryLogics.add(new LevelLogic(60, 0, config, 39, 3));

		config = new ArrayMap<>(true, 11);
		config.put(15, .5f);
		config.put(16, .5f);
		config.put(29, .5f);
		config.put(42, .5f);
		config.put(43, .5f);
		config.put(2, .5f);
		config.put(27, .5f);
		config.put(28, .5f);
		config.put(19, .5f);
		config.put(20, .5f);
		config.put(21, .5f);
		sStoryLogics.add(new LevelLogic(70, 0, config, 44, 0));

		config = new ArrayMap<>(true, 11);
		config.put(30, .5f);
		config.put(32, .5f);
		config.put(29, .5f);
		config.put(31, .5f);
		config.put(43, .5f);
		config.put(2, .5f);
		config.put(27, .5f);
		config.put(45, .5f);
		config.put(19, .5f);
		config.put(33, .5f);
		config.put(21, .5f);
		sStoryLogics.add(new LevelLogic(80, 0, config, 46, 0));

		config = new ArrayMap<>(true, 11);
		config.put(30, .5f);
		config.put(32, .5f);
		config.put(29, .5f);
		config.put(31, .5f);
		config.put(43, .5f);
		config.put(2, .5f);
		// With ten .5 entries and this 1.5 the sum is 6.5; wave 49 follows six .5 entries, so it
		// covers scaled values above 3.0 up to 4.5, about 23% of picks.
		config.put(49, 1.5f);
		config.put(45, .5f);
		config.put(47, .5f);
		config.put(33, .5f);
		config.put(48, .5f);
		sStoryLogics.add(new LevelLogic(85, 0, config, 50, 4));

		config = new ArrayMap<>(true, 11);
		config.put(30, .5f);
		config.put(32, .5f);
		config.put(51, .5f);
		config.put(52, .5f);
		config.put(53, .5f);
		config.put(54, .5f);
		config.put(49, 1f);
		config.put(45, .5f);
		config.put(47, .5f);
		config.put(33, .5f);
		config.put(48, .5f);
		sStoryLogics.add(new LevelLogic(90, 0, config, 55, 0));

		config = new ArrayMap<>(true, 11);
		config.put(58, .5f);
		config.put(32, .5f);
		config.put(51, .5f);
		config.put(52, .5f);
		config.put(59, .5f);
		config.put(54, .5f);
		config.put(49, 1f);
		config.put(45, .5f);
		config.put(57, .5f);
		config.put(56, .5f);
		config.put(48, .5f);
		sStoryLogics.add(new LevelLogic(90, 0, config, 60, 5));

		config = new ArrayMap<>(true, 11);
		config.put(61, .5f);
		config.put(62, .5f);
		config.put(51, .5f);
		config.put(52, .5f);
		config.put(59, .5f);
		config.put(54, .5f);
		config.put(49, 1f);
		config.put(45, .5f);
		config.put(57, .5f);
		config.put(56, .5f);
		config.put(48, .5f);
		sStoryLogics.add(new LevelLogic(110, 0, config, 63, 0));

		config = new ArrayMap<>(true, 11);
		config.put(61, .5f);
		config.put(62, .5f);
		config.put(45, .5f);
		config.put(52, .5f);
		config.put(59, .5f);
		config.put(54, .5f);
		config.put(49, 1f);
		config.put(66, .5f);
		config.put(65, .5f);
		config.put(64, .5f);
		config.put(48, .5f);
		sStoryLogics.add(new LevelLogic(100, 0, config, 67, 6));

		config = new ArrayMap<>(true, 11);
		config.put(61, .5f);
		config.put(62, .5f);
		config.put(45, .5f);
		config.put(68, .5f);
		config.put(59, .5f);
		config.put(54, .5f);
		config.put(49, 1f);
		config.put(66, .5f);
		config.put(65, .5f);
		config.put(64, .5f);
		config.put(48, .5f);
		sStoryLogics.add(new LevelLogic(110, 0, config, 69, 0));

		config = new ArrayMap<>(true, 11);
		config.put(61, .5f);
		config.put(62, .5f);
		config.put(45, .5f);
		config.put(68, .5f);
		config.put(59, .5f);
		config.put(54, .5f);
		config.put(49, 1f);
		config.put(70, .5f);
		config.put(65, .5f);
		config.put(72, .5f);
		config.put(48, .5f);
		sStoryLogics.add(new LevelLogic(120, 0, config, 73, 0));

		config = new ArrayMap<>(true, 11);
		config.put(61, .5f);
		config.put(62, .5f);
		config.put(45, .5f);
		config.put(68, .5f);
		config.put(59, .5f);
		config.put(54, .5f);
		config.put(49, 1f);
		config.put(70, .5f);
		config.put(65, .5f);
		config.put(74, .5f);
		config.put(48, .5f);
		sStoryLogics.add(new LevelLogic(100, 0, config, 75, 7));

		config = new ArrayMap<>(true, 11);
		config.put(61, .5f);
		config.put(62, .5f);
		config.put(45, .5f);
		config.put(68, .5f);
		config.put(59, .5f);
		config.put(54, .5f);
		config.put(49, 1f);
		config.put(70, .5f);
		config.put(65, .5f);
		config.put(74, .5f);
		config.put(48, .5f);
		sStoryLogics.add(new LevelLogic(130, 0, config, 76, 0));

		config = new ArrayMap<>(true, 11);
		config.put(20, .5f);
		config.put(30, .5f);
		config.put(58, .5f);
		config.put(60, .5f);
		config.put(75, .5f);
		config.put(1, .5f);
		config.put(2, .5f);
		config.put(45, .5f);
		config.put(62, .5f);
		config.put(72, .5f);
		config.put(33, .5f);
		sStoryLogics.add(new LevelLogic(140, 0, config, 77, 0));

		config = new ArrayMap<>(true, 11);
		config.put(79, .5f);
		config.put(30, .5f);
		config.put(58, .5f);
		config.put(60, .5f);
		config.put(75, .5f);
		config.put(1, .5f);
		config.put(2, .5f);
		config.put(45, .5f);
		config.put(62, .5f);
		config.put(72, .5f);
		config.put(33, .5f);
		sStoryLogics.add(new LevelLogic(150, 0, config, 100, 0));

		config = new ArrayMap<>(true, 15);
		config.put(79, .5f);
		config.put(30, .5f);
		config.put(33, .5f);
		config.put(32, .5f);
		config.put(58, .5f);
		config.put(60, .5f);
		config.put(75, .5f);
		config.put(1, .5f);
		config.put(2, .5f);
		config.put(48, .5f);
		config.put(50, .5f);
		config.put(45, .5f);
		config.put(62, .5f);
		config.put(72, .5f);
		// Key 33 was already put above, so this call only replaces its weight in its earlier slot;
		// the map ends with 14 entries and a sum of 7.0. The same repeated key occurs in the next
		// several maps.
		config.put(33, .5f);
		sStoryLogics.add(new LevelLogic(150, 0, config, 100, 0));

		config = new ArrayMap<>(true, 15);
		config.put(79, .5f);
		config.put(30, .5f);
		config.put(33, .5f);
		config.put(32, .5f);
		config.put(58, .5f);
		config.put(60, .5f);
		config.put(75, .5f);
		config.put(1, .5f);
		config.put(2, .5f);
		config.put(48, .5f);
		config.put(50, .5f);
		config.put(45, .5f);
		config.put(62, .5f);
		config.put(72, .5f);
		config.put(33, .5f);
		sStoryLogics.add(new LevelLogic(150, 0, config, 100, 0));

		config = new ArrayMap<>(true, 15);
		config.put(79, .5f);
		config.put(30, .5f);
		config.put(33, .5f);
		config.put(32, .5f);
		config.put(58, .5f);
		config.put(60, .5f);
		config.put(75, .5f);
		config.put(1, .5f);
		config.put(2, .5f);
		config.put(48, .5f);
		config.put(50, .5f);
		config.put(45, .5f);
		config.put(62, .5f);
		config.put(72, .5f);
		config.put(33, .5f);
		sStoryLogics.add(new LevelLogic(160, 0, config, 100, 0));

		config = new ArrayMap<>(true, 15);
		config.put(79, .5f);
		config.put(31, .5f);
		config.put(33, .5f);
		config.put(59, .5f);
		config.put(57, .5f);
		config.put(60, .5f);
		config.put(75, .5f);
		config.put(1, .5f);
		config.put(2, .5f);
		config.put(48, .5f);
		config.put(50, .5f);
		config.put(45, .5f);
		config.put(62, .5f);
		config.put(72, .5f);
		config.put(33, .5f);
		sStoryLogics.add(new LevelLogic(170, 0, config, 100, 0));

		config = new ArrayMap<>(true, 15);
		config.put(79, .5f);
		config.put(31, .5f);
		config.put(33, .5f);
		config.put(59, .5f);
		config.put(61, .5f);
		config.put(60, .5f);
		config.put(75, .5f);
		config.put(64, .5f);
		config.put(65, .5f);
		config.put(48, .5f);
		config.put(50, .5f);
		config.put(45, .5f);
		config.put(62, .5f);
		config.put(72, .5f);
		config.put(33, .5f);
		sStoryLogics.add(new LevelLogic(180, 0, config, 100, 0));

		config = new ArrayMap<>(true, 15);
		config.put(79, .5f);
		config.put(31, .5f);
		config.put(33, .5f);
		config.put(59, .5f);
		config.put(13, .5f);
		config.put(60, .5f);
		config.put(75, .5f);
		config.put(64, .5f);
		config.put(65, .5f);
		config.put(48, .5f);
		config.put(50, .5f);
		config.put(68, .5f);
		config.put(62, .5f);
		config.put(15, .5f);
		config.put(33, .5f);
		sStoryLogics.add(new LevelLogic(190, 0, config, 100, 0));

		config = new ArrayMap<>(true, 15);
		config.put(79, .5f);
		config.put(31, .5f);
		config.put(33, .5f);
		config.put(59, .5f);
		config.put(13, .5f);
		config.put(60, .5f);
		config.put(75, .5f);
		config.put(64, .5f);
		config.put(65, .5f);
		config.put(48, .5f);
		config.put(50, .5f);
		config.put(68, .5f);
		config.put(62, .5f);
		config.put(15, .5f);
		config.put(33, .5f);
		sStoryLogics.add(new LevelLogic(200, 0, config, 80, 0));

		config = new ArrayMap<>(true, 16);
		// Weight 2 against fifteen .5 entries gives a sum of 9.5; as the first entry, wave 81 wins
		// whenever the fraction is at most 2/9.5, about 0.21.
		config.put(81, 2f);
		config.put(19, .5f);
		config.put(21, .5f);
		config.put(31, .5f);
		config.put(59, .5f);
		config.put(13, .5f);
		config.put(60, .5f);
		config.put(75, .5f);
		config.put(64, .5f);
		config.put(65, .5f);
		config.put(48, .5f);
		config.put(50, .5f);
		config.put(68, .5f);
		config.put(62, .5f);
		config.put(15, .5f);
		config.put(33, .5f);
		sStoryLogics.add(new LevelLogic(210, 0, config, 100, 0));

		config = new ArrayMap<>(true, 16);
		config.put(81, 2f);
		config.put(19, .5f);
		config.put(21, .5f);
		config.put(31, .5f);
		config.put(59, .5f);
		config.put(13, .5f);
		config.put(60, .5f);
		config.put(75, .5f);
		config.put(64, .5f);
		config.put(65, .5f);
		config.put(48, .5f);
		config.put(50, .5f);
		config.put(68, .5f);
		config.put(62, .5f);
		config.put(15, .5f);
		config.put(33, .5f);
		sStoryLogics.add(new LevelLogic(220, 0, config, 100, 0));

		config = new ArrayMap<>(true, 15);
		config.put(81, 2.5f);
		config.put(19, .5f);
		config.put(21, .5f);
		config.put(79, .5f);
		config.put(59, .5f);
		config.put(13, .5f);
		config.put(60, .5f);
		config.put(75, .5f);
		config.put(64, .5f);
		config.put(65, .5f);
		config.put(48, .5f);
		config.put(50, .5f);
		config.put(68, .5f);
		config.put(62, .5f);
		config.put(15, .5f);
		config.put(33, .5f);
		sStoryLogics.add(new LevelLogic(230, 0, config, 100, 0));

		config = new ArrayMap<>(true, 15);
		config.put(81, 2.5f);
		config.put(79, .5f);
		config.put(31, .5f);
		config.put(59, .5f);
		config.put(13, .5f);
		config.put(60, .5f);
		config.put(75, .5f);
		config.put(64, .5f);
		config.put(65, .5f);
		config.put(48, .5f);
		config.put(50, .5f);
		config.put(68, .5f);
		config.put(62, .5f);
		config.put(15, .5f);
		config.put(33, .5f);
		sStoryLogics.add(new LevelLogic(240, 0, config, 100, 0));

		config = new ArrayMap<>(true, 15);
		config.put(81, 2.5f);
		config.put(79, .5f);
		config.put(31, .5f);
		config.put(59, .5f);
		config.put(13, .5f);
		config.put(60, .5f);
		config.put(75, .5f);
		config.put(64, .5f);
		config.put(65, .5f);
		config.put(48, .5f);
		config.put(50, .5f);
		config.put(68, .5f);
		config.put(62, .5f);
		config.put(15, .5f);
		config.put(33, .5f);
		sStoryLogics.add(new LevelLogic(250, 0, config, 100, 0));
	}


	public final int mEggCount;
	/**
	 * Every level in the table passes 0 here.
	 */
	public final int mPrevEggCount;
	/**
	 * Taken from the fourth constructor argument; unlike the egg counts it is not final, so
	 * callers can change it.
	 */
	public int mFinalWave;
	public int mHelpContentIndex;


	/**
	 * Equals the last running total in mWavesConfig, that is, the sum of all weights.
	 */
	public final float mProbabilitySumm;
	/**
	 * Once the constructor has run, the values here are running totals, not the weights the map
	 * was built with.
	 */
	public final ArrayMap<Integer, Float> mWavesConfig;


	/**
	 * Keeps config and rewrites it in place. An empty map leaves the sum at 0, so getWaveCode
	 * scales every fraction to 0, finds no entries and returns 0.
	 */
	protected LevelLogic(int eggCount, int prevEggCount, ArrayMap<Integer, Float> config, int finalValue, int helpIndex) {
		mEggCount = eggCount;
		mPrevEggCount = prevEggCount;
		mHelpContentIndex = helpIndex;
		// turn the weights into cumulative values
		float summ = 0;
		// Values are replaced by index, so entry order fixes each code's band: weights .25 then .5
		// are stored as .25 then .75.
		for (int i = 0; i < config.size; i++) {
			summ += config.getValueAt(i);
			config.setValue(i, summ);
		}
		mWavesConfig = config;
		mProbabilitySumm = summ;
		mFinalWave = finalValue;
	}

	public int getWaveCode(float probability01) {
		// Scaling the fraction, rather than dividing every total, leaves the stored map unchanged
		// between calls.
		probability01 *= mProbabilitySumm;
		for (ObjectMap.Entry<Integer, Float> entry : mWavesConfig.entries()) {
			// Using >= puts an exact boundary value in the earlier band, and a fraction of exactly
			// 1 scales to the sum, which the last entry always equals.
			if (entry.value >= probability01) {
				return entry.key;
			}
		}
		// Reached only when the scaled value exceeds every total, for example with a fraction
		// above 1, a NaN input, or an empty map.
		return 0;
	}
}
