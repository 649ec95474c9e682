/*
 * Builds and animates the end-of-run panel: score, the first stored result for the level's mode
 * with a medal, the bonus egg count, and menu, restart or next buttons. setup creates every actor
 * from texture-pack drawables appended to the inherited mDrawables list, and adds only those that
 * suit the level kind and the player's energy. showLayout and hideLayout slide every actor field
 * in or out, and hideLayoutNow moves them off-screen at once, each only after the superclass call
 * succeeds. Button clicks hide the layout and then navigate through mGame. showLayout also
 * advances a stored counter that decides when a rate dialog appears.
 */
package net.ralnolin.crashegg.view.gamelayout;

import com.badlogic.gdx.graphics.Color;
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
import net.ralnolin.crashegg.eggs.Game;
import net.ralnolin.crashegg.game.GameScreen2;
import net.ralnolin.crashegg.game.Level;
import net.ralnolin.crashegg.game.LevelBonus;
import net.ralnolin.crashegg.game.LevelSurvive;
import net.ralnolin.crashegg.game.LevelTime;
import net.ralnolin.crashegg.menu.MenuScreen;
import net.ralnolin.crashegg.utils.EnergyKeeper;
import net.ralnolin.crashegg.utils.ResultKeeper;
import net.ralnolin.crashegg.view.ButtonImage;
import net.ralnolin.crashegg.view.LabelShader;
import net.ralnolin.crashegg.view.help.LabelSizeable;

public class GameOverLayout extends AfterGameLayout {
    /**
     * Preferences key for the rate-dialog counter, read and rewritten in showLayout.
     */
    public static final String PREF_SHOW_RATE_COUNTER = "SHOW_RATE_COUNTER_SURVIVE_TIME";

    /**
     * The body is empty, so this layout registers nothing to preload through this hook.
     */
    public static void setResourcesToLoad() {

    }

