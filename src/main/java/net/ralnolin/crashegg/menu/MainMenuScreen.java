/*
 * Builds and animates the main menu. setupStage creates the hanging header, a settings cluster
 * (vibration, music, sound, language) and the play, help, scores and side buttons, then snaps them
 * all offscreen with hideMenuNow. show starts ads and menu music, slides everything in through
 * showMenu, starts the header when that slide ends, and chooses between the prize and language
 * dialogs. mStatus gates the animations: showMenu runs only from INVISIBLE, hideMenu only from
 * VISIBLE, and both mark PROCESSED while moving. Navigation buttons switch screens only from
 * hideMenu's completion callback, while settings toggles write Preferences and apply the change at
 * once.
 */
package net.ralnolin.crashegg.menu;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;

import net.ralnolin.crashegg.CrashEgg;
import net.ralnolin.crashegg.ResourcesKeeper;
import net.ralnolin.crashegg.utils.SoundPlayer;
import net.ralnolin.crashegg.utils.VibrationController;
import net.ralnolin.crashegg.view.ButtonForLanguage;
import net.ralnolin.crashegg.view.ButtonForSettings;
import net.ralnolin.crashegg.view.ButtonImageText;
import net.ralnolin.crashegg.view.ButtonSettings2;
import net.ralnolin.crashegg.view.ImageHeader;
import net.ralnolin.crashegg.view.PrizeDialog;
import net.ralnolin.spam.Spam;
import net.ralnolin.spam.SpamActionListener;
import net.ralnolin.spam.SpamInfo;

public class MainMenuScreen extends MenuScreen {
    /**
     * Handed to ButtonSettings2 in setupStage together with the four settings buttons it controls.
     */
    protected static final float SETTINGS_BUTTON_DURATION = 0.7f;

    /**
     * Only queues the sound on the shared AssetManager; nothing is loaded until the manager is
     * updated, and show later plays it by the same SOUND_SHOW key.
     */
    public static void setResourcesToLoad() {
        ResourcesKeeper.sAssetManager.load(SOUND_SHOW, Sound.class);
    }

    public static final String SOUND_SHOW = "sounds/vyveska_padenie.mp3";

    /**
     * Preference key written by show: true when a prize day arrives before any language has been
     * chosen, and false once the prize dialog has been shown.
     */
    public static final String PREF_SHOW_PRIZE_MODE_SCREEN = "SHOW_PRIZE_MODE_SCREEN";

    private ImageHeader mHeader;

    private ButtonImageText mButtonPlay;
    private ButtonImageText mButtonHelp;
    private ButtonImageText mButtonScores;

    private ButtonForLanguage mButtonForLanguage;
    /**
     * Typed as Actor because this class only slides and hides it, never calls button methods on
     * it.
     */
    private Actor mButtonSettings;

    private ButtonImageText mButtonAchievs;
    private ButtonImageText mButtonVk;
    private ButtonImageText mButtonSignIn;
    private ButtonImageText mButtonSignOut;

    /**
     * The listeners are built during field initialisation, before the constructor body runs. They
     * only read mPreferences and mSoundPlayer when clicked, by which time both are set.
     */
    protected MenuListeners mListeners = new MenuListeners();
    private Preferences mPreferences;

    private SoundPlayer mSoundPlayer;


    public MainMenuScreen(CrashEgg game) {
        super(game);
        mSoundPlayer = SoundPlayer.getInstance();
        mPreferences = ResourcesKeeper.getPrefs();
    }

    @Override
    public void showMenu(final OnMenuActionListener onMenuActionListener) {
        // A call while hidden is the only one that proceeds. During an animation or when already
        // shown, it returns at once and the caller's listener is never invoked.
        if (mStatus != Status.INVISIBLE) return;

        mStatus = Status.PROCESSED;

        // The second argument is a per-actor timing factor, so the three bottom buttons stagger in
        // at 0.6, 0.8 and 1.
        slideInTopHeader(mHeader, 1);
        slideInLeft(mButtonSettings, 1);
        slideInBot(mButtonPlay, 0.6f);
        slideInBot(mButtonHelp, 0.8f);
        slideInBot(mButtonScores, 1f);
        slideInRight(mButtonAchievs, 0.7f);
        slideInRight(mButtonSignIn, 1f);
        slideInRight(mButtonSignOut, 1f);
        slideInRight(mButtonVk, 0.85f);

        // The caller's listener is wrapped and passed on, so it runs when the superclass reports
        // the slide-in finished.
        super.showMenu(new OnMenuActionListener() {
            @Override
            public void onMenuActionEnd() {
                onMenuActionListener.onMenuActionEnd();
            }
        });
    }

