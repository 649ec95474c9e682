/*
 * Builds and drives the in-game heads-up layer drawn over the play field: the pause button, the
 * score and level texts, the progress bar or timer, the hearts, the three weapon buttons with
 * their counts, and the rolling pin overlay. setup creates every actor once and ends by calling
 * reset. showLayout and hideLayout then slide the actors in and out, and showLayout either starts
 * the 3-2-1 count-down that calls mGameScreen.start or first shows a help panel whose click starts
 * it. During play the game screen pushes state in through setScore, setProgress, setTime,
 * lifeLost, onCombo and the rolling pin methods. Clicks go back out through the Listeners inner
 * class to mGameScreen.
 */
package net.ralnolin.crashegg.view.gamelayout;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Scaling;

import net.ralnolin.crashegg.CrashEgg;
import net.ralnolin.crashegg.ResourcesKeeper;
import net.ralnolin.crashegg.game.GameScreen2;
import net.ralnolin.crashegg.game.Level;
import net.ralnolin.crashegg.game.LevelBonus;
import net.ralnolin.crashegg.game.LevelStory;
import net.ralnolin.crashegg.game.LevelTime;
import net.ralnolin.crashegg.menu.MenuScreen;
import net.ralnolin.crashegg.utils.IceKeeper;
import net.ralnolin.crashegg.utils.RollinPinKeeper;
import net.ralnolin.crashegg.utils.SoundPlayer;
import net.ralnolin.crashegg.utils.SpikeKeeper;
import net.ralnolin.crashegg.view.ButtonImage;
import net.ralnolin.crashegg.view.LabelCombo;
import net.ralnolin.crashegg.view.LabelShader;
import net.ralnolin.crashegg.view.ProgressBar;
import net.ralnolin.crashegg.view.ShadowLabel;
import net.ralnolin.crashegg.view.help.HelpContainer;
import net.ralnolin.crashegg.view.help.HelpContentActor;

/**
 * Which widgets exist depends on the Level subtype passed in. LevelTime gets a timer and no
 * hearts. LevelBonus and LevelStory get the progress bar. Any other level gets neither.
 */
public class GameInterface extends GameLayout
{
    /**
     * Duration in seconds of each count-down step; startPrepareLabel splits it into a growing half
     * and a fading half.
     */
    public static final float PREPARE_LABEL_TIME = 0.75f;
    /**
     * Total life of one combo label in seconds; the fade takes its last quarter.
     */
    public static final float COMBO_LABEL_TIME = 1.0f;
    /**
     * Base position of the timer icon; setup adds mPositionCorrection to the x and places the time
     * text 5 to the left and 70 below it.
     */
    public static final float TIMER_X = 740f;
    public static final float TIMER_Y = 1030f;

    private ProgressBar mProgressBar;
    /**
     * Holds the count-down sound, so stopPrepareSound can stop it; it stays null until a
     * count-down starts while the prepare label is visible.
     */
    private Music mPrepareMusic;

    protected LabelShader mTextSumm;
    protected ShadowLabel mTextFinalWave;
    protected ShadowLabel mPrepareLabel;
    protected LabelShader mTextLevel;
    protected ButtonImage mButtonPause;
    protected ButtonImage mButtonRollingPin;
    protected ButtonImage mButtonIce;
    protected ButtonImage mButtonSpike;
    protected LabelShader mLabelRollingPin;
    protected LabelShader mLabelIce;
    protected LabelShader mLabelSpike;
    /**
     * Recycles combo labels: newObject runs only when the pool has none free, and onCombo returns
     * each label here once its animation ends.
     */
    protected final Pool<LabelCombo> mLabelComboPool = new Pool<LabelCombo>()
    {
        @Override
        protected LabelCombo newObject()
        {
            return new LabelCombo();
        }
    };

    protected Level mLevel;
    private HelpContentActor mHelpContentActor;

    /**
     * Horizontal shift set in setup from the screen's aspect ratio. Widgets on the left subtract
     * it and widgets on the right add it.
     */
    private float mPositionCorrection;

    /**
     * Tracks the rolling pin overlay: PROCESSED means a slide is running, and show or hide calls
     * made then are ignored.
     */
    public enum RollingPinStatus {NOT_IN_USE,PROCESSED,IN_USE}
    protected RollingPinStatus mRollingPinStatus = RollingPinStatus.NOT_IN_USE;

