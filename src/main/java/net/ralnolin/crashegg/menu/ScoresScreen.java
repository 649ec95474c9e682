/*
 * Shows the stored results for the survive and time modes as two pages stacked on each other, plus
 * a header, an online scores button and a back button. setupStage fills one WidgetGroup per mode
 * from ResultKeeper and puts both in a Stack. Switching tabs moves the two tab buttons into the
 * chosen page and brings that page to the front. show opens on the survive tab each time, then
 * slides the actors in, and exits slide them out through hideMenu before the given callback runs.
 */
package net.ralnolin.crashegg.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;

import net.ralnolin.crashegg.CrashEgg;
import net.ralnolin.crashegg.ResourcesKeeper;
import net.ralnolin.crashegg.eggs.Game;
import net.ralnolin.crashegg.utils.ResultKeeper;
import net.ralnolin.crashegg.utils.SoundPlayer;
import net.ralnolin.crashegg.view.ButtonImageText;
import net.ralnolin.crashegg.view.LabelShader;
import net.ralnolin.crashegg.view.help.LabelSizeable;

/**
 * Menu showing the stored results for the survive and time modes
 */
public class ScoresScreen extends MenuScreen {

    //Resources
    protected Stack mStack;

    protected LabelSizeable mHeaderLabel;
    protected Label.LabelStyle mLabelStyle;

    /**
     * Each page is a WidgetGroup holding a stretched background image and one label per score; the
     * page in front in the Stack is the visible tab.
     */
    protected WidgetGroup mSurviveLayout;
    /**
     * The tab buttons have no fixed page: showSurviveTab and showTimeTab move both into whichever
     * page is brought to the front, so they show on either tab.
     */
    protected ButtonImageText mSurviveButton;
    protected Image           mSurviveImage;

    protected WidgetGroup mTimeLayout;
    protected ButtonImageText mTimeButton;
    protected Image           mTimeImage;

    private ButtonImageText mButtonOnlineScores, mButtonBack;

    //Listeners
    protected Listeners mListeners;

    public static void setResourcesToLoad() {
    }


    /**
     * Listeners must exist before setupStage, which attaches them to the buttons.
     */
    public ScoresScreen(final CrashEgg a_crashEgg) {
        super(a_crashEgg);

        mListeners = new Listeners();
    }

