/*
 * Builds the screen shown when a level is completed: a star panel, up to three animated stars, the
 * score, and menu, restart and next buttons. It may also unlock achievements. The constructor
 * stores the score and star count and checks saved story progress. setup() creates and places the
 * actors. showLayout() slides them in and plays the star drop, while hideLayout() animates them
 * out and hideLayoutNow() moves them out at once. Each button hides the layout and runs its
 * navigation call from the sequence it hands to hideLayout().
 */
package net.ralnolin.crashegg.view.gamelayout;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;

import net.ralnolin.crashegg.CrashEgg;
import net.ralnolin.crashegg.ResourcesKeeper;
import net.ralnolin.crashegg.game.GameScreen2;
import net.ralnolin.crashegg.game.Level;
import net.ralnolin.crashegg.game.LevelStory;
import net.ralnolin.crashegg.menu.MenuScreen;
import net.ralnolin.crashegg.utils.EnergyKeeper;
import net.ralnolin.crashegg.utils.LevelKeeper;
import net.ralnolin.crashegg.utils.SoundPlayer;
import net.ralnolin.crashegg.view.ButtonImage;
import net.ralnolin.crashegg.view.ImageParticleGroup;
import net.ralnolin.crashegg.view.LabelShader;
import net.ralnolin.crashegg.view.ParticlesActor;
import net.ralnolin.crashegg.view.help.LabelSizeable;

public class LevelCompletedLayout extends AfterGameLayout {

    public static final String DRAW_FOLDER = "drawable/game_level_comlete_layout/";

    /**
     * Preference key that marks the rate dialog as already shown; showLayout reads it and sets it
     * to true after showing the dialog.
     */
    public static final String PREF_SHOW_RATE_COUNTER = "SHOW_RATE_COUNTER_STORY";

    /**
     * Entry i is played when star i lands, so the order must match the slots in mStars.
     */
    public static final String SOUNDS_STAR[] = new String[]{"sounds/star1.mp3", "sounds/star2.mp3", "sounds/star3.mp3"};

    /**
     * Holds up to three stars, but setup fills only the first mStarsCount slots; the rest stay
     * null, so every loop over this array skips null entries.
     */
    protected ImageParticleGroup mStars[] = new ImageParticleGroup[3];
    protected LabelShader mLabel;
    protected ButtonImage mButtonMenu;
    protected ButtonImage mButtonRestart;
    private LabelSizeable mLabelRestartEnergy;
    private Image mBackRestartEnergy;
    protected ButtonImage mButtonNext;
    protected Image mBackStars;
    /**
     * Created when the object is built, so the three click listeners already exist when setup
     * attaches them to the buttons.
     */
    protected Listeners mListeners = new Listeners();

    protected long mScore;
    protected int mStarsCount;

    /**
     * Stores the result of the run and checks saved story progress for two achievements; the
     * screen's actors are built later, in setup().
     */
    public LevelCompletedLayout(GameScreen2 gameScreen, CrashEgg game, Level level, long score, int countStars) {
        super(gameScreen, game, level);
        mScore = score;

        // mStars has three slots, so a higher count could not be laid out.
        if (countStars > 3) {
            throw new RuntimeException("to much stars");
        } else {
            mStarsCount = countStars;
        }

        // Runs only for levels numbered 0 to 5 when this run earned three stars. It sums the
        // stored stars of story levels 0 to 5, and 18 (6 levels × 3 stars) means all six have full
        // stars. The counts come from LevelKeeper, so this run counts only if its result is
        // already stored there.
        if (mLevel.mNumber < 6 && countStars == 3) {
            int countStardToAward = 0;
            for (int i = 0; i < 6; i++) {
                countStardToAward += LevelKeeper.getInstance().getStoryLevel(i).getCompletion().getStarsCount();
            }
            if (countStardToAward == 18) {
                mGame.unlockAchiev("CgkI7MCtnMUNEAIQEg");
            }
        }

        // Completing any of the first 30 story levels may complete them all.
        if (mLevel.mNumber < LevelKeeper.LEVELS_STORY_COUNT) {
            // Stays true only if no story level reports NOT_COMPLETED; the loop stops at the first
            // one that does.
            boolean all30LevelsCompleted = true;
            for (int i = 0; i < LevelKeeper.LEVELS_STORY_COUNT; i++) {
                if (LevelKeeper.getInstance().getStoryLevel(i).getCompletion() == Level.Completion.NOT_COMPLETED) {
                    all30LevelsCompleted = false;
                    break;
                }
            }

            if (all30LevelsCompleted) {
                mGame.unlockAchiev("CgkI7MCtnMUNEAIQDA");
            }
        }
    }

