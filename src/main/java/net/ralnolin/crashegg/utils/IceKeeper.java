/*
 * Keeps a saved ice count in Preferences next to an MD5-based check string. addIce and getIceCount
 * re-check the pair first and zero the count on a mismatch. addIce then recomputes the string and
 * flushes both values. The single instance comes from get().
 */
package net.ralnolin.crashegg.utils;

import com.badlogic.gdx.Preferences;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import net.ralnolin.crashegg.ResourcesKeeper;

public class IceKeeper {

    private static final String PREF_ICE = "IC";
    private static final String PREF_ICE_C = "ICH";

    private static IceKeeper sIceKeeper = new IceKeeper();
    protected MessageDigest sMessageDigest;
    protected long mIceCount;
    protected String mIceHash;

    protected Preferences mPreferences = ResourcesKeeper.getPrefs();

    public static IceKeeper get() {
        return sIceKeeper;
    }

    private IceKeeper() {
        try {
            sMessageDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }

        // -1 means no saved count, so the count starts at 3; this default is written only by the
        // next addIce.
        mIceCount = mPreferences.getLong(PREF_ICE, -1);
        mIceHash = mPreferences.getString(PREF_ICE_C, "");
        if (mIceCount == -1) {
            mIceCount = 3;
            mIceHash = getHash(mIceCount);
        }
        checkCounter();
    }

    /**
     * No bounds are applied, so a negative count can take the total below zero.
     */
    public void addIce(long count) {
        checkCounter();
        mIceCount += count;
        mIceHash = getHash(mIceCount);
        save();
    }

    public long getIceCount() {
        checkCounter();
        return mIceCount;
    }

    private void save() {
        mPreferences.putLong(PREF_ICE, mIceCount);
        mPreferences.putString(PREF_ICE_C, mIceHash).flush();

    }

    private boolean checkCounter() {
        if (getHash(mIceCount).equals(mIceHash)) {
            return true;
        } else {
            mIceCount = 0;
            mIceHash = getHash(mIceCount);
            return false;
        }
    }

    /**
     * The check string hashes a fixed prefix plus the count, so changing the prefix would zero
     * every saved count on its next check.
     */
    protected String getHash(long count) {
        return URLEncoder.encode(new String(sMessageDigest.digest(("rolling_pin=" + count).getBytes())));
    }
}
