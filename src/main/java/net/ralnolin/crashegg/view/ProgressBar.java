/*
 * Draws a vertical bar from four layered images: a shadow, a scissor-clipped background, a
 * foreground, and a square marker on top. The shadow and foreground fill the group. setSize
 * derives the track length and clip offset from the width, and setProgress uses both to place the
 * marker and set the clip height, so the group must be sized for progress to show. Input is
 * disabled, so the bar only displays.
 */
package net.ralnolin.crashegg.view;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class ProgressBar extends WidgetGroup
{

    protected Image mShadow;
    protected ImageClip mBackground;
    protected Image mForeground;
    protected Image mPoint;
    protected float mProgress;

    /**
     * Track length is height minus width, because the square marker is width tall.
     */
    protected float mProgressHeight;
    protected float mProgressOffset;

    public ProgressBar(Drawable shadow, Drawable background, Drawable foreground, Drawable point)
    {

        setTouchable(Touchable.disabled);

        mShadow = new Image(shadow);
        mShadow.setFillParent(true);
        addActor(mShadow);

        mBackground = new ImageClip(background);
        addActor(mBackground);

        mForeground = new Image(foreground);
        mForeground.setFillParent(true);
        addActor(mForeground);

        mPoint = new Image(point);
        addActor(mPoint);

        setProgress(0f);

    }

    public void setProgress(float progress)
    {

        mProgress = MathUtils.clamp(progress, 0f, 1f);
        // Progress 0 puts the marker at the top and 1 at the bottom. For a 40 by 240 bar the track
        // is 200 and the offset 20, so progress 0.25 puts the marker at y 150 and the clip at 170,
        // the marker's center.
        mPoint.setPosition(2f, mProgressHeight * (1f - mProgress));
        mBackground.setHeight(mProgressOffset + mProgressHeight * (1f - mProgress));

    }

    @Override
    public void setSize(float width, float height)
    {

        super.setSize(width, height);
        mProgressHeight = height - width;
        mProgressOffset = width / 2f;
        mPoint.setSize(width, width);

        // Only the background is sized here; the shadow and foreground fill the parent.
        if(mBackground != null) mBackground.setSize(width, height);

        // Reapplies the stored progress with the new track length.
        setProgress(mProgress);

    }

    @Override
    public void setPosition(float x, float y)
    {

        super.setPosition(x, y);

    }

    private class ImageClip extends Image
    {

        private float height;

        private Rectangle scissors;
        private Rectangle clipBounds;

        public ImageClip(Drawable drawable)
        {

            super(drawable);

        }

        // Stores only the visible clip height; the drawn size is unchanged
        @Override
        public void setHeight(float height)
        {

            this.height = height;

        }

        @Override
        public void draw(Batch batch, float parentAlpha)
        {

            scissors = new Rectangle();
            // The x span starts four widths left and is eight widths wide, so only the height,
            // measured up from the image's bottom, clips anything.
            clipBounds = new Rectangle(-getWidth() * 4f, getY(), getWidth() * 8f, (height));
            ScissorStack.calculateScissors(getStage().getCamera(), batch.getTransformMatrix(), clipBounds, scissors);
            // Flush the shadow queued before this image, so the scissor does not clip it.
            batch.flush();
            // An empty clip area pushes nothing, and there is nothing to draw.
            if (!ScissorStack.pushScissors(scissors)) return;

            // Draws the region at the full actor size, so the drawable must be a
            // TextureRegionDrawable or the cast fails.
            batch.draw(((TextureRegionDrawable) getDrawable()).getRegion(), getX(), getY(), getWidth(), getHeight());

            // Flushes before popping so the queued draw is still clipped by the scissor.
            batch.flush();
            ScissorStack.popScissors();

        }

    }


}
