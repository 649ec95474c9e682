/*
 * Moves by dx and dy while bouncing between side walls. The first time y drops below
 * mAccelerationY, both components double once: dx 30 and dy -40 give a speed of 50, then 100. The
 * listener is told of the speed change.
 */
package net.ralnolin.crashegg.eggs.Path;

public class AcceleratedXAcceleratedY extends Position {

    public float mBorder = DEFAULT_OFFSET;

    protected float mAccelerationY;

    protected boolean mAccelerated = false;

    public AcceleratedXAcceleratedY(float x, float y, float dx, float dy, float width, float height, float accelerationY) {
        super(x, y, dx, dy, width, height);

        mAccelerationY = accelerationY;
    }

    @Override
    public void update(float dt) {

        if (!mAccelerated && y < mAccelerationY){
            dy*=2;
            dx*=2;

            mAccelerated = true;

            if (mOnChangeListener != null)
                mOnChangeListener.onSpeedChanged(getSpeed());
        }

        y += dy * dt;

        // The right wall sits at 840 minus width minus border, and the left wall at 120 plus
        // border. With the default border of 25 and a width of 60, dx flips above x 755 when
        // moving right, or below 145 when moving left.
        if ((x > (840f - width - mBorder) && dx > 0) || (x < (mBorder + 120f) && dx < 0)){
            dx = -dx;

            if (mOnChangeListener != null)
                mOnChangeListener.onDirectionXChanged(dx);
        }

        x += dx * dt;

        if (mOnChangeListener != null)
            mOnChangeListener.onPositionChanged(x, y);

    }

}
