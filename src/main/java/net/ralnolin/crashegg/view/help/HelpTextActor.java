/*
 * Lays out a text-only help page: the header near the top and a single centred label filling most
 * of the height.
 */
package net.ralnolin.crashegg.view.help;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import net.ralnolin.crashegg.view.LabelShader;

public class HelpTextActor extends HelpContentActor {
    protected LabelShader mTextLabel;

    public HelpTextActor(String header, Label.LabelStyle headerStyle, String text) {
        super(header, headerStyle);

        mTextLabel = new LabelShader(text, headerStyle);
        mTextLabel.setAlignment(Align.center, Align.center);
        addActor(mTextLabel);
    }

    public Label getText() {
        return mTextLabel;
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        if (mHeaderLabel != null) {
            mHeaderLabel.setPosition(0, height * 0.95f);
        }
        if (mTextLabel != null) {
            mTextLabel.setSize(width, height * 0.9f);
            // 0.6 * 0.7 / 6 = 0.07, so the body text size is 7% of the height (42 for height 600),
            // the same as the header's.
            mTextLabel.setTextSize(height * 0.6f * 0.7f / 6);
            mTextLabel.setPosition(0, height * 0.05f);
            mTextLabel.checkTextWidth(0.9f);
        }
    }
}