    /**
     * Drops the header one screen height with a bounce, every delay and duration scaled by delta.
     * With delta 1 it waits 0.8 s, falls for 0.65 s, rises 128 units in 0.15 s and settles back in
     * 0.2 s, 1.8 s in all. Targets are computed from the actor's position at call time, so the
     * header must start exactly one screen height above where it should end.
     */
    protected void slideInTopHeader(Actor actor, float delta) {
        actor.addAction(Actions.sequence(Actions.delay(0.8f*delta),
                Actions.moveTo(actor.getX(), actor.getY() - CrashEgg.SCREEN_HEIGHT,
                        0.65f * delta),
                Actions.moveTo(actor.getX(), actor.getY() - CrashEgg.SCREEN_HEIGHT + 128,
                        0.15f*delta),
                Actions.moveTo(actor.getX(), actor.getY() - CrashEgg.SCREEN_HEIGHT,
                        0.2f*delta)
        ));
    }

    @Override
    public void render(float delta) {
        super.render(delta);
    }

    @Override
    public void setupStage() {
        super.setupStage();

        // Uses the 768x1024 region at the texture's top-left corner. AssetManager.get throws if
        // back_1.jpg has not finished loading.
        mDrawables.add(new TextureRegionDrawable(new TextureRegion(
                ResourcesKeeper.sAssetManager.get("drawable/backs/back_1.jpg", Texture.class),
                768, 1024)));
        mBackground.setDrawable(mDrawables.peek());
        mBackground.setDrawable(mDrawables.peek());

        // This line and the rest of setupStage rely on addDrawable appending to mDrawables, so
        // peek and the size-based indexes below pick up the entries just added.
        addDrawable("drawable/menu.pack", "vyveska");
        mHeader = new ImageHeader(mDrawables.peek());
        mHeader.setPosition(120, 850);
        mHeader.setSize(720, 465);
        // The origin is centred horizontally (half of 720) and 1000 units up, far above the
        // 465-unit height, so any rotation pivots from a point above the header.
        mHeader.setOrigin(360, 1000);
        mStage.addActor(mHeader);

//      SETTINGS
        Array<ButtonForSettings> buttonForSettings = new Array<>();

        // These three drawables are read back below as size-3, size-2 and size-1, that is on,
        // pressed and cancel. Adding a drawable between them and the constructor would shift every
        // image.
        addDrawable("drawable/menu.pack", "button_vibro_on");
        addDrawable("drawable/menu.pack", "button_vibro_press");
        addDrawable("drawable/menu.pack", "cancel");
        ButtonForSettings buttonForVibrate;
        buttonForVibrate = new ButtonForSettings(
                mDrawables.get(mTranparentDrawableIndex),
                mDrawables.get(mDrawables.size - 3),
                mDrawables.get(mDrawables.size - 2),
                mDrawables.get(mDrawables.size - 1),
                mListeners.prefVibroListener);
        // Vibration defaults to off. A libGDX Button's setChecked fires a change event, not a
        // click, so the ClickListener that normally applies this setting does not run here, and
        // the controller is set directly.
        VibrationController.getInstance().setEnabled(mPreferences.getBoolean("PREF_VIBRO", false));
        buttonForVibrate.setChecked(mPreferences.getBoolean("PREF_VIBRO", false));
        buttonForSettings.add(buttonForVibrate);

        addDrawable("drawable/menu.pack", "button_music_on");
        addDrawable("drawable/menu.pack", "button_music_press");
        addDrawable("drawable/menu.pack", "cancel");
        ButtonForSettings buttonForMusic;
        buttonForMusic = new ButtonForSettings(
                mDrawables.get(mTranparentDrawableIndex),
                mDrawables.get(mDrawables.size - 3),
                mDrawables.get(mDrawables.size - 2),
                mDrawables.get(mDrawables.size - 1),
                mListeners.prefMusicListener);
        // Music defaults to on when no preference has been saved yet.
        buttonForMusic.setChecked(mPreferences.getBoolean("PREF_MUSIC", true));
        buttonForSettings.add(buttonForMusic);

        addDrawable("drawable/menu.pack", "button_sound_on");
        addDrawable("drawable/menu.pack", "button_sound_press");
        addDrawable("drawable/menu.pack", "cancel");
        ButtonForSettings buttonForSound;
        buttonForSound = new ButtonForSettings(
                mDrawables.get(mTranparentDrawableIndex),
                mDrawables.get(mDrawables.size - 3),
                mDrawables.get(mDrawables.size - 2),
                mDrawables.get(mDrawables.size - 1),
                mListeners.prefSoundListener);
        // Sound defaults to on and, as with vibration, is pushed to the player directly because
        // setChecked does not trigger the click listener.
        mSoundPlayer.setSoundEnabled(mPreferences.getBoolean("PREF_SOUND", true));
        buttonForSound.setChecked(mPreferences.getBoolean("PREF_SOUND", true));
        buttonForSettings.add(buttonForSound);

        // The language button gets only the transparent drawable and the game.
        mButtonForLanguage = new ButtonForLanguage(mDrawables.get(mTranparentDrawableIndex), game);
        buttonForSettings.add(mButtonForLanguage);

        addDrawable("drawable/menu.pack", "cogwheel");
        addDrawable("drawable/menu.pack", "button_cogwheel");
        addDrawable("drawable/menu.pack", "button_cogwheel_press");
        // The last three drawables (cogwheel, button, pressed) form the toggle, and
        // buttonForSettings is the group it reveals in the TOP direction.
        mButtonSettings = new ButtonSettings2(
                mDrawables.get(mDrawables.size - 3),
                mDrawables.get(mDrawables.size - 2),
                mDrawables.get(mDrawables.size - 1),
                buttonForSettings, SETTINGS_BUTTON_DURATION,
                180, 180, 150,
                100, ButtonSettings2.Direction.TOP);
        mStage.addActor(mButtonSettings);

        addDrawable("drawable/menu.pack", "button_play");
        addDrawable("drawable/menu.pack", "button_play_press");
        // The helper takes the two drawables just added as the normal and pressed images. "play"
        // is the label key, the same key onLocaleChange looks up in sStrings.
        mButtonPlay = getButtonForWithLastTwoDrawable(mListeners.playListener,
                "play", 360, 223,
                280, 160,
                300, 600);
        mButtonPlay.setTextSize(80);
        mButtonPlay.setLabelPosition(15, 15);
        mButtonPlay.rotateText(-2.5f);
        // Runs after the text size and rotation are set. onLocaleChange repeats it because each
        // language gives a different text width.
        mButtonPlay.getShadowLabel().checkTextWidth(0.6f);

        addDrawable("drawable/menu.pack", "button_help");
        addDrawable("drawable/menu.pack", "button_help_press");
        mButtonHelp = getButtonForWithLastTwoDrawable(mListeners.helpListener,
                "help", 347, 260,
                280, 160,
                306.5f, 390);
        mButtonHelp.setTextSize(80);
        mButtonHelp.setLabelPosition(20, 15);
        mButtonHelp.rotateText(5);
        mButtonHelp.getShadowLabel().checkTextWidth(0.6f);

        addDrawable("drawable/menu.pack", "button_score");
        addDrawable("drawable/menu.pack", "button_score_press");
        mButtonScores = getButtonForWithLastTwoDrawable(mListeners.scoresListener,
                "scores", 360, 223,
                280, 160,
                300, 210);
        mButtonScores.setTextSize(70);
        mButtonScores.setLabelPosition(20, 20);
        mButtonScores.rotateText(-5);
        mButtonScores.getShadowLabel().checkTextWidth(0.6f);

        addDrawable("drawable/menu.pack", "button_achievements");
        addDrawable("drawable/menu.pack", "button_achievements_press");
        // The side buttons use the overload without a label, at 180x180.
        mButtonAchievs = getButtonForWithLastTwoDrawable(mListeners.achievsListener,
                180, 180, 650, 500);

        addDrawable("drawable/menu.pack", "button_vk");
        addDrawable("drawable/menu.pack", "button_vk_press");
        mButtonVk = getButtonForWithLastTwoDrawable(mListeners.vkListener,
                180, 180, 650, 320);

        addDrawable("drawable/menu.pack", "button_sign_in");
        addDrawable("drawable/menu.pack", "button_sign_in_press");
        // Sign-in and sign-out share the position (670, 100), and setSigned keeps only one of them
        // visible.
        mButtonSignIn = getButtonForWithLastTwoDrawable(mListeners.signInListener,
                180, 180, 670, 100);

        addDrawable("drawable/menu.pack", "button_sign_out");
        addDrawable("drawable/menu.pack", "button_sign_out_press");
        mButtonSignOut = getButtonForWithLastTwoDrawable(mListeners.signOutListener,
                180, 180, 670, 100);

        // Sets the initial sign-in state from the game before the menu is first shown.
        setSigned(game.isSigned());


        // Leaves every actor offscreen and the status INVISIBLE, the only state from which the
        // first showMenu call proceeds.
        hideMenuNow();
    }

