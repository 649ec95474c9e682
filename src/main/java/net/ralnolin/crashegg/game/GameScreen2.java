/*
 * Runs one level of the egg-crushing game: it builds the play stage, spawns eggs wave by wave,
 * scores crushed and escaped eggs, and ends the level as completed or lost. Control goes from show
 * (status STARTING, interface shown) to start (PLAYING, first wave). After that, every egg that
 * ends calls checkFigure, which either asks addNewEgg for another wave or, once the final wave is
 * empty, calls complete. One Status field gates every transition. Three weapon timers advanced in
 * render decide when ice, rolling pin and spike may fire and how long their effects last. On
 * completion, loss or pause, the per-type crush counters are pushed to achievements and zeroed.
 */
package net.ralnolin.crashegg.game;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static net.ralnolin.crashegg.ResourcesKeeper.sAssetManager;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;

import net.ralnolin.crashegg.CrashEgg;
import net.ralnolin.crashegg.eggs.Egg;
import net.ralnolin.crashegg.eggs.EggBad2;
import net.ralnolin.crashegg.eggs.EggBad3;
import net.ralnolin.crashegg.eggs.EggBad4;
import net.ralnolin.crashegg.eggs.EggBad5;
import net.ralnolin.crashegg.eggs.EggBad6;
import net.ralnolin.crashegg.eggs.Waves;
import net.ralnolin.crashegg.menu.MenuScreen;
import net.ralnolin.crashegg.utils.EnergyKeeper;
import net.ralnolin.crashegg.utils.IceKeeper;
import net.ralnolin.crashegg.utils.RollinPinKeeper;
import net.ralnolin.crashegg.utils.SoundPlayer;
import net.ralnolin.crashegg.utils.SpikeKeeper;
import net.ralnolin.crashegg.utils.VibrationController;
import net.ralnolin.crashegg.utils.YolkKeeper;
import net.ralnolin.crashegg.view.LabelCombo;
import net.ralnolin.crashegg.view.SpikeLine;
import net.ralnolin.crashegg.view.gamelayout.AfterGameLayout;
import net.ralnolin.crashegg.view.gamelayout.FailLayout;
import net.ralnolin.crashegg.view.gamelayout.GameInterface;
import net.ralnolin.crashegg.view.gamelayout.GameLayout;
import net.ralnolin.crashegg.view.gamelayout.GameOverLayout;
import net.ralnolin.crashegg.view.gamelayout.LevelCompletedLayout;
import net.ralnolin.crashegg.view.gamelayout.PauseLayout;

/**
 * Uses mStage, mBackground, mDrawables and game from MenuScreen; setupStage must have built
 * mGameInterface before show or start run.
 */
public class GameScreen2 extends MenuScreen {

    public final static String DRAW_FOLDER = "drawable/play_screen/";

    public final static String SOUND_ICE = "sounds/veter.mp3";
    public static final String SOUND_ROLLING_PIN = "sounds/skalka.mp3";
    public final static String SOUND_SPIKES = "sounds/ships.mp3";

    public static final String SOUND_FINAL_WAVE = "sounds/final_wave.mp3";

    public final static String SOUND_GET_TIME = "sounds/gettime.mp3";

    public final static String MUSIC_PREPARE = "sounds/otschet.mp3";
    public static final String MUSIC_TIMER = "sounds/vremia.mp3";

    public static final String GA_CATEGORY = "GAME";
    public static final String GA_ACTION_START = "START_LEVEL";
    public static final String GA_ACTION_USE_WEAPON = "USE_WEAPON";
    public static final String GA_ACTION_LOOSE = "LOOSE_LEVEL";
    public static final String GA_LABEL_STORY = "STORY";
    public static final String GA_LABEL_TIME = "TIME";
    public static final String GA_LABEL_SURVIVE = "SURVIVE";
    public static final String GA_LABEL_BONUS = "BONUS";
    public static final String GA_LABEL_ICE = "ICE";
    public static final String GA_LABEL_ROLLING_PIN = "ROLLING_PIN";
    public static final String GA_LABEL_SPIKE = "SPIKE";

    /**
     * Seconds, compared against timers that render advances by delta; pin hits are checked for 4
     * s, but the pin is hidden from 0.925 * 4 = 3.7 s.
     */
    public static final float ROLLING_PIN_TIME = 4;
    /**
     * Length in seconds of one spike sweep from the bottom of the screen to its full height.
     */
    public static final float SPIKE_TIME = 1;

