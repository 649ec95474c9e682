/*
 * Builds the in-game pause overlay on top of the inherited after-game layout. The top panel holds
 * resume, restart and menu buttons, and the bottom panel holds vibration, music and sound toggles.
 * setup creates, places and wires every actor, so it must run before showLayout, hideLayout or
 * hideLayoutNow, which slide or snap those same actors on or off screen. Clicks go to the inner
 * Listeners object. The navigation buttons hide the layout first and run their action from the
 * hide animation's sequence, while the toggles save their state to preferences and apply it
 * immediately.
 */
package net.ralnolin.crashegg.view.gamelayout;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import net.ralnolin.crashegg.CrashEgg;
import net.ralnolin.crashegg.ResourcesKeeper;
import net.ralnolin.crashegg.game.GameScreen2;
import net.ralnolin.crashegg.game.Level;
import net.ralnolin.crashegg.game.LevelBonus;
import net.ralnolin.crashegg.game.LevelStory;
import net.ralnolin.crashegg.game.LevelSurvive;
import net.ralnolin.crashegg.game.LevelTime;
import net.ralnolin.crashegg.menu.MenuScreen;
import net.ralnolin.crashegg.utils.EnergyKeeper;
import net.ralnolin.crashegg.utils.SoundPlayer;
import net.ralnolin.crashegg.utils.VibrationController;
import net.ralnolin.crashegg.view.ButtonForSettings;
import net.ralnolin.crashegg.view.ButtonImageText;
import net.ralnolin.crashegg.view.NeedEnergyMessage;

public class PauseLayout extends AfterGameLayout {

  /**
   * Created by a field initializer, so every listener exists before setup attaches them to
   * buttons.
   */
  protected Listeners mListeners = new Listeners();
  private Image mBackPause;
  private ButtonImageText mButtonMenu;
  private ButtonImageText mButtonRestart;
  private ButtonImageText mButtonResume;
  private ButtonForSettings mButtonSound;
  private ButtonForSettings mButtonMusic;
  private ButtonForSettings mButtonVibro;
  private Image mBackPauseSettings;
  /**
   * Fetched once when the layout is built and read only in setup to give each toggle its saved
   * state; the listeners fetch the preferences again when they write.
   */
  private Preferences mPreferences = ResourcesKeeper.getPrefs();

  public PauseLayout(GameScreen2 screen, CrashEgg game, Level level) {
    super(screen, game, level);
  }

  public static void setResourcesToLoad() {
  }

