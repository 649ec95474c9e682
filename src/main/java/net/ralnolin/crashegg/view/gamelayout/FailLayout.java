/*
 * Builds the game-over overlay: a crushed-egg image, menu, restart and next buttons, and a badge
 * showing how much energy a restart costs. The restart button gets colored art and a click
 * listener only when the player's energy count covers the level's cost. Showing switches the music
 * to the fail track and slides every widget in, and hiding stops that track and slides them out.
 * Each button hides the layout first and performs its navigation from the action sequence handed
 * to hideLayout, so screen changes wait for the hide to go through.
 */
package net.ralnolin.crashegg.view.gamelayout;

import com.badlogic.gdx.audio.Music;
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
import net.ralnolin.crashegg.game.GameScreen2;
import net.ralnolin.crashegg.game.Level;
import net.ralnolin.crashegg.menu.MenuScreen;
import net.ralnolin.crashegg.utils.EnergyKeeper;
import net.ralnolin.crashegg.utils.SoundPlayer;
import net.ralnolin.crashegg.view.ButtonImage;
import net.ralnolin.crashegg.view.help.LabelSizeable;

public class FailLayout extends AfterGameLayout {

    public static final String DRAW_FOLDER = "drawable/game_fail_layout/";

    protected ButtonImage mButtonMenu;
    protected ButtonImage mButtonRestart;
    protected ButtonImage mButtonNext;
    protected Image mImageLoose;

    /**
     * Queued on the shared asset manager by setResourcesToLoad and played by showLayout.
     */
    public static final String SOUND_SHOW = "music/fail_music.mp3";
    /**
     * Holds what playLongSoundAsMusic returned so that hideLayout can stop it; hideLayout checks
     * it for null before use.
     */
    private Music mShowMusic;

    private Image mBackRestartEnergy;
    private LabelSizeable mLabelRestartEnergy;

    /**
     * Created along with the layout, before setup attaches its listeners to the buttons.
     */
    protected Listeners mListeners = new Listeners();


    public FailLayout(GameScreen2 game, CrashEgg crashEgg, Level level) {
        super(game, crashEgg, level);
    }

    public static void setResourcesToLoad() {
        ResourcesKeeper.sAssetManager.load(SOUND_SHOW, Music.class);
    }

    public void setup() {
        super.setup();

        // CRUSHED EGG
        addDrawable("drawable/game_interface.pack", "egg_main_crushed");
        // peek returns the last entry, which is the same drawable that size - 1 would select.
        mImageLoose = new Image(mDrawables.peek());
        mImageLoose.setPosition(352,600);
        mImageLoose.setSize(256,256);
        addActor(mImageLoose);

        // BUTTON MENU
        addDrawable("drawable/game_interface.pack", "button_menu");
        addDrawable("drawable/game_interface.pack", "button_menu_press");
        // Passes the shared transparent drawable first, then the two drawables just added: size -
        // 2 is button_menu and size - 1 is button_menu_press, and button_menu is passed again as
        // the last argument.
        mButtonMenu = new ButtonImage(mDrawables.get(mTranparentDrawableIndex), mDrawables.get(mDrawables.size - 2), mDrawables.get(mDrawables.size - 1), mDrawables.get(mDrawables.size - 2));
        mButtonMenu.setSizes(130, 130, 120, 120);
        mButtonMenu.setPosition(230, 400);
        mButtonMenu.addListener(mListeners.menuListener);
        addActor(mButtonMenu);

        // HOW MUCH BESIDES RESTART BUTTON ENERGY ANNOTATION
        addDrawable("drawable/game_interface.pack", "restart_energy_back");
        mBackRestartEnergy = new Image(mDrawables.peek());
        // With touch disabled, the badge never receives touch events, so taps over it reach the
        // actors beneath it.
        mBackRestartEnergy.setTouchable(Touchable.disabled);
        mBackRestartEnergy.setScaling(Scaling.stretch);
        mBackRestartEnergy.setSize(90, 64);
        mBackRestartEnergy.setPosition(437, 375);

        // Shows the level's energy cost with a leading minus sign; a cost of 3 gives "-3".
        mLabelRestartEnergy = new LabelSizeable("-" + mLevel.getEnergy(), new Label.LabelStyle(ResourcesKeeper.sFontBlue, Color.WHITE));
        mLabelRestartEnergy.setSize(90, 64);
        mLabelRestartEnergy.setPosition(482, 380);
        mLabelRestartEnergy.setTextSize(25);
        mLabelRestartEnergy.setAlignment(Align.left | Align.bottom);

        // Both actors are always created, but they are added only when the level has an energy
        // cost; a cost of 0 leaves the badge off the screen.
        if (mLevel.getEnergy() > 0) {
            addActor(mBackRestartEnergy);
            addActor(mLabelRestartEnergy);
        }

        // BUTTON RESTART
        if (mLevel.getEnergy() <= EnergyKeeper.get().getEnergyCount()) {
            addDrawable("drawable/game_interface.pack", "button_restart");
            addDrawable("drawable/game_interface.pack", "button_restart_press");
        } else {
            addDrawable("drawable/game_interface.pack", "button_restart_grey");
            addDrawable("drawable/game_interface.pack", "button_restart_grey_press");
        }
        // size - 2 and size - 1 refer to whichever pair the branch above added.
        mButtonRestart = new ButtonImage(mDrawables.get(mTranparentDrawableIndex), mDrawables.get(mDrawables.size - 2), mDrawables.get(mDrawables.size - 1), mDrawables.get(mDrawables.size - 2));
        mButtonRestart.setSizes(130, 130, 120, 120);
        mButtonRestart.setPosition(415, 400);
        // Repeats the same comparison, so the grey button gets no listener from this class and
        // clicking it does nothing here.
        if (mLevel.getEnergy() <= EnergyKeeper.get().getEnergyCount()) {
            mButtonRestart.addListener(mListeners.restartListener);
        }
        addActor(mButtonRestart);

        // BUTTON NEXT
        addDrawable("drawable/game_interface.pack", "button_next");
        addDrawable("drawable/game_interface.pack", "button_next_press");
        mButtonNext = new ButtonImage(mDrawables.get(mTranparentDrawableIndex), mDrawables.get(mDrawables.size - 2), mDrawables.get(mDrawables.size - 1), mDrawables.get(mDrawables.size - 2));
        mButtonNext.setSizes(130, 130, 120, 120);
        mButtonNext.setPosition(600, 400);
        mButtonNext.addListener(mListeners.nextListener);
        addActor(mButtonNext);

        // LABEL HEADER
        mHeader.setText(ResourcesKeeper.sStrings.get("game_over"));
        mHeader.setTextSize(100);
        mHeader.setPosition(180, 970);
        mHeader.checkTextWidth(1);
    }