    protected WidgetGroup mGameScreen;

    /**
     * One-based story level numbers (mNumber + 1) that get back_3.jpg instead of back_1.jpg in
     * setupStage.
     */
    public static final int[] GREEN_BACK_LEVELS = {5, 7, 12, 13, 15, 18, 27};

    /**
     * Crush counts per egg type; loadAchievsData pushes them to achievements and resets them to 0.
     */
    public int mBadCounter = 0;
    public int mBad2Counter = 0;
    public int mBad3Counter = 0;
    public int mBad4Counter = 0;
    public int mBad5Counter = 0;
    public int mBad6Counter = 0;
    /**
     * Multiplies crush scores; starts at 1 and drops by 0.2 for each bad egg that runs past.
     */
    private float mScoreFactor = 1;
    /**
     * Eggs spawned over all waves; once it reaches mLevel.getEggCount(), addNewEgg switches to the
     * final wave.
     */
    protected int mEggCounter;
    /**
     * Eggs that have ended, counted by checkFigure(true); drives the progress bar and the escape
     * penalty.
     */
    protected int mComletedEggCounter;

    protected Level mLevel;

    protected HeartKeeper mHeartKeeper = new HeartKeeper();
    protected GameScreen2.Status mStatus;

    public boolean pause = false;

    /**
     * Eggs of the current wave plus earlier gold eggs still on screen and not taken; complete
     * scans it for pending gold.
     */
    protected Array<Egg> mEggArray = new Array<Egg>();

    protected Waves.Wave mCurrentWave;

    /**
     * Sum of getMaxScore over every spawned egg; complete sets the star thresholds as fractions of
     * it.
     */
    protected int mMaxScore = 0;

    protected Score mScore = new Score();
    /**
     * Current combo length; it reuses Score only as a counter.
     */
    protected Score mComboCounter = new Score();

    protected GameInterface mGameInterface;
    protected PauseLayout mPauseLayout;
    protected AfterGameLayout mLevelCompleteLayout;
    protected AfterGameLayout mFailLayout;

    protected WidgetGroup mSpikeLayout;
    protected SpikeLine[] mSpikeLines;

    /**
     * Timers start at 1000 s so every weapon is ready at once and no effect is running when the
     * level opens.
     */
    protected boolean mFinalWaveStarted = false;
    protected float mLastIceUse = 1000;
    protected float mLastRollingPinUse = 1000;
    protected float mLastSpikeUse = 1000;

    /**
     * Background taps in a row without a combo; comboUp resets it.
     */
    protected long mMissClickCountInRow = 0;
    /**
     * Height of the spike sweep for this frame, shared by the spike lines and the egg checks.
     */
    protected float mTmpFloat;

    /**
     * CREATED -> STARTING on show, -> PLAYING on start, then -> PAUSED and back, -> WAIT_GOLD, ->
     * COMPLETED or -> LOOSED.
     */
    public enum Status {
        CREATED, STARTING, PLAYING, WAIT_GOLD, COMPLETED, LOOSED, PAUSED
    }

    public GameScreen2(CrashEgg game, Level level) {
        super(game);
        mLevel = level;
        mStatus = Status.CREATED;
    }

    @Override
    public void show() {
        super.show();

        if (mLevel instanceof LevelStory) {
            // Level number is sent one-based, so mNumber 4 becomes "STORY_5".
            game.sendGaAction(GA_CATEGORY, GA_ACTION_START, GA_LABEL_STORY + "_" + (mLevel.mNumber + 1));
        } else if (mLevel instanceof LevelBonus) {
            game.sendGaAction(GA_CATEGORY, GA_ACTION_START, GA_LABEL_BONUS + "_" + (mLevel.mNumber + 1));
        } else if (mLevel instanceof LevelTime) {
            game.sendGaAction(GA_CATEGORY, GA_ACTION_START, GA_LABEL_TIME);
        } else if (mLevel instanceof LevelSurvive) {
            game.sendGaAction(GA_CATEGORY, GA_ACTION_START, GA_LABEL_SURVIVE);
        } else {
            // Any other level type sends no start event and only hides the ad.
            game.hideAd();
        }

        // Only the first show moves to STARTING and starts music, so showing the screen again does
        // not restart the level.
        if (mStatus == Status.CREATED) {
            mStatus = Status.STARTING;

            mGameInterface.showLayout(sequence());

            playGameMusic();
        }
    }

