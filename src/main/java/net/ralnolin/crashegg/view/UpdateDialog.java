/*
 * Shows a one-button notice over a dimmed screen: a full-screen shadow image, then a 600 by 800
 * panel at (180, 300) holding a background, the wrapped update_dialog string, an image and an ok
 * button. All regions are fetched through ResourcesKeeper while the dialog is built. The ok
 * button's click detaches the whole dialog from its parent and reports nothing else.
 */
package net.ralnolin.crashegg.view;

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

public class UpdateDialog extends WidgetGroup {

    public UpdateDialog() {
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

        LabelShader label = new LabelShader(ResourcesKeeper.sStrings.get("update_dialog"), new Label.LabelStyle(ResourcesKeeper.sFontDefault, Color.WHITE));
        label.setPosition(80, 250);
        label.setSize(440, 400);
        label.setAlignment(Align.center);
        // Wrapping breaks the string into lines inside the 440 by 400 box at (80, 250), leaving an
        // 80-unit margin on each side of the 600-wide panel.
        label.setWrap(true);
        label.setTextSize(50);
        dialogGroup.addActor(label);

        Image vk = new Image(new TextureRegionDrawable(ResourcesKeeper.getTextureRegion("drawable/menu.pack", "button_vk")));
        vk.setSize(200, 200);
        // Scaling.fit keeps the region's aspect ratio inside the 200 by 200 box, which spans x 200
        // to 400 and so sits centred in the panel.
        vk.setScaling(Scaling.fit);
        vk.setPosition(200, 130);
        dialogGroup.addActor(vk);

        ButtonImageText buttonYes = new ButtonImageText(
                new TextureRegionDrawable(ResourcesKeeper.getTextureRegion("drawable/menu.pack", "transparent")),
                new TextureRegionDrawable(ResourcesKeeper.getTextureRegion("drawable/video.pack", "button_ad_dialog2")),
                new TextureRegionDrawable(ResourcesKeeper.getTextureRegion("drawable/video.pack", "button_ad_dialog2_")),
                new TextureRegionDrawable(ResourcesKeeper.getTextureRegion("drawable/video.pack", "button_ad_dialog2")),
                ResourcesKeeper.sFontDefault, Color.WHITE, ResourcesKeeper.sStrings.get("ok"));
        buttonYes.setTextSize(75);
        buttonYes.setSize(307.2f, 230.4f);
        // 292.8 plus the 307.2 width equals 600, so the button's right edge meets the panel's
        // right edge.
        buttonYes.setPosition(292.8f, 0);
        buttonYes.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // This remove() is the dialog's own, since the anonymous listener has none, so the
                // shadow and the panel disappear together.
                remove();
            }
        });
        buttonYes.getShadowLabel().checkTextWidth(0.8f);
        dialogGroup.addActor(buttonYes);
    }

}