    /**
     * Anchor points for the three count labels only; the buttons above them are placed with their
     * own offsets in setup.
     */
    protected Vector2 mPositionRollingPin = new Vector2(485f, 1175f);
    protected Vector2 mPositionIce = new Vector2(600f, 1175f);
    protected Vector2 mPositionSpike = new Vector2(715f, 1175f);

    /**
     * The three hearts are stacked bottom to top by index, so mHearts[2] is the highest.
     */
    protected Image[] mHearts = new Image[3];

    protected Image mZatem;  //изображение затемнения фона в шапке

    protected LabelShader mTextTime;
    private Image mTimer;

    protected Image mRollingPin;

    protected Listeners mListeners = new Listeners();

    protected HelpContainer mHelpContainer;
    protected boolean mHelpShown = false;

    public static final float WEAPON_SIZE = 80f;
    public static final float ROLLING_PIN_ANIM_TIME = 0.3f;

    /**
     * childrenOnly keeps the layout itself from catching touches, so touches on empty parts of it
     * go to whatever lies beneath while its buttons still receive theirs.
     */
    public GameInterface(GameScreen2 gameScreen2, CrashEgg cEgg, Level level)
    {
        super(gameScreen2, cEgg);
        mLevel = level;
        setTouchable(Touchable.childrenOnly);
    }


