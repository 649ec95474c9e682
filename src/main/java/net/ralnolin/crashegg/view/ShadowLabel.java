/*
 * Draws text with a drop shadow by stacking two labels with the same text and font: a dark gray
 * copy shifted down and left by the shadow offset, added first so it is drawn beneath, and the
 * coloured copy on top. Text, text size, width checks and dimensions are pushed to both labels
 * together so the pair stays aligned.
 */
package net.ralnolin.crashegg.view;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.utils.Align;

public class ShadowLabel extends WidgetGroup {

    protected float mShadowOffset = 5f;
    protected LabelShader mLabelShadow;
    protected LabelShader mLabelText;

    public ShadowLabel(String text, BitmapFont font, Color color) {
        mLabelShadow = new LabelShader(text, new Label.LabelStyle(font, Color.DARK_GRAY));
        mLabelShadow.setAlignment(Align.center);
        // Both labels ignore touches, so input falls to whatever actor holds this group.
        mLabelShadow.setTouchable(Touchable.disabled);
        mLabelShadow.setPosition(-mShadowOffset, -mShadowOffset);
        addActor(mLabelShadow);
        mLabelText = new LabelShader(text, new Label.LabelStyle(font, color));
        mLabelText.setAlignment(Align.center);
        mLabelText.setTouchable(Touchable.disabled);
        addActor(mLabelText);
    }

    public LabelShader getLabelText() {
        return mLabelText;
    }

    public LabelShader getLabelShadow() {
        return mLabelShadow;
    }

    public void setTextVisibility(boolean visibility) {
        mLabelText.setVisible(visibility);
    }

    public void setShadowVisibility(boolean visibility) {
        mLabelShadow.setVisible(visibility);
    }

    public void setShadowOffset(float offset) {
        // Moves only the shadow label; with offset 5 it sits at (-5, -5) relative to the text
        // label at the origin.
        mShadowOffset = offset;
        mLabelShadow.setPosition(-mShadowOffset, -mShadowOffset);
    }

    @Override
    public void setSize(float w, float h) {
        mLabelText.setSize(w, h);
        mLabelShadow.setSize(w, h);
    }

    public void setTextSize(float size) {
        mLabelShadow.setTextSize(size);
        mLabelText.setTextSize(size);
    }

    public void setText(String text) {
        mLabelShadow.setText(text);
        mLabelText.setText(text);
    }

    public void checkTextWidth(float ration) {
        mLabelText.checkTextWidth(ration);
        mLabelShadow.checkTextWidth(ration);
    }

    @Override
    public void setFillParent(boolean fillParent) {
        super.setFillParent(fillParent);
    }
}
