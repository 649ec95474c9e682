/*
 * Screen for the help pages. setupStage builds a header label, a paged HelpContainer filled with
 * text-and-image pages and a back button, then snaps them off-screen. Visibility is a small state
 * machine in mStatus: showMenu moves from INVISIBLE to PROCESSED, slides the actors in and, after
 * a one-second background sleep, posts VISIBLE back to the render thread. hideMenu only starts
 * from VISIBLE, and hideMenuNow refuses while PROCESSED. The back button, back key and menu key
 * all hide the screen and then return to the main menu.
 */
package net.ralnolin.crashegg.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import net.ralnolin.crashegg.CrashEgg;
import net.ralnolin.crashegg.ResourcesKeeper;
import net.ralnolin.crashegg.utils.SoundPlayer;
import net.ralnolin.crashegg.view.ButtonImageText;
import net.ralnolin.crashegg.view.help.HelpBonusImageTextActor;
import net.ralnolin.crashegg.view.help.HelpContainer;
import net.ralnolin.crashegg.view.help.HelpContentActor;
import net.ralnolin.crashegg.view.help.HelpGoldEnergyTextActor;
import net.ralnolin.crashegg.view.help.HelpImageTextActor;
import net.ralnolin.crashegg.view.help.HelpTextActor;
import net.ralnolin.crashegg.view.help.HelpTwoImageTextActor;
import net.ralnolin.crashegg.view.help.HelpWeaponImageTextActor;
import net.ralnolin.crashegg.view.help.LabelSizeable;

public class HelpMenuScreen extends MenuScreen {

    protected LabelSizeable mHeaderLabel;
    protected HelpContainer mHelpContainer;
    protected Listeners mListeners = new Listeners();
    private ButtonImageText mBackButton;

    public HelpMenuScreen(CrashEgg crashegg) {
        super(crashegg);
    }

