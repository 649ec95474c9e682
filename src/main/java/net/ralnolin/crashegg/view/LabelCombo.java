/*
 * A poolable combo label. The localized "combo" text, drawn with LabelShader, fills the
 * right-aligned left two thirds, and the number fills the left-aligned right third, so the two
 * texts meet at the boundary. setup writes " X" and the number, so 5 becomes " X5", and moves the
 * group. reset, run when the pool frees the object, only returns it to the origin, and the old
 * text stays until the next setup. The constructor reads fonts and strings from ResourcesKeeper,
 * and drawing needs LabelShader.loadStatic to have run.
 */
package net.ralnolin.crashegg.view;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pool;

import net.ralnolin.crashegg.ResourcesKeeper;
import net.ralnolin.crashegg.view.help.LabelSizeable;

public class LabelCombo extends WidgetGroup implements Pool.Poolable{

    public static final float WIDTH = 200f;
    public static final float HEIGHT = 30f;

    protected LabelSizeable mLabelNumber;
    protected LabelShader mLabelCombo;

    public LabelCombo(){
        setSize(WIDTH, HEIGHT);
        setOrigin(WIDTH / 2f, HEIGHT / 2f);
        setTouchable(Touchable.disabled);

        mLabelCombo = new LabelShader(ResourcesKeeper.sStrings.get("combo"),
                new Label.LabelStyle(ResourcesKeeper.sFontDefault, Color.WHITE));
        // With WIDTH 200 this is about 133.3 wide, and the number label starts at that same x with
        // the remaining 66.7.
        mLabelCombo.setSize(WIDTH * 2f / 3f, HEIGHT);
        mLabelCombo.setTextSize(25f);
        mLabelCombo.setAlignment(Align.right, Align.right);
        addActor(mLabelCombo);

        mLabelNumber = new LabelSizeable("", new Label.LabelStyle(ResourcesKeeper.sFontGreen, Color.WHITE));
        mLabelNumber.setSize(WIDTH / 3f, HEIGHT);
        mLabelNumber.setPosition(WIDTH * 2f / 3f, 20f);
        mLabelNumber.setTextSize(HEIGHT);
        mLabelNumber.setAlignment(Align.left, Align.left);
        addActor(mLabelNumber);
    }

    @Override
    public void reset() {
        setPosition(0, 0);
    }

    public void setup(long number, float posX, float posY){
        mLabelNumber.setText(" X" + number);
        setPosition(posX, posY);
    }
}
