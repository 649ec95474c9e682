/*
 * Lays out a help page with a header and one image scaled to fit. setSize puts the header at 80%
 * of the height and gives the image the band from 20% to 80%.
 */
package net.ralnolin.crashegg.view.help;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;

public class HelpImageActor extends HelpContentActor {
    protected Image mImage;

    public HelpImageActor(String header, Label.LabelStyle headerStyle, Drawable image) {
        super(header, headerStyle);

        mImage = new Image();
        mImage.setScaling(Scaling.fit);
        mImage.setDrawable(image);
        addActor(mImage);
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        if (mHeaderLabel != null) {
            mHeaderLabel.setPosition(0, height * 0.8f);
        }
        if (mImage != null) {
            // With Scaling.fit the drawable keeps its aspect ratio inside the width x 60% band, so
            // part of the band can stay empty.
            mImage.setSize(width, height * 0.6f);
            mImage.setPosition(0, height * 0.2f);
        }
    }
}