    public void playGameMusic() {
        if (mLevel instanceof LevelBonus) {
            SoundPlayer.getInstance().playMusicGame("music/bonus_music.mp3");
        } else if (mLevel instanceof LevelSurvive) {
            SoundPlayer.getInstance().playMusicGame("music/rejim_vyjivania.mp3");
        } else {
            // Normal levels get one of two tracks at random.
            if (CrashEgg.RANDOM.nextBoolean()) {
                SoundPlayer.getInstance().playMusicGame("music/game_music.mp3");
            } else {
                SoundPlayer.getInstance().playMusicGame("music/game_music_2.mp3");
            }
        }
    }

    /**
     * Queues every texture, sound and music this screen and its layouts use; these must be loaded
     * before setupStage calls sAssetManager.get.
     */
    public static void setResourcesToLoad() {
        GameLayout.setResourcesToLoad();
        GameInterface.setResourcesToLoad();
        AfterGameLayout.setResourcesToLoad();
        FailLayout.setResourcesToLoad();
        PauseLayout.setResourcesToLoad();
        LevelCompletedLayout.setResourcesToLoad();
        GameOverLayout.setResourcesToLoad();
        SpikeLine.setResourcesToLoad();

        sAssetManager.load(SOUND_ICE, Sound.class);
        sAssetManager.load(SOUND_ROLLING_PIN, Sound.class);
        sAssetManager.load(SOUND_SPIKES, Sound.class);
        sAssetManager.load(SOUND_FINAL_WAVE, Sound.class);
        sAssetManager.load(SOUND_GET_TIME, Sound.class);

        sAssetManager.load(MUSIC_PREPARE, Music.class);
        sAssetManager.load(MUSIC_TIMER, Music.class);
    }

    /**
     * Picks the next wave. Once the spawned count reaches the level's egg count, the final wave is
     * chosen and flagged. Its eggs are then added to the screen and the bookkeeping is updated.
     */
    public void addNewEgg() {
        if (mStatus == Status.PLAYING && mLevel.getEggCount() <= mEggCounter) {
            // mFinalWaveStarted stops checkFigure from asking for more waves and enables
            // completion.
            mCurrentWave = Waves.getWave(mLevel.getFinalWaveCode(), mLevel, this);

            SoundPlayer.getInstance().playSound(SOUND_FINAL_WAVE);
            mGameInterface.finalWave();
            mFinalWaveStarted = true;
        } else if (mStatus == Status.PLAYING) {
            // A random float in [0, 1) selects which wave code the level hands back.
            mCurrentWave = Waves.getWave(mLevel.getWaveCode(CrashEgg.RANDOM.nextFloat()), mLevel, this);
        }

        // keep only gold eggs that are still on screen and not yet taken
        for (int i = mEggArray.size - 1; i >= 0; i--) {
            Egg egg = mEggArray.get(i);
            if (egg.mGold && !egg.mGoldTaken && egg.getParent() != null) {
                continue;
            }
            mEggArray.removeIndex(i);
        }

        for (Egg egg : mCurrentWave.eggs) {
            mGameScreen.addActor(egg);

            // Adds every spawned egg's best score, so later star thresholds are relative to what
            // the level offered.
            mMaxScore += egg.getMaxScore();
            // Eggs spawned while ice is still active receive the elapsed ice time, so they join a
            // freeze already in progress.
            if (mLastIceUse < Egg.ICE_TIME) {
                egg.onUseIce(mLastIceUse);
            }
            mEggArray.add(egg);
            mEggCounter++;
        }

        // Can chain straight into another wave: if the new wave has no more eggs than
        // getEggPrevFigureCount, checkFigure calls addNewEgg again.
        checkFigure(false);
    }

    /**
     * Called with true when an egg ends. Spawns the next wave once the current one has shrunk to
     * the level's threshold, so waves overlap. After the final wave it completes the level when
     * that wave is empty.
     */
    public void checkFigure(boolean endEgg) {
        if (endEgg) {
            mComletedEggCounter++;
            // Progress is a fraction of the level's eggs, e.g. 6 of 20 ended gives 0.3.
            mGameInterface.setProgress((float) mComletedEggCounter / mLevel.getEggCount());
        }

        if (mCurrentWave.eggs.size <= mLevel.getEggPrevFigureCount() && !mFinalWaveStarted && mStatus == Status.PLAYING) {
            addNewEgg();
        } else if (mCurrentWave.eggs.size == 0 && mLevel.getEggCount() <= mEggCounter && mFinalWaveStarted) {
            complete();
        }
    }

