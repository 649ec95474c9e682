/*
 * A composite button that stacks a state image, a text label and a scene2d Button. A touch
 * listener on the Button swaps the image between its default, touched and checked drawables, and
 * plays a sound and a vibration on each press. The image and label ignore touch, so input reaches
 * only the Button, and addListener sends callers' listeners to that Button as well. The sizing
 * methods make the label cover the whole widget and set its origin to the centre, so rotateText
 * spins it about the middle. The setSizes variants also place the hit area and scale the text to
 * the height.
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
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;

import net.ralnolin.crashegg.utils.SoundPlayer;
import net.ralnolin.crashegg.utils.VibrationController;
import net.ralnolin.crashegg.view.help.LabelSizeable;

public class ButtonImageText2 extends ButtonImage{

    protected Button mButton;
    protected Image mImage;
    protected LabelSizeable mLabel;

    /**
     * Drawables the touch listener picks from: touched while pressed, then checked or default on
     * release depending on the Button's checked state.
     */
    protected Drawable mImageDefault, mImageTouched, mImageChecked;
    protected boolean mTextTouchEffect = false;

    public ButtonImageText2(Drawable background, Drawable drawableDefaultState, Drawable drawableTouchedState,
                            Drawable drawableCheckedState, BitmapFont font, Color fontColor, String text){
        super(background, drawableDefaultState, drawableTouchedState, drawableCheckedState);

        // The group itself never takes hits, so touches go only to children, and of these only
        // mButton is touchable.
        setTouchable(Touchable.childrenOnly);
        setTransform(true);
        mImageTouched = drawableTouchedState;
        mImageDefault = drawableDefaultState;
        mImageChecked = drawableCheckedState;

        mImage = new Image();
        mImage.setFillParent(true);
        mImage.setScaling(Scaling.stretch);
        mImage.setDrawable(mImageDefault);
        mImage.setTouchable(Touchable.disabled);
        addActor(mImage);

        mLabel = new LabelSizeable(text, new Label.LabelStyle(font, fontColor));
        mLabel.setTouchable(Touchable.disabled);
        addActor(mLabel);

        // Added last, so it is drawn over the image and label and is hit-tested first.
        mButton = new Button(background);
        mButton.setFillParent(true);
        addActor(mButton);
        mButton.addListener(new InputListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                mImage.setDrawable(mImageTouched);
                SoundPlayer.getInstance().playSound("sounds/button.mp3");
                VibrationController.getInstance().vibrate();
                // Returning true claims the pointer, which is what makes touchUp below get called
                // for this press.
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (!mButton.isChecked()){
                    mImage.setDrawable(mImageDefault);
                }else{
                    mImage.setDrawable(mImageChecked);
                }
                super.touchUp(event, x, y, pointer, button);
            }
        });
    }

    public void setLabelPosition(float x, float y){
        mLabel.setPosition(x, y);
    }

    public void setTextSize(float size){
        mLabel.setTextSize(size);
    }
    public void setText(String text){
        mLabel.setText(text);
    }

    public void setTextTouchEffect(boolean set){
        mTextTouchEffect = set;
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        // The null checks guard calls that arrive before the constructor has created the children.
        if (mButton != null){
            mButton.setFillParent(true);
        }
        if (mLabel != null){
            mLabel.setSize(width, height);
            // A centred origin makes rotateText and any scaling pivot around the middle of the
            // widget.
            mLabel.setOrigin(width/2f, height/2f);
        }
    }

    public LabelSizeable getLabel(){
        return mLabel;
    }

    public void setSizes (float width, float height, float labelWidth, float labelHeight, int lines){
        // Calls super.setSize directly instead of this class's setSize, which would set the button
        // back to filling its parent.
        super.setSize(width, height);
        if (mButton != null){
            mButton.setFillParent(false);
            mButton.setSize(labelWidth, labelHeight);
            mButton.setPosition((width-labelWidth)/2f, (height-labelHeight)/2f);
        }
        if (mLabel != null){
            setLabelPosition(0, 0.15f*height/lines);
            setTextSize(0.8f*height/lines);
            mLabel.setSize(width, height);
            mLabel.setOrigin(width/2f, height/2f);
        }
    }

    @Override
    public void setSizes(float width, float height, float contentWidth, float contentHeight) {
        super.setSizes(width, height, contentWidth, contentHeight);
        if (mLabel != null){
            setLabelPosition(0, 0.15f*height);
            setTextSize(0.8f*height);
            mLabel.setSize(width, height);
            mLabel.setOrigin(width/2f, height/2f);
        }
    }

    public void rotateText(float degrees){
        mLabel.rotateBy(degrees);
    }

    @Override
    public boolean addListener(EventListener listener) {
        return mButton.addListener(listener);
    }
}
