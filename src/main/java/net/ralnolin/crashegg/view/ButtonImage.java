/*
 * Image-backed push button: a stretched image sits under a scene2d Button, and only the button
 * takes input. Touching shows the pressed drawable, plays the button sound and vibrates. Releasing
 * shows the checked drawable if the button is checked, otherwise the default one. Listeners added
 * to the widget are forwarded to the inner button.
 */
package net.ralnolin.crashegg.view;

import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;

import net.ralnolin.crashegg.utils.SoundPlayer;
import net.ralnolin.crashegg.utils.VibrationController;

public class ButtonImage extends WidgetGroup {

    protected Image mImage;
    protected Button mButton;
    protected Drawable mImageTouched;
    protected Drawable mImageDefault;
    protected Drawable mImageChecked;

    /**
     * Asset path played on every touch-down, here and in ButtonImageText.
     */
    public static final String SOUND_BUTTON = "sounds/button.mp3";

    public ButtonImage(Drawable drawableButton, Drawable drawableUp, Drawable drawableDown, Drawable drawableChecked) {
        super();
        setTouchable(Touchable.childrenOnly);
        setTransform(true);

        mImageTouched = drawableDown;
        mImageDefault = drawableUp;
        mImageChecked = drawableChecked;
        
        mImage = new Image();
        mImage.setFillParent(true);
        mImage.setScaling(Scaling.stretch);
        mImage.setDrawable(mImageDefault);
        mImage.setTouchable(Touchable.disabled);
        addActor(mImage);

        mButton = new Button(drawableButton);
        mButton.setFillParent(true);
        addActor(mButton);

        InputListener l = new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                mImage.setDrawable(mImageTouched);
                SoundPlayer.getInstance().playSound(SOUND_BUTTON);
                VibrationController.getInstance().vibrate();
                // Returning true is what makes touchUp reach this listener later.
                return true;
            }
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // The button's built-in click listener was added before this one and has already
                // handled the release, so a click that toggles the state shows the new state here.
                if (!mButton.isChecked()) {
                    mImage.setDrawable(mImageDefault);
                } else {
                    mImage.setDrawable(mImageChecked);
                }
                super.touchUp(event, x, y, pointer, button);
            }
        };
        mButton.addListener(l);

    }
    
    @Override
    public void setSize(float w, float h) {
        // Any plain resize sets the button back to filling the whole widget, undoing the centred
        // layout from setSizes.
        super.setSize(w, h);
        if (mButton != null) {
            mButton.setFillParent(true);
        }
    }
    
    public void setSizes(float w, float h, float bW, float bH){
        // Calls super.setSize so the overriding setSize does not set the button back to filling
        // the group; e.g. w=100 and bW=80 place the button at x=10.
        super.setSize(w, h);
        if (mButton != null) {
            mButton.setFillParent(false);
            mButton.setSize(bW,bH);
            mButton.setPosition((w-bW)/2, (h-bH)/2);
        }
    }
    
    public void setDrawables(Drawable up, Drawable down, Drawable checked) {
        mImageTouched = down;
        mImageDefault = up;
        mImageChecked = checked;

        // The new set is applied at once from the current checked state, even if a press is in
        // progress.
        if(!mButton.isChecked()) {
            mImage.setDrawable(mImageDefault);
        } else {
            mImage.setDrawable(mImageChecked);
        }
    }

    @Override
    public boolean addListener (EventListener l) {
        // Forwarded to the inner button, the only child that receives input.
        return mButton.addListener(l);
    }

}
