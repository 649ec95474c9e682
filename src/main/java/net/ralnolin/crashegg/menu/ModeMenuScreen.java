/*
 * Builds and animates the mode selection menu: a story button, time and survive buttons that take
 * a locked look when LevelKeeper reports them locked, and back and shop buttons. setupStage
 * creates the actors and ends by snapping them off-screen with hideMenuNow. show then slides them
 * back in through showMenu. Leaving by a key or a click goes through hideMenu, which slides the
 * actors out and, after a one second delay, runs the given callback on the render thread to open
 * the next screen. mStatus is shared by the three visibility methods and keeps a new animation
 * from starting while one is running.
 */
package net.ralnolin.crashegg.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import net.ralnolin.crashegg.CrashEgg;
import net.ralnolin.crashegg.ResourcesKeeper;
import net.ralnolin.crashegg.game.LevelSurvive;
import net.ralnolin.crashegg.game.LevelTime;
import net.ralnolin.crashegg.utils.LevelKeeper;
import net.ralnolin.crashegg.utils.SoundPlayer;
import net.ralnolin.crashegg.view.ButtonImageText;
import net.ralnolin.crashegg.view.ButtonImageTextMode;
import net.ralnolin.crashegg.view.NeedEnergyMessage;
import net.ralnolin.crashegg.view.PrizeDialog;

public class ModeMenuScreen extends MenuScreen {

    //Mode button size
    private final static float sButtonWidth = 493;
    private final static float sButtonHeight = 233;

    //Resources data
    private ButtonImageText mButtonStoryMode, mButtonTimeMode, mButtonSurviveMode, mButtonBack, mButtonShop;

    //Listeners
    protected MenuListeners mListeners;


    public static void setResourcesToLoad() {
    }

    /**
     * Only the listener holder is created here; the actors are built later in setupStage, and the
     * listeners must exist before then because setupStage attaches them to the buttons.
     */
    public ModeMenuScreen(final CrashEgg a_crashEgg) {
        super(a_crashEgg);

        mListeners = new MenuListeners();
    }