    @Override
    public void setupStage() {
        super.setupStage();

        // Uses the top-left 768 by 1024 region of the background texture; peek on the next line
        // picks this just-added drawable.
        mDrawables.add(new TextureRegionDrawable(new TextureRegion(ResourcesKeeper.sAssetManager.get("drawable/backs/back_1.jpg", Texture.class), 768, 1024)));
        mBackground.setDrawable(mDrawables.peek());

        // decoration top
        mHeaderLabel = new LabelSizeable(ResourcesKeeper.sStrings.get("menu_help"), new Label.LabelStyle(ResourcesKeeper.sFontGreen, Color.WHITE));
        mHeaderLabel.setSize(600, 125);
        mHeaderLabel.setAlignment(Align.center, Align.center);
        mHeaderLabel.setPosition(180, 1150);
        mHeaderLabel.setTextSize(120);
        mHeaderLabel.checkTextWidth(1);
        mStage.addActor(mHeaderLabel);

        // decoration icons
        addDrawable("drawable/menu.pack", "gold_egg");
        addDrawable("drawable/menu.pack", "energy_yellow_blick");
        addDrawable("drawable/game_interface.pack", "ice_icon");
        addDrawable("drawable/game_interface.pack", "rolling_pin_icon");
        addDrawable("drawable/game_interface.pack", "spike_icon");
        addDrawable("drawable/menu.pack", "level_bonus_unlocked");
        addDrawable("drawable/menu.pack", "level_bonus_completed");
        addDrawable("drawable/menu.pack", "level_locked");
        addDrawable("drawable/menu.pack", "level_unlocked");
        addDrawable("drawable/menu.pack", "level_completed");
        addDrawable("drawable/help_shop.pack", "help_n3");
        addDrawable("drawable/help_shop.pack", "help_n7");
        addDrawable("drawable/help_shop.pack", "help_n6");
        addDrawable("drawable/help_shop.pack", "help_n4");
        addDrawable("drawable/help_shop.pack", "help_n2");
        addDrawable("drawable/help_shop.pack", "help_n1");
        addDrawable("drawable/help_shop.pack", "help_n5");

        addDrawable("drawable/game_interface.pack", "background_help");

        // Offsets once the four arrows are added: size-5 is background_help, and size-4 to size-1
        // are arrow_left, arrow_left_press, arrow_right and arrow_right_press for the container.
        // Page images: help_n1 is size-7, help_n2 size-8, help_n3 size-12, help_n4 size-9, help_n5
        // size-6, help_n6 size-10 and help_n7 size-11. The three weapon icons are size-20 to
        // size-18, gold egg and energy are size-22 and size-21, the level states are size-15 to
        // size-13, and the bonus states are size-17 and size-16.
        addDrawable("drawable/help_shop.pack", "arrow_left");
        addDrawable("drawable/help_shop.pack", "arrow_left_press");
        addDrawable("drawable/help_shop.pack", "arrow_right");
        addDrawable("drawable/help_shop.pack", "arrow_right_press");

        // content fields
        mHelpContainer = new HelpContainer(mDrawables.get(mTranparentDrawableIndex),
                mDrawables.get(mDrawables.size - 5), mDrawables.get(mDrawables.size - 4),
                mDrawables.get(mDrawables.size - 3), mDrawables.get(mDrawables.size - 2),
                mDrawables.get(mDrawables.size - 1), new HelpContentActor[]{
                new HelpImageTextActor(ResourcesKeeper.sStrings.get("help_1_header"),
                        new Label.LabelStyle(ResourcesKeeper.sFontDefault, Color.WHITE), mDrawables.get(mDrawables.size - 7), ResourcesKeeper.sStrings.get("help_1_text")),
                new HelpImageTextActor(ResourcesKeeper.sStrings.get("help_2_header"),
                        new Label.LabelStyle(ResourcesKeeper.sFontDefault, Color.WHITE), mDrawables.get(mDrawables.size - 8), ResourcesKeeper.sStrings.get("help_2_text")),
                new HelpImageTextActor(ResourcesKeeper.sStrings.get("help_3_header"),
                        new Label.LabelStyle(ResourcesKeeper.sFontDefault, Color.WHITE), mDrawables.get(mDrawables.size - 12), ResourcesKeeper.sStrings.get("help_3_text")),
                new HelpImageTextActor(ResourcesKeeper.sStrings.get("help_4_header"),
                        new Label.LabelStyle(ResourcesKeeper.sFontDefault, Color.WHITE), mDrawables.get(mDrawables.size - 9), ResourcesKeeper.sStrings.get("help_4_text")),
                new HelpImageTextActor(ResourcesKeeper.sStrings.get("help_5_header"),
                        new Label.LabelStyle(ResourcesKeeper.sFontDefault, Color.WHITE), mDrawables.get(mDrawables.size - 6), ResourcesKeeper.sStrings.get("help_5_text")),
                new HelpImageTextActor(ResourcesKeeper.sStrings.get("help_6_header"),
                        new Label.LabelStyle(ResourcesKeeper.sFontDefault, Color.WHITE), mDrawables.get(mDrawables.size - 10), ResourcesKeeper.sStrings.get("help_6_text")),
                new HelpImageTextActor(ResourcesKeeper.sStrings.get("help_7_header"),
                        new Label.LabelStyle(ResourcesKeeper.sFontDefault, Color.WHITE), mDrawables.get(mDrawables.size - 11), ResourcesKeeper.sStrings.get("help_7_text")),
                new HelpWeaponImageTextActor(ResourcesKeeper.sStrings.get("help_8_header"),
                        new Label.LabelStyle(ResourcesKeeper.sFontDefault, Color.WHITE), mDrawables.get(mDrawables.size - 20),
                        mDrawables.get(mDrawables.size - 19), mDrawables.get(mDrawables.size - 18), ResourcesKeeper.sStrings.get("weapon_ice_about"),
                        ResourcesKeeper.sStrings.get("weapon_rolling-pin_about"), ResourcesKeeper.sStrings.get("weapon_spikes_about"), ResourcesKeeper.sStrings.get("help_8_text")),
                new HelpGoldEnergyTextActor(ResourcesKeeper.sStrings.get("help_9_header"),
                        new Label.LabelStyle(ResourcesKeeper.sFontDefault, Color.WHITE),
                        mDrawables.get(mDrawables.size - 22), mDrawables.get(mDrawables.size - 21),
                        ResourcesKeeper.sStrings.get("help_9_gold"), ResourcesKeeper.sStrings.get("help_9_energy"),
                        ResourcesKeeper.sStrings.get("help_9_text")),
                new HelpBonusImageTextActor(ResourcesKeeper.sStrings.get("level_header"),
                        new Label.LabelStyle(ResourcesKeeper.sFontDefault, Color.WHITE),
                        mDrawables.get(mDrawables.size - 15), mDrawables.get(mDrawables.size - 14),
                        mDrawables.get(mDrawables.size - 13), ResourcesKeeper.sStrings.get("level_locked"),
                        ResourcesKeeper.sStrings.get("level_unlocked"), ResourcesKeeper.sStrings.get("level_clear"),
                        ResourcesKeeper.sStrings.get("level_text")),
                new HelpTwoImageTextActor(ResourcesKeeper.sStrings.get("level_bonus_header"),
                        new Label.LabelStyle(ResourcesKeeper.sFontDefault, Color.WHITE),
                        mDrawables.get(mDrawables.size - 17), mDrawables.get(mDrawables.size - 16),
                        ResourcesKeeper.sStrings.get("level_bonus_unlocked"), ResourcesKeeper.sStrings.get("level_bonus_clear"),
                        ResourcesKeeper.sStrings.get("level_bonus_text")),
                new HelpTextActor(ResourcesKeeper.sStrings.get("help_survive_header"),
                        new Label.LabelStyle(ResourcesKeeper.sFontDefault, Color.WHITE),
                        ResourcesKeeper.sStrings.get("help_survive_text")),
                new HelpTextActor(ResourcesKeeper.sStrings.get("help_time_header"),
                        new Label.LabelStyle(ResourcesKeeper.sFontDefault, Color.WHITE),
                        ResourcesKeeper.sStrings.get("help_time_text")),
        }, game);
        mHelpContainer.setSize(640, 780, 607, 734);
        // childrenOnly makes the container itself ignore hits while its children, such as the
        // arrows, still receive touches.
        mHelpContainer.setTouchable(Touchable.childrenOnly);
        mHelpContainer.setPosition(165, 270);
        mStage.addActor(mHelpContainer);

        // decoration bottom
        addDrawable("drawable/menu.pack", "button_back");
        addDrawable("drawable/menu.pack", "button_back_press");
        mBackButton = getButtonForWithLastTwoDrawable(mListeners.backListener, 130, 130, 130, 130);

        // Leaves the actors off-screen with status INVISIBLE, the only state from which showMenu
        // starts.
        hideMenuNow();
    }