    @Override
    public void setup()
    {
        super.setup();

        // Effective width from the aspect ratio, scaled so a width/height ratio of 0.75 gives
        // exactly SCREEN_WIDTH. For example, a 9:16 portrait screen gives 0.5625 / 0.75 = 0.75 of
        // SCREEN_WIDTH. Wider ratios are clamped to SCREEN_WIDTH just below.
        float nW = Gdx.graphics.getWidth() / (float)Gdx.graphics.getHeight() / 0.75f * CrashEgg.SCREEN_WIDTH;
        if(!(nW <= CrashEgg.SCREEN_WIDTH))
        {
            nW = CrashEgg.SCREEN_WIDTH;
        }
        // Half the gap between the effective width and the play width. Each side's widgets are
        // moved by this amount.
        mPositionCorrection = (nW - CrashEgg.SCREEN_PLAY_WIDTH) / 2f;
        Gdx.app.log("CRASH_", "mPositionCorrection=" + mPositionCorrection + "; nW" + nW);

        // Each widget below reads its images by counting back from the end of mDrawables, so the
        // order of these addDrawable calls decides which image goes in which slot; inserting a
        // call in between would shift them.
        addDrawable("drawable/game_interface.pack", "zatemnenie");
        mZatem = new Image(mDrawables.get(mDrawables.size - 1));
        mZatem.setSize(CrashEgg.SCREEN_WIDTH, 300.0f);
        mZatem.setPosition(0.0f, 980f);
        mZatem.setTouchable(Touchable.disabled);
        addActor(mZatem);

        addDrawable("drawable/game_interface.pack", "button_pause");
        addDrawable("drawable/game_interface.pack", "button_pause_press");

        // The order passed is transparent, normal, pressed, normal; the weapon buttons below
        // instead pass the same icon in every slot after the transparent one.
        mButtonPause = new ButtonImage(mDrawables.get(mTranparentDrawableIndex),
                                        mDrawables.get(mDrawables.size - 2),
                                       mDrawables.get(mDrawables.size - 1),
                                       mDrawables.get(mDrawables.size - 2));
        mButtonPause.setSizes(100.0f, 100.0f, 70.0f, 70.0f);
        mButtonPause.setPosition(100.0f + 30.0f - mPositionCorrection, 1160.0f);
        mButtonPause.addListener(mListeners.pauseListener);
        addActor(mButtonPause);

        addDrawable("drawable/game_interface.pack", "shkala_kolba_shadow");
        addDrawable("drawable/game_interface.pack", "shkala_kolba_yellow");
        addDrawable("drawable/game_interface.pack", "shkala_kolba");
        addDrawable("drawable/game_interface.pack", "shkala_egg");
        // The four images just added are read oldest first: size-4 is the shadow and size-1 is the
        // egg.
        mProgressBar = new ProgressBar(mDrawables.get(mDrawables.size - 4),
                mDrawables.get(mDrawables.size - 3),
                mDrawables.get(mDrawables.size - 2),
                mDrawables.get(mDrawables.size - 1));
        mProgressBar.setSize(70.0f, 428.0f);
        mProgressBar.setPosition(100.0f + 30.0f - mPositionCorrection, 720.0f);
        mProgressBar.setTouchable(Touchable.disabled);
        // The bar is always built but only shown for these two level types. For other levels it is
        // created but never added, so setProgress still has an object to call.
        if ((mLevel instanceof LevelBonus) ||
                (mLevel instanceof LevelStory))
        {
            addActor(mProgressBar);
        }

        addDrawable("drawable/game_interface.pack", "heart");
        // Hearts sit at y = 880, 970 and 1060. The centre origin (45,45) makes the scale
        // animations in lifeLost grow and shrink around the middle of each heart.
        for (int i = 0; i < mHearts.length; i++)
        {
            mHearts[i] = new Image(mDrawables.get(mDrawables.size - 1));
            mHearts[i].setSize(90.0f, 90.0f);
            mHearts[i].setPosition(mPositionCorrection + 750.0f, 880.0f + (i * 90));
            mHearts[i].setTouchable(Touchable.disabled);
            mHearts[i].setOrigin(45.0f,45.0f);

            // Time levels still get the heart images, so reset and the slide calls can loop over
            // mHearts without null checks; they are just never added to the layout.
            if (!(this.mLevel instanceof LevelTime))
            {
                addActor(mHearts[i]);
            }
        }


        mTextSumm = new LabelShader("", new Label.LabelStyle(ResourcesKeeper.sFontDefault, Color.WHITE));
        mTextSumm.setPosition(230.0f - mPositionCorrection, 1187.0f);
        mTextSumm.setTouchable(Touchable.disabled);
        addActor(mTextSumm);

        mTextFinalWave = new ShadowLabel("", ResourcesKeeper.sFontDefault, Color.WHITE);
        mTextFinalWave.setSize(CrashEgg.SCREEN_PLAY_WIDTH,180.0f);
        mTextFinalWave.setTextSize(100.0f);
        // The y origin of 90 is half the 180 height, so the scale animations in finalWave and
        // levelUp grow the text around its vertical centre.
        mTextFinalWave.setOrigin(360f,90f);
        mTextFinalWave.setPosition(120.0f, 550.0f);
        mTextFinalWave.setVisible(false);
        mTextFinalWave.setTouchable(Touchable.disabled);
        addActor(mTextFinalWave);


        mTextLevel = new LabelShader("", new Label.LabelStyle(ResourcesKeeper.sFontDefault, Color.WHITE));
        mTextLevel.setPosition(230.0f - mPositionCorrection, 1227.0f);
        mTextLevel.setTouchable(Touchable.disabled);
        addActor(mTextLevel);


        // mTimer and mTextTime exist only for time levels and stay null otherwise, which is why
        // the show and hide methods check them first.
        if (this.mLevel instanceof LevelTime)
        {
            addDrawable("drawable/game_interface.pack", "timer");
            mTimer = new Image(mDrawables.get(mDrawables.size - 1));
            mTimer.setSize(100.0f, 100.0f);
            mTimer.setPosition(TIMER_X + mPositionCorrection, TIMER_Y);
            mTimer.setScaling(Scaling.stretch);
            addActor(mTimer);

            mTextTime = new LabelShader("", new Label.LabelStyle(ResourcesKeeper.sFontDefault, Color.WHITE));
            mTextTime.setAlignment(Align.right, Align.center);
            mTextTime.setPosition(TIMER_X - 5.0f + mPositionCorrection, TIMER_Y - 70.0f);
            mTextTime.setSize(100.0f,100.0f);
            mTextTime.setTextSize(50.0f);
            mTextTime.setTouchable(Touchable.disabled);
            addActor(mTextTime);

        }

        mPrepareLabel = new ShadowLabel("", ResourcesKeeper.sFontDefault, Color.WHITE);
        mPrepareLabel.setTouchable(Touchable.disabled);
        mPrepareLabel.setPosition(120f, 560f);
        mPrepareLabel.setSize(CrashEgg.SCREEN_PLAY_WIDTH,100.0f);
        mPrepareLabel.setTextSize(80f);
        // The y origin of 50 is half the 100 height, so each count-down number grows around its
        // vertical centre.
        mPrepareLabel.setOrigin(360f, 50f);
        addActor(mPrepareLabel);

        addDrawable("drawable/game_interface.pack", "rolling_pin_icon");
        // The rolling pin button is 100 units square, larger than the WEAPON_SIZE used for the ice
        // and spike buttons.
        mButtonRollingPin = new ButtonImage(mDrawables.get(mTranparentDrawableIndex), mDrawables.peek(), mDrawables.peek(), mDrawables.peek());
        mButtonRollingPin.setSizes(100f, 100f, 100f, 100f);
        mButtonRollingPin.setPosition(mPositionCorrection + 495f, 1165f);
        mButtonRollingPin.addListener(mListeners.rollingPinListener);
        addActor(mButtonRollingPin);

        // Counts are read once here; the click listeners re-read them after each use so the labels
        // follow the keepers.
        mLabelRollingPin = new LabelShader("x" + RollinPinKeeper.get().getRollingPinCount(),
                                            new Label.LabelStyle(ResourcesKeeper.sFontDefault, Color.WHITE));
        mLabelRollingPin.setAlignment(Align.right, Align.bottom);
        mLabelRollingPin.setPosition(mPositionRollingPin.x + mPositionCorrection, mPositionRollingPin.y);
        mLabelRollingPin.setSize(WEAPON_SIZE + 25f, WEAPON_SIZE / 2f);
        mLabelRollingPin.setTextSize(32f);
        mLabelRollingPin.setTouchable(Touchable.disabled);
        addActor(mLabelRollingPin);


        addDrawable("drawable/game_interface.pack", "ice_icon");
        mButtonIce = new ButtonImage(mDrawables.get(mTranparentDrawableIndex),
                mDrawables.peek(), mDrawables.peek(), mDrawables.peek());
        mButtonIce.setSizes(WEAPON_SIZE, WEAPON_SIZE, WEAPON_SIZE, WEAPON_SIZE);
        mButtonIce.setPosition(mPositionCorrection + 620f, 1175f);
        mButtonIce.addListener(mListeners.iceListener);
        addActor(mButtonIce);

        mLabelIce = new LabelShader("x" + IceKeeper.get().getIceCount(),
                new Label.LabelStyle(ResourcesKeeper.sFontDefault, Color.WHITE));
        mLabelIce.setAlignment(Align.right, Align.bottom);
        mLabelIce.setPosition(mPositionIce.x + mPositionCorrection, mPositionIce.y);
        mLabelIce.setSize(WEAPON_SIZE + 25f, WEAPON_SIZE / 2f);
        mLabelIce.setTextSize(32f);
        mLabelIce.setTouchable(Touchable.disabled);
        addActor(mLabelIce);

        addDrawable("drawable/game_interface.pack", "spike_icon");
        mButtonSpike = new ButtonImage(mDrawables.get(mTranparentDrawableIndex),
                mDrawables.peek(), mDrawables.peek(), mDrawables.peek());
        mButtonSpike.setSizes(WEAPON_SIZE, WEAPON_SIZE, WEAPON_SIZE, WEAPON_SIZE);
        mButtonSpike.setPosition(mPositionCorrection + 735f, 1175f);
        mButtonSpike.addListener(mListeners.spikeListener);
        addActor(mButtonSpike);

        mLabelSpike = new LabelShader("x" + SpikeKeeper.get().getSpikeCount(),
        new Label.LabelStyle(ResourcesKeeper.sFontDefault, Color.WHITE));
        mLabelSpike.setAlignment(Align.right, Align.bottom);
        mLabelSpike.setPosition(mPositionSpike.x + mPositionCorrection, mPositionSpike.y);
        mLabelSpike.setSize(WEAPON_SIZE + 25f, WEAPON_SIZE / 2f);
        mLabelSpike.setTextSize(32f);
        mLabelSpike.setTouchable(Touchable.disabled);
        addActor(mLabelSpike);

        addDrawable("drawable/game_interface.pack", "rolling_pin");
        mRollingPin = new Image(mDrawables.peek());
        mRollingPin.setScaling(Scaling.stretch);
        mRollingPin.setSize(CrashEgg.SCREEN_PLAY_WIDTH, 160f);
        // Starts at x = 1080, the same spot hideRollingPin slides back to, so the first
        // showRollingPin moves it in from there.
        mRollingPin.setPosition(1080f, 640f);
        addActor(mRollingPin);

        reset();
    }

