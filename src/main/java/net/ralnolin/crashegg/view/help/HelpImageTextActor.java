/*
 * Adds a centred text block below the image page. setSize runs the image page's layout first and
 * then replaces its header and image placement.
 */
package net.ralnolin.crashegg.view.help;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;

import net.ralnolin.crashegg.view.LabelShader;

public class HelpImageTextActor extends HelpImageActor {
    protected LabelShader mTextLabel;

    public HelpImageTextActor(String header, Label.LabelStyle headerStyle, Drawable image, String text) {
        super(header, headerStyle, image);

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
        if (mImage != null) {
            mImage.setFillParent(false);
            // The image box is always half as tall as it is wide, whatever the page height; width
            // 400 gives a 400x200 box starting at 40% of the height.
            mImage.setSize(width, width/2);
            mImage.setPosition(0, height * 0.4f);
        }
        if (mTextLabel != null) {
            mTextLabel.setSize(width, height * 0.5f);
            // The text fills the lower half of the page, at a text size of 6% of the height.
            mTextLabel.setTextSize(height * 0.1f * 0.6f);
            mTextLabel.setPosition(0, 0);
            mTextLabel.checkTextWidth(0.95f);
        }
    }
}