    /**
     * Order matters here: the background is added first, then the button drawables, and the
     * buttons below read those drawables by counting back from the end of mDrawables.
     */
    public void setupStage() {
        super.setupStage();


        // Takes a 768 by 1024 region from back_1.jpg; the texture must already be loaded in the
        // asset manager, or get throws.
        mDrawables.add(new TextureRegionDrawable(new TextureRegion(
                ResourcesKeeper.sAssetManager.get("drawable/backs/back_1.jpg", Texture.class),
                768, 1024)));
        // peek returns the entry just added, so the background shows that region.
        mBackground.setDrawable(mDrawables.peek());

        // The buttons below expect these four to be the last entries of mDrawables, in this order:
        // size - 4 is button, size - 3 button_press, size - 2 button_block and size - 1 lock.
        super.addDrawable("drawable/menu.pack", "button");
        super.addDrawable("drawable/menu.pack", "button_press");
        super.addDrawable("drawable/menu.pack", "button_block");
        super.addDrawable("drawable/menu.pack", "lock");

        //Screen setup
        mButtonStoryMode = new ButtonImageTextMode(
                mDrawables.get(mTranparentDrawableIndex),
                mDrawables.get(mDrawables.size - 4),
                mDrawables.get(mDrawables.size - 3),
                mDrawables.get(mTranparentDrawableIndex),
                ResourcesKeeper.sFontDefault, Color.WHITE,
                ResourcesKeeper.sStrings.get("mode_story"));
        // Story mode has no lock check: it uses the button and button_press images, with a
        // transparent fourth image.
        mButtonStoryMode.setSizes(sButtonWidth, sButtonHeight, sButtonWidth, sButtonHeight, 2);
        // An x of 233.5 gives equal margins on a 960 wide layout, since 233.5 + 493 + 233.5 = 960;
        // the mode buttons sit at y 770, 540 and 310, 230 apart, so with a height of 233 each
        // overlaps the next by 3 units.
        mButtonStoryMode.setPosition(233.5f, 770f);
        mButtonStoryMode.addListener(mListeners.storyListener);
        mButtonStoryMode.setTextSize(70f);
        mButtonStoryMode.setLabelPosition(0f, 20f);
        mButtonStoryMode.getShadowLabel().checkTextWidth(0.90f);
        mStage.addActor(mButtonStoryMode);

        // The lock state is read once here, so the images stay as chosen until setupStage runs
        // again, while the click listener checks the state afresh on each click.
        if (LevelKeeper.getInstance().isTimeModeUnlocked()) {
            mButtonTimeMode = new ButtonImageTextMode(
                mDrawables.get(mTranparentDrawableIndex),
                mDrawables.get(mDrawables.size - 4),
                mDrawables.get(mDrawables.size - 3),
                mDrawables.get(mTranparentDrawableIndex),
                ResourcesKeeper.sFontDefault, Color.WHITE,
                ResourcesKeeper.sStrings.get("mode_time"));
        } else {
            // Locked look: button_block for both the up and pressed images, and the lock image in
            // the fourth slot where the unlocked version has the transparent drawable.
            mButtonTimeMode = new ButtonImageTextMode(
                    mDrawables.get(mTranparentDrawableIndex),
                    mDrawables.get(mDrawables.size - 2),
                    mDrawables.get(mDrawables.size - 2),
                    mDrawables.get(mDrawables.size - 1),
                    ResourcesKeeper.sFontDefault, Color.WHITE,
                    ResourcesKeeper.sStrings.get("mode_time"));
        }
        mButtonTimeMode.addListener(mListeners.timeListener);
        mButtonTimeMode.setSizes(sButtonWidth, sButtonHeight, sButtonWidth, sButtonHeight, 2);
        mButtonTimeMode.setPosition(233.5f, 540f);
        mButtonTimeMode.setTextSize(70f);
        mButtonTimeMode.setLabelPosition(0f, 20f);
        mButtonTimeMode.getShadowLabel().checkTextWidth(0.90f);
        mStage.addActor(mButtonTimeMode);

        // Same choice as for time mode, driven by the survive unlock flag.
        if (LevelKeeper.getInstance().isSurviveModeUnlocked()) {
            mButtonSurviveMode = new ButtonImageTextMode(
                    mDrawables.get(mTranparentDrawableIndex),
                    mDrawables.get(mDrawables.size - 4),
                    mDrawables.get(mDrawables.size - 3),
                    mDrawables.get(mTranparentDrawableIndex),
                    ResourcesKeeper.sFontDefault, Color.WHITE,
                    ResourcesKeeper.sStrings.get("mode_survive"));
        } else {
            mButtonSurviveMode = new ButtonImageTextMode(
                    mDrawables.get(mTranparentDrawableIndex),
                    mDrawables.get(mDrawables.size - 2),
                    mDrawables.get(mDrawables.size - 2),
                    mDrawables.get(mDrawables.size - 1),
                    ResourcesKeeper.sFontDefault, Color.WHITE,
                    ResourcesKeeper.sStrings.get("mode_survive"));
        }
        mButtonSurviveMode.addListener(mListeners.surviveListener);
        mButtonSurviveMode.setSizes(sButtonWidth, sButtonHeight, sButtonWidth, sButtonHeight, 2);
        mButtonSurviveMode.setPosition(233.5f, 310f);
        mButtonSurviveMode.setTextSize(60f);
        mButtonSurviveMode.setLabelPosition(0f, 20f);
        mButtonSurviveMode.getShadowLabel().checkTextWidth(0.90f);
        mStage.addActor(mButtonSurviveMode);

        // Each getButtonForWithLastTwoDrawable call is preceded by the two drawables for that
        // button, so no other addDrawable may go between a pair and its call.
        super.addDrawable("drawable/menu.pack", "button_back");
        super.addDrawable("drawable/menu.pack", "button_back_press");
        mButtonBack = super.getButtonForWithLastTwoDrawable(mListeners.backListener,130, 130, 130, 130);

        super.addDrawable("drawable/help_shop.pack", "button_shop");
        super.addDrawable("drawable/help_shop.pack", "button_shop_press");
        mButtonShop = super.getButtonForWithLastTwoDrawable(mListeners.shopListener,120, 142, 700,120);


        // Starts with every actor off-screen and mStatus INVISIBLE, which showMenu needs before it
        // will slide anything in.
        hideMenuNow();
    }

    @Override
    public void show() {
        super.show();
        game.showAd();
        //call menu music or continue;
        SoundPlayer.getInstance().playMusicMenu();

        // The ad and menu music run on every show; showMenu(null) slides the buttons in with no
        // end callback.
        showMenu(null);

        //Show the daily prize dialog when enabled for this screen
        if (ResourcesKeeper.getPrefs().getBoolean("SHOW_PRIZE_MODE_SCREEN", false) && PrizeDialog.checkDay()) {
            // Reached only when the SHOW_PRIZE_MODE_SCREEN preference is true, an absent key
            // counting as false, and PrizeDialog.checkDay() agrees; because of &&, checkDay is not
            // called when the preference is off.
            showPrizeDialog();
        }
    }


    @Override
    public void showMenu(final OnMenuActionListener a_listener) {
        // Only an INVISIBLE menu can slide in, so a repeated call during or after the animation is
        // ignored; PROCESSED marks an animation in progress.
        if (mStatus != Status.INVISIBLE)
            return;
        mStatus = Status.PROCESSED;

        slideInTop(mButtonStoryMode, 0.9f);
        slideInTop(mButtonTimeMode, 0.7f);
        slideInBot(mButtonSurviveMode, 0.8f);
        slideInLeft(mButtonBack, 1f);
        slideInRight(mButtonShop, 1f);

        super.showMenu(a_listener);
    }