    /**
     * Called at the end of setup. It puts the score back to 0, rewrites the level text and
     * restores any heart that lifeLost shrank to scale 0.
     */
    public void reset()
    {
        setScore(0);
        setLevel(mLevel.getLevelString());

        for(Image heart : mHearts)
        {
            heart.setScale(1f);
        }
    }

    public void setScore(long score)
    {
        // The prefix comes from the localized string table, so a score of 1500 shows as that
        // prefix, a space and 1500.
        mTextSumm.setText(ResourcesKeeper.sStrings.get("score_in_game") + " " + score);
    }


    public void setLevel(String level)
    {
        mTextLevel.setText(level);
    }


    public void setProgress(float progress)
    {
        mProgressBar.setProgress(progress);
    }


    public void setTime(int time)
    {
        // The time gets a two-apostrophe suffix, so 42 shows as 42''. mTextTime is created only
        // for LevelTime levels.
        mTextTime.setText(time + "''");
    }


    /**
     * Lives are counted from the top heart down: lifeIndex 0 hides mHearts[2] and lifeIndex 2
     * hides mHearts[0]. Any index outside 0..2 is ignored. The heart swells to 1.5 over 0.5 s,
     * then shrinks to 0 over 0.25 s, and stays at scale 0 until reset.
     */
    public void lifeLost(int lifeIndex)
    {
        if(lifeIndex >= 0 && lifeIndex < 3)
        {
            mHearts[mHearts.length - 1 - lifeIndex].addAction(Actions.sequence(Actions.scaleTo(1.5f,1.5f,0.5f),Actions.scaleTo(0.0f,0.0f,0.25f)));
        }
    }


