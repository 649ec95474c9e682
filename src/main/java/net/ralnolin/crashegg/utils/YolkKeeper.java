/*
 * Keeps a persistent yolk count in the game preferences, stored next to a check string derived
 * from an MD5 digest of that count. A single eagerly built instance loads both values. Every read
 * or add first recomputes the check string, and on a mismatch the count drops to zero. Each add
 * stores the new count and its check string together.
 */
package net.ralnolin.crashegg.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import net.ralnolin.crashegg.ResourcesKeeper;

public class YolkKeeper {
    /**
     * Built during class initialisation, so ResourcesKeeper must already supply preferences by the
     * first call to get().
     */
    private static YolkKeeper sYolkKeeper = new YolkKeeper();
    private static final String PREF_YOLK = "YC";
    private static final String PREF_YOLK_C = "YCH";
    protected Preferences mPreferences;
    protected String mYolkC;
    protected long mYolkCount;
    protected MessageDigest sMessageDigest;


    public static YolkKeeper get() {
        return sYolkKeeper;
    }

    private YolkKeeper() {
        try {
            sMessageDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }

        mPreferences = ResourcesKeeper.getPrefs();
        mYolkCount = mPreferences.getLong(PREF_YOLK, 0);
        mYolkC = mPreferences.getString(PREF_YOLK_C, "");

        checkCounter();
    }

    public void addYolk(long count) {
        // Validating first means a count whose check string does not match is dropped to 0 before
        // the addition, e.g. a stored 5 with a bad check string plus 3 gives 3.
        checkCounter();

        mYolkCount +=count;
        mYolkC = getHash(mYolkCount);
        save();
    }

    public long getYolkCount() {
        checkCounter();

        return mYolkCount;
    }

    private void save() {
        Preferences prefs = mPreferences;
        prefs.putLong(PREF_YOLK, mYolkCount);
        prefs.putString(PREF_YOLK_C, mYolkC).flush();
    }

    // resets the counter when the stored hash does not match the stored count
    private boolean checkCounter() {
        if (getHash(mYolkCount).equals(mYolkC)) {
            return true;
        }
        Gdx.app.log("YOLKKEEPER", "checkCounter(): error");

        // The reset changes only the fields; preferences keep the old pair until the next addYolk
        // saves.
        mYolkCount = 0;
        mYolkC = getHash(mYolkCount);
        return false;
    }

    protected String getHash(long byCount) {
        return URLEncoder.encode(new String(sMessageDigest.digest(("yolk=" + byCount).getBytes())));
    }

}
