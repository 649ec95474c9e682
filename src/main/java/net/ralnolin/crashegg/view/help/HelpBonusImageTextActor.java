/*
 * Lays out a help page with a header, three icon rows and one text block along the bottom. Each
 * row pairs a fixed 100x100 image on the left with a caption to its right. The constructor only
 * creates the labels and images and adds them as children. All geometry comes later from setSize:
 * the base class first sizes the header, then this class moves the header and places every child
 * in proportion to the given height.
 */
package net.ralnolin.crashegg.view.help;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;

import net.ralnolin.crashegg.view.LabelShader;

public class HelpBonusImageTextActor extends HelpContentActor {
    protected Image mImage1;
    protected Image mImage2;
    protected Image mImage3;
    protected LabelShader mTextLabel1;
    protected LabelShader mTextLabel2;
    protected LabelShader mTextLabel3;
    /**
     * Holds the fourth text, the paragraph at the bottom of the page, not a collection of labels.
     */
    protected LabelShader mTextLabels;

    public HelpBonusImageTextActor(String header, Label.LabelStyle headerStyle, Drawable image1, Drawable image2, Drawable image3, String text1, String text2, String text3, String text4) {
        super(header, headerStyle);

        // All four labels reuse the style passed in as headerStyle, while the header itself gets
        // its own style from the base class.
        mTextLabel1 = new LabelShader(text1, headerStyle);
        mTextLabel1.setAlignment(Align.center, Align.center);
        addActor(mTextLabel1);

        mTextLabel2 = new LabelShader(text2, headerStyle);
        mTextLabel2.setAlignment(Align.center, Align.center);
        addActor(mTextLabel2);

        mTextLabel3 = new LabelShader(text3, headerStyle);
        mTextLabel3.setAlignment(Align.center, Align.center);
        addActor(mTextLabel3);

        mTextLabels = new LabelShader(text4, headerStyle);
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

        mImage3 = new Image();
        mImage3.setScaling(Scaling.fit);
        mImage3.setDrawable(image3);
        addActor(mImage3);

    }

    @Override
    public void setSize(float width, float height) {
        // The base call sizes the header and sets its text size; the next step only replaces its
        // vertical position with 95% of the height.
        super.setSize(width, height);
        if (mHeaderLabel != null) {
            mHeaderLabel.setPosition(0, height * 0.95f);
        }
        // Rows sit at 70%, 55% and 40% of the height, with each image 20 units from the left edge;
        // for height 600 the rows start at y = 420, 330 and 240.
        if (mImage1 != null) {
            mImage1.setFillParent(false);
            mImage1.setSize(100, 100);
            mImage1.setPosition(20, height * 0.7f);
        }
        if (mImage2 != null) {
            mImage2.setFillParent(false);
            mImage2.setSize(100, 100);
            mImage2.setPosition(20, height * 0.55f);
        }
        if (mImage3 != null) {
            mImage3.setFillParent(false);
            mImage3.setSize(100, 100);
            mImage3.setPosition(20, height * 0.4f);
        }
        if (mTextLabel1 != null) {
            // Captions start at x = 120, just past the image that spans 20 to 120. All three share
            // one text size of 5.5% of the height, which is 33 for height 600.
            mTextLabel1.setSize(width - 100, height * 0.2f);
            mTextLabel1.setTextSize(height * 0.1f * 0.55f);
            mTextLabel1.setPosition(120, height * 0.7f);
            mTextLabel1.checkTextWidth(0.8f);
        }
        if (mTextLabel2 != null) {
            mTextLabel2.setSize(width - 100, height * 0.2f);
            mTextLabel2.setTextSize(height * 0.1f * 0.55f);
            mTextLabel2.setPosition(120, height * 0.55f);
            mTextLabel2.checkTextWidth(0.8f);
        }
        if (mTextLabel3 != null) {
            mTextLabel3.setSize(width - 100, height * 0.2f);
            mTextLabel3.setTextSize(height * 0.1f * 0.55f);
            mTextLabel3.setPosition(120, height * 0.4f);
            mTextLabel3.checkTextWidth(0.8f);
        }
        if (mTextLabels != null) {
            // The bottom block spans the full width from 2% of the height upward and uses a
            // slightly smaller text size, 5% of the height (30 for height 600).
            mTextLabels.setSize(width, height * 0.35f);
            mTextLabels.setTextSize(height * 0.10f * 0.5f);
            mTextLabels.setPosition(0, height * 0.02f);
            mTextLabels.checkTextWidth(0.95f);
        }
    }
}
