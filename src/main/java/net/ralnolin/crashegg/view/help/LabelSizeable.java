/*
 * A Label whose font scale is set from a target cap height and then reduced if its widest line
 * would overflow a share of the label's width.
 */
package net.ralnolin.crashegg.view.help;

import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class LabelSizeable extends Label {

    /**
     * This is the scale last set by setTextSize; checkTextWidth never sets a scale above it.
     */
    protected float mMaxScale = 1.0f;

    public LabelSizeable(CharSequence text, LabelStyle style) {
        super(text, style);
    }

    public void setTextSize(float textSize) {
        // Converts a pixel size into a scale: a 30 px request with a 20 px cap height gives 1.5.
        mMaxScale = textSize / getStyle().font.getCapHeight();
        LabelSizeable.this.setFontScale(mMaxScale);
    }

    public void checkTextWidth(float maxWidthRatio) {
        String label = getText().toString();
        String subLabel = "";
        String[] subLabels = label.split("\n");
        for (String value : subLabels) {
            if (value.length() > subLabel.length()) {
                subLabel = value;
            }
        }

        // Each line is measured separately and the widest is kept. The measurement uses the font's
        // own scale, so the result is multiplied by mMaxScale below.
        float textWidth = 0;
        subLabels = getText().toString().split("\n");
        for (String value : subLabels) {
            GlyphLayout layout = new GlyphLayout();
            layout.setText(getStyle().font, value);
            if (layout.width > textWidth) {
                textWidth = layout.width;
            }
        }

        // Example: a width of 400 and a ratio of 0.8 allow 320; a widest line of 200 at scale 2
        // needs 400, so the scale drops to 320/200 = 1.6. Otherwise the full mMaxScale is
        // restored, so setTextSize must be called before this method.
        if (mMaxScale * textWidth > getWidth() * maxWidthRatio) {
            float scale = getWidth() * maxWidthRatio / textWidth;
            if (scale < mMaxScale) {
                setFontScale(scale);
            }
        } else {
            LabelSizeable.this.setFontScale(mMaxScale);
        }
    }
}
