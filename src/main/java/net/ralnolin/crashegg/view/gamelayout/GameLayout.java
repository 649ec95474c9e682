/*
 * Serves as the base overlay group, filling its parent, for the in-game layouts: it collects atlas
 * drawables in order and tracks a three-state status. setup must run first, because it sets the
 * status and the index of the shared transparent drawable. showLayout is accepted only from
 * INVISIBLE, and hideLayout only from VISIBLE unless forced. Both set PROCESSED right away and
 * append a run action to the caller's sequence that sets the final state when that sequence runs.
 * hideLayoutNow jumps straight from VISIBLE to INVISIBLE.
 */
package net.ralnolin.crashegg.view.gamelayout;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;

import net.ralnolin.crashegg.CrashEgg;
import net.ralnolin.crashegg.ResourcesKeeper;
import net.ralnolin.crashegg.game.GameScreen2;

public class GameLayout extends WidgetGroup {

    public static final float SLIDE_DURATION = 0.5f;

    protected final GameScreen2 mGameScreen;
    protected final CrashEgg mGame;

    /**
     * Order matters: subclasses read the most recently added entries through size - 1, size - 2 or
     * peek.
     */
    protected Array<Drawable> mDrawables = new Array<Drawable>();

    /**
     * Because setup adds the transparent drawable first, this index is 0 whenever subclasses call
     * super.setup before adding their own drawables.
     */
    protected int mTranparentDrawableIndex;

    protected Status mStatus;

    public GameLayout(GameScreen2 game, CrashEgg crashEgg) {
        mGameScreen = game;
        mGame = crashEgg;

        setFillParent(true);
    }

    public static void setResourcesToLoad() {

    }

    public void addDrawable(String folder, String name) {
        // The atlas must already be loaded in the asset manager, or get fails.
        mDrawables.add(new TextureRegionDrawable(ResourcesKeeper.sAssetManager.get(folder, TextureAtlas.class).findRegion(name)));
    }

    public void setup() {
        // The layout starts out VISIBLE, so showLayout returns false until the layout has been
        // hidden.
        mStatus = Status.VISIBLE;

        addDrawable("drawable/game_interface.pack", "transparent");
        mTranparentDrawableIndex = mDrawables.size - 1;
    }

    /**
     * For example, calling this during a running hide sees PROCESSED and returns false, and
     * nothing is queued.
     */
    public boolean showLayout(SequenceAction after) {
        if (mStatus != Status.INVISIBLE)
            return false;

        mStatus = Status.PROCESSED;
        after.addAction(Actions.run(new Runnable() {
            @Override
            public void run() {
                mStatus = Status.VISIBLE;
            }
        }));
        return true;
    }

    /**
     * @param force - hide this layout even if it is not currently visible
     */
    public boolean hideLayout(SequenceAction after, boolean force) {
        // With force set, a hide can begin from INVISIBLE or PROCESSED, and it still ends in
        // INVISIBLE once after runs.
        if (mStatus != Status.VISIBLE && !force)
            return false;

        mStatus = Status.PROCESSED;
        after.addAction(Actions.run(new Runnable() {
            @Override
            public void run() {
                mStatus = Status.INVISIBLE;
            }
        }));
        return true;
    }

    /**
     * Applies no animation and no after sequence, and it refuses while a transition is PROCESSED.
     */
    public boolean hideLayoutNow() {
        if (mStatus != Status.VISIBLE)
            return false;
        mStatus = Status.INVISIBLE;
        return true;
    }

    /**
     * PROCESSED marks a show or hide whose sequence has not yet run, and it blocks any further
     * show or unforced hide.
     */
    public enum Status {
        VISIBLE, INVISIBLE, PROCESSED
    }


}