    public void setupStage() {
        super.setupStage();

        // A 768 by 1024 region of back_1.jpg; peek then returns this entry for the background.
        mDrawables.add(new TextureRegionDrawable(new TextureRegion(
                ResourcesKeeper.sAssetManager.get("drawable/backs/back_1.jpg", Texture.class),
                768, 1024)));
        mBackground.setDrawable(mDrawables.peek());

        // One style shared by every score label.
        mLabelStyle = new Label.LabelStyle(ResourcesKeeper.sFontDefault, Color.WHITE);


        //Screen setup
        //This is label part

        mHeaderLabel = new LabelSizeable(ResourcesKeeper.sStrings.get("menu_score"),
                new Label.LabelStyle(ResourcesKeeper.sFontGreen, Color.WHITE));
        // The 600 wide header at x 180 is centred on x 480.
        mHeaderLabel.setSize(600, 125);
        mHeaderLabel.setAlignment(Align.center, Align.center);
        mHeaderLabel.setPosition(180f, 1150f);
        mHeaderLabel.setTextSize(100f);
        mHeaderLabel.checkTextWidth(1.0f);
        mStage.addActor(mHeaderLabel);

        mStack = new Stack();
        // Both pages fill this 607 by 807 area through setFillParent.
        mStack.setSize(607, 807);
        mStack.setPosition(187, 270f);

        mSurviveLayout = new WidgetGroup();
        mSurviveLayout.setFillParent(true);

        // The image right below reads this drawable as the last entry of mDrawables, so nothing
        // may be added in between.
        super.addDrawable("drawable/help_shop.pack", "background_survive");

        mSurviveImage = new Image(mDrawables.get(mDrawables.size - 1));
        mSurviveImage.setScaling(Scaling.stretch);
        mSurviveImage.setFillParent(true);
        mSurviveLayout.addActor(mSurviveImage);

        mSurviveButton = new ButtonImageText(
                mDrawables.get(mTranparentDrawableIndex),
                mDrawables.get(mTranparentDrawableIndex),
                mDrawables.get(mTranparentDrawableIndex),
                mDrawables.get(mTranparentDrawableIndex),
                ResourcesKeeper.sFontDefault, Color.WHITE,
                ResourcesKeeper.sStrings.get("scores_survive"));
        // Both tab buttons are 300 wide at y 720 inside the page, survive at x 0 and time at x
        // 300, so together they span 600 units; the four transparent drawables leave only the text
        // visible.
        mSurviveButton.setSize(300, 80);
        mSurviveButton.setTextSize(50f);
        mSurviveButton.setPosition(0f, 720f);
        mSurviveButton.getShadowLabel().checkTextWidth(0.80f);
        mSurviveButton.addListener(mListeners.surviveListener);

        // The array order sets the ranking: entry 0 is numbered 1. An empty array adds no labels.
        long[] scores = ResultKeeper.get().getResults(Game.Mode.SURVIVE);
        // Entries are added from last to first, and the y formula puts entry 0 highest: with 5
        // results, i = 4 lands at y 70 and i = 0 at y 310, each row 60 units tall.
        for (int i=scores.length - 1; i >= 0; i--) { //Filling the layer at parts;
            Label label = new LabelShader((i + 1) + ".    " + scores[i], mLabelStyle);
            label.setAlignment(Align.center, Align.center);
            label.setSize(500, 60);
            label.setPosition(50f, (scores.length - i - 1) * 60f + 70f);

            mSurviveLayout.addActor(label);
        }
        mStack.addActor(mSurviveLayout);

        mTimeLayout = new WidgetGroup();
        mTimeLayout.setFillParent(true);

        super.addDrawable("drawable/help_shop.pack", "background_time");

        mTimeImage = new Image(mDrawables.get(mDrawables.size - 1));
        mTimeImage.setScaling(Scaling.stretch);
        mTimeImage.setFillParent(true);
        mTimeLayout.addActor(mTimeImage);

        mTimeButton = new ButtonImageText(
                mDrawables.get(mTranparentDrawableIndex),
                mDrawables.get(mTranparentDrawableIndex),
                mDrawables.get(mTranparentDrawableIndex),
                mDrawables.get(mTranparentDrawableIndex),
                ResourcesKeeper.sFontDefault, Color.WHITE,
                ResourcesKeeper.sStrings.get("scores_time"));
        mTimeButton.setSize(300, 80);
        mTimeButton.setTextSize(50f);
        mTimeButton.setPosition(300f, 720f);
        mTimeButton.getShadowLabel().checkTextWidth(0.80f);
        mTimeButton.addListener(mListeners.timeListener);
        mTimeLayout.addActor(mTimeButton);

        // The survive button goes into the time page for now; showSurviveTab moves both buttons
        // again when the screen is shown.
        mTimeLayout.addActor(mSurviveButton);

        // Same layout as the survive page, filled from the time results.
        scores = ResultKeeper.get().getResults(Game.Mode.TIME);
        for (int i=scores.length - 1; i >= 0; i--) { //Filling the layer at parts;
            Label label = new LabelShader((i + 1) + ".    " + scores[i], mLabelStyle);
            label.setAlignment(Align.center, Align.center);
            label.setSize(500, 60);
            label.setPosition(50f, (scores.length - i - 1) * 60f + 70f);
            mTimeLayout.addActor(label);
        }

        mStack.addActor(mTimeLayout);


        mStage.addActor(mStack);

        //Online Button setup
        super.addDrawable("drawable/help_shop.pack", "button_online_scores");
        super.addDrawable("drawable/help_shop.pack", "button_online_scores_press");

        // The online scores and back buttons are each built right after the two drawables added
        // just before them.
        mButtonOnlineScores = super.getButtonForWithLastTwoDrawable(mListeners.onlineScoresListener, "empty",
                130, 130, 700f, 240);

        //Back setup
        super.addDrawable("drawable/menu.pack", "button_back");
        super.addDrawable("drawable/menu.pack", "button_back_press");
        mButtonBack = super.getButtonForWithLastTwoDrawable(mListeners.backListener, "empty",
                130, 130, 130, 130);

        // Starts hidden and INVISIBLE so showMenu can slide everything in.
        hideMenuNow();
    }

