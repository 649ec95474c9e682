/*
 * A ButtonImageText whose checked state reuses the default drawable. A fixed overlay image, which
 * cannot be touched, is stretched over the whole widget. The overlay is added after the superclass
 * constructor has run, so it is drawn above any actors that constructor added.
 */
package net.ralnolin.crashegg.view;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class ButtonImageTextMode extends ButtonImageText{

    public ButtonImageTextMode(Drawable background, Drawable drawableDefaultState, Drawable drawableTouchedState,
                               Drawable checkOverlayMask, BitmapFont font, Color fontColor, String text){
        super(background, drawableDefaultState, drawableTouchedState, drawableDefaultState, font, fontColor, text);

        Image overlay = new Image();
        overlay.setFillParent(true);
        overlay.setTouchable(Touchable.disabled);
        overlay.setDrawable(checkOverlayMask);
        addActor(overlay);
    }
}
