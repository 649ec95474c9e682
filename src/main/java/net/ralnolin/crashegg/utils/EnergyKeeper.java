/*
 * Keeps two saved energy pools, each stored in Preferences next to an MD5-based check string. The
 * regular pool refills over time up to REGULAR_ENERGY_MAX_COUNT, and the gold pool has no upper
 * bound. The count getters and add methods re-check a pool against its string and zero it on a
 * mismatch. Callers use updateEnergyRegular for refills and spendEnergy to pay costs, regular
 * first and then gold. Every change is flushed at once.
 */
package net.ralnolin.crashegg.utils;

import com.badlogic.gdx.Preferences;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import net.ralnolin.crashegg.CrashEgg;
import net.ralnolin.crashegg.ResourcesKeeper;

public class EnergyKeeper {

    private static final String PREF_ENERGY = "EC_REGULAR";
    private static final String PREF_ENERGY_C = "ECH_REGULAR";
    private static final String PREF_ENERGY_LAST_ADD_TIME = "ECT_REGULAR";
    private static final String PREF_ENERGY_GOLD = "EC_GOLD";
    private static final String PREF_ENERGY_C_GOLD = "ECH_GOLD";

    /**
     * One refill period is 10 * 60 * 1000 = 600000 ms.
     */
    public static final long REGULAR_ENERGY_PERIOD_MILLIS = 10 * 60 * 1000;
    public static final long REGULAR_ENERGY_MAX_COUNT = 10;

    private static EnergyKeeper sEnergyKeeper = new EnergyKeeper();
    protected MessageDigest sMessageDigest;
    protected long mEnergyRegularCount;
    protected String mEnergyRegularHash;
    protected long mEnergyGoldCount;
    protected String mEnergyGoldHash;
    protected long mEnergyRegularAddTime;

    protected Preferences mPreferences = ResourcesKeeper.getPrefs();

    /**
     * Scratch value for updateEnergyRegular and spendEnergy; it carries nothing from one call to
     * the next.
     */
    private long mTmpLong;

    public static EnergyKeeper get() {
        return sEnergyKeeper;
    }

    private EnergyKeeper() {
        try {
            sMessageDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }

        // The -1 default means no saved count, so regular starts at 10 and gold at 20, with
        // matching check strings. These values reach storage only on the next add call.
        mEnergyRegularCount = mPreferences.getLong(PREF_ENERGY, -1);
        mEnergyRegularHash = mPreferences.getString(PREF_ENERGY_C, "");
        if (mEnergyRegularCount == -1) {
            mEnergyRegularCount = 10;
            mEnergyRegularHash = getHash(mEnergyRegularCount);
        }
        checkRegularCounter();

        mEnergyGoldCount = mPreferences.getLong(PREF_ENERGY_GOLD, -1);
        mEnergyGoldHash = mPreferences.getString(PREF_ENERGY_C_GOLD, "");
        if (mEnergyGoldCount == -1) {
            mEnergyGoldCount = 20;
            mEnergyGoldHash = getHash(mEnergyGoldCount);
        }
        checkGoldCounter();

        // A missing timestamp reads as 0, so the first refill on a non-full pool sees a huge gap,
        // and the clamp in addRegularEnergy fills it to 10.
        mEnergyRegularAddTime = mPreferences.getLong(PREF_ENERGY_LAST_ADD_TIME, 0);

    }

    /**
     * Adds one unit per whole elapsed period. Example: count 7 with the last grant 25 minutes ago
     * gives 1500000 / 600000 = 2 units, so the count becomes 9. The stamp then moves to now, so
     * the spare 5 minutes are dropped.
     */
    public void updateEnergyRegular(CrashEgg game) {
        if (mEnergyRegularCount < REGULAR_ENERGY_MAX_COUNT &&
                System.currentTimeMillis() - mEnergyRegularAddTime >
                        REGULAR_ENERGY_PERIOD_MILLIS) {
            mTmpLong = System.currentTimeMillis();
            addRegularEnergy((mTmpLong - mEnergyRegularAddTime) / REGULAR_ENERGY_PERIOD_MILLIS);
            game.updateEnergy();
            mEnergyRegularAddTime = mTmpLong;
            mPreferences.putLong(PREF_ENERGY_LAST_ADD_TIME, mEnergyRegularAddTime).flush();
        }
    }