    public void onBadEggCrushed(Egg egg, boolean comboed) {
        // Height-weighted score: y 600 and max score 10 at factor 1 gives 5. A combo of 25 adds 25
        // / 10 + 1 = 3, so 8 after the int cast. The combo bonus reads the counter before comboUp
        // below raises it.
        mGameInterface.setScore(mScore.counterUp((int) (
                (egg.getY() / 1200) * egg.getMaxScore() * mScoreFactor
                        + (comboed ? (mComboCounter.getScore() / 10 + 1) : 0)
        )));
        if (comboed) {
            // Shows the new combo minus one, with the label centred horizontally over the egg at
            // 90% of its height.
            mGameInterface.onCombo(comboUp() - 1, egg.getX() + (egg.getWidth() - LabelCombo.WIDTH) / 2, egg.getY() + egg.getHeight() * 0.9f);
        }

        // Crushed bad eggs turn gold with chance 1 in 200 on story levels and 1 in 40 on bonus
        // levels; other level types never get gold.
        if ((mLevel instanceof LevelStory && CrashEgg.RANDOM.nextInt(200) == 50)
                ||
                (mLevel instanceof LevelBonus && CrashEgg.RANDOM.nextInt(40) == 2)
                ) {
            egg.setGold(true);
        }

        // At most one subtype counter rises; mBadCounter counts every bad egg.
        if (egg instanceof EggBad2) {
            mBad2Counter++;
        } else if (egg instanceof EggBad3) {
            mBad3Counter++;
        } else if (egg instanceof EggBad4) {
            mBad4Counter++;
        } else if (egg instanceof EggBad5) {
            mBad5Counter++;
        } else if (egg instanceof EggBad6) {
            mBad6Counter++;
        }

        mBadCounter++;
        // A crushed bad egg counts as an ended egg for progress and wave spawning.
        checkFigure(true);
    }

    /**
     * Pushes each counter and zeroes it, so the calls from pause and again at the end of the level
     * never report the same crush twice.
     */
    protected void loadAchievsData() {
        // The total crush count feeds two achievements.
        game.upAchiev("YOUR_ACHIEVEMENT_ID_1", mBadCounter);
        game.upAchiev("YOUR_ACHIEVEMENT_ID_2", mBadCounter);
        mBadCounter = 0;

        game.upAchiev("YOUR_ACHIEVEMENT_ID_3", mBad2Counter);
        mBad2Counter = 0;

        game.upAchiev("YOUR_ACHIEVEMENT_ID_4", mBad3Counter);
        mBad3Counter = 0;

        game.upAchiev("YOUR_ACHIEVEMENT_ID_5", mBad4Counter);
        mBad4Counter = 0;

        game.upAchiev("YOUR_ACHIEVEMENT_ID_6", mBad5Counter);
        mBad5Counter = 0;

        game.upAchiev("YOUR_ACHIEVEMENT_ID_7", mBad6Counter);
        mBad6Counter = 0;
    }

    public void onBadEggRan(Egg egg) {
        mGameInterface.lifeLost(mHeartKeeper.lifeLost());

        // Penalty grows with progress, e.g. 10 ended eggs cost 20 points.
        mGameInterface.setScore(mScore.counterUp(-2 * mComletedEggCounter));

        mScoreFactor -= 0.2f;

        mComboCounter.reset();

        // Vibrates only while playing, not after the level has ended.
        if (mStatus == Status.PLAYING) {
            VibrationController.getInstance().vibrate(75);
        }

        // Out of hearts means loss; otherwise the escape counts as an ended egg.
        if (mHeartKeeper.getCount() <= 0) {
            loose();
        } else {
            checkFigure(true);
        }
    }

    /**
     * A good egg that runs past costs nothing and only counts as ended.
     */
    public void onGoodEggRan(Egg egg) {
        checkFigure(true);
    }

