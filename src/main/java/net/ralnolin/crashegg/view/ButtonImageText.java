/*
 * Extends the image button with a ShadowLabel text layer, plus its own image, button and drawable
 * fields that hide the parent's. The constructor stacks a second image, the label, then a second
 * button on top of the parent's children; the button added last is hit first. Touch handling
 * mirrors the parent and can also hide the label text while pressed. Sizing methods keep the label
 * covering the widget, centre its rotation pivot, and set text size and offset from the height,
 * optionally divided by a count.
 */
package net.ralnolin.crashegg.view;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;

import net.ralnolin.crashegg.utils.SoundPlayer;
import net.ralnolin.crashegg.utils.VibrationController;

public class ButtonImageText extends ButtonImage {

    /**
     * Off by default; when on, the label text is hidden for the length of a press.
     */
    protected boolean mTextTouchEffect = false;
    // own image, button and drawables, hiding those of ButtonImage
    protected Drawable mImageTouched;
    protected Drawable mImageDefault;
    protected Drawable mImageChecked;
    protected Image mImage;
    protected Button mButton;

    public ButtonImageText(Drawable drawableButton, Drawable drawableUp, Drawable drawableDown, Drawable drawableChecked, BitmapFont font, Color color, String text) {
        // The parent constructor already adds its own image and button; the ones created below are
        // added after them, so they draw on top.
        super(drawableButton, drawableUp, drawableDown, drawableChecked);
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

        // Added between image and button so the text draws over the image, while its disabled
        // touchable leaves touches to the button.
        mShadowLabel = new ShadowLabel(text, font, color);
        mShadowLabel.setTouchable(Touchable.disabled);
        addActor(mShadowLabel);

        mButton = new Button(drawableButton);
        mButton.setFillParent(true);
        addActor(mButton);

        InputListener l = new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                mImage.setDrawable(mImageTouched);
                SoundPlayer.getInstance().playSound(SOUND_BUTTON);
                VibrationController.getInstance().vibrate();
                if (mTextTouchEffect) {
                    mShadowLabel.setTextVisibility(false);
                }
                return true;
            }
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (!mButton.isChecked()) {
                    mImage.setDrawable(mImageDefault);
                } else {
                    mImage.setDrawable(mImageChecked);
                }
                if (mTextTouchEffect) {
                    mShadowLabel.setTextVisibility(true);
                }
                super.touchUp(event, x, y, pointer, button);
            }
        };
        mButton.addListener(l);
    }

    protected ShadowLabel mShadowLabel;


    public void setLabelPosition(float x, float y) {
        mShadowLabel.setPosition(x, y);
    }

    public void setTextSize(float s) {
        mShadowLabel.setTextSize(s);
    }

    public void setText(String text) {
        mShadowLabel.setText(text);
    }

    public void setTextTouchEffect(boolean e) {
        mTextTouchEffect = e;
    }

    /**
     * Keeps the label covering the whole widget and pivots it around the centre, so rotateText
     * turns the text in place.
     */
    @Override
    public void setSize(float w, float h) {
        super.setSize(w,h);
        if (mButton != null) {
            mButton.setFillParent(true);
        }
        if (mShadowLabel != null) {
            mShadowLabel.setSize(w, h);
            mShadowLabel.setOrigin(w/2, h/2);
        }
    }

    public ShadowLabel getShadowLabel() {
        return mShadowLabel;
    }

    /**
     * Like the four-argument form, but divides label offset and text size by count, e.g. h=100 and
     * count=2 give text size 40 with the label raised by 7.5; a count of 0 yields Infinity rather
     * than an exception, since the division is in float.
     */
    public void setSizes(float w, float h, float bW, float bH, int count) {
        // Resolves to ButtonImage's setSize rather than this class's override, so this button is
        // not set back to filling the widget.
        super.setSize(w,h);
        if (mButton != null) {
            mButton.setFillParent(false);
            mButton.setSize(bW,bH);
            mButton.setPosition((w-bW)/2, (h-bH)/2);
        }
        if (mShadowLabel != null) {
            setLabelPosition(0, h*0.15f/count);
            setTextSize(h*0.8f/count);

            mShadowLabel.setSize(w, h);
            mShadowLabel.setOrigin(w / 2, h / 2);
        }
    }

    @Override
    public void setSizes(float w, float h, float bW, float bH) {
        // Parent layout runs first, then the label: text size is 80% of the height and the label
        // sits 15% up, e.g. h=50 gives size 40 at y=7.5.
        super.setSizes(w,h,bW,bH);

        if (mShadowLabel != null) {
            setLabelPosition(0, h*0.15f);
            setTextSize(h*0.8f);

            mShadowLabel.setSize(w, h);
            mShadowLabel.setOrigin(w/2, h/2);
        }
    }

    public void rotateText(float angle) {
        // rotateBy adds to the current rotation, so repeated calls accumulate around the origin
        // set by the sizing methods.
        mShadowLabel.rotateBy(angle);
    }

    @Override
    public boolean addListener (EventListener l) {
        // Resolves to this class's button field, so listeners reach the button added last, the one
        // hit first, and not the parent's.
        return mButton.addListener(l);
    }

}
