/*
 * An Image that, once started, rocks side to side on a sine wave with a DURATION-second period and
 * an ANGLE-degree amplitude. act advances the phase and computes the angle, and draw applies it as
 * rotation. After stop, the next act sets the angle to zero.
 */
package net.ralnolin.crashegg.view;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;

public class ImageHeader extends Image{

    protected boolean mRunned = false;

    protected Drawable mDrawableDefaultState;

    public static final float DURATION = 5f;
    public static final float ANGLE = 2.5f;

    private float mExecTime;
    private float mCurrentAngle;

    public ImageHeader(Drawable drawableDefaultState){
        super();
        mDrawableDefaultState = drawableDefaultState;
        setScaling(Scaling.stretch);
        setDrawable(mDrawableDefaultState);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        setRotation(mCurrentAngle);
        super.draw(batch, parentAlpha);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (mRunned) {
            mExecTime += delta;
            // The modulo keeps the time within [0, DURATION). For example, at 1.25 s the phase is
            // 1.25/5*360 = 90 degrees, sin is 1, and the angle is 2.5 degrees.
            mExecTime %= DURATION;
            mCurrentAngle = MathUtils.sinDeg(mExecTime / DURATION * 360f) * ANGLE;
        } else {
            mCurrentAngle = 0;
        }
    }

    public void start() {
        mRunned = true;
    }

    public void stop() {
        mRunned = false;
    }
}