  @Override
  public void setup() {
    super.setup();
    if (mLevel.getEnergy() == 0) {
      addDrawable("drawable/game_interface.pack", "background_help");

    } else {
      addDrawable("drawable/game_interface.pack", "background_help");
    }

    // addDrawable appends, so the element at size - 1 is the drawable just added.
    mBackPause = new Image(mDrawables.get(mDrawables.size - 1));
    // The panel spans y 550 to 940, which covers the three 100-tall buttons placed at y 825, 705
    // and 580.
    mBackPause.setSize(500, 390);
    mBackPause.setPosition(230, 550);
    addActor(mBackPause);

    addDrawable("drawable/game_interface.pack", "background_help");
    mBackPauseSettings = new Image(mDrawables.get(mDrawables.size - 1));
    mBackPauseSettings.setSize(500, 140);
    mBackPauseSettings.setPosition(230, 380);
    addActor(mBackPauseSettings);

    // The drawable at mTranparentDrawableIndex is passed for all four button states, so the
    // buttons differ only by their text.
    mButtonResume = new ButtonImageText(mDrawables.get(mTranparentDrawableIndex),
        mDrawables.get(mTranparentDrawableIndex), mDrawables.get(mTranparentDrawableIndex),
        mDrawables.get(mTranparentDrawableIndex), ResourcesKeeper.sFontDefault, Color.WHITE,
        ResourcesKeeper.sStrings.get("resume"));

    mButtonResume.setSizes(500, 100, 500, 100, 1);
    mButtonResume.setPosition(230, 825);
    mButtonResume.addListener(mListeners.resumeListener);
    mButtonResume.setTextTouchEffect(true);
    mButtonResume.getShadowLabel().checkTextWidth(0.9f);
    addActor(mButtonResume);

    // The energy cost is appended to the label only when it is positive, for example a cost of 3
    // gives the restart string followed by "  \ -3"; a cost of 0 adds nothing.
    mButtonRestart =
        new ButtonImageText(mDrawables.get(mTranparentDrawableIndex), mDrawables.get(mTranparentDrawableIndex),
            mDrawables.get(mTranparentDrawableIndex), mDrawables.get(mTranparentDrawableIndex),
            ResourcesKeeper.sFontDefault, Color.WHITE, ResourcesKeeper.sStrings.get("restart") + (


            mLevel.getEnergy() > 0 ? "  \\ -" + mLevel.getEnergy() : ""));

    mButtonRestart.setSizes(500, 100, 500, 100, 1);
    mButtonRestart.getShadowLabel().checkTextWidth(0.9f);
    mButtonRestart.setPosition(230, 705);
    // On bonus levels the button is built and given a listener but never added to the layout.
    if (!(mLevel instanceof LevelBonus)) {
      addActor(mButtonRestart);
    }
    // Without enough energy the restart button only shows a message
    if (EnergyKeeper.get().getEnergyCount() - mLevel.getEnergy() < mLevel.getEnergy()) {
      mButtonRestart.getShadowLabel().getLabelText().setVisible(false);
      mButtonRestart.setTextTouchEffect(false);
      mButtonRestart.addListener(mListeners.restartListenerEnergy);
    } else {
      mButtonRestart.setTextTouchEffect(true);
      mButtonRestart.addListener(mListeners.restartListener);
    }

    mButtonMenu =
        new ButtonImageText(mDrawables.get(mTranparentDrawableIndex), mDrawables.get(mTranparentDrawableIndex),
            mDrawables.get(mTranparentDrawableIndex), mDrawables.get(mTranparentDrawableIndex),
            ResourcesKeeper.sFontDefault, Color.WHITE, ResourcesKeeper.sStrings.get("menu"));

    mButtonMenu.setSizes(500, 100, 500, 100, 1);
    mButtonMenu.setPosition(230, 580);
    mButtonMenu.addListener(mListeners.menuListener);
    mButtonMenu.getShadowLabel().checkTextWidth(0.9f);
    mButtonMenu.setTextTouchEffect(true);
    addActor(mButtonMenu);

    // The three drawables just appended sit at size - 3 (on), size - 2 (press) and size - 1
    // (cancel), which is the order the constructor receives them in.
    addDrawable("drawable/game_interface.pack", "button_vibro_on");
    addDrawable("drawable/game_interface.pack", "button_vibro_press");
    addDrawable("drawable/game_interface.pack", "cancel");
    mButtonVibro = new ButtonForSettings(mDrawables.get(mTranparentDrawableIndex),
        mDrawables.get(mDrawables.size - 3), mDrawables.get(mDrawables.size - 2), mDrawables.get(mDrawables.size - 1),
        mListeners.prefVibroListener);
    // The preference keys match the ones the toggle listeners write, so reopening the pause screen
    // shows the last saved choice. Vibration defaults to off, while music and sound default to on.
    mButtonVibro.setChecked(mPreferences.getBoolean("PREF_VIBRO", false));
    mButtonVibro.setPosition(265, 385);
    // The settings buttons are 140 wide at x 265, 410 and 555, leaving 5 units between them inside
    // the panel that runs from x 230 to 730.
    mButtonVibro.setSizes(140, 140, 120, 120);
    addActor(mButtonVibro);

    addDrawable("drawable/game_interface.pack", "button_music_on");
    addDrawable("drawable/game_interface.pack", "button_music_press");
    addDrawable("drawable/game_interface.pack", "cancel");
    mButtonMusic = new ButtonForSettings(mDrawables.get(mTranparentDrawableIndex),
        mDrawables.get(mDrawables.size - 3), mDrawables.get(mDrawables.size - 2), mDrawables.get(mDrawables.size - 1),
        mListeners.prefMusicListener);
    mButtonMusic.setChecked(mPreferences.getBoolean("PREF_MUSIC", true));
    mButtonMusic.setPosition(410, 385);
    mButtonMusic.setSizes(140, 140, 120, 120);
    addActor(mButtonMusic);

    addDrawable("drawable/game_interface.pack", "button_sound_on");
    addDrawable("drawable/game_interface.pack", "button_sound_press");
    addDrawable("drawable/game_interface.pack", "cancel");
    mButtonSound = new ButtonForSettings(mDrawables.get(mTranparentDrawableIndex),
        mDrawables.get(mDrawables.size - 3), mDrawables.get(mDrawables.size - 2), mDrawables.get(mDrawables.size - 1),
        mListeners.prefSoundListener);

    mButtonSound.setChecked(mPreferences.getBoolean("PREF_SOUND", true));
    mButtonSound.setPosition(555, 385);
    mButtonSound.setSizes(140, 140, 120, 120);
    addActor(mButtonSound);

    mHeader.setText(ResourcesKeeper.sStrings.get("pause"));
    mHeader.setPosition(180, 1080);
    mHeader.setTextSize(120);
  }

  @Override
  public boolean showLayout(SequenceAction seq) {
    // If the superclass refuses to show the layout, none of these actors animate.
    if (!super.showLayout(seq)) {
      return false;
    }
    // Only the header's 0.5 s slide carries seq, the longest of these animations, so seq runs once
    // everything has arrived.
    MenuScreen.slideInTop(mHeader, 0.5f, seq);
    MenuScreen.slideInTop(mBackPause, 0.4f);
    MenuScreen.slideInTop(mButtonResume, 0.4f);
    MenuScreen.slideInTop(mButtonRestart, 0.4f);
    MenuScreen.slideInTop(mButtonMenu, 0.4f);
    MenuScreen.slideInBot(mBackPauseSettings, 0.4f);
    MenuScreen.slideInBot(mButtonMusic, 0.4f);
    MenuScreen.slideInBot(mButtonSound, 0.4f);
    MenuScreen.slideInBot(mButtonVibro, 0.4f);
    return true;
  }

