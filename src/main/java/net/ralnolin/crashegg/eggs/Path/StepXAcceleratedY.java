/*
 * Moves straight along y at dy, with dx 0, until y drops below mAccelerationY. Then dx takes the
 * step value and dy is scaled once: by 1.1 with a sideways step or by 1.75 without, so a step of
 * 30 turns dy -40 into -44. After that the box bounces between the borders.
 */
package net.ralnolin.crashegg.eggs.Path;

public class StepXAcceleratedY extends Position {

    public float mBorderLeft = 145f;
    /**
     * Set by a field initializer after super, so it uses the constructor width; setSize does not
     * move it.
     */
    public float mBorderRight = 840f - width - DEFAULT_OFFSET;

    protected float mAccelerationY;
    protected float mStepDx;

    public boolean mAccelerated = false;

    public StepXAcceleratedY(float x, float y, float stepDx, float dy, float width, float height, float accelerationY) {
        // dx starts at 0, so the border check cannot flip anything before the acceleration point.
        super(x, y, 0, dy, width, height);

        mAccelerationY = accelerationY;
        mStepDx = stepDx;
    }

    @Override
    public void update(float dt) {

        if (!mAccelerated && y < mAccelerationY){
            dx = mStepDx;
            dy*=(dx!=0f) ? 1.1f : 1.75f;
            mAccelerated = true;

            if (mOnChangeListener != null) {
                mOnChangeListener.onDirectionXChanged(dx);
                mOnChangeListener.onSpeedChanged(getSpeed());
            }
        }

        y += dy * dt;

        if ((x > (mBorderRight) && dx > 0) || (x < (mBorderLeft) && dx < 0)){
            dx = -dx;

            if (mOnChangeListener != null)
                mOnChangeListener.onDirectionXChanged(dx);
        }

        x += dx * dt;

        if (mOnChangeListener != null)
            mOnChangeListener.onPositionChanged(x, y);

    }

}
