/*
 * Keeps a saved spike count in Preferences next to an MD5-based check string. addSpike and
 * getSpikeCount re-check the pair first and zero the count on a mismatch. addSpike then recomputes
 * the string and flushes both values. The single instance comes from get().
 */
package net.ralnolin.crashegg.utils;

import com.badlogic.gdx.Preferences;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import net.ralnolin.crashegg.ResourcesKeeper;

public class SpikeKeeper {

    private static final String PREF_SPIKE = "SC";
    private static final String PREF_SPIKE_C = "SCH";

    private static SpikeKeeper sSpikeKeeper = new SpikeKeeper();
    protected MessageDigest sMessageDigest;
    protected long mSpikeCount;
    protected String mSpikeHash;

    protected Preferences mPreferences = ResourcesKeeper.getPrefs();

    public static SpikeKeeper get() {
        return sSpikeKeeper;
    }

    private SpikeKeeper() {
        try {
            sMessageDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }

        // -1 means no saved count, so the count starts at 3; this default is written only by the
        // next addSpike.
        mSpikeCount = mPreferences.getLong(PREF_SPIKE, -1);
        mSpikeHash = mPreferences.getString(PREF_SPIKE_C, "");
        if (mSpikeCount == -1) {
            mSpikeCount = 3;
            mSpikeHash = getHash(mSpikeCount);
        }
        checkCounter();
    }

    /**
     * No bounds are applied, so a negative count can take the total below zero.
     */
    public void addSpike(long count) {
        checkCounter();
        mSpikeCount += count;
        mSpikeHash = getHash(mSpikeCount);
        save();
    }

    public long getSpikeCount() {
        checkCounter();
        return mSpikeCount;
    }

    private void save() {
        mPreferences.putLong(PREF_SPIKE, mSpikeCount);
        mPreferences.putString(PREF_SPIKE_C, mSpikeHash).flush();

    }

    private boolean checkCounter() {
        if (getHash(mSpikeCount).equals(mSpikeHash)) {
            return true;
        } else {
            mSpikeCount = 0;
            mSpikeHash = getHash(mSpikeCount);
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