    /**
     * Crushing a good egg takes three hearts and loses the level regardless of how many hearts
     * remain.
     */
    public void onGoodEggCrushed(Egg egg) {
        egg.updateOnCrashAchievs(game);

        mGameInterface.lifeLost(mHeartKeeper.lifeLost());
        mGameInterface.lifeLost(mHeartKeeper.lifeLost());
        mGameInterface.lifeLost(mHeartKeeper.lifeLost());
        loose();
    }

    protected void loose() {
        // The PLAYING guard makes repeated calls harmless once the level has ended or paused.
        if (mStatus == Status.PLAYING) {

            VibrationController.getInstance().vibrate(150);

            game.upAchiev("YOUR_ACHIEVEMENT_ID_8", 1);

            mStatus = Status.LOOSED;

            loadAchievsData();

            // The layout is built and hidden now, but added to the stage only when the interface's
            // hide animation reaches the run action.
            mFailLayout = new FailLayout(this, game, mLevel);
            mFailLayout.setup();
            mFailLayout.hideLayoutNow();

            game.sendGaAction(GA_CATEGORY, GA_ACTION_LOOSE, GA_LABEL_STORY + "_" + (mLevel.mNumber + 1));

            mGameInterface.hideLayout(sequence(run(new Runnable() {
                @Override
                public void run() {
                    mStage.addActor(mFailLayout);
                    mFailLayout.showLayout(sequence());
                }
            })), true);
        }
    }

    public void start() {
        // Only a STARTING level can start; the first wave spawns and the level's energy is spent
        // once.
        if (mStatus == Status.STARTING) {
            mStatus = Status.PLAYING;
            addNewEgg();
            EnergyKeeper.get().spendEnergy(mLevel.getEnergy());

            if (mLevel instanceof LevelBonus) {
                // Bonus levels are marked with three stars as soon as they start.
                mLevel.setCompletion(Level.Completion.STAR_3);
            }
        }
    }

    /**
     * Holds completion while any gold egg is still on screen untaken. In that case it switches to
     * WAIT_GOLD and render retries every frame. Otherwise it grades the score into stars and shows
     * the completion layout.
     */
    public void complete() {
        boolean gold = false;
        for (Egg egg : mEggArray) {
            if (egg.mGold && !egg.mGoldTaken && egg.getParent() != null) {
                gold = true;
                break;
            }
        }

        if ((mStatus == Status.PLAYING || mStatus == Status.WAIT_GOLD) && !gold) {
            mStatus = Status.COMPLETED;

            VibrationController.getInstance().vibrate(100);

            loadAchievsData();

            game.upAchiev("YOUR_ACHIEVEMENT_ID_8", 1);

            int stars;

            float score = mScore.getScore();

            // Thresholds are strict: with mMaxScore 200, a score of 90 beats 80 but not 100,
            // giving 2 stars; exactly 100 also gives 2.
            if (score > mMaxScore * 0.5f) {
                stars = 3;
                mLevel.setCompletion(Level.Completion.STAR_3);
            } else if (score > mMaxScore * 0.4f) {
                stars = 2;
                mLevel.setCompletion(Level.Completion.STAR_2);
            } else if (score > mMaxScore * 0.3f) {
                stars = 1;
                mLevel.setCompletion(Level.Completion.STAR_1);
            } else {
                stars = 0;
                mLevel.setCompletion(Level.Completion.STAR_0);
            }

            mLevelCompleteLayout = new LevelCompletedLayout(this, game, mLevel, mScore.getScore(), stars);
            mLevelCompleteLayout.setup();
            mLevelCompleteLayout.hideLayoutNow();

            // The completion layout joins the stage only after the game interface has finished
            // hiding.
            mGameInterface.hideLayout(sequence(run(new Runnable() {
                @Override
                public void run() {
                    mStage.addActor(mLevelCompleteLayout);
                    mLevelCompleteLayout.showLayout(sequence());
                }
            })), true);
        } else if (mStatus == Status.PLAYING && gold) {
            // wait until the remaining gold eggs are taken or gone
            mStatus = Status.WAIT_GOLD;
        }
    }

