/*
 * Holds the player's heart count, starting at 3, together with an MD5 digest of it salted with a
 * random string for each instance. Each read or decrement first recomputes the digest and throws
 * if it no longer matches the stored one. lifeLost stores a new digest after each change.
 */
package net.ralnolin.crashegg.game;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

public class HeartKeeper {
    protected static Random sRandom = new Random(System.currentTimeMillis());

    protected static MessageDigest sMessageDigest;

    static {
        try {
            sMessageDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException();
        }
    }

    /**
     * This field must come before mHash, because field initializers run in order and getHash reads
     * this salt.
     */
    protected String mRandomLine = "" + sRandom.nextInt(1000) + sRandom.nextFloat();

    protected int mHeartsCount = 3;

    protected String mHash = getHash(mHeartsCount);

    public synchronized int lifeLost(){
        checkCounter();
        // The count never drops below zero; at zero, lifeLost keeps returning 0.
        if (mHeartsCount >= 1)
            mHeartsCount--;
        mHash = getHash(mHeartsCount);
        return mHeartsCount;
    }

    public synchronized int getCount(){
        checkCounter();
        return mHeartsCount;
    }

    // Fails if the counter was changed without updating its hash
    protected synchronized void checkCounter() {
        if (!getHash(mHeartsCount).equals(mHash))
            throw new RuntimeException();
    }

    protected String getHash(long counter) {
        // The digest bytes become a String in the default charset; the check needs only that the
        // same input gives the same string.
        return new String(sMessageDigest.digest(("XXX" + counter + "123" + mRandomLine).getBytes()));
    }
}