    /**
     * Static, so it can queue the three star sounds on the shared asset manager before any layout
     * exists; showLayout later plays them by these same paths.
     */
    public static void setResourcesToLoad() {
        for (int i = 0; i < SOUNDS_STAR.length; i++) {
            ResourcesKeeper.sAssetManager.load(SOUNDS_STAR[i], Sound.class);
        }
    }

    @Override
    public void setup() {
        super.setup();

        // addDrawable appends to mDrawables, so the drawable just added is always at index size -
        // 1.
        addDrawable("drawable/game_interface.pack", "background_stars");
        mBackStars = new Image(mDrawables.get(mDrawables.size - 1));
        mBackStars.setSize(500, 333);
        mBackStars.setPosition(230, 600);
        addActor(mBackStars);

        // Added once, before the loop, so every star image shares this one drawable.
        addDrawable("drawable/game_interface.pack", "star");
        for (int i = 0; i < mStarsCount; i++) {
            // Each star gets its own ParticleEffect, because showLayout sets a different emitter
            // angle range on each one.
            final ParticleEffect particleEffect = new ParticleEffect();
            particleEffect.load(Gdx.files.internal("particles/star.p"), Gdx.files.internal("particles"));
            ParticlesActor particlesActor = new ParticlesActor(particleEffect);
            mStars[i] = new ImageParticleGroup(new Image(mDrawables.get(mDrawables.size - 1)), particlesActor);
            mStars[i].setSize(137, 137);
            // Positions are x 256, 410 and 563 at y 765, one slot per star from left to right.
            if (i == 0) {
                mStars[i].setPosition(256, 765);
            } else if (i == 1) {
                mStars[i].setPosition(410, 765);
            } else if (i == 2) {
                mStars[i].setPosition(563, 765);
            }
            addActor(mStars[i]);
        }

        // The text is the localized score prefix, a space, then the number, for example prefix + "
        // 1250".
        mLabel = new LabelShader(ResourcesKeeper.sStrings.get("score_in_game") + " " + mScore, new Label.LabelStyle(ResourcesKeeper.sFontDefault, Color.WHITE));
        mLabel.setSize(500, 80);
        mLabel.setTextSize(70);
        mLabel.setPosition(230, 680);
        mLabel.setAlignment(Align.center, Align.center);
        mLabel.checkTextWidth(0.9f);
        addActor(mLabel);

        addDrawable("drawable/game_interface.pack", "button_menu");
        addDrawable("drawable/game_interface.pack", "button_menu_press");
        // Uses the two drawables just appended: size - 2 is the normal image and size - 1 is the
        // pressed one. The same pattern is used for the restart and next buttons.
        mButtonMenu = new ButtonImage(mDrawables.get(mTranparentDrawableIndex), mDrawables.get(mDrawables.size - 2), mDrawables.get(mDrawables.size - 1), mDrawables.get(mDrawables.size - 2));
        mButtonMenu.setSizes(130, 130, 120, 120);
        mButtonMenu.setPosition(230, 420);
        mButtonMenu.addListener(mListeners.menuListener);
        addActor(mButtonMenu);

        addDrawable("drawable/game_interface.pack", "restart_energy_back");
        // peek() returns the last element, the same drawable as get(size - 1).
        mBackRestartEnergy = new Image(mDrawables.peek());
        mBackRestartEnergy.setTouchable(Touchable.disabled);
        mBackRestartEnergy.setScaling(Scaling.stretch);
        mBackRestartEnergy.setSize(90, 64);
        mBackRestartEnergy.setPosition(437, 395);
        // Shows the level's energy cost with a minus sign; a cost of 5 reads "-5".
        mLabelRestartEnergy = new LabelSizeable("-" + mLevel.getEnergy(), new Label.LabelStyle(ResourcesKeeper.sFontBlue, Color.WHITE));
        mLabelRestartEnergy.setSize(90, 64);
        mLabelRestartEnergy.setPosition(482, 400);
        mLabelRestartEnergy.setTextSize(25);
        mLabelRestartEnergy.setAlignment(Align.left | Align.bottom);
        // The badge is built in every case but added to the stage only when the level costs
        // energy. showLayout and hideLayout still animate it either way.
        if (mLevel.getEnergy() > 0) {
            addActor(mBackRestartEnergy);
            addActor(mLabelRestartEnergy);
        }

        // Equal counts are enough: a cost of 5 with 5 energy in stock gives the normal restart
        // images, and 6 with 5 gives the grey ones.
        if (mLevel.getEnergy() <= EnergyKeeper.get().getEnergyCount()) {
            addDrawable("drawable/game_interface.pack", "button_restart");
            addDrawable("drawable/game_interface.pack", "button_restart_press");
        } else {
            addDrawable("drawable/game_interface.pack", "button_restart_grey");
            addDrawable("drawable/game_interface.pack", "button_restart_grey_press");
        }
        mButtonRestart = new ButtonImage(mDrawables.get(mTranparentDrawableIndex), mDrawables.get(mDrawables.size - 2), mDrawables.get(mDrawables.size - 1), mDrawables.get(mDrawables.size - 2));
        mButtonRestart.setSizes(130, 130, 120, 120);
        mButtonRestart.setPosition(415, 420);
        // Uses the same test as the image choice, so the grey button gets no listener and clicking
        // it does nothing.
        if (mLevel.getEnergy() <= EnergyKeeper.get().getEnergyCount()) {
            mButtonRestart.addListener(mListeners.restartListener);
        }
        addActor(mButtonRestart);

        addDrawable("drawable/game_interface.pack", "button_next");
        addDrawable("drawable/game_interface.pack", "button_next_press");
        mButtonNext = new ButtonImage(mDrawables.get(mTranparentDrawableIndex), mDrawables.get(mDrawables.size - 2), mDrawables.get(mDrawables.size - 1), mDrawables.get(mDrawables.size - 2));
        mButtonNext.setSizes(130, 130, 120, 120);
        mButtonNext.setPosition(600, 420);
        mButtonNext.addListener(mListeners.nextListener);
        addActor(mButtonNext);

        // mHeader comes from the superclass; here it is moved and given the level-completed title.
        mHeader.setPosition(180, 1050);
        mHeader.setText(ResourcesKeeper.sStrings.get("level_completed"));
        mHeader.setTextSize(100);
        mHeader.checkTextWidth(1.0f);
    }