    @Override
    public void show() {
        super.show();

        // Each show resets the screen to the survive tab before the slide-in starts.
        showSurviveTab();

        game.showAd();
        //call menu music or continue;
        SoundPlayer.getInstance().playMusicMenu();

        showMenu(null);
    }

    @Override
    public void showMenu(final OnMenuActionListener a_listener) {
        // Only an INVISIBLE screen slides in; PROCESSED marks a running animation.
        if (mStatus != Status.INVISIBLE)
            return;

        mStatus = Status.PROCESSED;

        slideInTop(mHeaderLabel, 1.0f);
        slideInBot(mStack, 0.6f);

        slideInRight(mButtonOnlineScores, 1.0f);
        slideInLeft (mButtonBack        , 1.0f);

        super.showMenu(a_listener);
    }

    @Override
    public void hideMenu(final OnMenuActionListener a_listener) {
        // Only a VISIBLE screen slides out; otherwise the call does nothing and a_listener does
        // not run. The delay and callback are left to super.hideMenu.
        if (mStatus != Status.VISIBLE)
            return;

        mStatus = Status.PROCESSED;

        slideOutTop(mHeaderLabel, 0.6f);
        slideOutBot(mStack, 0.7f);

        slideOutRight(mButtonOnlineScores, 1.0f);
        slideOutLeft(mButtonBack, 1.0f);

        super.hideMenu(a_listener);
    }

    @Override
    public boolean hideMenuNow() {
        // Returns false without moving anything while an animation runs; otherwise it snaps the
        // four actors off-screen and returns true.
        if (mStatus == Status.PROCESSED)
            return false;

        hideOutTop(mHeaderLabel);
        hideOutBot(mStack);

        hideOutRight(mButtonOnlineScores);
        hideOutLeft(mButtonBack);

        mStatus = Status.INVISIBLE;
        return true;
    }


    private void showSurviveTab() {
        Gdx.app.log("menu", "showSurviveTab()");
        // Both buttons are taken from whichever page holds them and added to the survive page,
        // survive last so it draws above the time button.
        mTimeButton.remove();
        mSurviveButton.remove();

        mSurviveLayout.addActor(mTimeButton);
        mSurviveLayout.addActor(mSurviveButton);

        // toFront makes this page the last child of the Stack, so it draws over the other page and
        // is checked first for touches.
        mSurviveLayout.toFront();
    }

    private void showTimeTab() {
        Gdx.app.log("menu", "showTimeTab()");
        // Mirror of showSurviveTab for the time page.
        mTimeButton.remove();
        mSurviveButton.remove();

        mTimeLayout.addActor(mTimeButton);
        mTimeLayout.addActor(mSurviveButton);

        mTimeLayout.toFront();
    }


    @Override
    public void onBackKey() {
        // Back and menu keys both slide the screen out and then open the main menu.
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

    private class Listeners {
        ClickListener surviveListener;
        ClickListener timeListener;
        ClickListener onlineScoresListener;
        ClickListener backListener;

        Listeners() {
            // The tab listeners switch pages at once, with no animation and no change to mStatus.
            surviveListener = new ClickListener() {
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);

                    showSurviveTab();

                    event.reset();
                }
            };

            timeListener = new ClickListener() {
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);

                    showTimeTab();

                    event.reset();
                }
            };

            onlineScoresListener = new ClickListener() {
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    // Online scores open straight away, without sliding this screen out first.
                    game.showOnlineScores();
                    event.reset();
                }
            };

            backListener = new ClickListener() {
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    // Same path as the back key.
                    onBackKey();
                    event.reset();
                }
            };
        }
    }
}
