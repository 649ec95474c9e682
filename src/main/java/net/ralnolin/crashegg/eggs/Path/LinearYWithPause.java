/*
 * Moves only vertically at dy; while paused, update neither moves the box nor reports its
 * position.
 */
package net.ralnolin.crashegg.eggs.Path;

public class LinearYWithPause extends Position {

    protected boolean mPaused = false;

    public LinearYWithPause(float x, float y, float dx, float dy, float width, float height) {
        super(x, y, dx, dy, width, height);
    }

    @Override
    public void update(float dt) {
        if (!mPaused){
            y += dy * dt;

            if (mOnChangeListener != null)
                mOnChangeListener.onPositionChanged(x, y);
        }
    }

    /**
     * Takes effect on the next update call.
     */
    public void setPaused(boolean paused) {
        mPaused = paused;
    }
}
