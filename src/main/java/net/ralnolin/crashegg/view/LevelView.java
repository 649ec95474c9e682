/*
 * Displays one level's widget together with its path-point images, which are placed directly on
 * the stage rather than inside this group, and supplies coordinates for moving the main egg along
 * that path. The constructor only allocates the point array, so its entries must be filled before
 * the view reaches a stage or setPathPointSize runs, because both dereference every element. Size
 * and position changes are mirrored onto the button image when one is set, and onFirstUnlock
 * animates the points in one after another and then clears a stored preference.
 */
package net.ralnolin.crashegg.view;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;

import net.ralnolin.crashegg.CrashEgg;
import net.ralnolin.crashegg.ResourcesKeeper;
import net.ralnolin.crashegg.game.Level;
import net.ralnolin.crashegg.menu.LevelScreen;

public class LevelView extends WidgetGroup {

    /**
     * Seconds each path point takes to scale in, and also the gap between the starts of
     * consecutive points in onFirstUnlock.
     */
    public static final float POINT_APPEAR_TIME = 0.5f;

    protected final CrashEgg mGame;
    protected final LevelScreen mLevelScreen;
    protected final Level mLevel;
    /**
     * Path point coordinates as given to the constructor; the array is kept, not copied, and both
     * egg-coordinate getters read from it.
     */
    protected final Vector2[] mPathPointsCoords;

    protected ButtonImage mButtonImage;
    protected Image[] mPathPoints;
    protected String mPrefLine;

    public LevelView(CrashEgg game, Level level, LevelScreen levelScreen, final Vector2[] pathPointsCoords) {
        super();
        mPathPoints = new Image[pathPointsCoords.length];
        mPathPointsCoords = pathPointsCoords;
        mGame = game;
        mLevel = level;
        mLevelScreen = levelScreen;
    }

    @Override
    protected void setStage(Stage stage) {
        super.setStage(stage);
        // null when the view leaves its stage
        if (stage == null) return;
        for(int i = 0; i < mPathPoints.length; i++) {
            // Added to the stage itself, so the points use stage coordinates and do not move with
            // this group.
            stage.addActor(mPathPoints[i]);
        }
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        if(mButtonImage != null) {
            // Keeps the button's origin at the centre of the view's current size, so scale or
            // rotation applied to the button pivots there.
            mButtonImage.setOrigin(width / 2f, height / 2f);
        }
    }

    public void setPathPointSize(float width, float height) {
        for(int i = 0; i < mPathPoints.length; i++) {
            mPathPoints[i].setSize(width, height);
        }
    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x,y);
        if(mButtonImage != null) {
            mButtonImage.setPosition(x, y);
        }
    }

    public Vector2[] getPathPointCoordsForMainEgg() {
        Vector2[] coords = new Vector2[mPathPointsCoords.length];
        for(int i = 0; i < mPathPointsCoords.length; i++) {
            // Each point is shifted by fixed offsets, e.g. (100, 200) becomes (66.5, 216.5); new
            // vectors are built so callers can change them without touching the stored
            // coordinates.
            coords[i] = new Vector2(mPathPointsCoords[i].x - 33.5f, mPathPointsCoords[i].y + 16.5f);
        }
        return coords;
    }

    public Vector2[] getPathPointCoordsForMainEggReversed() {
        Vector2[] coords = new Vector2[mPathPointsCoords.length];
        for(int i = 0; i < mPathPointsCoords.length; i++) {
            // Writes point i into slot length-1-i, so with three points the first stored point
            // ends up last.
            coords[coords.length - 1 - i] = new Vector2(mPathPointsCoords[i].x - 33.5f, mPathPointsCoords[i].y + 16.5f);
        }
        return coords;
    }

    public Vector2 getLevelPointForMainEgg() {
        // The view's own position shifted by fixed offsets, freshly allocated on each call.
        return new Vector2(getX() - 7.5f, getY() + 42.5f);
    }

    protected void onFirstUnlock() {
        float curTime = 0;
        for (int i = 0; i < mPathPoints.length; i++) {
            final int finalI = i;
            Image point = mPathPoints[i];
            // Starting at zero scale hides every point until its own delay has passed.
            point.setScale(0,0);
            point.addAction(Actions.sequence(
                    Actions.delay(curTime),
                    Actions.scaleTo(1, 1, POINT_APPEAR_TIME),
                    Actions.run(
                            new Runnable() {
                                @Override
                                public void run() {
                                    // Only the first point's callback writes the preference, so it
                                    // is stored once, after 0.5 s, rather than once per point.
                                    if(finalI == 0) {
                                        ResourcesKeeper.getPrefs().putBoolean(mPrefLine, false).flush();
                                    }
                                }
                            }
                    )
            ));
            // Staggers the starts: point i begins after i × 0.5 s, so with four points the last
            // one finishes at 2 s.
            curTime += POINT_APPEAR_TIME;
        }
    }

}