    /**
     * These are the click handlers for the three buttons. Each hides the layout without the force
     * flag, then navigates from a run action.
     */
    private class Listeners {
        /**
         * Navigation runs inside the action handed to hideLayout, which passes it to mBack's
         * slide-out call, so the screen changes as part of the hide sequence rather than at once.
         * Bonus levels go back to the levels menu for that level, and every other level goes to
         * the main menu.
         */
        ClickListener menuListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                GameOverLayout.this.hideLayout(
                        Actions.sequence(
                                Actions.run(
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                if (!(mLevel instanceof LevelBonus)) {
                                                    GameOverLayout.this.mGame.showMainMenu();
                                                } else {
                                                    GameOverLayout.this.mGame.showLevelsMenu(mLevel);
                                                }
                                            }
                                        }
                                )
                        ), false
                );
                // Resets the event's fields once the click has been handled.
                event.reset();
            }
        };

        /**
         * This listener is attached only when the player has enough energy for the level; see the
         * check before the buttons are added.
         */
        ClickListener restartListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                GameOverLayout.this.hideLayout(
                        Actions.sequence(
                                Actions.run(
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                // Picks the mode to restart from the level's type.
                                                // For a level that is neither LevelTime nor
                                                // LevelSurvive the runnable does nothing, though the
                                                // layout has still been hidden.
                                                if (mLevel instanceof LevelTime) {
                                                    GameOverLayout.this.mGame.playTimeMode();
                                                } else if (mLevel instanceof LevelSurvive) {
                                                    GameOverLayout.this.mGame.playSurviveMode();
                                                }
                                            }
                                        }
                                )
                        ), false
                );
                event.reset();
            }
        };

        /**
         * The Next button is added only for bonus levels, so this always returns to the levels
         * menu for the level just finished.
         */
        ClickListener nextListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                GameOverLayout.this.hideLayout(
                        Actions.sequence(
                                Actions.run(
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                GameOverLayout.this.mGame.showLevelsMenu(mLevel);
                                            }
                                        }
                                )
                        ), false
                );
                event.reset();
            }
        };
    }

    /**
     * Final score of the run, shown as-is and compared with the stored result to decide whether
     * the medal appears.
     */
    protected final long mScore;
    /**
     * Number of gold eggs collected, shown with an "x" prefix, e.g. 7 becomes "x7".
     */
    protected final int mBonusCount;

    protected Image mBack;
    protected Image mHighscoreMedal;
    protected LabelShader mScoreHeader;
    protected LabelShader mScoreValue;
    protected LabelShader mHighscoreHeader;
    protected LabelShader mHighscoreValue;
    protected LabelShader mBonusHeader;
    protected LabelShader mBonusValue;
    protected Image mBonusImage;
    protected ButtonImage mButtonMenu;
    protected ButtonImage mButtonRestart;
    protected ButtonImage mButtonNext;

    /**
     * Badge and label showing the energy a restart costs, placed over the restart button's lower
     * right.
     */
    private Image mBackRestartEnergy;
    private LabelSizeable mLabelRestartEnergy;

    /**
     * Created during field initialisation, before setup runs, so the listeners already exist when
     * the buttons are built.
     */
    protected Listeners mListeners = new Listeners();

    public GameOverLayout(GameScreen2 gameScreen, CrashEgg game, Level level, long score, int bonusCount) {
        super(gameScreen, game, level);
        this.mScore = score;
        this.mBonusCount = bonusCount;
    }

    @Override
    public void setup() {
        super.setup();

        addDrawable("drawable/game_interface.pack", "background_help");
        // Takes the last entry of mDrawables, where the drawable added just before is read back;
        // the addDrawable call must come first.
        mBack = new Image(mDrawables.get(mDrawables.size - 1));
        mBack.setSize(600, 450);
        // The left edge at 180 (480 - 300) puts the 600-wide panel between x=180 and x=780,
        // centred on 480; y is 430.
        mBack.setPosition(480 - 300, 860 - 430);
        addActor(mBack);

        addDrawable("drawable/game_interface.pack", "medal");
        mHighscoreMedal = new Image(mDrawables.get(mDrawables.size - 1));
        mHighscoreMedal.setSize(150, 160);
        mHighscoreMedal.setScaling(Scaling.stretch);
        mHighscoreMedal.setPosition(690, 1580 - 790);
        // && binds tighter than ||, so the medal needs both a matching mode and a score equal to
        // that mode's first stored result. For example, a LevelTime score of 120 with a stored
        // TIME result of 120 shows it. Bonus levels match neither branch and never get the medal.
        if (mScore == ResultKeeper.get().getResults(Game.Mode.TIME)[0] && mLevel instanceof LevelTime ||
            mScore == ResultKeeper.get().getResults(Game.Mode.SURVIVE)[0] && mLevel instanceof LevelSurvive) {
            addActor(mHighscoreMedal);
        }

        mScoreHeader = new LabelShader(ResourcesKeeper.sStrings.get("score_in_game"), new Label.LabelStyle(ResourcesKeeper.sFontDefault, Color.WHITE));
        mScoreHeader.setSize(300, 80);
        mScoreHeader.setTextSize(50);
        // Bonus levels have no highscore row, so the score row sits at y=710 instead of 760.
        mScoreHeader.setPosition(480 - 300, (mLevel instanceof LevelBonus) ? 1420 - 710 : 1520 - 760);
        mScoreHeader.setAlignment(Align.center, Align.right);
        mScoreHeader.checkTextWidth(1);
        addActor(mScoreHeader);

        mScoreValue = new LabelShader(mScore + "", new Label.LabelStyle(ResourcesKeeper.sFontDefault, Color.WHITE));
        mScoreValue.setSize(300, 80);
        mScoreValue.setTextSize(70);
        mScoreValue.setPosition(480, (mLevel instanceof LevelBonus) ? 1420 - 710 : 1520 - 760);
        mScoreValue.setAlignment(Align.center, Align.center);
        addActor(mScoreValue);

        mHighscoreHeader = new LabelShader(ResourcesKeeper.sStrings.get("highscore_in_game"), new Label.LabelStyle(ResourcesKeeper.sFontDefault, Color.WHITE));
        mHighscoreHeader.setSize(300, 80);
        mHighscoreHeader.setTextSize(50);
        mHighscoreHeader.setPosition(480 - 300, CrashEgg.SCREEN_HEIGHT - 640);
        mHighscoreHeader.setAlignment(Align.center, Align.right);
        mHighscoreHeader.checkTextWidth(1);
        if (!(mLevel instanceof LevelBonus)) {
            addActor(mHighscoreHeader);
        }

        // Every level that is not LevelTime, bonus levels included, reads the SURVIVE result. For
        // bonus levels the label is built but never added, though the show and hide methods still
        // animate it.
        if (mLevel instanceof LevelTime) {
            mHighscoreValue = new LabelShader(ResultKeeper.get().getResults(Game.Mode.TIME)[0] + "", new Label.LabelStyle(ResourcesKeeper.sFontDefault, Color.WHITE));
        } else {
            mHighscoreValue = new LabelShader(ResultKeeper.get().getResults(Game.Mode.SURVIVE)[0] + "", new Label.LabelStyle(ResourcesKeeper.sFontDefault, Color.WHITE));
        }
        mHighscoreValue.setSize(300, 80);
        mHighscoreValue.setTextSize(70);
        mHighscoreValue.setPosition(480, CrashEgg.SCREEN_HEIGHT - 640);
        mHighscoreValue.setAlignment(Align.center, Align.center);
        if (!(mLevel instanceof LevelBonus)) {
            addActor(mHighscoreValue);
        }

        mBonusHeader = new LabelShader(ResourcesKeeper.sStrings.get("bonus_in_game"), new Label.LabelStyle(ResourcesKeeper.sFontDefault, Color.WHITE));
        mBonusHeader.setSize(300, 80);
        mBonusHeader.setTextSize(50);
        // As with the score row, the bonus row shifts for bonus levels: y=570 there, 520
        // otherwise.
        mBonusHeader.setPosition(480 - 300, (mLevel instanceof LevelBonus) ? 1140 - 570 : 1040 - 520);
        mBonusHeader.setAlignment(Align.center, Align.right);
        mBonusHeader.checkTextWidth(1);
        addActor(mBonusHeader);

        addDrawable("drawable/menu.pack", "gold_egg");
        mBonusImage = new Image(mDrawables.peek());
        mBonusImage.setSize(150, 150);
        mBonusImage.setScaling(Scaling.stretch);
        // The egg image (150 high) starts 50 below the header's y, so it spans the 80-high text
        // row and extends beyond it above and below.
        mBonusImage.setPosition(630 - 160, (mLevel instanceof LevelBonus) ? 1040 - 520 : 940 - 470);
        addActor(mBonusImage);

        mBonusValue = new LabelShader("x" + mBonusCount, new Label.LabelStyle(ResourcesKeeper.sFontDefault, Color.WHITE));
        mBonusValue.setSize(200, 80);
        mBonusValue.setTextSize(70);
        mBonusValue.setPosition(790 - 210, (mLevel instanceof LevelBonus) ? 1140 - 570 : 1040 - 520);
        mBonusValue.setAlignment(Align.center, Align.center);
        addActor(mBonusValue);

        addDrawable("drawable/game_interface.pack", "button_menu");
        addDrawable("drawable/game_interface.pack", "button_menu_press");
        // The ButtonImage arguments are the transparent drawable, then the normal image (second to
        // last), the pressed image (last) and the normal image again. The two addDrawable calls
        // above must stay in this order.
        mButtonMenu = new ButtonImage(mDrawables.get(mTranparentDrawableIndex), mDrawables.get(mDrawables.size - 2), mDrawables.get(mDrawables.size - 1), mDrawables.get(mDrawables.size - 2));
        mButtonMenu.setSizes(130, 130, 120, 120);
        mButtonMenu.setPosition(350 - 120, 500 - 250);
        mButtonMenu.addListener(mListeners.menuListener);
        addActor(mButtonMenu);

        addDrawable("drawable/game_interface.pack", "restart_energy_back");
        mBackRestartEnergy = new Image(mDrawables.peek());
        mBackRestartEnergy.setTouchable(Touchable.disabled);
        mBackRestartEnergy.setScaling(Scaling.stretch);
        mBackRestartEnergy.setSize(90, 64);
        mBackRestartEnergy.setPosition(622, 225);
        // The label shows the cost with a minus sign, e.g. energy 3 gives "-3".
        mLabelRestartEnergy = new LabelSizeable("-" + mLevel.getEnergy(), new Label.LabelStyle(ResourcesKeeper.sFontBlue, Color.WHITE));
        mLabelRestartEnergy.setSize(90, 64);
        mLabelRestartEnergy.setPosition(667, 230);
        mLabelRestartEnergy.setTextSize(25);
        mLabelRestartEnergy.setAlignment(Align.bottomLeft);
        // A level that costs no energy gets no badge, but both actors are still animated later.
        if (mLevel.getEnergy() > 0) {
            addActor(mBackRestartEnergy);
            addActor(mLabelRestartEnergy);
        }

        // Uses the normal restart graphics when the level's energy cost is at most the current
        // energy count, otherwise the grey ones. For example, a cost of 5 with 4 energy gives the
        // grey button.
        if (mLevel.getEnergy() <= EnergyKeeper.get().getEnergyCount()) {
            addDrawable("drawable/game_interface.pack", "button_restart");
            addDrawable("drawable/game_interface.pack", "button_restart_press");
        } else {
            addDrawable("drawable/game_interface.pack", "button_restart_grey");
            addDrawable("drawable/game_interface.pack", "button_restart_grey_press");
        }
        // Built from the two drawables chosen above, whichever branch ran.
        mButtonRestart = new ButtonImage(mDrawables.get(mTranparentDrawableIndex), mDrawables.get(mDrawables.size - 2), mDrawables.get(mDrawables.size - 1), mDrawables.get(mDrawables.size - 2));
        mButtonRestart.setSizes(130, 130, 120, 120);
        mButtonRestart.setPosition(740 - 140, 500 - 250);

        addDrawable("drawable/game_interface.pack", "button_next");
        addDrawable("drawable/game_interface.pack", "button_next_press");
        mButtonNext = new ButtonImage(mDrawables.get(mTranparentDrawableIndex), mDrawables.get(mDrawables.size - 2), mDrawables.get(mDrawables.size - 1), mDrawables.get(mDrawables.size - 2));
        mButtonNext.setSizes(130, 130, 120, 120);
        // Same position as the restart button; only one of the two is ever added, so they never
        // overlap on screen.
        mButtonNext.setPosition(740 - 140, 500 - 250);
        mButtonNext.addListener(mListeners.nextListener);

        // The same energy test as above: a grey restart button gets no listener, so clicking it
        // does nothing.
        if (mLevel.getEnergy() <= EnergyKeeper.get().getEnergyCount()) {
            mButtonRestart.addListener(mListeners.restartListener);
        }

        // Time and survive levels get Restart, bonus levels get Next, and a level of any other
        // type gets neither.
        if (mLevel instanceof LevelTime || mLevel instanceof LevelSurvive) {
            addActor(mButtonRestart);
        } else if (mLevel instanceof LevelBonus) {
            addActor(mButtonNext);
        }

        // The header sits at (180, 1000) and reads game over for time and survive levels and level
        // completed for everything else.
        mHeader.setPosition(480 - 300, 2000 - 1000);
        mHeader.setText((mLevel instanceof LevelTime || mLevel instanceof LevelSurvive) ? ResourcesKeeper.sStrings.get("game_over") : ResourcesKeeper.sStrings.get("level_completed") );
        mHeader.setTextSize(100);
        mHeader.checkTextWidth(1);
    }

    @Override
    public boolean showLayout(SequenceAction action) {
        // A false result from the superclass stops here, so no animation starts and the rate
        // counter is left unchanged.
        if (!super.showLayout(action)) {
            return false;
        }
        // Only the header receives the caller's action, so that action is tied to the header's 0.5
        // s slide-in; every other actor slides without one.
        MenuScreen.slideInTop(mHeader, 0.5f, action);
        MenuScreen.slideInTop(mBack, 0.4f);
        MenuScreen.slideInTop(mScoreHeader, 0.4f);
        MenuScreen.slideInTop(mScoreValue, 0.4f);
        MenuScreen.slideInTop(mHighscoreMedal, 0.4f);
        MenuScreen.slideInTop(mHighscoreHeader, 0.4f);
        MenuScreen.slideInTop(mHighscoreValue, 0.4f);
        MenuScreen.slideInTop(mBonusHeader, 0.4f);
        MenuScreen.slideInTop(mBonusValue, 0.4f);
        MenuScreen.slideInTop(mBonusImage, 0.4f);
        MenuScreen.slideInLeft(mButtonMenu, 0.3f);
        MenuScreen.slideInRight(mButtonRestart, 0.3f);
        MenuScreen.slideInRight(mButtonNext, 0.3f);
        MenuScreen.slideInBot(mBackRestartEnergy, 0.3f);
        MenuScreen.slideInBot(mLabelRestartEnergy, 0.3f);

        // The counter cycles through 50 values; the rate dialog appears once per cycle
        int showRateCounter = ResourcesKeeper.getPrefs().getInteger(PREF_SHOW_RATE_COUNTER, 1) % 50;
        // The dialog needs a non-bonus level, the RATE preference still false, and the reduced
        // counter equal to 48.
        if (!(mLevel instanceof LevelBonus) && !ResourcesKeeper.getPrefs().getBoolean("RATE", false) && showRateCounter == 48) {
            mGameScreen.showRateDialog();
        }
        if (!(mLevel instanceof LevelBonus)) {
            // The stored counter is written back reduced and incremented. For example, stored 48
            // shows the dialog and stores 49, stored 49 stores 50, and stored 50 reduces to 0 and
            // stores 1, restarting the cycle. Bonus levels neither show the dialog nor advance the
            // counter.
            ResourcesKeeper.getPrefs().putInteger(PREF_SHOW_RATE_COUNTER, showRateCounter + 1);
        }
        return true;
    }

    @Override
    public boolean hideLayout(SequenceAction action, boolean force) {
        // The force flag goes only to the superclass. The click listeners pass false.
        if (!super.hideLayout(action, force)) {
            return false;
        }
        MenuScreen.slideOutTop(mHeader, 0.4f);
        // The caller's action rides on mBack's 0.5 s slide-out, the longest animation here, so
        // navigation queued by the listeners comes with the slowest actor rather than the 0.4 s
        // header or the 0.3 s buttons.
        MenuScreen.slideOutTop(mBack, 0.5f, action);
        MenuScreen.slideOutTop(mScoreHeader, 0.5f);
        MenuScreen.slideOutTop(mScoreValue, 0.5f);
        MenuScreen.slideOutTop(mHighscoreMedal, 0.5f);
        MenuScreen.slideOutTop(mHighscoreHeader, 0.5f);
        MenuScreen.slideOutTop(mHighscoreValue, 0.5f);
        MenuScreen.slideOutTop(mBonusHeader, 0.5f);
        MenuScreen.slideOutTop(mBonusValue, 0.5f);
        MenuScreen.slideOutTop(mBonusImage, 0.5f);
        MenuScreen.slideOutLeft(mButtonMenu, 0.3f);
        MenuScreen.slideOutRight(mButtonRestart, 0.3f);
        MenuScreen.slideOutRight(mButtonNext, 0.3f);
        MenuScreen.slideOutBot(mBackRestartEnergy, 0.3f);
        MenuScreen.slideOutBot(mLabelRestartEnergy, 0.3f);
        return true;
    }

    @Override
    public boolean hideLayoutNow() {
        // Moves every actor to its off-screen spot with no animation, in the same directions that
        // hideLayout uses, so a later showLayout slides them in from where it expects.
        if (!super.hideLayoutNow()) {
            return false;
        }
        MenuScreen.hideOutTop(mHeader);
        MenuScreen.hideOutTop(mBack);
        MenuScreen.hideOutTop(mScoreHeader);
        MenuScreen.hideOutTop(mScoreValue);
        MenuScreen.hideOutTop(mHighscoreMedal);
        MenuScreen.hideOutTop(mHighscoreHeader);
        MenuScreen.hideOutTop(mHighscoreValue);
        MenuScreen.hideOutTop(mBonusHeader);
        MenuScreen.hideOutTop(mBonusValue);
        MenuScreen.hideOutTop(mBonusImage);
        MenuScreen.hideOutLeft(mButtonMenu);
        MenuScreen.hideOutRight(mButtonRestart);
        MenuScreen.hideOutRight(mButtonNext);
        MenuScreen.hideOutBot(mBackRestartEnergy);
        MenuScreen.hideOutBot(mLabelRestartEnergy);
        return true;
    }

}
