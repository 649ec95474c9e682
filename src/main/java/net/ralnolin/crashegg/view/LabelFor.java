/*
 * Draws a Label through a custom font shader held in one static field, built on first draw and
 * disposed by unloadShader; if compilation fails the batch's own shader is used.
 */
package net.ralnolin.crashegg.view;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class LabelFor extends Label {

    private static ShaderProgram mFontShader;

    public LabelFor(CharSequence text, LabelStyle style) {
        super(text, style);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Built on first draw after any unload and then reused by every instance.
        if(mFontShader == null)
            mFontShader = new ShaderProgram(Gdx.files.internal("shaders/font.vert"), Gdx.files.internal("shaders/font.frag"));

        if (mFontShader.isCompiled()) {
            batch.setShader(mFontShader);
            super.draw(batch, parentAlpha);
            // Clearing resets the batch to its default shader for later draws.
            batch.setShader(null);
        } else {
            // The error is logged on every draw while compilation stays failed.
            Gdx.app.error("fontShader", "compilation failed:\n" + mFontShader.getLog());
            super.draw(batch, parentAlpha);
        }


    }

    public static void unloadShader() {
        // Needs a shader to exist, so at least one draw must have occurred since the last unload.
        mFontShader.dispose();
        mFontShader = null;
    }

    public void setTextSize(float size) {
        // The scale makes capitals size units tall: cap height 20 and size 30 give 1.5.
        setFontScale(size / getStyle().font.getCapHeight());
    }
}
