/*
 * Keeps top-ten score tables for survive and time modes, loaded from Preferences when the
 * singleton is built and kept in descending order. addResult inserts a score only if it beats the
 * last entry. It then moves the score into place and writes the whole table back.
 */
package net.ralnolin.crashegg.utils;

import com.badlogic.gdx.Preferences;

import net.ralnolin.crashegg.ResourcesKeeper;
import net.ralnolin.crashegg.eggs.Game;

public class ResultKeeper {
    public static final String RESULTS_HEADER = "EGG_CRUSHER_RESULTS";

    public static final int RESULTS_COUNT = 10;
    private static ResultKeeper sResultKeeper = new ResultKeeper();
    private long[] mSurviveResults;
    private long[] mTimeResults;

    private Preferences mPrefs;

    private ResultKeeper() {
        mPrefs = ResourcesKeeper.getPrefs();
        mSurviveResults = loadResults(Game.Mode.SURVIVE);
        mTimeResults = loadResults(Game.Mode.TIME);
    }

    public long[] loadResults(Game.Mode mode) {
        long[] results = new long[RESULTS_COUNT];
        for (int i = 0; i < RESULTS_COUNT; i++) {
            // Keys are the mode's toString, an underscore and the index 0..9. Absent keys read as
            // 0, so a fresh table is all zeros.
            results[i] = mPrefs.getLong(mode.toString() + "_" + i, 0);
        }
        return results;
    }

    public void saveResults(Game.Mode mode){
        // Any mode other than SURVIVE selects the time table.
        long[] results = mode == Game.Mode.SURVIVE ? mSurviveResults : mTimeResults;
        for (int i = 0; i < RESULTS_COUNT; i++) {
             mPrefs.putLong(mode.toString() + "_" + i, results[i]).flush();
        }
    }

    public static ResultKeeper get() {
        return sResultKeeper;
    }

    /**
     * A score equal to or below the lowest entry is ignored. Example: a table ending 12, 5 with
     * points 8 replaces 5 by 8, and the pass leaves 8 below 12. The table is saved even when
     * nothing changed.
     */
    public synchronized void addResult(Game.Mode mode, long points) {
        if (mode == Game.Mode.SURVIVE && points > mSurviveResults[RESULTS_COUNT - 1]) {
            mSurviveResults[RESULTS_COUNT - 1] = points;
            sortResultsArray(mSurviveResults);
        } else if(mode == Game.Mode.TIME && points > mTimeResults[RESULTS_COUNT - 1]){
            mTimeResults[RESULTS_COUNT - 1] = points;
            sortResultsArray(mTimeResults);
        }
        saveResults(mode);
    }

    // Single pass from the end: moves the newly placed last entry up into its sorted position.
    public void sortResultsArray(long[] arr) {
        for (int i = arr.length - 1; i > 0; i--) {
            if (arr[i] > arr[i - 1]) {
                long j = arr[i];
                arr[i] = arr[i - 1];
                arr[i - 1] = j;
            }
        }
    }

    /**
     * Returns the live array, so a caller's changes alter the kept table.
     */
    public long[] getResults(Game.Mode mode) {
        if (mode == Game.Mode.SURVIVE) return mSurviveResults;
        return mTimeResults;
    }
}