    @Override
    public void hideMenu(final OnMenuActionListener onMenuActionListener) {
        // Clicks during the slide-in arrive here with status PROCESSED and are dropped, so their
        // screen-switch callbacks never run.
        if (mStatus != Status.VISIBLE) return;

        mStatus = Status.PROCESSED;
        // The header's own animation, started when the slide-in finished, is stopped and its
        // actions cleared so they don't compete with slideOutTop.
        mHeader.stop();
        mHeader.clearActions();

        slideOutTop(mHeader, 1);
        slideOutLeft(mButtonSettings, 1);
        // The bottom buttons leave in reverse order of arrival: play at factor 1, help at 0.6,
        // scores at 0.3.
        slideOutBot(mButtonPlay, 1);
        slideOutBot(mButtonHelp, 0.6f);
        slideOutBot(mButtonScores, 0.3f);
        slideOutRight(mButtonAchievs, 0.7f);
        slideOutRight(mButtonSignIn, 1f);
        slideOutRight(mButtonSignOut, 1f);
        slideOutRight(mButtonVk, 0.85f);

        super.hideMenu(new OnMenuActionListener() {
            @Override
            public void onMenuActionEnd() {
                onMenuActionListener.onMenuActionEnd();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        game.showAd();

        SoundPlayer.getInstance().playMusicMenu();
        
        // The header is started only after the slide-in completes, and hideMenu stops it again.
        showMenu(new OnMenuActionListener() {
            @Override
            public void onMenuActionEnd() {
                mHeader.start();
            }
        });
        
        // On a prize day with a saved LOCALE of at least two characters, the prize dialog opens
        // and the flag is cleared. If no language is saved yet, the flag is set to true instead,
        // and the language dialog below opens. On other days neither branch runs and the flag
        // keeps its value.
        if (PrizeDialog.checkDay() && ResourcesKeeper.getPrefs().getString("LOCALE", "").length() >= 2) {
            showPrizeDialog();
            ResourcesKeeper.getPrefs().putBoolean(PREF_SHOW_PRIZE_MODE_SCREEN, false).flush();
        } else if (PrizeDialog.checkDay() && ResourcesKeeper.getPrefs().getString("LOCALE", "").length() < 2){
            ResourcesKeeper.getPrefs().putBoolean(PREF_SHOW_PRIZE_MODE_SCREEN, true).flush();
        }

        SoundPlayer.getInstance().playSound(SOUND_SHOW);

        if (ResourcesKeeper.getPrefs().getString("LOCALE", "").length() < 2){
            showLanguageDialog();
        }

        ResourcesKeeper.getPrefs().putBoolean("UPDATE_DIALOG", true).flush();

        // On iOS the Spam object is attached to this stage and shown on every entry. On other
        // platforms it is shown only from onBackKey.
        if (Gdx.app.getType() == Application.ApplicationType.iOS) {
            game.getSpam().setStage(getStage());
            game.getSpam().showSpamOrUpIndex();
        }

        // The listener is replaced on each show. On iOS a newly loaded item is shown at once. On
        // other platforms, using or closing it quits the game, which finishes the exit begun in
        // onBackKey.
        game.getSpam().setActionListener(new SpamActionListener() {
            @Override
            public void onSpamShown(SpamInfo info) {}

            @Override
            public void onSpamLoaded(SpamInfo info) {
                if (Gdx.app.getType() == Application.ApplicationType.iOS) {
                    game.getSpam().showSpamOrUpIndex();
                }
            }

            @Override
            public void onSpamUsed(SpamInfo info) {
                if (Gdx.app.getType() != Application.ApplicationType.iOS) {
                    game.exit();
                }
            }

            @Override
            public void onSpamClosed(SpamInfo info) {
                if (Gdx.app.getType() != Application.ApplicationType.iOS) {
                    game.exit();
                }
            }
        });

    }

    @Override
    public boolean hideMenuNow() {
        // Refuses while a slide is running and returns false, because snapping actors would leave
        // the slide's queued actions moving them again. It is allowed from VISIBLE or INVISIBLE.
        if (mStatus == Status.PROCESSED) return false;
        hideOutTop(mHeader);

        hideOutLeft(mButtonSettings);

        hideOutBot(mButtonPlay);
        hideOutBot(mButtonHelp);
        hideOutBot(mButtonScores);

        hideOutRight(mButtonAchievs);
        hideOutRight(mButtonSignIn);
        hideOutRight(mButtonSignOut);
        hideOutRight(mButtonVk);

        mStatus = Status.INVISIBLE;
        return true;
    }

    @Override
    public void onBackKey() {
        // The back key first closes the prize dialog if it is on a stage. Otherwise, if the Spam
        // view is showing, it hides it and exits. If not, it tries to show it, and only if nothing
        // became visible does it slide the menu out and exit once the slide ends.
        if (mDialogPrize != null && mDialogPrize.getStage() != null)
            mDialogPrize.remove();
        else {

            Spam spam = game.getSpam();

            if (spam.isSpamVisible()){
                spam.hide();
                game.exit();
            } else {
                spam.setStage(getStage());
                spam.showSpamOrUpIndex();
                if (!spam.isSpamVisible()){
                    // hideMenu ignores this call unless the menu is fully shown, so a back press
                    // during an animation does not exit.
                    hideMenu(new OnMenuActionListener() {
                        @Override
                        public void onMenuActionEnd() {
                            game.exit();
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onMenuKey() {

    }

    /**
     * The two buttons overlap, so exactly one of them is visible after each call.
     */
    public void setSigned(boolean signed) {
        if (signed) {
            mButtonSignOut.setVisible(true);
            mButtonSignIn.setVisible(false);
        } else {
            mButtonSignOut.setVisible(false);
            mButtonSignIn.setVisible(true);
        }
    }

    @Override
    public void onLocaleChange() {
        super.onLocaleChange();
        // Reloads the labels with the same keys used in setupStage.
        mButtonPlay.setText(ResourcesKeeper.sStrings.get("play"));
        mButtonHelp.setText(ResourcesKeeper.sStrings.get("help"));
        mButtonScores.setText(ResourcesKeeper.sStrings.get("scores"));
        // The null check allows locale changes that arrive before setupStage has built the
        // language button.
        if (mButtonForLanguage != null) {
            mButtonForLanguage.setLocaleImage();
        }
        mButtonPlay.getShadowLabel().checkTextWidth(0.6f);
        mButtonHelp.getShadowLabel().checkTextWidth(0.6f);
        mButtonScores.getShadowLabel().checkTextWidth(0.6f);
    }

    /**
     * Each listener calls super.clicked so ClickListener still tracks its pressed state. The
     * navigation listeners switch screens only after hideMenu finishes, while the others act
     * immediately and leave the menu on screen.
     */
    private class MenuListeners {
        ClickListener playListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                hideMenu(new OnMenuActionListener() {
                    @Override
                    public void onMenuActionEnd() {
                        game.showGameModeMenu();
                    }
                });
                event.reset();
            }
        };

        ClickListener helpListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                hideMenu(new OnMenuActionListener() {
                    @Override
                    public void onMenuActionEnd() {
                        game.showHelp();
                     }
                });
                event.reset();
            }
        };

        ClickListener scoresListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                hideMenu(new OnMenuActionListener() {
                    @Override
                    public void onMenuActionEnd() {
                        game.showScores();
                    }
                });
                event.reset();
            }
        };

        ClickListener achievsListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                game.showOnlineAchievs();
                event.reset();
            }
        };

        ClickListener signInListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                game.signIn();
                event.reset();
            }
        };

        ClickListener signOutListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                game.signOut();
                event.reset();
            }
        };

        ClickListener vkListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                game.showVk();
            }
        };

        ClickListener ourGamesListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                game.showMoreGames();
                event.reset();
            }
        };

        ClickListener prefSoundListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Stores whatever checked state the button holds when this listener runs, applying
                // the new sound setting right away.
                boolean isPressed = ((Button) event.getListenerActor()).isChecked();
                mPreferences.putBoolean("PREF_SOUND", isPressed).flush();
                mSoundPlayer.setSoundEnabled(isPressed);
                event.reset();
            }
        };

        ClickListener prefMusicListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                boolean isPressed = ((Button) event.getListenerActor()).isChecked();
                mPreferences.putBoolean("PREF_MUSIC", isPressed).flush();
                SoundPlayer.getInstance().setMusicEnabled(isPressed);
                // Called right after the change so the toggle takes effect without leaving the
                // menu.
                SoundPlayer.getInstance().playMusicMenu();
                event.reset();
            }
        };

        ClickListener prefVibroListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Saves the new vibration state and enables or disables the controller in the same
                // step, so both always agree.
                boolean isPressed = ((Button) event.getListenerActor()).isChecked();
                mPreferences.putBoolean("PREF_VIBRO", isPressed).flush();
                VibrationController.getInstance().setEnabled(isPressed);
                event.reset();
            }
        };
    }
}
