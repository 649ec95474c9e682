/*
 * Base for moving boxes. Subclasses advance x and y in update(dt) and push each change to a single
 * OnChangeListener, which mirrors the box. Setting a listener sends it the full current state at
 * once. setSize keeps the horizontal centre. isRunAway tells when the box has moved below zero by
 * its full height.
 */
package net.ralnolin.crashegg.eggs.Path;

import java.util.Random;

@SuppressWarnings({"WeakerAccess", "unused"})
public abstract class Position {

    public static final float DEFAULT_OFFSET = 25;

    public float x;
    public float y;
    public float dx;
    public float dy;
    public float width;
    public float height;

    protected OnChangeListener mOnChangeListener;
    protected static Random RANDOM = new Random(System.currentTimeMillis());

    public Position(float x, float y, float dx, float dy, float width, float height) {
        this.x = x;
        this.y = y;
        this.dx = dx;
        this.dy = dy;
        this.width = width;
        this.height = height;
    }

    public abstract void update(float dt);
    // True once y is below minus the height; for a height of 50, y must be under -50.
    public boolean isRunAway() {
            return y < -height;
    }

    public void setOnChangeListener(OnChangeListener onChangeListener) {
        mOnChangeListener = onChangeListener;
        // The argument is used without a null check; all four callbacks fire at once so the new
        // listener starts in sync.
        mOnChangeListener.onDirectionXChanged(dx);
        mOnChangeListener.onPositionChanged(x, y);
        mOnChangeListener.onSizeChanged(width, height);
        mOnChangeListener.onSpeedChanged(getSpeed());
    }

    public void setSize(float width, float height) {
        // Shifts x by half the width change to keep the centre: going from width 100 to 60 moves x
        // right by 20.
        x+= (this.width - width) / 2;
        this.width = width;
        this.height = height;

        if(mOnChangeListener != null){
            mOnChangeListener.onSizeChanged(width, height);
            mOnChangeListener.onPositionChanged(x, y);
        }
    }

    public float getSpeed() {
        // Magnitude of the velocity: dx 3 and dy 4 give 5.
        return (float) Math.sqrt((dx*dx) + (dy*dy));
    }

    public interface OnChangeListener{
        void onDirectionXChanged(float newDx);
        void onPositionChanged(float newX, float newY);
        void onSpeedChanged(float newSpeed);
        void onSizeChanged(float newWidth, float newHeight);
    }
}