    /**
     * Milliseconds until the next unit. A full pool reports one whole period because no refill is
     * pending.
     */
    public long getRegularEnergyTimer() {
        return mEnergyRegularCount < REGULAR_ENERGY_MAX_COUNT ?
                REGULAR_ENERGY_PERIOD_MILLIS - (System.currentTimeMillis() - mEnergyRegularAddTime)
                : REGULAR_ENERGY_PERIOD_MILLIS;
    }

    public void addRegularEnergy(long count) {
        checkGoldCounter();

        // Spending from a full pool restarts the refill clock. Without this, the stale stamp from
        // when the pool filled would grant units as soon as it dropped below the cap.
        if (getEnergyRegularCount() == REGULAR_ENERGY_MAX_COUNT && count < 0) {
            mEnergyRegularAddTime = System.currentTimeMillis();
            mPreferences.putLong(PREF_ENERGY_LAST_ADD_TIME, mEnergyRegularAddTime).flush();
        }

        // The result is clamped to 0..10, so 8 plus 5 gives 10 and the rest is dropped.
        mEnergyRegularCount += count;
        mEnergyRegularCount = mEnergyRegularCount > REGULAR_ENERGY_MAX_COUNT ? REGULAR_ENERGY_MAX_COUNT : mEnergyRegularCount;
        mEnergyRegularCount = mEnergyRegularCount < 0 ? 0 : mEnergyRegularCount;
        mEnergyRegularHash = getHash(mEnergyRegularCount);
        save();
    }

    public void addGoldEnergy(long count){
        checkGoldCounter();
        mEnergyGoldCount += count;
        mEnergyGoldCount = mEnergyGoldCount < 0 ? 0 : mEnergyGoldCount;
        mEnergyGoldHash = getHash(mEnergyGoldCount);
        save();
    }

    public long getEnergyRegularCount() {
        checkRegularCounter();
        return mEnergyRegularCount;
    }

    public long getEnergyGoldCount() {
        checkGoldCounter();
        return mEnergyGoldCount;
    }

    public long getEnergyCount() {
        return getEnergyRegularCount() + getEnergyGoldCount();
    }

    /**
     * Takes the cost from regular energy, then the shortfall from gold. Example: regular 2, gold 5
     * and cost 3 give mTmpLong = -1, so regular becomes 0 and gold becomes 4. If gold cannot cover
     * the shortfall, a RuntimeException is thrown.
     */
    public void spendEnergy(int count){
        mTmpLong = getEnergyRegularCount() - count;
        addRegularEnergy(-count);
        if (mTmpLong < 0) {
            if (getEnergyGoldCount() + mTmpLong >= 0) {
               addGoldEnergy(mTmpLong);
            } else {
                throw new RuntimeException("Energy count too low: gold energy = " + getEnergyGoldCount() + "; need = " + mTmpLong);
            }
        }
    }

    private void save() {
        mPreferences.putLong(PREF_ENERGY, mEnergyRegularCount);
        mPreferences.putString(PREF_ENERGY_C, mEnergyRegularHash).flush();

        mPreferences.putLong(PREF_ENERGY_GOLD, mEnergyGoldCount);
        mPreferences.putString(PREF_ENERGY_C_GOLD, mEnergyGoldHash).flush();


    }


    // A counter whose stored hash does not match is treated as tampered and reset to zero.
    private boolean checkRegularCounter() {
        if (getHash(mEnergyRegularCount).equals(mEnergyRegularHash)) {
            return true;
        } else {
            mEnergyRegularCount = 0;
            mEnergyRegularHash = getHash(mEnergyRegularCount);
            return false;
        }
    }

    private boolean checkGoldCounter(){
        if (getHash(mEnergyGoldCount).equals(mEnergyGoldHash)) {
            return true;
        } else {
            mEnergyGoldCount = 0;
            mEnergyGoldHash = getHash(mEnergyGoldCount);
            return false;
        }
    }

    /**
     * MD5 of "energy=" plus the count; the bytes are made into a String and URL-encoded so the
     * result can be stored as a preference. digest() resets the MessageDigest, so the same
     * instance serves every call.
     */
    protected String getHash(long count) {
        return URLEncoder.encode(new String(sMessageDigest.digest(("energy=" + count).getBytes())));
    }
}
