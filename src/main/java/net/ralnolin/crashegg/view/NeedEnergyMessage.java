/*
 * Shows a short text on a stretched background as one shared, non-touchable widget that fades out
 * and removes itself a fixed time after being put on a stage. get lazily builds the single
 * instance, replaces its text and returns it, so two calls share one widget and the later text
 * wins; unload drops the instance so the next get rebuilds it from freshly fetched resources.
 */
package net.ralnolin.crashegg.view;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;

import net.ralnolin.crashegg.ResourcesKeeper;

public class NeedEnergyMessage extends WidgetGroup {

    /**
     * Widget size in stage units; the label gets the same size so centred text lands in the middle
     * of the background.
     */
    public static final float WIDTH = 500;
    public static final float HEIGHT = 80;
    /**
     * Total seconds from being placed on a stage until removal: 2.4 s fully visible plus a 0.6 s
     * fade.
     */
    public static final float TIME = 3;

    private static NeedEnergyMessage sNeedEnergyMessage;

    public static void setResourcesToLoad() {
    }

    public static NeedEnergyMessage get(String message) {
        if(sNeedEnergyMessage == null) {
            sNeedEnergyMessage = new NeedEnergyMessage();
        }
        sNeedEnergyMessage.setText(message);
        return sNeedEnergyMessage;
    }


    protected Image mBack;
    protected LabelShader mText;

    private NeedEnergyMessage() {
        // Runs before mText exists, which is why the setSize override checks mText for null.
        setSize(WIDTH, HEIGHT);
        setTouchable(Touchable.disabled);

        mBack = new Image(ResourcesKeeper.getTextureRegion("drawable/menu.pack", "back_for_message"));
        mBack.setScaling(Scaling.stretch);
        mBack.setFillParent(true);
        addActor(mBack);

        mText = new LabelShader("", new Label.LabelStyle(ResourcesKeeper.sFontDefault, Color.WHITE));
        mText.setAlignment(Align.center, Align.center);
        mText.setSize(WIDTH, HEIGHT);
        mText.setPosition(0, 6);
        mText.setTextSize(40);
        addActor(mText);
    }

    public void setText(String text) {
        mText.setText(text);
        mText.checkTextWidth(0.8f);
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        if(mText != null) {
            mText.setSize(width, height);
        }
    }

    @Override
    protected void setStage(Stage stage) {
        super.setStage(stage);
        // Clearing first means re-adding the shared message restarts the timer instead of running
        // a second fade alongside the first.
        clearActions();
        // Starts at full opacity because an earlier showing leaves the widget at 0.1 alpha.
        addAction(Actions.sequence(
                Actions.alpha(1),
                Actions.delay(TIME - 0.6f),
                Actions.alpha(0.1f, 0.6f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // Removing itself detaches the widget but keeps the singleton, so a later
                        // get can show it again.
                        NeedEnergyMessage.this.remove();
                    }
                })
        ));
    }

    public static void unload() {
        sNeedEnergyMessage = null;
    }


}
