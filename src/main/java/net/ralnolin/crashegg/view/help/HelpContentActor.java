/*
 * Base for every help page: a group that ignores touches, holding a header label that it sizes
 * from the page height. Subclasses add their own children, call super.setSize first, and then
 * place the header and their children.
 */
package net.ralnolin.crashegg.view.help;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.utils.Align;

import net.ralnolin.crashegg.ResourcesKeeper;

public class HelpContentActor extends WidgetGroup {
    protected LabelSizeable mHeaderLabel;

    public HelpContentActor(String header, Label.LabelStyle headerStyle) {
        super();
        setTouchable(Touchable.disabled);
        // The header always uses ResourcesKeeper.sFontBrown in white; headerStyle is only stored
        // for use by subclasses' labels.
        mHeaderLabel = new LabelSizeable(header, new Label.LabelStyle(ResourcesKeeper.sFontBrown, Color.WHITE));
        mHeaderLabel.setAlignment(Align.top, Align.center);
        addActor(mHeaderLabel);
    }

    public LabelSizeable getHeaderLabel() {
        return mHeaderLabel;
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        if (mHeaderLabel != null) {
            mHeaderLabel.setSize(width, height * 0.2f);
            // The header text size is 7% of the height. Each subclass shown here moves the header
            // to its own y after this call.
            mHeaderLabel.setTextSize(height * 0.07f);
            mHeaderLabel.setPosition(0, height * 2.2f);
            mHeaderLabel.checkTextWidth(0.9f);
        }
    }
}
