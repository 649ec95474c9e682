/*
 * Adds a full-screen shadow background and a centered header label on top of the base overlay, as
 * a shared starting point for the end-of-game screens. Subclasses call setup through super and
 * then reuse and restyle mHeader. The show and hide methods only delegate to GameLayout, so the
 * status checks there decide whether anything happens.
 */
package net.ralnolin.crashegg.view.gamelayout;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import net.ralnolin.crashegg.CrashEgg;
import net.ralnolin.crashegg.ResourcesKeeper;
import net.ralnolin.crashegg.game.GameScreen2;
import net.ralnolin.crashegg.game.Level;
import net.ralnolin.crashegg.view.help.LabelSizeable;

public class AfterGameLayout extends GameLayout {

    protected Image mBackground;
    protected LabelSizeable mHeader;

    protected Level mLevel;

    public AfterGameLayout(GameScreen2 game, CrashEgg crashEgg, Level level) {
        super(game, crashEgg);
        this.mLevel = level;
    }

    public static void setResourcesToLoad() {

    }

    public void setup() {
        super.setup();

        // BACKGROUND
        addDrawable("drawable/game_interface.pack", "background_shadow");
        // The drawable just appended by addDrawable is the last entry, so size - 1 selects it; the
        // order of these two calls must be kept.
        mBackground = new Image(mDrawables.get(mDrawables.size - 1));
        mBackground.setFillParent(true);
        addActor(mBackground);

        // LABEL HEADER
        mHeader = new LabelSizeable("FAIL!", new Label.LabelStyle(ResourcesKeeper.sFontGreen, Color.WHITE));
        // The 600 by 100 box at x 180 spans 180 to 780 horizontally; subclasses may move it and
        // change its text size, as FailLayout does.
        mHeader.setSize(600, 100);
        mHeader.setAlignment(Align.center, Align.center);
        mHeader.setTextSize(80);
        mHeader.setPosition(180, 810);
        addActor(mHeader);
    }

    /**
     * Each of these overrides returns the base result unchanged, so false means the base status
     * check refused and nothing was queued.
     */
    public boolean showLayout(SequenceAction after) {
        return super.showLayout(after);
    }

    /**
     * @param force - hide this layout even if it is not currently visible
     */
    public boolean hideLayout(SequenceAction after, boolean force) {
        return super.hideLayout(after, force);
    }

    public boolean hideLayoutNow() {
        return super.hideLayoutNow();
    }
}
