/*
 * Plays background music and sound effects from assets that setSoundsToLoad queues in the shared
 * AssetManager. Playback is gated by separate sound and music flags, which start false until their
 * setters are called. One looping track is held at a time, tagged as menu or game, so repeated
 * play requests do not restart it. Effect methods return the libGDX sound id, or -1 when nothing
 * played; egg and crash sounds are throttled by time.
 */
package net.ralnolin.crashegg.utils;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

import net.ralnolin.crashegg.ResourcesKeeper;

public class SoundPlayer {

    public static final String MUSIC_MENU = "music/menu_music.mp3";
    public static final String MUSIC_GAME_1 = "music/game_music.mp3";
    public static final String MUSIC_GAME_2 = "music/game_music_2.mp3";
    public static final String MUSIC_GAME_BONUS = "music/bonus_music.mp3";
    public static final String MUSIC_GAME_SURVIVE = "music/rejim_vyjivania.mp3";

    private static SoundPlayer sSoundPlayer = new SoundPlayer();

    private boolean mSoundEnabled;

    private boolean mMusicEnabled;

    public static SoundPlayer getInstance() {
        return sSoundPlayer;
    }

    private Music mMusic;

    private Sound mSound;

    private CurrentMusic mCurrentMusic;

    private long mLastCrashSoundTime = 0;
    private long mLastEggSoundTime = 0;
    private long mTmpLong;

    private SoundPlayer() {

    }



    /**
     * Only queues the assets. The play methods fetch them by path with AssetManager.get, so
     * loading must finish before any of them runs.
     */
    public static void setSoundsToLoad() {
        ResourcesKeeper.sAssetManager.load(MUSIC_MENU, Music.class);
        ResourcesKeeper.sAssetManager.load(MUSIC_GAME_1, Music.class);
        ResourcesKeeper.sAssetManager.load(MUSIC_GAME_2, Music.class);
        ResourcesKeeper.sAssetManager.load(MUSIC_GAME_BONUS, Music.class);
        ResourcesKeeper.sAssetManager.load(MUSIC_GAME_SURVIVE, Music.class);
        ResourcesKeeper.sAssetManager.load("sounds/button.mp3", Sound.class);
    }


    public void playMusicMenu() {
        // Restarts only when the menu track is not already playing. The enum test comes first, so
        // a null mMusic before the first track is never touched. With music off, the current track
        // is stopped.
        if (!(mCurrentMusic == CurrentMusic.MENU && mMusic.isPlaying()) && mMusicEnabled) {
            stopMusic();
            mMusic = ResourcesKeeper.sAssetManager.get(MUSIC_MENU, Music.class);
            mMusic.setLooping(true);
            mMusic.setVolume(0.1f);
            mMusic.play();
            mCurrentMusic = CurrentMusic.MENU;
        } else if (!mMusicEnabled) {
            stopMusic();
        }
    }

    public void playMusicGame(String musicPath) {
        // Checks only the GAME tag, so asking for a different game track while one is playing
        // leaves the current one running.
        if (!(mCurrentMusic == CurrentMusic.GAME && mMusic.isPlaying()) && mMusicEnabled) {
            stopMusic();
            mMusic = ResourcesKeeper.sAssetManager.get(musicPath, Music.class);
            mMusic.setLooping(true);
            // Per-track volume is 0.2 for MUSIC_GAME_2, 0.07 for survive music and 0.1 otherwise.
            float volume = 0.1f;
            if(MUSIC_GAME_2.equals(musicPath)) volume = 0.2f;
            if(MUSIC_GAME_SURVIVE.equals(musicPath)) volume = 0.07f;
            mMusic.setVolume(volume);
            mMusic.play();
            mCurrentMusic = CurrentMusic.GAME;
        } else if (!mMusicEnabled) {
            stopMusic();
        }
    }

    /**
     * The returned Music is not kept in mMusic, so stopMusic does not stop it; the caller must
     * stop it. Returns null when sound is off.
     */
    public Music playLongSoundAsMusic(String path) {
        if (mSoundEnabled) {
            Music music = ResourcesKeeper.sAssetManager.get(path, Music.class);
            music.setVolume(0.1f);
            music.play();
            return music;
        }
        return null;
    }

    public Music playLongSoundAsMusic(String path, float volume) {
        if (mSoundEnabled) {
            Music music = ResourcesKeeper.sAssetManager.get(path, Music.class);
            music.setVolume(volume);
            music.play();
            return music;
        }
        return null;
    }

    public void stopMusic() {
        if (mMusic != null) {
            mMusic.stop();
        }
    }

    /**
     * Returns the id from Sound.play at volume 0.1, or -1 when sound is off.
     */
    public long playSound(String path) {
        if (mSoundEnabled) {
            mSound = ResourcesKeeper.sAssetManager.get(path, Sound.class);
            return mSound.play(0.1f);
        }
        return -1;
    }

    public long playSound(String path, float volume) {
        if (mSoundEnabled) {
            mSound = ResourcesKeeper.sAssetManager.get(path, Sound.class);
            return mSound.play(volume);
        }
        return -1;
    }

    // Throttled so that many eggs at once don't stack the same sound.
    public long playEggSound(String path) {
        if (mSoundEnabled) {
            mTmpLong = System.currentTimeMillis();
            float volume = 0.1f;
            if("sounds/sport.mp3".equals(path)) volume = 0.05f;
            if("sounds/sport_run.mp3".equals(path)) volume = 0.3f;
            if("sounds/gigant.mp3".equals(path)) volume = 0.3f;
            // The 25 ms window is shared by all egg paths, so a different egg sound within 25 ms
            // of the last one is dropped too.
            if (mTmpLong - mLastEggSoundTime > 25) {
                mSound = ResourcesKeeper.sAssetManager.get(path, Sound.class);
                mLastEggSoundTime = mTmpLong;
                return mSound.play(volume);
            }
        }
        return -1;
    }

    public long playEggCrashSound(String path) {
        if (mSoundEnabled) {
            mTmpLong = System.currentTimeMillis();
            // Crash sounds use their own 75 ms window, separate from egg sounds.
            if (mTmpLong - mLastCrashSoundTime > 75) {
                mSound = ResourcesKeeper.sAssetManager.get(path, Sound.class);
                mLastCrashSoundTime = mTmpLong;
                return mSound.play(0.1f);
            }
        }
        return -1;
    }

    public void setSoundEnabled(boolean mSoundEnabled) {
        this.mSoundEnabled = mSoundEnabled;
    }

    /**
     * Turning music off does not stop the current track; the next playMusicMenu or playMusicGame
     * call does.
     */
    public void setMusicEnabled(boolean mMusicEnabled) {
        this.mMusicEnabled = mMusicEnabled;
    }

    private enum CurrentMusic{
        MENU,
        GAME
    }
}