    public void hidePrepareLabel()
    {
        mPrepareLabel.setVisible(false);
    }


    @Override
    public boolean showLayout(SequenceAction sequenceAction)
    {
        // When the base class refuses, no slide is started and the count-down or help panel is not
        // set up.
        if(!super.showLayout(sequenceAction))
        {
            return false;
        }

        MenuScreen.slideInLeft(mButtonPause, 0.4f);
        MenuScreen.slideInLeft(mProgressBar, 0.5f);
        MenuScreen.slideInTop(mZatem, 0.3f);

        MenuScreen.slideInTop(mButtonRollingPin, 0.4f);
        MenuScreen.slideInTop(mButtonIce, 0.35f);
        MenuScreen.slideInTop(mButtonSpike, 0.3f);

        MenuScreen.slideInTop(mLabelRollingPin, 0.4f);
        MenuScreen.slideInTop(mLabelIce, 0.35f);
        MenuScreen.slideInTop(mLabelSpike, 0.3f);

        // Only the level text is handed the caller's sequenceAction; its 0.5 timing is as long as
        // the longest of the other slides.
        MenuScreen.slideInTop(mTextLevel, 0.5f, sequenceAction);

        MenuScreen.slideInTop(mTextSumm, 0.5f);
        if (mTextTime != null)
        {
            MenuScreen.slideInTop(mTextTime, 0.5f);
        }
        if (mTimer != null)
        {
            MenuScreen.slideInTop(mTimer, 0.5f);
        }

        // The help lookup runs while mHelpContentActor is null. A level with no help leaves it
        // null, so each later showLayout call looks it up again and starts another count-down. A
        // level with help sets it, and later calls skip this block.
        if(mHelpContentActor == null)
        {
            mHelpContentActor = mLevel.getHelpContentActor();
            if (mHelpContentActor  == null)
            {
                startPrepareLabel(new String[]{"3","2","1","GO!"});
            } else if (!mHelpShown)
            {
                // The five images are read back with size-5 through size-1, so the background must
                // be added first and the right-arrow pressed image last.
                addDrawable("drawable/game_interface.pack", "background_help");
                addDrawable("drawable/help_shop.pack", "arrow_left");
                addDrawable("drawable/help_shop.pack", "arrow_left_press");
                addDrawable("drawable/help_shop.pack", "arrow_right");
                addDrawable("drawable/help_shop.pack", "arrow_right_press");
                mHelpContainer = new HelpContainer(mDrawables.get(mTranparentDrawableIndex),
                                                   mDrawables.get(mDrawables.size - 5),
                        mDrawables.get(mDrawables.size - 4),
                        mDrawables.get(mDrawables.size - 3),
                        mDrawables.get(mDrawables.size - 2),
                        mDrawables.get(mDrawables.size - 1),
                        new HelpContentActor[]{mHelpContentActor},
                        null);
                mHelpContainer.setSize(640f,780f,607f,734f);
                mHelpContainer.setTouchable(Touchable.childrenOnly);
                mHelpContainer.setPosition(165f,270f);
                addActor(mHelpContainer);

                // The count-down for a level with help starts only from this listener, which also
                // removes the panel.
                mHelpContainer.addListener(mListeners.helpListener);


            }

        }
        // Hearts are given timing values of 0.3, 0.4 and 0.5 from bottom to top; hideLayout uses
        // the reverse, 0.5, 0.4 and 0.3.
        for (int i = 0; i < mHearts.length; i++)
        {
            MenuScreen.slideInRight(mHearts[i], (0.3f + (i * 0.2f * 0.5f)));
        }
        return true;
    }