    @Override
    public void hideMenu(final OnMenuActionListener a_listener) {
        // Only a VISIBLE menu can slide out; calls while an animation runs or while hidden do
        // nothing, and a_listener is then never called.
        if (mStatus != Status.VISIBLE)
            return;
        mStatus = Status.PROCESSED;

        slideOutTop(mButtonStoryMode, 0.5f);
        slideOutTop(mButtonTimeMode, 0.9f);
        slideOutBot(mButtonSurviveMode, 1f);
        slideOutLeft(mButtonBack, 0.6f);
        slideOutRight(mButtonShop, 0.6f);

        (new Thread(new Runnable() {
            public void run() {
                try {
                    // The 1000 ms wait matches the slowest slide-out above (1 second), so the
                    // callback runs once the actors are off-screen; sleeping on a separate thread
                    // keeps the render thread free to draw the animation.
                    Thread.sleep(1000);
                    // postRunnable moves the callback and the status change onto the render
                    // thread, where the rest of the screen's code reads mStatus.
                    Gdx.app.postRunnable(new Runnable() {
                        public void run() {
                            a_listener.onMenuActionEnd();
                            // INVISIBLE is set only after the callback, so showMenu stays blocked
                            // until then.
                            mStatus = Status.INVISIBLE;
                        }
                    });
                } catch (InterruptedException e) {
                    // If the sleep is interrupted, the callback never runs and mStatus stays
                    // PROCESSED.
                    e.printStackTrace();
                }
            }
        })).start();

    }

    public boolean hideMenuNow() {
        // Refuses while an animation is running, returning false; otherwise it moves every actor
        // straight to its off-screen spot without animation and returns true.
        if (mStatus == Status.PROCESSED)
            return false;

        hideOutTop(mButtonStoryMode);
        hideOutTop(mButtonTimeMode);
        hideOutBot(mButtonSurviveMode);
        hideOutLeft(mButtonBack);
        hideOutRight(mButtonShop);
        mStatus = Status.INVISIBLE;
        return true;
    }


    @Override
    public void onBackKey() {
        // Back and menu keys both slide the menu out and then return to the main menu.
        hideMenu(new OnMenuActionListener() {
            @Override
            public void onMenuActionEnd() {
                game.showMainMenu();
            }
        });
    }

    @Override
    public void onMenuKey() {
        hideMenu(new OnMenuActionListener() {
            @Override
            public void onMenuActionEnd() {
                game.showMainMenu();
            }
        });
    }


    //======= Inner Classes ================

    private class MenuListeners {
        ClickListener storyListener;
        ClickListener timeListener;
        ClickListener surviveListener;
        ClickListener backListener;
        ClickListener shopListener;

        /**
         * Each listener follows one pattern: let ClickListener record the click, start hideMenu
         * with a callback that opens the next screen, then reset the event. Since hideMenu ignores
         * calls unless the menu is VISIBLE, clicks during an animation open nothing.
         */
        MenuListeners() {
            storyListener = new ClickListener() {
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    hideMenu(new OnMenuActionListener() {
                        @Override
                        public void onMenuActionEnd() {
                            game.showLevelsMenu(null);
                        }
                    });
                    event.reset();
                }
            };

            timeListener = new ClickListener() {
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    // The unlock state is checked again at click time instead of relying on the
                    // images chosen in setupStage.
                    if (LevelKeeper.getInstance().isTimeModeUnlocked()) {
                        hideMenu(new OnMenuActionListener() {
                            @Override
                            public void onMenuActionEnd() {
                                // Hands goldShop a new LevelTime, where the shop button passes
                                // null.
                                game.goldShop(new LevelTime());
                            }
                        });
                    } else {
                        // Locked: the menu stays up and a message is added on top of it, made of
                        // the localized need_level text with the level figure appended, placed at
                        // 230, 600.
                        NeedEnergyMessage messageDialog = NeedEnergyMessage.get(ResourcesKeeper.sStrings.get("need_level") + " 5.");
                        messageDialog.setPosition(230f, 600f);
                        mStage.addActor(messageDialog);
                    }

                    event.reset();
                }
            };

            surviveListener = new ClickListener() {
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);

                    // Same as the time listener, for survive mode with level 10.
                    if (LevelKeeper.getInstance().isSurviveModeUnlocked()) {
                        hideMenu(new OnMenuActionListener() {
                            @Override
                            public void onMenuActionEnd() {
                                game.goldShop(new LevelSurvive());
                            }
                        });
                    } else {
                        NeedEnergyMessage messageDialog =
                                NeedEnergyMessage.get(ResourcesKeeper.sStrings.get("need_level") + " 10.");
                        messageDialog.setPosition(230f, 600f);
                        mStage.addActor(messageDialog);
                    }
                    event.reset();
                }
            };

            backListener = new ClickListener() {
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    // A click here behaves exactly like the back key.
                    onBackKey();
                    event.reset();
                }
            };

            shopListener =  new ClickListener() {
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);

                    hideMenu(new OnMenuActionListener() {
                        @Override
                        public void onMenuActionEnd() {
                            // null here, where the mode buttons pass a level object.
                            game.goldShop(null);
                        }
                    });

                    event.reset();
                }
            };
        }
    }
}
