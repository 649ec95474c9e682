/*
 * Draws a row of spikes across the play width: hole sprites are always drawn, and spike sprites on
 * top grow as a tracked y value nears the row. updateStatus sets the growth from that value, and
 * draw uses the shared regions that loadStatic assigns.
 */
package net.ralnolin.crashegg.view;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

import net.ralnolin.crashegg.CrashEgg;
import net.ralnolin.crashegg.ResourcesKeeper;

public class SpikeLine extends Actor {

    public static void setResourcesToLoad() {
    }

    public static final float WIDTH = 23, HEIGHT = 30;

    private final int mCount;

    private final float mLeftOffset;

    private float mScale = 0f;

    public SpikeLine() {
        setSize(CrashEgg.SCREEN_PLAY_WIDTH, HEIGHT);
        final float width = CrashEgg.SCREEN_PLAY_WIDTH;
        mCount = (int) (width / WIDTH);
        // Fits as many 23-wide cells as the width allows and centres the row; a width of 700 gives
        // 30 cells and a left offset of 5.
        mLeftOffset = (width - mCount * WIDTH) / 2f;
    }

    protected static TextureRegion sSpikeTexture;
    protected static TextureRegion sHoleTexture;

    public static void loadStatic() {
        sSpikeTexture = new TextureRegion(ResourcesKeeper.getTextureRegion("drawable/game_interface.pack", "spike"));
        sHoleTexture = new TextureRegion(ResourcesKeeper.getTextureRegion("drawable/game_interface.pack", "spike_hole"));
    }

    public static void unloadStatic() {
        sSpikeTexture = null;
        sHoleTexture = null;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        for (int i = 0; i < mCount; i++) {
            batch.draw(sHoleTexture, getX() + mLeftOffset + i * WIDTH, getY(), WIDTH, HEIGHT);
        }
        if (mScale > 0.01f) {
            for (int i = 0; i < mCount; i++) {
                // Each spike stays centred in its cell and is raised by (1 - scale) * 6; at scale
                // 0.5 it is drawn 11.5 by 15, shifted 5.75 right and 3 up.
                batch.draw(sSpikeTexture, getX() + mLeftOffset + i * WIDTH + (1f - mScale) * WIDTH / 2f, getY() + (1f - mScale) * HEIGHT / 5f,
                        WIDTH * mScale, HEIGHT * mScale);
            }
        }
    }

    public void setPosition(float y) {
        setPosition(0, y);
    }

    public void updateStatus(float coreY) {
        // Distance from the row's vertical middle (y + 15) over a 225-unit range, clamped at 1 and
        // inverted: equal y gives 1, 112.5 away gives 0.5, 225 or more gives 0.
        mScale = Math.abs(coreY - (getY() + 15)) / 225f;
        mScale = mScale > 1f ? 1f : mScale;
        mScale = 1f - mScale;
    }

}