    @Override
    public boolean showLayout(final SequenceAction sequenceAction) {
        // When the superclass refuses to show the layout, nothing here is animated or started.
        if (!super.showLayout(sequenceAction)) {
            return false;
        }

        // The caller's sequence is passed only to the header's slide; every other actor starts its
        // own animation without it.
        MenuScreen.slideInTop(mHeader, 0.5f, sequenceAction);
        MenuScreen.slideInTop(mBackStars, 0.4f);
        MenuScreen.slideInTop(mLabel, 0.4f);
        for (int i = 0; i < mStars.length; i++) {
            if (mStars[i] == null) {
                continue;
            }

            // The stars drop in turn, at 0.5 s, 1.0 s and 1.8 s. Each emitter's angle range points
            // away from the panel's centre: 90–180° on the left, 45–135° in the middle and 0–90°
            // on the right.
            float delay;
            if (i == 0) {
                delay = 0.5f;
                mStars[i].mParticlesActor.getEffect().getEmitters().first().getAngle().setHigh(90, 180);
                mStars[i].mParticlesActor.getEffect().getEmitters().first().getAngle().setLow(90, 180);
            } else if (i == 1) {
                delay = 1.0f;
                mStars[i].mParticlesActor.getEffect().getEmitters().first().getAngle().setHigh(45, 135);
                mStars[i].mParticlesActor.getEffect().getEmitters().first().getAngle().setLow(45, 135);
            } else {
                delay = 1.8f;
                mStars[i].mParticlesActor.getEffect().getEmitters().first().getAngle().setHigh(0, 90);
                mStars[i].mParticlesActor.getEffect().getEmitters().first().getAngle().setLow(0, 90);
            }

            final int finalI = i;
            if (mStars[i] != null) {
                // The target is worked out from the star's current spot: x shifts by -0.5 × (i -
                // 1) × SCREEN_WIDTH, which is +0.5W for i = 0, 0 for i = 1 and -0.5W for i = 2,
                // and y drops by SCREEN_HEIGHT. This exactly undoes the offset added by hideLayout
                // and hideLayoutNow. Particles start together with the 0.75 s move.
                mStars[i].addAction(Actions.sequence(
                        Actions.delay(delay),
                        Actions.parallel(
                                Actions.moveTo(mStars[i].getX() - 0.5f * (1.0f * i - 1) * CrashEgg.SCREEN_WIDTH, mStars[i].getY() - CrashEgg.SCREEN_HEIGHT, 0.75f),
                                Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        mStars[finalI].mParticlesActor.start();
                                    }
                                })
                        ),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                // Runs once the star has landed. It widens the emitter to a full
                                // circle, plays star sound i, and gives the panel and every star
                                // from 0 to i a 5-unit dip and return over 0.2 s. The bounce
                                // targets use each actor's position at that moment.
                                mStars[finalI].mParticlesActor.getEffect().getEmitters().first().getAngle().setHigh(0, 360);
                                mStars[finalI].mParticlesActor.getEffect().getEmitters().first().getAngle().setLow(0, 360);
                                SoundPlayer.getInstance().playSound(SOUNDS_STAR[finalI]);
                                mBackStars.addAction(Actions.sequence(
                                        Actions.moveTo(mBackStars.getX(), mBackStars.getY() - 5, 0.1f),
                                        Actions.moveTo(mBackStars.getX(), mBackStars.getY(), 0.1f)
                                ));
                                for (int j = 0; j <= finalI; j++) {
                                    if (mStars[j] != null) {
                                        mStars[j].addAction(Actions.sequence(
                                                Actions.moveTo(mStars[j].getX(), mStars[j].getY() - 5, 0.1f),
                                                Actions.moveTo(mStars[j].getX(), mStars[j].getY(), 0.1f)
                                        ));
                                    }
                                }
                            }
                        })
                ));
            }
        }

        MenuScreen.slideInLeft(mButtonMenu, 0.5f);
        MenuScreen.slideInBot(mButtonRestart, 0.3f);
        MenuScreen.slideInBot(mBackRestartEnergy, 0.3f);
        MenuScreen.slideInBot(mLabelRestartEnergy, 0.3f);
        MenuScreen.slideInRight(mButtonNext, 0.5f);

        // Applies only to story levels numbered 9 or 20, and only if the "RATE" preference is
        // unset and the dialog has not been shown. Setting PREF_SHOW_RATE_COUNTER afterwards means
        // the dialog appears at most once across both levels.
        if (mLevel instanceof LevelStory && (mLevel.mNumber == 9 || mLevel.mNumber == 20)) {
            if (ResourcesKeeper.getPrefs().getBoolean("RATE", false) == false && ResourcesKeeper.getPrefs().getBoolean(PREF_SHOW_RATE_COUNTER, false) == false) {
                mGameScreen.showRateDialog();
                ResourcesKeeper.getPrefs().putBoolean(PREF_SHOW_RATE_COUNTER, true);
            }
        }

        return true;
    }

    @Override
    public boolean hideLayout(final SequenceAction sequenceAction, boolean force) {
        // The force argument is not passed on; the superclass always receives false.
        if (!super.hideLayout(sequenceAction, false)) {
            return false;
        }

        MenuScreen.slideOutTop(mHeader, 0.4f);
        // Here the caller's sequence goes to the star panel's 0.5 s slide instead of the header's.
        MenuScreen.slideOutTop(mBackStars, 0.5f, sequenceAction);
        MenuScreen.slideOutTop(mLabel, 0.5f);
        for (int i = 0; i < mStars.length; i++) {
            if (mStars[i] != null) {
                // Adds +0.5 × (i - 1) × SCREEN_WIDTH and +SCREEN_HEIGHT over 0.5 s, the inverse of
                // the drop in showLayout, so the stars leave the way they came in.
                mStars[i].addAction(Actions.moveTo(mStars[i].getX() + 0.5f * (1.0f * i - 1) * CrashEgg.SCREEN_WIDTH, mStars[i].getY() + CrashEgg.SCREEN_HEIGHT, 0.5f));
            }
        }

        MenuScreen.slideOutLeft(mButtonMenu, 0.5f);
        MenuScreen.slideOutBot(mButtonRestart, 0.3f);
        MenuScreen.slideOutBot(mBackRestartEnergy, 0.3f);
        MenuScreen.slideOutBot(mLabelRestartEnergy, 0.3f);
        MenuScreen.slideOutRight(mButtonNext, 0.5f);

        return true;
    }

    @Override
    public boolean hideLayoutNow() {
        if (!super.hideLayoutNow()) {
            return false;
        }

        MenuScreen.hideOutTop(mHeader);
        MenuScreen.hideOutTop(mBackStars);
        MenuScreen.hideOutTop(mLabel);
        for (int i = 0; i < mStars.length; i++) {
            if (mStars[i] != null) {
                // Applies the same offset as hideLayout, but at once, which puts each star where
                // the drop in showLayout expects it to start.
                mStars[i].setPosition(mStars[i].getX() + 0.5f * (1.0f * i - 1) * CrashEgg.SCREEN_WIDTH, mStars[i].getY() + CrashEgg.SCREEN_HEIGHT);
            }
        }

        MenuScreen.hideOutLeft(mButtonMenu);
        MenuScreen.hideOutBot(mButtonRestart);
        MenuScreen.hideOutBot(mBackRestartEnergy);
        MenuScreen.hideOutBot(mLabelRestartEnergy);
        MenuScreen.hideOutRight(mButtonNext);

        return true;
    }

    /**
     * Each listener calls hideLayout with force false and a one-step sequence holding its
     * navigation call. hideLayout passes that sequence to the star panel's slide-out.
     */
    private class Listeners {
        ClickListener menuListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                hideLayout(Actions.sequence(
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                // Goes back to the main menu.
                                mGame.showMainMenu();
                            }
                        })
                ), false);
                event.reset();
            }
        };

        ClickListener restartListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                hideLayout(Actions.sequence(
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                // Replays the same level. This listener is attached only when the
                                // player has enough energy for it.
                                mGame.playStoryMode(mLevel);
                            }
                        })
                ), false);
                event.reset();
            }
        };

        ClickListener nextListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                hideLayout(Actions.sequence(
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                // Opens the levels menu with the current level passed in.
                                mGame.showLevelsMenu(mLevel);
                            }
                        })
                ), false);
                event.reset();
            }
        };
    }
}
