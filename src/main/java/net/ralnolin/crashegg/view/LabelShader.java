/*
 * A LabelSizeable drawn through one shared font shader. loadStatic compiles the shader from the
 * internal shader files and unloadStatic disposes it. loadStatic must run before any draw, because
 * draw dereferences the static field without a check. When the shader compiled, draw switches the
 * batch to it, passes parentAlpha as u_newAlpha and restores the default shader afterwards.
 */
package net.ralnolin.crashegg.view;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import net.ralnolin.crashegg.view.help.LabelSizeable;

public class LabelShader extends LabelSizeable{

    private static ShaderProgram sFontShader;
    public static void loadStatic(){
        sFontShader = new ShaderProgram(Gdx.files.internal("shaders/font.vert"), Gdx.files.internal("shaders/font.frag"));
    }
    public static void unloadStatic(){
        sFontShader.dispose();
        sFontShader = null;
    }

    public LabelShader(CharSequence text, Label.LabelStyle style){
        super(text, style);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {

        if (sFontShader.isCompiled()){
            batch.setShader(sFontShader);
            // Set after setShader, which binds the program when the batch is drawing, so the
            // uniform reaches the active program.
            sFontShader.setUniformf("u_newAlpha", parentAlpha);
            super.draw(batch, parentAlpha);
            // Null puts the batch back on its default shader, so later actors are not drawn with
            // the font shader.
            batch.setShader(null);
        }else{
            // This logs the failure on every frame the label draws, then falls back to the batch's
            // current shader.
            Gdx.app.error("fontShader", "compilation failed:\n" + sFontShader.getLog());
            super.draw(batch, parentAlpha);
        }
    }
}
