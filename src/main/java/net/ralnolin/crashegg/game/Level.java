/*
 * Tracks one level's completion stars, kept in libGDX Preferences under the key prefix plus the
 * level number, next to a check string made from an MD5 digest of the prefix, the star count and
 * the number. The completion and its check string are read once in the constructor. setCompletion,
 * save and getCompletion all run checkCounter first, which drops any completion whose check string
 * does not match to NOT_COMPLETED. A level is unlocked once its predecessor has passed that check.
 * Wave and egg queries go to the mLevelLogic that subclasses assign, and the help shown depends on
 * the concrete subclass and on one-time preference flags.
 */
package net.ralnolin.crashegg.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import net.ralnolin.crashegg.ResourcesKeeper;
import net.ralnolin.crashegg.view.help.HelpContentActor;
import net.ralnolin.crashegg.view.help.HelpImageTextActor;
import net.ralnolin.crashegg.view.help.HelpTextActor;
import net.ralnolin.crashegg.view.help.HelpWeaponImageTextActor;

public abstract class Level {

    public static final String PREF_SHOW_HELP_TIME = "SHOW_HELP_TIME";
    public static final String PREF_SHOW_HELP_SURVIVE = "SHOW_HELP_SURVIVE";
    protected static Preferences mPreferences;
    /**
     * Shared by all levels; digest(byte[]) resets it after each call, so each hash starts fresh.
     */
    protected static MessageDigest sMessageDigest;

