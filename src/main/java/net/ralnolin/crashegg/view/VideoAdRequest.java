/*
 * Asks whether to watch a video ad for a reward, over a dimmed full screen with a 600 by 800
 * panel, a question label and cancel and ok buttons. An optional Callback set through setObserver
 * learns which button was pressed; it may be null, and each handler checks before calling it.
 * Cancel closes the dialog and then reports onNegative. Ok asks the game to play an ad, passing a
 * completion runnable that grants 10 yolk on the render thread, then reports onPositive and closes
 * the dialog.
 */
package net.ralnolin.crashegg.view;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;

import net.ralnolin.crashegg.CrashEgg;
import net.ralnolin.crashegg.ResourcesKeeper;
import net.ralnolin.crashegg.utils.YolkKeeper;

public class VideoAdRequest extends WidgetGroup {

    /**
     * Receiver for the user's choice; each button click calls exactly one of these two methods.
     */
    public interface Callback {
        void onPositive();
        void onNegative();
    }

    /**
     * Null until setObserver is called; clicks before that still close the dialog but report
     * nothing.
     */
    private Callback observer;

    public void setObserver(Callback observer) {
        this.observer = observer;
    }

    public VideoAdRequest(final CrashEgg game) {
        setSize(CrashEgg.SCREEN_WIDTH, CrashEgg.SCREEN_HEIGHT);
        setPosition(0, 0);

        Image shadow = new Image(ResourcesKeeper.getTextureRegion("drawable/game_interface.pack", "background_shadow"));
        shadow.setSize(CrashEgg.SCREEN_WIDTH, CrashEgg.SCREEN_HEIGHT);
        shadow.setScaling(Scaling.stretch);
        shadow.setPosition(0, 0);
        addActor(shadow);

        WidgetGroup dialogGroup = new WidgetGroup();
        dialogGroup.setSize(600, 800);
        dialogGroup.setPosition(180, 300);
        addActor(dialogGroup);

        Image image = new Image(ResourcesKeeper.getTextureRegion("drawable/video.pack", "back_ad_dialog"));
        image.setSize(600, 800);
        image.setScaling(Scaling.stretch);
        image.setPosition(0, 0);
        dialogGroup.addActor(image);

        LabelShader label = new LabelShader(ResourcesKeeper.sStrings.get("video_ad_question"), new Label.LabelStyle(ResourcesKeeper.sFontDefault, Color.WHITE));
        label.setPosition(30, 250);
        label.setSize(540, 400);
        label.setAlignment(Align.center);
        label.setTextSize(50);
        dialogGroup.addActor(label);

        ButtonImageText buttonNo = new ButtonImageText(
                new TextureRegionDrawable(ResourcesKeeper.getTextureRegion("drawable/menu.pack", "transparent")),
                new TextureRegionDrawable(ResourcesKeeper.getTextureRegion("drawable/video.pack", "button_ad_dialog1")),
                new TextureRegionDrawable(ResourcesKeeper.getTextureRegion("drawable/video.pack", "button_ad_dialog1_")),
                new TextureRegionDrawable(ResourcesKeeper.getTextureRegion("drawable/video.pack", "button_ad_dialog1")),
                ResourcesKeeper.sFontDefault, Color.WHITE, ResourcesKeeper.sStrings.get("cancel"));
        buttonNo.setTextSize(50);
        buttonNo.setSize(307.2f, 190.8f);
        // The cancel button spans x -20 to 287.2, left of the ok button at 292.8, and is shorter,
        // 190.8 against 230.4.
        buttonNo.setPosition(-20, 10);
        buttonNo.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The dialog is detached first, so it is already off its parent when onNegative
                // runs.
                remove();
                if (observer != null) {
                    observer.onNegative();
                }
            }
        });
        buttonNo.getShadowLabel().checkTextWidth(0.8f);
        dialogGroup.addActor(buttonNo);

        ButtonImageText buttonYes = new ButtonImageText(
                new TextureRegionDrawable(ResourcesKeeper.getTextureRegion("drawable/menu.pack", "transparent")),
                new TextureRegionDrawable(ResourcesKeeper.getTextureRegion("drawable/video.pack", "button_ad_dialog2")),
                new TextureRegionDrawable(ResourcesKeeper.getTextureRegion("drawable/video.pack", "button_ad_dialog2_")),
                new TextureRegionDrawable(ResourcesKeeper.getTextureRegion("drawable/video.pack", "button_ad_dialog2")),
                ResourcesKeeper.sFontDefault, Color.WHITE, ResourcesKeeper.sStrings.get("ok"));
        buttonYes.setTextSize(75);
        buttonYes.setSize(307.2f, 230.4f);
        buttonYes.setPosition(292.8f, 0);
        buttonYes.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Only the runnable's run grants the reward; postRunnable defers addYolk(10) to
                // the next pass of the application's render loop, so the yolk store is touched on
                // that thread whichever thread calls run.
                game.playVideoAd(new Runnable() {
                    @Override
                    public void run() {
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                YolkKeeper.get().addYolk(10L);
                            }
                        });
                    }
                });
                // onPositive fires as soon as playVideoAd returns, not when the reward is granted,
                // and before the dialog is removed, the opposite order to the cancel button.
                if (observer != null) {
                    observer.onPositive();
                }
                remove();
            }
        });
        buttonYes.getShadowLabel().checkTextWidth(0.8f);
        dialogGroup.addActor(buttonYes);
    }

}