    /**
     * Builds one action sequence on the prepare label. For each text it sets the text at scale 0,
     * grows it to scale 2 over PREPARE_LABEL_TIME, and fades it out over the second half of that
     * time. With the usual four texts this takes 4 × 0.75 = 3 s, after which the game is started
     * and the label hidden.
     */
    public void startPrepareLabel(final String[] texts)
    {
        SequenceAction sequenceAction = new SequenceAction();

        // The sound plays only if the label is still visible. After hidePrepareLabel the steps
        // still run silently and still end by starting the game.
        if (mPrepareLabel.isVisible())
        {
            mPrepareMusic = SoundPlayer.getInstance().playLongSoundAsMusic("sounds/otschet.mp3", 0.025f);
        }

        for (final String text : texts)
        {
            sequenceAction.addAction(Actions.run(new Runnable()
            {
                public void run()
                {
                    mPrepareLabel.setScale(0.0f, 0.0f);
                    mPrepareLabel.setText(text);
                }
            }));

            // An instant alpha reset is needed because the previous step faded the label to 0.
            // Without it, every text after the first would stay invisible.
            sequenceAction.addAction(Actions.alpha(1.0f));
            sequenceAction.addAction(
                                Actions.parallel(Actions.scaleTo(2.0f, 2.0f, GameInterface.PREPARE_LABEL_TIME),
                                Actions.sequence(Actions.delay(GameInterface.PREPARE_LABEL_TIME / 2.0f),
                                                 Actions.alpha(0.0f, GameInterface.PREPARE_LABEL_TIME / 2.0f))));
        }
        sequenceAction.addAction(Actions.run(new Runnable()
        {
            public void run()
            {
                // The game only begins once the last text has finished animating, so the
                // count-down gates play.
                mGameScreen.start();
                mPrepareLabel.setVisible(false);
            }
        }));
        mPrepareLabel.addAction(sequenceAction);
    }


    @Override
    public boolean hideLayout(SequenceAction sequenceAction, boolean force)
    {
        if(!super.hideLayout(sequenceAction, force))
        {
            return false;
        }

        MenuScreen.slideOutLeft(mButtonPause, 0.25f);
        MenuScreen.slideOutLeft(mProgressBar, 0.4f);
        // In this method only the darkening strip carries the caller's sequenceAction, with 0.5 as
        // the longest timing used here.
        MenuScreen.slideOutTop(mZatem, 0.5f, sequenceAction);

        MenuScreen.slideOutTop(mButtonRollingPin, 0.4f);
        MenuScreen.slideOutTop(mButtonIce, 0.35f);
        MenuScreen.slideOutTop(mButtonSpike, 0.3f);

        MenuScreen.slideOutTop(mLabelRollingPin, 0.4f);
        MenuScreen.slideOutTop(mLabelIce, 0.35f);
        MenuScreen.slideOutTop(mLabelSpike, 0.3f);

        MenuScreen.slideOutTop(mTextLevel, 0.3f);
        MenuScreen.slideOutTop(mTextSumm, 0.3f);
        if (mTextTime != null)
        {
            MenuScreen.slideOutTop(mTextTime, 0.5f);
        }

        if (mTimer != null)
        {
            MenuScreen.slideOutTop(mTimer, 0.5f);
        }

        for (int i = 0; i < mHearts.length; i++)
        {
            MenuScreen.slideOutRight(mHearts[i], (0.5f - (i * 0.2f *  0.5f)));
        }
        return true;
    }


    public static void setResourcesToLoad()
    {
    }

    public Image getRollingPin()
    {
        return mRollingPin;
    }