    @Override
    public void showMenu(OnMenuActionListener listener) {
        // check menu state
        if (mStatus != Status.INVISIBLE) {
            return;
        }
        mStatus = Status.PROCESSED;

        //decorative
        slideInTop(mHeaderLabel, 1);
        slideInTop(mHelpContainer, 0.6f);
        slideInLeft(mBackButton, 1);

        // Sleeping 1000 ms before setting VISIBLE keeps hideMenu, which needs VISIBLE, from
        // cutting into the slide-in; the largest duration passed above is 1. The status change is
        // posted to run on the render thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            mStatus = Status.VISIBLE;
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public void onBackKey() {
        // Hides first; the main menu is shown only once the hide action reports its end.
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

    @Override
    public void hideMenu(OnMenuActionListener listener) {
        // check menu state
        if (mStatus != Status.VISIBLE) {
            return;
        }
        mStatus = Status.PROCESSED;

        //decorative
        slideOutTop(mHeaderLabel, 0.6f);
        slideOutTop(mHelpContainer, 0.8f);
        slideOutLeft(mBackButton, 1);

        super.hideMenu(listener);
    }

    @Override
    public boolean hideMenuNow() {
        // Refused while an animation is running, returning false; otherwise the actors jump
        // off-screen without animation.
        if (mStatus != Status.PROCESSED) {
            //decorative
            hideOutTop(mHeaderLabel);
            hideOutTop(mHelpContainer);
            hideOutLeft(mBackButton);

            mStatus = Status.INVISIBLE;

            return true;
        } else {
            return false;
        }
    }

    @Override
    public void show() {
        // showMenu runs last, after the ad and menu music start, and does nothing unless status is
        // INVISIBLE, as hideMenuNow leaves it.
        super.show();
        game.showAd();
        SoundPlayer.getInstance().playMusicMenu();
        showMenu(null);
    }

    public static void setResourcesToLoad() {
    }

    /**
     * A back button click takes the same path as the hardware back key, and the event is reset
     * after handling.
     */
    private class Listeners {
        ClickListener backListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                onBackKey();
                event.reset();
            }
        };
    }
}
