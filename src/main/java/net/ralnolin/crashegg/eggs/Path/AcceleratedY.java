/*
 * Moves only vertically at dy. The first time y falls below mAccelerationY, dy is scaled by 1.75
 * once, so -40 becomes -70, and the listener hears the new speed. Every step then reports the
 * position.
 */
package net.ralnolin.crashegg.eggs.Path;

public class AcceleratedY extends Position {

    protected float mAccelerationY;

    public boolean mAccelerated = false;

    public AcceleratedY(float x, float y, float dx, float dy, float width, float height, float accelerationY) {
        super(x, y, dx, dy, width, height);

        mAccelerationY = accelerationY;
    }

    @Override
    public void update(float dt) {

        if (!mAccelerated && y < mAccelerationY){
            dy*=1.75f;
            mAccelerated = true;

            if (mOnChangeListener != null)
                mOnChangeListener.onSpeedChanged(getSpeed());
        }

        y += dy * dt;

        if (mOnChangeListener != null)
            mOnChangeListener.onPositionChanged(x, y);

    }
}
