/*
 * Composite toggle widget that stacks a background image, a foreground image and a scene2d Button
 * in that order, with only the button taking input. Pressing swaps the background to the touched
 * drawable, and releasing restores the default. Toggling the button's checked state hides the
 * foreground while checked and shows it otherwise. Listeners added to the group are forwarded to
 * the inner button, so callers react to the button's own events.
 */
package net.ralnolin.crashegg.view;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;

public class ButtonForSettings extends WidgetGroup {

    protected Image mImageBack;
    protected Image mImageFore;
    protected Button mButton;
    protected Drawable mDrawableTouched;
    protected Drawable mDrawableDefault;
    protected Drawable mDrawableNotChecked;

    public ButtonForSettings(Drawable drawable, Drawable drawableUp, Drawable drawableDown, Drawable drawableChecked, ClickListener cl) {
        super();
        // childrenOnly together with the disabled images leaves the button as the only hit target.
        setTouchable(Touchable.childrenOnly);
        setTransform(true);

        mDrawableTouched = drawableDown;
        mDrawableDefault = drawableUp;
        mDrawableNotChecked = drawableChecked;

        mImageBack = new Image();
        mImageBack.setFillParent(true);
        mImageBack.setScaling(Scaling.stretch);
        mImageBack.setDrawable(mDrawableDefault);
        mImageBack.setTouchable(Touchable.disabled);
        addActor(mImageBack);

        mImageFore = new Image();
        mImageFore.setFillParent(true);
        mImageFore.setScaling(Scaling.stretch);
        // The foreground starts visible with the checked-slot drawable, matching the unchecked
        // state it is shown in.
        mImageFore.setDrawable(mDrawableNotChecked);
        mImageFore.setTouchable(Touchable.disabled);
        addActor(mImageFore);

        mButton = new Button(drawable);
        mButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                mImageFore.setVisible(!mButton.isChecked());
            }
        });
        mButton.setFillParent(true);
        addActor(mButton);


        setTransform(true);

        InputListener ilButton = new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                mImageBack.setDrawable(mDrawableTouched);
                // Returning true claims the touch so touchUp is later delivered to this listener.
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Restores the default on any release, including one outside the button.
                mImageBack.setDrawable(mDrawableDefault);
                super.touchUp(event, x, y, pointer, button);
            }
        };
        mButton.addListener(ilButton);

        // addListener is overridden to target mButton, so this listener also goes to the button;
        // mButton is already created at this point, which the override needs.
        if (cl != null) {
            addListener(cl);
        }
    }

    /**
     * Resizes the group to w by h and centres a bW by bH button in it while the images keep
     * filling the group, e.g. w=200 and bW=160 put the button at x=20.
     */
    public void setSizes(float w, float h, float bW, float bH) {
        super.setSize(w, h);
        if (mButton != null) {
            mButton.setFillParent(false);
            mButton.setSize(bW, bH);
            mButton.setPosition((w - bW) / 2, (h - bH) / 2);
        }
    }

    public void setChecked(boolean check) {
        mButton.setChecked(check);
    }

    @Override
    public boolean addListener(EventListener l) {
        return mButton.addListener(l);
    }

}
