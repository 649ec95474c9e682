/*
 * Keeps a saved rolling pin count in Preferences next to an MD5-based check string. addRollingPin
 * and getRollingPinCount re-check the pair first and zero the count when the string no longer
 * matches. addRollingPin then recomputes the string and flushes both values. The single instance
 * comes from get().
 */
package net.ralnolin.crashegg.utils;

import com.badlogic.gdx.Preferences;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import net.ralnolin.crashegg.ResourcesKeeper;

public class RollinPinKeeper {

    private static final String PREF_ROLLNG_PIN = "RPC";
    private static final String PREF_ROLLNG_PIN_C = "RPCH";

    private static RollinPinKeeper sRollinPinKeeper = new RollinPinKeeper();
    protected MessageDigest sMessageDigest;
    protected long mRollingPinCount;
    protected String mRollingPinHash;

    protected Preferences mPreferences = ResourcesKeeper.getPrefs();

    public static RollinPinKeeper get() {
        return sRollinPinKeeper;
    }

    private RollinPinKeeper() {
        try {
            sMessageDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }

        // -1 means no saved count, so the count starts at 3. This default is written only by the
        // next addRollingPin.
        mRollingPinCount = mPreferences.getLong(PREF_ROLLNG_PIN, -1);
        mRollingPinHash = mPreferences.getString(PREF_ROLLNG_PIN_C, "");
        if (mRollingPinCount == -1) {
            mRollingPinCount = 3;
            mRollingPinHash = getHash(mRollingPinCount);
        }
        checkCounter();
    }

    /**
     * No bounds are applied, so a negative count can take the total below zero.
     */
    public void addRollingPin(long count) {
        checkCounter();
        mRollingPinCount += count;
        mRollingPinHash = getHash(mRollingPinCount);
        save();
    }

    public long getRollingPinCount() {
        checkCounter();
        return mRollingPinCount;
    }

    private void save() {
        mPreferences.putLong(PREF_ROLLNG_PIN, mRollingPinCount);
        mPreferences.putString(PREF_ROLLNG_PIN_C, mRollingPinHash).flush();

    }

    private boolean checkCounter() {
        if (getHash(mRollingPinCount).equals(mRollingPinHash)) {
            return true;
        } else {
            mRollingPinCount = 0;
            mRollingPinHash = getHash(mRollingPinCount);
            return false;
        }
    }

    /**
     * The check string hashes "rolling_pin=" plus the count; changing that prefix would zero every
     * saved count on its next check.
     */
    protected String getHash(long count) {
        return URLEncoder.encode(new String(sMessageDigest.digest(("rolling_pin=" + count).getBytes())));
    }
}