    /**
     * The overlay can be shown only from NOT_IN_USE. It slides to x = 120 over 0.3 s and becomes
     * IN_USE only when that move ends, so getRollingPinStatus reports PROCESSED while it travels.
     */
    public void showRollingPin()
    {
        if (mRollingPinStatus == RollingPinStatus.NOT_IN_USE)
        {
            mRollingPinStatus = RollingPinStatus.PROCESSED;
            mRollingPin.addAction(Actions.sequence(
                                        Actions.moveTo(120.0f, 640.0f, ROLLING_PIN_ANIM_TIME),
                                        Actions.run(new Runnable()
                                        {
                                            public void run()
                                            {
                                                mRollingPinStatus = RollingPinStatus.IN_USE;
                                            }
                                        })));
        }
    }


    /**
     * The overlay can be hidden only once IN_USE, so a hide during the slide-in is ignored.
     * Clearing actions first drops anything still queued on the image before the 0.3 s slide back
     * to x = 1080, which returns the status to NOT_IN_USE.
     */
    public void hideRollingPin()
    {
        if (mRollingPinStatus == RollingPinStatus.IN_USE)
        {
            mRollingPinStatus = RollingPinStatus.PROCESSED;
            mRollingPin.clearActions();
            mRollingPin.addAction(Actions.sequence(
                                        Actions.moveTo(1080.0f, 640.0f, ROLLING_PIN_ANIM_TIME),
                                        Actions.run(new Runnable()
                                        {
                                            public void run()
                                            {
                                                mRollingPinStatus = RollingPinStatus.NOT_IN_USE;
                                            }
                                        })));
        }
    }


    public RollingPinStatus getRollingPinStatus()
    {
        return mRollingPinStatus;
    }


    /**
     * Same actors as hideLayout, but moved out at once with no animation and no sequence to chain
     * to.
     */
    @Override
    public boolean hideLayoutNow()
    {
        if(!super.hideLayoutNow())
        {
            return false;
        }

        MenuScreen.hideOutLeft(mButtonPause);
        MenuScreen.hideOutLeft(mProgressBar);
        MenuScreen.hideOutTop(mZatem);

        MenuScreen.hideOutTop(mButtonRollingPin);
        MenuScreen.hideOutTop(mButtonIce);
        MenuScreen.hideOutTop(mButtonSpike);

        MenuScreen.hideOutTop(mLabelRollingPin);
        MenuScreen.hideOutTop(mLabelIce);
        MenuScreen.hideOutTop(mLabelSpike);

        MenuScreen.hideOutTop(mTextLevel);
        MenuScreen.hideOutTop(mTextSumm);
        if (mTextTime != null)
        {
            MenuScreen.hideOutTop(mTextTime);
        }

        if (mTimer != null)
        {
            MenuScreen.hideOutTop(mTimer);
        }

        for (Image heart : mHearts)
        {
            MenuScreen.hideOutRight(heart);
        }
        return true;
    }

    /**
     * The text starts at scale 0 and grows to full size over 2 s. After 1 s it also fades to 0.1
     * over 1 s, and the run hides it once that fade ends, at the 2 s mark.
     */
    public void finalWave()
    {
        mTextFinalWave.setText(ResourcesKeeper.sStrings.get("final_wave"));
        // A message still running from the last call is replaced, not left to hide this one.
        mTextFinalWave.clearActions();
        mTextFinalWave.setScale(0f,0f);
        // The alpha reset is queued as an action so it undoes the 0.1 fade left by an earlier
        // message before this one appears.
        mTextFinalWave.addAction(Actions.alpha(1f));
        mTextFinalWave.setVisible(true);
        mTextFinalWave.addAction(Actions.parallel(Actions.scaleTo(1f,1f,2f),
                                                  Actions.sequence(Actions.delay(1f),
                                                  Actions.alpha(0.1f,1f),
                                                    Actions.run(new Runnable()
                                                    {
                                                            @Override
                                                            public void run()
                                                            {
                                                                    mTextFinalWave.setVisible(false);
                                                            }
                                                        }

                                                    ))));
    }

