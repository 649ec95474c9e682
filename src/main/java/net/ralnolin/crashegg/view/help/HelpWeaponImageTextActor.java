/*
 * Lays out a help page with three icon-and-paragraph rows and a footer, below the header label
 * inherited from HelpContentActor. The constructor only creates the child actors and adds them.
 * Every position and size is computed in setSize as a fraction of the page height, so the rows
 * follow the page whenever it is resized.
 */
package net.ralnolin.crashegg.view.help;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;

import net.ralnolin.crashegg.view.LabelShader;

public class HelpWeaponImageTextActor extends HelpContentActor {

    /**
     * Holds the footer text, which setSize places across the full width at the bottom of the page.
     */
    protected LabelShader mTextLabels;
    protected LabelShader mTextLabel1;
    protected LabelShader mTextLabel2;
    protected LabelShader mTextLabel3;
    protected Image mImage1;
    protected Image mImage2;
    protected Image mImage3;

    public HelpWeaponImageTextActor(String headerText, Label.LabelStyle style, Drawable imageDrawable1, Drawable imageDrawable2, Drawable imageDrawable3,
                                    String textParagraph1, String textParagraph2, String textParagraph3, String textFooter) {
        super(headerText, style);

        mTextLabel1 = new LabelShader(textParagraph1, style);
        mTextLabel1.setAlignment(Align.center, Align.center);
        addActor(mTextLabel1);

        mTextLabel2 = new LabelShader(textParagraph2, style);
        mTextLabel2.setAlignment(Align.center, Align.center);
        addActor(mTextLabel2);

        mTextLabel3 = new LabelShader(textParagraph3, style);
        mTextLabel3.setAlignment(Align.center, Align.center);
        addActor(mTextLabel3);

        mTextLabels = new LabelShader(textFooter, style);
        mTextLabels.setAlignment(Align.center, Align.center);
        addActor(mTextLabels);

        // Scaling.fit keeps each drawable's aspect ratio inside the fixed 100x100 box that setSize
        // assigns.
        mImage1 = new Image();
        mImage1.setScaling(Scaling.fit);
        mImage1.setDrawable(imageDrawable1);
        addActor(mImage1);

        mImage2 = new Image();
        mImage2.setScaling(Scaling.fit);
        mImage2.setDrawable(imageDrawable2);
        addActor(mImage2);

        mImage3 = new Image();
        mImage3.setScaling(Scaling.fit);
        mImage3.setDrawable(imageDrawable3);
        addActor(mImage3);
    }

    /**
     * Rows are stacked top-down at fixed fractions of the height. For a height of 800 the icons
     * sit at y 520, 392 and 272, and each paragraph label starts 0.01 of the height lower, at 512,
     * 384 and 264; icons sit at x 50 and text at x 120. The null checks let this run without
     * failing if it is called before the constructor has assigned the fields.
     */
    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);

        if (mHeaderLabel != null) {
            mHeaderLabel.setPosition(0, height * 0.95f);
        }

        if (mImage1 != null) {
            // Fill-parent is turned off so the explicit 100x100 size and position are used instead
            // of stretching the image over the page.
            mImage1.setFillParent(false);
            mImage1.setSize(100f, 100f);
            mImage1.setPosition(50f, height * 0.65f);
        }

        if (mImage2 != null) {
            mImage2.setFillParent(false);
            mImage2.setSize(100f, 100f);
            mImage2.setPosition(50f, height * 0.49f);
        }

        if (mImage3 != null) {
            mImage3.setFillParent(false);
            mImage3.setSize(100f, 100f);
            mImage3.setPosition(50f, height * 0.34f);
        }

        if (mTextLabel1 != null) {
            // The text size is half of a tenth of the page height, 40 for a height of 800.
            // checkTextWidth is then given 0.8 as the share of the label width the text may use.
            mTextLabel1.setSize(width - 100f, height * 0.2f);
            mTextLabel1.setTextSize(height * 0.1f * 0.5f);
            mTextLabel1.setPosition(120f, height * 0.64f);
            mTextLabel1.checkTextWidth(0.8f);
        }

        if (mTextLabel2 != null) {
            mTextLabel2.setSize(width - 100f, height * 0.2f);
            mTextLabel2.setTextSize(height * 0.1f * 0.5f);
            mTextLabel2.setPosition(120f, height * 0.48f);
            mTextLabel2.checkTextWidth(0.8f);
        }

        if (mTextLabel3 != null) {
            mTextLabel3.setSize(width - 100f, height * 0.2f);
            mTextLabel3.setTextSize(height * 0.1f * 0.5f);
            mTextLabel3.setPosition(120f, height * 0.33f);
            mTextLabel3.checkTextWidth(0.8f);
        }

        // The footer spans the whole width and 35% of the height, starting 2% above the bottom,
        // and may use 95% of its width.
        if (mTextLabels != null) {
            mTextLabels.setSize(width, height * 0.35f);
            mTextLabels.setTextSize(height * 0.1f * 0.5f);
            mTextLabels.setPosition(0, height * 0.02f);
            mTextLabels.checkTextWidth(0.95f);
        }
    }
}