    /**
     * Returns false with no side effects when the base class refuses, which happens unless the
     * status is INVISIBLE. Only the header's slide receives after, and after's actions include the
     * base class's switch to VISIBLE.
     */
    public boolean showLayout(SequenceAction after) {
        if (!super.showLayout(after))
            return false;
        SoundPlayer.getInstance().stopMusic();
        mShowMusic = SoundPlayer.getInstance().playLongSoundAsMusic(SOUND_SHOW);

        MenuScreen.slideInTop(mHeader, 0.5f, after);
        MenuScreen.slideInBot(mImageLoose, 0.3f);
        MenuScreen.slideInLeft(mButtonMenu, 0.5f);
        MenuScreen.slideInBot(mButtonRestart, 0.4f);
        MenuScreen.slideInRight(mButtonNext, 0.5f);
        MenuScreen.slideInBot(mBackRestartEnergy, 0.4f);
        MenuScreen.slideInBot(mLabelRestartEnergy, 0.4f);
        return true;
    }

    /**
     * Here the crushed-egg image gets after with the longest duration, 0.5 s against 0.3 s for the
     * others, so the queued actions are tied to the slowest slide.
     */
    public boolean hideLayout(SequenceAction after, boolean force) {
        if (!super.hideLayout(after, force))
            return false;

        if (mShowMusic != null && mShowMusic.isPlaying())
            mShowMusic.stop();

        MenuScreen.slideOutTop(mHeader, 0.3f);
        MenuScreen.slideOutBot(mImageLoose, 0.5f, after);
        MenuScreen.slideOutLeft(mButtonMenu, 0.3f);
        MenuScreen.slideOutBot(mButtonRestart, 0.3f);
        MenuScreen.slideOutRight(mButtonNext, 0.3f);
        MenuScreen.slideOutBot(mBackRestartEnergy, 0.3f);
        MenuScreen.slideOutBot(mLabelRestartEnergy, 0.3f);

        return true;
    }

    /**
     * Moves every widget off-screen at once with no after sequence, and returns false unless the
     * base status was VISIBLE.
     */
    public boolean hideLayoutNow() {
        if (!super.hideLayoutNow())
            return false;

        MenuScreen.hideOutTop(mHeader);
        MenuScreen.hideOutBot(mImageLoose);
        MenuScreen.hideOutLeft(mButtonMenu);
        MenuScreen.hideOutBot(mButtonRestart);
        MenuScreen.hideOutRight(mButtonNext);
        MenuScreen.hideOutBot(mBackRestartEnergy);
        MenuScreen.hideOutBot(mLabelRestartEnergy);
        return true;
    }

    /**
     * Each handler passes force = false, so when the layout is not VISIBLE the base hideLayout
     * adds nothing to the sequence and the navigation Runnable never runs.
     */
    private class Listeners {

        ClickListener restartListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                hideLayout(Actions.sequence(Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // Starts story mode again with the same level object.
                        mGame.playStoryMode(mLevel);
                    }
                })), false);
                event.reset();
            }
        };

        ClickListener menuListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                hideLayout(Actions.sequence(Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        mGame.showMainMenu();
                    }
                })), false);
                event.reset();
            }
        };

        ClickListener nextListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                hideLayout(Actions.sequence(Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // Opens the levels menu and passes it the level that was just played.
                        mGame.showLevelsMenu(mLevel);
                    }
                })), false);
                event.reset();
            }
        };
    }
}
