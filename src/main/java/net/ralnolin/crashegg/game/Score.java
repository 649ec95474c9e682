/*
 * Holds a score that cannot drop below zero, together with an MD5 digest of it salted with a
 * random per-instance string. Every read and every increment first recomputes the digest, and if
 * it differs from the stored one the score is reset to zero before going on. Each change stores a
 * fresh digest.
 */
package net.ralnolin.crashegg.game;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

public class Score {
    protected static final Random RANDOM = new Random(System.currentTimeMillis());
    protected static final MessageDigest MESSAGE_DIGEST;

    static {
        try {
            MESSAGE_DIGEST = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Declared before mHash because field initializers run in order and getHash reads this salt.
     */
    protected String mRandomLine = RANDOM.nextInt(1000) + "_" + RANDOM.nextFloat();
    protected long mScore = 0;
    protected String mHash = getHash(mScore);

    public synchronized long counterUp(int value) {
        checkCounter();
        mScore += value;
        // Clamps at zero, so a score of 30 with counterUp(-50) ends at 0.
        mScore = mScore >= 0 ? mScore : 0;
        mHash = getHash(mScore);
        return mScore;
    }

    public synchronized long getScore() {
        checkCounter();
        return mScore;
    }

    private boolean checkCounter() {
        if (getHash(mScore).equals(mHash)) {
            return true;
        } else {
            reset();
            return false;
        }
    }

    /**
     * Stores the digest of 0 so the next check passes.
     */
    public void reset() {
        mScore = 0;
        mHash = getHash(mScore);
    }

    protected String getHash(long data) {
        return new String(MESSAGE_DIGEST.digest(("XXX" + data + "123" + mRandomLine).getBytes()));
    }
}
