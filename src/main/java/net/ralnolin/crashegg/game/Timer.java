/*
 * Holds a float time with an MD5 digest salted by a random per-instance string, checked on every
 * read and increment as in Score. A mismatch sets the time to 0, not back to the start time.
 * Unlike Score, the value here may go negative.
 */
package net.ralnolin.crashegg.game;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

public class Timer {
    protected static final Random RANDOM = new Random(System.currentTimeMillis());
    protected static final MessageDigest MESSAGE_DIGEST;

    static {
        try {
            MESSAGE_DIGEST = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    protected String mRandomLine = RANDOM.nextInt(1000) + "_" + RANDOM.nextFloat();
    protected float mTime;
    protected String mHash;

    public Timer(float startTime) {
        mTime = startTime;
        // Hashes the start value so the first check passes.
        mHash = getHash(mTime);
    }

    public synchronized float timerUp(float value) {
        checkCounter();
        mTime += value;
        mHash = getHash(mTime);
        return mTime;
    }

    public synchronized float getTime() {
        checkCounter();
        return mTime;
    }

    private boolean checkCounter() {
        if (getHash(mTime).equals(mHash)) {
            return true;
        } else {
            mTime = 0f;
            mHash = getHash(mTime);
            return false;
        }
    }

    protected String getHash(float data) {
        return new String(MESSAGE_DIGEST.digest(("XXX" + data + "123" + mRandomLine).getBytes()));
    }
}
