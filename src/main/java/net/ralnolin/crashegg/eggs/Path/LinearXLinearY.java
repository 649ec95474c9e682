/*
 * Moves at a constant dx and dy and reverses dx only while x is past a border and still heading
 * outward, so a box that overshoots turns back instead of flipping every frame.
 */
package net.ralnolin.crashegg.eggs.Path;

public class LinearXLinearY extends Position {

    public float mBorderLeft = 145f;
    /**
     * Field initializers run after super, so width here is the constructor value; later setSize
     * calls leave this border unchanged.
     */
    public float mBorderRight = 840f - width - DEFAULT_OFFSET;

    public LinearXLinearY(float x, float y, float dx, float dy, float width, float height) {
        super(x, y, dx, dy, width, height);
    }

    @Override
    public void update(float dt) {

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
