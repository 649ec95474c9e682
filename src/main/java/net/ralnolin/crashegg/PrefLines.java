/*
 * Shared string constants: preference keys and ids for online leaderboards and achievements.
 * Values are used as exact text, so renaming a constant is harmless, but changing a value makes
 * the key point elsewhere, and settings saved under the old text are no longer found.
 */
package net.ralnolin.crashegg;

public class PrefLines {

    public final static String HEADER = "EGG_CRUSHER_PREFS";
    public final static String LOCALE = "LOCALE";
    /**
     * CrashEgg reads this key with a default of true, so music is on until false has been saved
     * under it.
     */
    public final static String MUSIC = "PREF_MUSIC";
    public final static String SOUND = "PREF_SOUND";
    public final static String VIBRO = "PREF_VIBRO";
    public final static String UPDATE_DIALOG = "UPDATE_DIALOG";
    /**
     * Opaque ids, not readable names; keep each value exactly as written.
     */
    public final static String LEADERBOARD_TIME_MODE = "CgkI7MCtnMUNEAIQAw";
    public final static String LEADERBOARD_SURVIVE_MODE = "CgkI7MCtnMUNEAIQBA";

    /**
     * Achievement ids take the same opaque form, one per constant, and no two of the 21 share a
     * value or repeat a leaderboard id.
     */
    public final static String ACHIEVEMENT_SURVIVOR = "CgkI7MCtnMUNEAIQFw";
    public final static String ACHIEVEMENT_LITTLE_EGG_CRUSHER = "CgkI7MCtnMUNEAIQDQ";
    public final static String ACHIEVEMENT_GREAT_EGG_CRUSHER = "CgkI7MCtnMUNEAIQEw";
    public final static String ACHIEVEMENT_SUPER_EGG_CRUSHER = "CgkI7MCtnMUNEAIQFQ";
    public final static String ACHIEVEMENT_GREAT_SURVIVOR = "CgkI7MCtnMUNEAIQEA";
    public final static String ACHIEVEMENT_EDUCATED = "CgkI7MCtnMUNEAIQFA";
    public final static String ACHIEVEMENT_EXCELLENT_PUPIL = "CgkI7MCtnMUNEAIQEg";
    public final static String ACHIEVEMENT_OPEN_HATCH = "CgkI7MCtnMUNEAIQEQ";
    public final static String ACHIEVEMENT_ATHLET_KILLER = "CgkI7MCtnMUNEAIQBQ";
    public final static String ACHIEVEMENT_MEAT_GRINDER = "CgkI7MCtnMUNEAIQBg";
    public final static String ACHIEVEMENT_MANIAC = "CgkI7MCtnMUNEAIQCQ";
    public final static String ACHIEVEMENT_OLDTIMER = "CgkI7MCtnMUNEAIQCA";
    public final static String ACHIEVEMENT_EXPLODER = "CgkI7MCtnMUNEAIQBw";
    public final static String ACHIEVEMENT_WINTER_IS_COMING = "CgkI7MCtnMUNEAIQCg";
    public final static String ACHIEVEMENT_MUFF = "CgkI7MCtnMUNEAIQCw";
    public final static String ACHIEVEMENT_EXTRATERRESTRIAL = "CgkI7MCtnMUNEAIQDA";
    public final static String ACHIEVEMENT_ANTIMAGE = "CgkI7MCtnMUNEAIQDg";
    public final static String ACHIEVEMENT_APOCALYPSE = "CgkI7MCtnMUNEAIQDw";
    public final static String ACHIEVEMENT_ON_TARGET = "CgkI7MCtnMUNEAIQFg";
    public final static String ACHIEVEMENT_TIME_IS_MINE = "CgkI7MCtnMUNEAIQGQ";
    public final static String ACHIEVEMENT_A_LITTLE_BIT_MORE = "CgkI7MCtnMUNEAIQGA";
}
