package net.ralnolin.crashegg.eggs.Path;

/**
 * Falls straight at dy; x stays where it is. Both are read on every update, so a teleport that
 * writes x or ice that rescales dy takes effect at once.
 */
public class LinearY extends Position {

    public LinearY(float x, float y, float dx, float dy, float width, float height) {
        super(x, y, dx, dy, width, height);
    }

    @Override
    public void update(float dt) {
        y += dy * dt;

        if (mOnChangeListener != null)
            mOnChangeListener.onPositionChanged(x, y);
    }
}