  @Override
  public boolean hideLayout(SequenceAction seq, boolean force) {
    // The superclass is always asked with force set to false, whatever value the caller passed.
    if (!super.hideLayout(seq, false)) {
      return false;
    }
    MenuScreen.slideOutTop(mHeader, 0.4f);
    MenuScreen.slideOutTop(mBackPause, 0.5f);
    MenuScreen.slideOutTop(mButtonResume, 0.5f);
    MenuScreen.slideOutTop(mButtonRestart, 0.5f);
    // seq is attached to the menu button's 0.5 s slide-out, so actions queued by the listeners run
    // only after the top panel has left the screen.
    MenuScreen.slideOutTop(mButtonMenu, 0.5f, seq);
    MenuScreen.slideOutBot(mBackPauseSettings, 0.4f);
    MenuScreen.slideOutBot(mButtonMusic, 0.4f);
    MenuScreen.slideOutBot(mButtonSound, 0.4f);
    MenuScreen.slideOutBot(mButtonVibro, 0.4f);
    return true;
  }

  @Override
  public boolean hideLayoutNow() {
    // This moves every actor off screen immediately, with no animation, matching the same top and
    // bottom sides used by the animated methods.
    if (!super.hideLayoutNow()) {
      return false;
    }
    MenuScreen.hideOutTop(mHeader);
    MenuScreen.hideOutTop(mBackPause);
    MenuScreen.hideOutTop(mButtonResume);
    MenuScreen.hideOutTop(mButtonRestart);
    MenuScreen.hideOutTop(mButtonMenu);
    MenuScreen.hideOutBot(mBackPauseSettings);
    MenuScreen.hideOutBot(mButtonMusic);
    MenuScreen.hideOutBot(mButtonSound);
    MenuScreen.hideOutBot(mButtonVibro);
    return true;
  }
  /**
   * The inner class reads outer fields such as mLevel, mGame and mGameScreen when a click happens,
   * not when the listeners are created.
   */
  private class Listeners {

    ClickListener resumeListener = new ClickListener() {
      @Override
      public void clicked(InputEvent event, float x, float y) {
        super.clicked(event, x, y);
        // The resume call is wrapped in a Runnable so it runs from the hide sequence after the
        // slide-out, not at the moment of the click.
        hideLayout(Actions.sequence(Actions.run(new Runnable() {
          @Override
          public void run() {
            mGameScreen.resumeGame();
          }
        })), false);
        event.reset();
      }
    };

    ClickListener restartListener = new ClickListener() {
      @Override
      public void clicked(InputEvent event, float x, float y) {
        super.clicked(event, x, y);
        hideLayout(Actions.sequence(Actions.run(new Runnable() {
          @Override
          public void run() {
            // The game mode is chosen from the level's runtime type. A level of any other type
            // hides the layout and starts nothing.
            if (mLevel instanceof LevelStory) {
              mGame.playStoryMode(mLevel);
            } else if (mLevel instanceof LevelTime) {
              mGame.playTimeMode();
            } else if (mLevel instanceof LevelSurvive) {
              mGame.playSurviveMode();
            }
          }
        })), false);
      }
    };

    ClickListener restartListenerEnergy = new ClickListener() {
      @Override
      public void clicked(InputEvent event, float x, float y) {
        super.clicked(event, x, y);
        // The message is added to the stage, not to this layout, at a position over the top panel.
        NeedEnergyMessage message = NeedEnergyMessage.get(ResourcesKeeper.sStrings.get("need_energy"));
        message.setPosition(230, 600);
        getStage().addActor(message);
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

    ClickListener prefSoundListener = new ClickListener() {
      @Override
      public void clicked(InputEvent event, float x, float y) {
        // The listener reads the button's checked state as it stands when this listener runs,
        // stores it under the same key setup reads, and flushes it straight to storage.
        boolean val = ((Button) event.getListenerActor()).isChecked();
        ResourcesKeeper.getPrefs().putBoolean("PREF_SOUND", val).flush();
        SoundPlayer.getInstance().setSoundEnabled(val);
        event.reset();
      }
    };

    ClickListener prefMusicListener = new ClickListener() {
      @Override
      public void clicked(InputEvent event, float x, float y) {
        boolean val = ((Button) event.getListenerActor()).isChecked();
        ResourcesKeeper.getPrefs().putBoolean("PREF_MUSIC", val).flush();
        SoundPlayer.getInstance().setMusicEnabled(val);
        // After the music flag changes, the game screen is asked to play its music so the new
        // setting takes effect at once.
        mGameScreen.playGameMusic();
        event.reset();
      }
    };

    ClickListener prefVibroListener = new ClickListener() {
      @Override
      public void clicked(InputEvent event, float x, float y) {
        boolean val = ((Button) event.getListenerActor()).isChecked();
        // Vibration applies the new value to the controller before saving it, while sound and
        // music save first; both values come from the same checked state.
        VibrationController.getInstance().setEnabled(val);
        ResourcesKeeper.getPrefs().putBoolean("PREF_VIBRO", val).flush();
        event.reset();
      }
    };
  }
}