    /**
     * Uses the same shared label and the same 2 s grow-and-fade as finalWave, so a call to one
     * replaces a message still running from the other; only the text differs.
     */
    public void levelUp(int level)
    {
        mTextFinalWave.setText(ResourcesKeeper.sStrings.get("level_up"));
        mTextFinalWave.clearActions();
        mTextFinalWave.setScale(0f,0f);
        mTextFinalWave.addAction(Actions.alpha(1f));
        mTextFinalWave.setVisible(true);
        mTextFinalWave.addAction(Actions.parallel(Actions.scaleTo(1f,1f,2f),
                                                  Actions.sequence(Actions.delay(1f),
                                                  Actions.alpha(0.1f,1f),
                                                    Actions.run(new Runnable()
                                                    {
                                                            @Override
                                                            public void run()
                                                            {
                                                                    mTextFinalWave.setVisible(false);
                                                            }
                                                        }))));
    }

    /**
     * Each positive combo gets its own pooled label at (x, y), so several can be on screen at
     * once; zero or negative values show nothing. The label jumps to scale 0.4 and full opacity,
     * grows to 1 over 1 s, fades to 0.1 during the last 0.25 s, and is then removed and freed.
     */
    public void onCombo(long combo, final float x, final float y)
    {
        Gdx.app.log("INTERAFCE", "combo: " + combo);
        if (combo > 0)
        {
            final LabelCombo lableCombo = mLabelComboPool.obtain();
            lableCombo.setup(combo,x,y);
            addActor(lableCombo);
            // A label taken from the pool may still hold actions from its last use; clearing them
            // keeps only the sequence below.
            lableCombo.clearActions();

            lableCombo.addAction(
                    Actions.sequence(Actions.scaleTo(0.4f ,0.4f),
                            Actions.alpha(1.0f),
                            Actions.parallel(Actions.scaleTo(1.0f, 1.0f, GameInterface.COMBO_LABEL_TIME),
                            Actions.sequence(Actions.delay(GameInterface.COMBO_LABEL_TIME * 0.75f),
                                             Actions.alpha(0.1f, GameInterface.COMBO_LABEL_TIME * 0.25f),
                                             Actions.run(new Runnable()
                                             {
                                                 public void run()
                                                 {
                                                     // It is detached before being freed, so a label
                                                     // handed out again by obtain is never still attached
                                                     // from its last use.
                                                     lableCombo.remove();
                                                     mLabelComboPool.free(lableCombo);
                                                 }
                                             })))));

        }
    }

    /**
     * Does nothing when no count-down sound has been started or it has already finished.
     */
    public void stopPrepareSound()
    {
        if ((mPrepareMusic != null) && (mPrepareMusic.isPlaying()))
        {
            mPrepareMusic.stop();
        }
    }

 /**
  * Keeps one instance of each click handler, created with the layout, and setup attaches them;
  * each handler calls back into mGameScreen or this layout.
  */
 private class Listeners
 {
     ClickListener pauseListener = new ClickListener()
            {
                public void clicked(InputEvent event, float x, float y)
                {
                    super.clicked(event, x, y);
                    mGameScreen.pauseGame();
                    event.reset();
                }
            };

     /**
      * The panel only passes touches to its children, and a click on any of them reaches this
      * listener. The first click starts the count-down and removes the panel, so no further click
      * can reach this listener.
      */
     ClickListener helpListener = new ClickListener()
     {
        @Override
        public void clicked(InputEvent event, float x, float y)
        {
           super.clicked(event, x, y);
            startPrepareLabel(new String[]{"3", "2", "1", "GO!"});
            mHelpContainer.remove();
        }
     };

     ClickListener iceListener = new ClickListener()
     {
          public void clicked(InputEvent event, float x, float y)
          {
                  super.clicked(event, x, y);
                  // The count label is refreshed after the game screen handles the use, so it
                  // shows the count left afterwards.
                  mGameScreen.useIce();
                  mLabelIce.setText("x" + IceKeeper.get().getIceCount());
          }
     };

     ClickListener rollingPinListener = new ClickListener()
     {
          public void clicked(InputEvent event, float x, float y)
         {
             super.clicked(event, x, y);
             mGameScreen.useRollingPin();
             mLabelRollingPin.setText("x" + RollinPinKeeper.get().getRollingPinCount());
         }
     };


     ClickListener spikeListener = new ClickListener()
     {
          public void clicked(InputEvent event, float x, float y)
          {
             super.clicked(event, x, y);
             mGameScreen.useSpike();
             mLabelSpike.setText("x" + SpikeKeeper.get().getSpikeCount());
          }
     };
 }
}
