/*
 * Lays out a help page with two rows and a paragraph at the bottom. Each row puts a 100x100 image
 * flush left with its caption beside it. The constructor only creates the children. setSize lets
 * the base class size the header, then places each child from the page height, with the captions
 * sitting slightly below their images.
 */
package net.ralnolin.crashegg.view.help;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;

import net.ralnolin.crashegg.view.LabelShader;

public class HelpGoldEnergyTextActor extends HelpContentActor {
    protected Image mImage1;
    protected Image mImage2;
    protected LabelShader mTextLabel1;
    protected LabelShader mTextLabel2;
    /**
     * Holds the third text, the paragraph across the bottom half.
     */
    protected LabelShader mTextLabels;

    public HelpGoldEnergyTextActor(String header, Label.LabelStyle headerStyle, Drawable image1, Drawable image2, String text1, String text2, String text3) {
        super(header, headerStyle);

        mTextLabel1 = new LabelShader(text1, headerStyle);
        mTextLabel1.setAlignment(Align.center, Align.center);
        addActor(mTextLabel1);

        mTextLabel2 = new LabelShader(text2, headerStyle);
        mTextLabel2.setAlignment(Align.center, Align.center);
        addActor(mTextLabel2);

        mTextLabels = new LabelShader(text3, headerStyle);
        mTextLabels.setAlignment(Align.center, Align.center);
        addActor(mTextLabels);

        mImage1 = new Image();
        mImage1.setScaling(Scaling.fit);
        mImage1.setDrawable(image1);
        addActor(mImage1);

        mImage2 = new Image();
        mImage2.setScaling(Scaling.fit);
        mImage2.setDrawable(image2);
        addActor(mImage2);
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        if (mHeaderLabel != null) {
            mHeaderLabel.setPosition(0, height * 0.95f);
        }
        if (mImage1 != null) {
            mImage1.setFillParent(false);
            mImage1.setSize(100, 100);
            // Images start at 65% and 48% of the height, and their captions at 64% and 45%; for
            // height 600 that is y = 390 and 288 for the images, and 384 and 270 for the captions.
            mImage1.setPosition(0, height * 0.65f);
        }
        if (mImage2 != null) {
            mImage2.setFillParent(false);
            mImage2.setSize(100, 100);
            mImage2.setPosition(0, height * 0.48f);
        }
        if (mTextLabel1 != null) {
            // Captions start at x = 100, right after the image, take the remaining width - 100,
            // and use a text size of 5.5% of the height.
            mTextLabel1.setSize(width - 100, height * 0.2f);
            mTextLabel1.setTextSize(height * 0.1f * 0.55f);
            mTextLabel1.setPosition(100, height * 0.64f);
            mTextLabel1.checkTextWidth(0.9f);
        }
        if (mTextLabel2 != null) {
            mTextLabel2.setSize(width - 100, height * 0.2f);
            mTextLabel2.setTextSize(height * 0.1f * 0.55f);
            mTextLabel2.setPosition(100, height * 0.45f);
            mTextLabel2.checkTextWidth(0.9f);
        }
        if (mTextLabels != null) {
            // The bottom paragraph covers the lower half from y = 0, at a text size of 5% of the
            // height.
            mTextLabels.setSize(width, height * 0.5f);
            mTextLabels.setTextSize(height * 0.1f * 0.5f);
            mTextLabels.setPosition(0, 0);
            mTextLabels.checkTextWidth(0.95f);
        }
    }
}
