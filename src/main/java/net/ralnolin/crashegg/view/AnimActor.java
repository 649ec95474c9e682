/*
 * Scene2d actor that loops an animation cut from one texture region laid out as a cols by rows
 * grid of equal frames, each shown for 0.1 s. act accumulates time and picks the frame; draw only
 * paints the frame last picked, stretched to the actor's bounds.
 */
package net.ralnolin.crashegg.view;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class AnimActor extends Actor {
    private static final float FRAME_DURATION = 0.1f;
    protected Animation<TextureRegion> mAnimation;
    protected TextureRegion[] mEggFrames;
    protected float mAnimTime;
    // текущий кадр анимации
    protected TextureRegion mCurrentFrame;
    protected final float mAnimDuration;

    public AnimActor(TextureRegion region, int cols, int rows) {
        // Integer division drops leftover pixels, e.g. a 100-pixel-wide region in 3 columns gives
        // 33-pixel frames.
        TextureRegion[][] tmp = region.split(region.getRegionWidth() / cols, region.getRegionHeight() / rows);

        mEggFrames = new TextureRegion[cols * rows];
        int index = 0;
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                mEggFrames[index++] = tmp[i][j];
            }
        }

        mAnimation = new Animation<TextureRegion>(FRAME_DURATION, mEggFrames);

        mAnimDuration = FRAME_DURATION * cols * rows;
        mCurrentFrame = mAnimation.getKeyFrame(0);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.draw(mCurrentFrame, getX(), getY(), getWidth(), getHeight());
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        mAnimTime += delta;
        // Wraps time by the total length, e.g. 4 frames last 0.4 s, so at 0.45 s frame 0 shows
        // again.
        mCurrentFrame = mAnimation.getKeyFrame(mAnimTime % mAnimDuration);
    }

}