    static {
        try {
            sMessageDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    public final int mNumber;
    protected final Level mPrevLevel;
    protected final String mPrefValue;
    protected final String mPrefCheck;
    protected Completion mCompletion;
    protected LevelLogic mLevelLogic;
    protected String mHash;

    public Level(int number, Level prevLevel, String prefValue, String prefCheck) {
        mPrevLevel = prevLevel;
        mNumber = number;
        mPrefValue = prefValue;
        mPrefCheck = prefCheck;
        mPreferences = ResourcesKeeper.getPrefs();
        // A missing key gives NOT_COMPLETED (-1), and any stored value outside -1..3 also falls to
        // NOT_COMPLETED in the chain below.
        int storedStars = mPreferences.getInteger(mPrefValue + mNumber, Completion.NOT_COMPLETED.getStarsCount());
        if (storedStars == Completion.STAR_0.getStarsCount()) {
            mCompletion = Completion.STAR_0;
        } else if (storedStars == Completion.STAR_1.getStarsCount()) {
            mCompletion = Completion.STAR_1;
        } else if (storedStars == Completion.STAR_2.getStarsCount()) {
            mCompletion = Completion.STAR_2;
        } else if (storedStars == Completion.STAR_3.getStarsCount()) {
            mCompletion = Completion.STAR_3;
        } else {
            mCompletion = Completion.NOT_COMPLETED;
        }
        // The loaded completion is not trusted here; checkCounter compares it against this string
        // on first use.
        mHash = mPreferences.getString(mPrefCheck + mNumber, "");
    }

    /**
     * Completion only ever rises: a new result with the same or fewer stars than the current one
     * is ignored. The hash is recomputed before save so the pair written is consistent.
     */
    public synchronized void setCompletion(Completion completion) {
        if (completion.getStarsCount() > mCompletion.getStarsCount()) {
            mCompletion = completion;
            mHash = getHash(mCompletion);
            save();
        }
    }

    /**
     * checkCounter runs first, so a mismatched pair is written back as NOT_COMPLETED. Both puts go
     * to the same Preferences, and the single flush commits them together.
     */
    public void save() {
        checkCounter();
        mPreferences.putInteger(mPrefValue + mNumber, mCompletion.getStarsCount());
        mPreferences.putString(mPrefCheck + mNumber, mHash).flush();
        Gdx.app.log("LEVEL_SAVE", mPrefValue + mNumber + "=" + mCompletion.getStarsCount() + "; " + mPrefCheck + mNumber + "=" + mHash);
    }

    public synchronized Completion getCompletion() {
        checkCounter();
        return mCompletion;
    }

    // Resets the completion if the stored hash does not match it.
    private void checkCounter() {
        // NOT_COMPLETED is never verified, so it is always accepted as is.
        if (mCompletion != Completion.NOT_COMPLETED) {
            if (getHash(mCompletion).equals(mHash) == false) {
                mCompletion = Completion.NOT_COMPLETED;
                mHash = getHash(mCompletion);
            }
        }
    }

    public boolean isUnlocked() {
        // A level with no predecessor is always open. Otherwise getCompletion on the predecessor
        // also runs its hash check.
        return mPrevLevel == null || mPrevLevel.getCompletion() != Completion.NOT_COMPLETED;
    }

    protected String getHash(Completion completion) {
        // The digest bytes are turned into a String with the platform default charset and then
        // URL-encoded, so the value can be stored as a preference string.
        return URLEncoder.encode(new String(sMessageDigest.digest((mPrefValue + completion.getStarsCount() + "=" + mNumber).getBytes())));
    }

    public String getLevelString() {
        // mNumber is zero-based, so level 0 is shown as 1.
        return ResourcesKeeper.sStrings.get("level_in_game") + " " + (mNumber + 1);
    }

    public int getEggCount() {
        return mLevelLogic.mEggCount;
    }

    public int getFinalWaveCode() {
        return mLevelLogic.mFinalWave;
    }

    public int getEggPrevFigureCount() {
        return mLevelLogic.mPrevEggCount;
    }

    public float getDifficulty() {
        // The offset steps from -0.2 to -0.1 at level 27. For example, 0 gives -0.2, 26 gives
        // about 0.378, and 27 gives 0.5.
        return mNumber < 27 ? mNumber / 45f - 0.2f : mNumber / 45f - 0.1f;
    }

    public int getEqualNumber() {
        return mNumber;
    }

    public Level getPrevLevel() {
        return mPrevLevel;
    }

    public int getWaveCode(float timing) {
        return mLevelLogic.getWaveCode(timing);
    }

    public HelpContentActor getHelpContentActor() {
        // For story levels, an explicit help index wins. Without one, only level number 1 gets the
        // weapon help screen.
        if (this instanceof LevelStory) {
            if (mLevelLogic.mHelpContentIndex > 0) {
                return getHelpActorByIndex(mLevelLogic.mHelpContentIndex);
            } else if (mNumber == 1) {
                return new HelpWeaponImageTextActor(
                    ResourcesKeeper.sStrings.get("help_8_header"),
                    new Label.LabelStyle(ResourcesKeeper.sFontDefault, Color.WHITE),
                    getDrawable("drawable/game_interface.pack", "ice_icon"),
                    getDrawable("drawable/game_interface.pack", "rolling_pin_icon"),
                    getDrawable("drawable/game_interface.pack", "spike_icon"),
                    ResourcesKeeper.sStrings.get("weapon_ice_about"),
                    ResourcesKeeper.sStrings.get("weapon_rolling-pin_about"),
                    ResourcesKeeper.sStrings.get("weapon_spikes_about"),
                    ResourcesKeeper.sStrings.get("help_8_text"));
            }
        } else if (this instanceof LevelSurvive && ResourcesKeeper.getPrefs().getInteger(Level.PREF_SHOW_HELP_TIME, 0) <= 0) {
            // The flag is written before returning, so this help appears only the first time.
            // Survive levels are gated by PREF_SHOW_HELP_TIME and time levels by
            // PREF_SHOW_HELP_SURVIVE.
            ResourcesKeeper.getPrefs().putInteger(Level.PREF_SHOW_HELP_TIME, 1).flush();
            return new HelpTextActor(
                ResourcesKeeper.sStrings.get("help_survive_header"),
                new Label.LabelStyle(ResourcesKeeper.sFontDefault, Color.WHITE),
                ResourcesKeeper.sStrings.get("help_survive_text"));
        } else if (this instanceof LevelTime && ResourcesKeeper.getPrefs().getInteger(Level.PREF_SHOW_HELP_SURVIVE, 0) <= 0) {
            ResourcesKeeper.getPrefs().putInteger(Level.PREF_SHOW_HELP_SURVIVE, 1).flush();
            return new HelpTextActor(
                ResourcesKeeper.sStrings.get("help_time_header"),
                new Label.LabelStyle(ResourcesKeeper.sFontDefault, Color.WHITE),
                ResourcesKeeper.sStrings.get("help_time_text"));
        }
        // Null means no help screen, for example for a story level with index 0 other than number
        // 1.
        return null;
    }

    public int getEnergy() {
        // One energy is added for every six levels. Levels 0 to 5 give 1 and levels 6 to 11 give
        // 2.
        return mNumber / 6 + 1;
    }

    public static Drawable getDrawable(String atlasFileName, String regionFileName) {
        // The atlas must already be loaded in the asset manager before this is called.
        return new TextureRegionDrawable(ResourcesKeeper.sAssetManager.get(atlasFileName, TextureAtlas.class).findRegion(regionFileName));
    }

    public static HelpContentActor getHelpActorByIndex(int helpContentIndex) {
        final HelpContentActor result;
        // Index n reads strings "help_n_header" and "help_n_text" and atlas region "help_n"
        // followed by n. An index of 0 or below yields null.
        if (helpContentIndex > 0) {
            result = new HelpImageTextActor(
                ResourcesKeeper.sStrings.get("help_" + helpContentIndex + "_header"),
                new Label.LabelStyle(ResourcesKeeper.sFontDefault, Color.WHITE),
                new TextureRegionDrawable(ResourcesKeeper.sAssetManager.get("drawable/help_shop.pack", TextureAtlas.class).findRegion("help_n" + helpContentIndex)),
                ResourcesKeeper.sStrings.get("help_" + helpContentIndex + "_text"));
        } else {
            result = null;
        }
        return result;
    }

    public enum Completion {
        /**
         * NOT_COMPLETED is -1 so it ranks below STAR_0, letting setCompletion's greater-than test
         * upgrade from it.
         */
        NOT_COMPLETED(-1), STAR_0(0), STAR_1(1), STAR_2(2), STAR_3(3);
        private int starsCount = 0;

        Completion(int starsCount) {
            this.starsCount = starsCount;
        }

        public int getStarsCount() {
            return starsCount;
        }
    }
}