    /**
     * Picks a background on every call and pushes it, so peek below shows the latest. Only the
     * first call, while CREATED, builds the game widgets.
     */
    @Override
    public void setupStage() {
        super.setupStage();

        if (mLevel instanceof LevelBonus) {
            // Each background uses the 768x1024 region from the texture's origin.
            mDrawables.add(new TextureRegionDrawable(new TextureRegion(sAssetManager.get("drawable/backs/back_2.jpg", Texture.class), 768, 1024)));
        } else if (mLevel instanceof LevelStory) {
            boolean green = false;
            for (int i = 0; i < GREEN_BACK_LEVELS.length; i++) {
                if (GREEN_BACK_LEVELS[i] == mLevel.mNumber + 1) {
                    mDrawables.add(new TextureRegionDrawable(new TextureRegion(sAssetManager.get("drawable/backs/back_3.jpg", Texture.class), 768, 1024)));
                    green = true;
                    break;
                }
            }
            if (!green) {
                mDrawables.add(new TextureRegionDrawable(new TextureRegion(sAssetManager.get("drawable/backs/back_1.jpg", Texture.class), 768, 1024)));
            }
        } else if (mLevel instanceof LevelTime || mLevel instanceof LevelSurvive) {
            // nextInt(5): 4 gives back_3 (1 in 5), 2 or 3 gives back_1 (2 in 5), 0 or 1 gives
            // back_2 (2 in 5).
            int rand = CrashEgg.RANDOM.nextInt(5);
            if (rand == 4) {
                mDrawables.add(new TextureRegionDrawable(new TextureRegion(sAssetManager.get("drawable/backs/back_3.jpg", Texture.class), 768, 1024)));
            } else if (rand > 1) {
                mDrawables.add(new TextureRegionDrawable(new TextureRegion(sAssetManager.get("drawable/backs/back_1.jpg", Texture.class), 768, 1024)));
            } else {
                mDrawables.add(new TextureRegionDrawable(new TextureRegion(sAssetManager.get("drawable/backs/back_2.jpg", Texture.class), 768, 1024)));
            }
        }
        mBackground.setDrawable(mDrawables.peek());

        if (mStatus == Status.CREATED) {
            mSpikeLayout = new WidgetGroup();
            mSpikeLayout.setSize(CrashEgg.SCREEN_PLAY_WIDTH, CrashEgg.SCREEN_HEIGHT);
            mSpikeLayout.setPosition(120, 0);
            // The spike overlay ignores touches, so taps still reach the eggs beneath it.
            mSpikeLayout.setTouchable(Touchable.disabled);
            // Centres 42 lines spaced 30 apart, 1260 units tall; on a screen 1280 high the first
            // line sits at 10.
            float startPos = (CrashEgg.SCREEN_HEIGHT - 30 * 42) / 2;
            mSpikeLines = new SpikeLine[42];
            for (int i = 0; i < 42; i++) {
                mSpikeLines[i] = new SpikeLine();
                mSpikeLines[i].setPosition(startPos + i * 30);
                mSpikeLayout.addActor(mSpikeLines[i]);
            }

            mSpikeLayout.setVisible(false);

            mGameScreen = new WidgetGroup();
            mGameScreen.setFillParent(true);
            mGameScreen.addActor(mSpikeLayout);

            mPauseLayout = new PauseLayout(this, game, mLevel);
            mPauseLayout.setup();
            mPauseLayout.setVisible(false);

            // Stage order sets drawing order: play field first, then the interface, then the pause
            // layout on top.
            mStage.addActor(mGameScreen);

            mGameInterface = new GameInterface(this, game, mLevel);
            mGameInterface.setup();
            mGameInterface.hideLayoutNow();

            mStage.addActor(mGameInterface);
            mStage.addActor(mPauseLayout);

            // Touches on empty play-field space fall through to the background listener below,
            // while eggs still receive their own.
            mGameScreen.setTouchable(Touchable.childrenOnly);

            // a touch on the background is a miss and breaks the combo
            mBackground.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Any touch that reaches the background counts as a miss.
                    comboReset();
                    return super.touchDown(event, x, y, pointer, button);
                }
            });
        }
    }

    /**
     * Only a PLAYING level pauses. The pause flag stops render from advancing the weapon timers,
     * and the achievement counters are flushed.
     */
    public void pauseGame() {
        if (mStatus == Status.PLAYING) {
            mStatus = Status.PAUSED;
            pause = true;

            loadAchievsData();

            mGameInterface.hidePrepareLabel();
            mGameInterface.hideLayout(sequence(), false);
            mPauseLayout.hideLayoutNow();
            mPauseLayout.setVisible(true);
            mPauseLayout.showLayout(sequence());
        }
    }

    public void resumeGame() {
        if (mStatus == Status.PAUSED) {
            mStatus = Status.PLAYING;
            // Null checks let resume run even if the interface or pause layout was never built.
            if (mGameInterface != null) {
                mGameInterface.showLayout(sequence());
            }
            if (mPauseLayout != null) {
                mPauseLayout.setVisible(false);
            }
            pause = false;
        }
    }

    public void addGoldYolk() {
        // A gold egg is worth one yolk.
        YolkKeeper.get().addYolk(1);
    }

    public void restart() {
        // Restarts by asking the game to start the same level again through playStoryMode.
        game.playStoryMode(mLevel);
    }

    @Override
    public void pause() {
        // A lifecycle pause, such as the app losing focus, also pauses the level before the parent
        // handles it.
        pauseGame();
        super.pause();
    }

    public void useIce() {
        // Cooldown of about 3.15 s since the last use, and at least one ice in stock. Only eggs of
        // the current wave freeze here; addNewEgg catches later ones up.
        if (mLastIceUse >= 3.1499999f && mStatus == Status.PLAYING && IceKeeper.get().getIceCount() >= 1) {
            SoundPlayer.getInstance().playSound(SOUND_ICE);

            for (Egg egg : mCurrentWave.eggs) {
                egg.onUseIce();
            }

            IceKeeper.get().addIce(-1);
            mLastIceUse = 0;

            game.upAchiev("YOUR_ACHIEVEMENT_ID_9", 1);
            game.sendGaAction(GA_CATEGORY, GA_ACTION_USE_WEAPON, GA_LABEL_ICE);
        }

    }

    public void useRollingPin() {
        // Gated by the interface's pin state, not by mLastRollingPinUse, so a new pin can start
        // once the previous one is NOT_IN_USE.
        if (mGameInterface.getRollingPinStatus() == GameInterface.RollingPinStatus.NOT_IN_USE &&
                mStatus == Status.PLAYING && RollinPinKeeper.get().getRollingPinCount() >= 1) {
            SoundPlayer.getInstance().playSound(SOUND_ROLLING_PIN);

            RollinPinKeeper.get().addRollingPin(-1);
            mGameInterface.showRollingPin();

            mLastRollingPinUse = 0f;

            game.sendGaAction(GA_CATEGORY, GA_ACTION_USE_WEAPON, GA_LABEL_ROLLING_PIN);
        }
    }

    public void useSpike() {
        // Cooldown is SPIKE_TIME + 0.05 = 1.05 s, just past the end of one sweep.
        if (mLastSpikeUse >= SPIKE_TIME + 0.05f && mStatus == Status.PLAYING && SpikeKeeper.get().getSpikeCount() >= 1) {
            SoundPlayer.getInstance().playSound(SOUND_SPIKES);

            SpikeKeeper.get().addSpike(-1);
            mSpikeLayout.setVisible(true);

            mLastSpikeUse = 0f;

            game.sendGaAction(GA_CATEGORY, GA_ACTION_USE_WEAPON, GA_LABEL_SPIKE);
        }
    }

    @Override
    public void render(float delta) {
        // While paused, timers and weapon checks freeze, but super.render still runs so the stage
        // keeps drawing.
        if (!pause) {
            mLastIceUse += delta;
            mLastRollingPinUse += delta;
            mLastSpikeUse += delta;

            if (mLastRollingPinUse <= ROLLING_PIN_TIME) {
                for (Egg egg : mCurrentWave.eggs) {
                    egg.checkRollingPin(
                            mGameInterface.getRollingPin().getX(),
                            mGameInterface.getRollingPin().getY(),
                            mGameInterface.getRollingPin().getHeight()
                    );
                }
            }

            if (mLastRollingPinUse >= 0.925f * ROLLING_PIN_TIME) {
                mGameInterface.hideRollingPin();
            }

            if (mLastSpikeUse <= SPIKE_TIME) {
                // The sweep rises linearly: 0.5 s into a 1 s sweep gives half the screen height.
                mTmpFloat = (mLastSpikeUse * CrashEgg.SCREEN_HEIGHT) / SPIKE_TIME;
                for (int i = 0; i < mSpikeLines.length; i++) {
                    mSpikeLines[i].updateStatus(mTmpFloat);
                }

                for (Egg egg : mCurrentWave.eggs) {
                    egg.checkSpike(mTmpFloat, 15);
                }
            } else if (mSpikeLayout.isVisible()) {
                mSpikeLayout.setVisible(false);
            }

            if (mStatus == Status.WAIT_GOLD) {
                // Retries completion each frame until no untaken gold egg remains on screen.
                complete();
            }
        }

        super.render(delta);
    }

    /**
     * Raises the combo and returns its new length; a combo of 100 or more unlocks an achievement,
     * and any combo ends the miss streak.
     */
    public long comboUp() {
        long count = mComboCounter.counterUp(1);

        if (count >= 100) {
            game.unlockAchiev("YOUR_ACHIEVEMENT_ID_10");
        }

        mMissClickCountInRow = 0;

        return count;
    }

    public void comboReset() {
        mMissClickCountInRow++;
        // Unlocks only at exactly the fifth miss in a row; a combo resets the streak, so it can
        // trigger again later.
        if (mMissClickCountInRow == 5) {
            game.unlockAchiev("YOUR_ACHIEVEMENT_ID_11");
        }

        mComboCounter.reset();
    }

    /**
     * Back behaviour depends on status. While starting, it leaves to the levels menu for story and
     * bonus levels, or to the mode menu otherwise. Playing pauses, and paused resumes after the
     * pause layout hides. Completed or lost levels leave the same way as starting.
     */
    @Override
    public void onBackKey() {
        if (mStatus == Status.STARTING) {
            mGameInterface.hideLayout(sequence(run(new Runnable() {
                @Override
                public void run() {
                    if (mLevel instanceof LevelBonus || mLevel instanceof LevelStory) {
                        game.showLevelsMenu(mLevel);
                    } else {
                        game.showGameModeMenu();
                    }
                }
            })), false);

            mGameInterface.stopPrepareSound();
        } else if (mStatus == Status.PLAYING) {
            pause();
        } else if (mStatus == Status.PAUSED) {
            mPauseLayout.hideLayout(sequence(run(new Runnable() {
                @Override
                public void run() {
                    resumeGame();
                }
            })), false);
        } else if (mStatus == Status.COMPLETED && mLevelCompleteLayout != null) {
            mLevelCompleteLayout.hideLayout(sequence(run(new Runnable() {
                @Override
                public void run() {
                    if (mLevel instanceof LevelBonus || mLevel instanceof LevelStory) {
                        game.showLevelsMenu(mLevel);
                    } else {
                        game.showGameModeMenu();
                    }
                }
            })), false);
        } else if (mStatus == Status.LOOSED && mFailLayout != null) {
            mFailLayout.hideLayout(sequence(run(new Runnable() {
                @Override
                public void run() {
                    if (mLevel instanceof LevelBonus || mLevel instanceof LevelStory) {
                        game.showLevelsMenu(mLevel);
                    } else {
                        game.showGameModeMenu();
                    }
                }
            })), false);
        } else if (mStatus == Status.WAIT_GOLD) {
            // Dropping the tracked eggs makes the next complete call from render find no gold, so
            // the level completes at once.
            mEggArray.clear();
        }
    }

    /**
     * Like onBackKey, but every exit leads to the main menu, and while paused the menu key leaves
     * the level instead of resuming it.
     */
    @Override
    public void onMenuKey() {
        if (mStatus == Status.STARTING) {
            mGameInterface.stopPrepareSound();
            mGameInterface.hideLayout(sequence(run(new Runnable() {
                @Override
                public void run() {
                    game.showMainMenu();
                }
            })), false);
        } else if (mStatus == Status.PLAYING) {
            pause();
        } else if (mStatus == Status.PAUSED) {
            mPauseLayout.hideLayout(sequence(run(new Runnable() {
                @Override
                public void run() {
                    game.showMainMenu();
                }
            })), false);
        } else if (mStatus == Status.COMPLETED && mLevelCompleteLayout != null) {
            mLevelCompleteLayout.hideLayout(sequence(run(new Runnable() {
                @Override
                public void run() {
                    game.showMainMenu();
                }
            })), false);
        } else if (mStatus == Status.LOOSED && mFailLayout != null) {
            mFailLayout.hideLayout(sequence(run(new Runnable() {
                @Override
                public void run() {
                    game.showMainMenu();
                }
            })), false);
        } else if (mStatus == Status.WAIT_GOLD) {
            mEggArray.clear();
        }
    }

    /**
     * Does nothing in this class.
     */
    public void addTime() {
    }

    @Override
    public boolean hideMenuNow() {
        return false;
    }
}
