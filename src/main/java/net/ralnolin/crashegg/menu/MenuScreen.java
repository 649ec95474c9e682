/*
 * Base libGDX screen for the menus. setupStage registers the transparent drawable, builds a y-up
 * camera and a FillViewport stage that takes input, and adds a full-screen background image;
 * within this class mStage is assigned only there, so it must run before buttons are built or
 * render and resize are called. Subclasses then call addDrawable and the getButton helpers, which
 * pick images from mDrawables by index and add the finished button to the stage. showMenu and
 * hideMenu wait one SLIDE_DURATION on a worker thread before running their callback on the render
 * thread, and the static slide helpers move actors by one full screen width or height.
 */
package net.ralnolin.crashegg.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Plane;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.Ray;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.FillViewport;

import net.ralnolin.crashegg.CrashEgg;
import net.ralnolin.crashegg.ResourcesKeeper;
import net.ralnolin.crashegg.view.ButtonImageText;
import net.ralnolin.crashegg.view.LanguageDialog;
import net.ralnolin.crashegg.view.PrizeDialog;
import net.ralnolin.crashegg.view.RateDialog;
import net.ralnolin.crashegg.view.UpdateDialog;

/**
 * Basic Screen class
 * 
 */
public abstract class MenuScreen implements Screen {

    public static final float LEFT_OFFSET = 120;
    
    /**
     * In seconds; showMenu and hideMenu turn it into a sleep in milliseconds, so 1f becomes a 1000
     * ms wait.
     */
    protected static final float SLIDE_DURATION = 1f;

    /**
     * mStatus starts INVISIBLE and is switched to VISIBLE or INVISIBLE only inside the delayed
     * callbacks of showMenu and hideMenu.
     */
    public static enum Status {
        VISIBLE,
        INVISIBLE,
        PROCESSED
    }

    protected final CrashEgg game;
    protected Stage mStage;
    /**
     * Buttons refer to entries by position, so the order of addDrawable calls fixes every index;
     * the last-two helpers read the two most recent entries.
     */
    protected Array<Drawable> mDrawables = new Array<Drawable>();
    /**
     * Holds 0 until setupStage stores the real position of the transparent drawable, which
     * getButtonFor passes as each button's first image.
     */
    protected int mTranparentDrawableIndex = 0;
    protected Status mStatus = Status.INVISIBLE;
    protected Image mBackground;
    protected RateDialog mRateDialog;
    protected PrizeDialog mDialogPrize;
    protected LanguageDialog mDialogLanguage;
    private OrthographicCamera mCamera;

    public MenuScreen(CrashEgg game) {
        this.game = game;
    }

    public static void setResourcesToLoad() {
        ResourcesKeeper.sAssetManager.load("drawable/backs/back_1.jpg", Texture.class);
        ResourcesKeeper.sAssetManager.load("drawable/backs/back_2.jpg", Texture.class);
        ResourcesKeeper.sAssetManager.load("drawable/backs/back_3.jpg", Texture.class);
    }

    public Stage getStage() {
        return mStage;
    }

    /**
     * Up image is index size - 2 and down image is size - 1, so add the up drawable and then the
     * down drawable just before calling; with four drawables this uses indices 2 and 3. Overloads
     * that omit imageWidth and imageHeight reuse width and height, overloads without order pass 1,
     * and overloads without text pass the key "empty".
     */
    public ButtonImageText getButtonForWithLastTwoDrawable(ClickListener clickListener, String text, float width, float height, float x, float y) {
        return getButtonFor(mDrawables.size - 2, mDrawables.size - 1, clickListener, text, width, height, width, height, x, y, 1);
    }

    public ButtonImageText getButtonForWithLastTwoDrawable(ClickListener clickListener, float width, float height, float x, float y) {
        return getButtonFor(mDrawables.size - 2, mDrawables.size - 1, clickListener, "empty", width, height, width, height, x, y, 1);
    }

    public ButtonImageText getButtonForWithLastTwoDrawable(ClickListener clickListener, String text, float width, float height, float imageWidth, float imageHeight, float x, float y) {
        return getButtonFor(mDrawables.size - 2, mDrawables.size - 1, clickListener, text, width, height, imageWidth, imageHeight, x, y, 1);
    }

    public ButtonImageText getButtonForWithLastTwoDrawable(ClickListener clickListener, float width, float height, float imageWidth, float imageHeight, float x, float y) {
        return getButtonFor(mDrawables.size - 2, mDrawables.size - 1, clickListener, "empty", width, height, imageWidth, imageHeight, x, y, 1);
    }

    public ButtonImageText getButtonForWithLastTwoDrawable(ClickListener clickListener, String text, float width, float height, float x, float y, int order) {
        return getButtonFor(mDrawables.size - 2, mDrawables.size - 1, clickListener, text, width, height, width, height, x, y, order);
    }

    public ButtonImageText getButtonForWithLastTwoDrawable(ClickListener clickListener, float width, float height, float x, float y, int order) {
        return getButtonFor(mDrawables.size - 2, mDrawables.size - 1, clickListener, "empty", width, height, width, height, x, y, order);
    }

    public ButtonImageText getButtonForWithLastTwoDrawable(ClickListener clickListener, String text, float width, float height, float imageWidth, float imageHeight, float x, float y, int order) {
        return getButtonFor(mDrawables.size - 2, mDrawables.size - 1, clickListener, text, width, height, imageWidth, imageHeight, x, y, order);
    }

    public ButtonImageText getButtonForWithLastTwoDrawable(ClickListener clickListener, float width, float height, float imageWidth, float imageHeight, float x, float y, int order) {
        return getButtonFor(mDrawables.size - 2, mDrawables.size - 1, clickListener, "empty", width, height, imageWidth, imageHeight, x, y, order);
    }

    /**
     * Text is a key looked up in ResourcesKeeper.sStrings. The button gets the transparent
     * drawable first, then up, down, and the up drawable again as its fourth image; sizes are
     * applied before the position, and the button is already on the stage when returned, so
     * callers must not add it again.
     */
    public ButtonImageText getButtonFor(int upDawableIndex, int downDrawableIndex, ClickListener clickListener, String text, float width, float height, float imageWidth, float imageHeight, float x, float y, int order) {
        ButtonImageText button = new ButtonImageText(mDrawables.get(mTranparentDrawableIndex), mDrawables.get(upDawableIndex), mDrawables.get(downDrawableIndex), mDrawables.get(upDawableIndex), ResourcesKeeper.sFontDefault, Color.WHITE, ResourcesKeeper.sStrings.get(text));
        button.setSizes(width, height, imageWidth, imageHeight, order);
        button.setPosition(x, y);
        button.addListener(clickListener);
        mStage.addActor(button);
        return button;
    }

    /**
     * The atlas must already be loaded in the asset manager, or get fails; the new drawable lands
     * at index mDrawables.size - 1.
     */
    public void addDrawable(String packPath, String name) {
        mDrawables.add(new TextureRegionDrawable(ResourcesKeeper.sAssetManager.get(packPath, TextureAtlas.class).findRegion(name)));
    }

    public void setupStage() {
        Gdx.app.log("tandat_", "MenuScreen.setupStage() : ");
        addDrawable("drawable/menu.pack", "transparent");
        // Stored rather than assumed to be 0 because a subclass may have added drawables before
        // calling setupStage.
        mTranparentDrawableIndex = mDrawables.size - 1;
        mCamera = new OrthographicCamera();
        // false keeps y pointing up, with the origin at the bottom-left of a SCREEN_WIDTH by
        // SCREEN_HEIGHT world.
        mCamera.setToOrtho(false, CrashEgg.SCREEN_WIDTH, CrashEgg.SCREEN_HEIGHT);
        // FillViewport keeps the aspect ratio and fills the whole window, cropping whatever does
        // not fit.
        mStage = new Stage(new FillViewport(CrashEgg.SCREEN_WIDTH, CrashEgg.SCREEN_HEIGHT, mCamera)) {
            // Projects the touch point onto the z = 0 plane
            @Override
            public Vector2 screenToStageCoordinates(Vector2 screenCoords) {
                // Casts a pick ray through the touch point and intersects it with the z = 0 plane,
                // where actors lie; intersectRayPlane writes the hit point into worldPos.
                Ray ray = getViewport().getPickRay(screenCoords.x, screenCoords.y);
                Vector3 worldPos = new Vector3(0, 0, 1);
                if (Intersector.intersectRayPlane(ray, new Plane(new Vector3(0, 0, 1), Vector3.Zero), worldPos)) {
                    screenCoords.x = worldPos.x;
                    screenCoords.y = worldPos.y;
                } else {
                    // On a miss the point moves to Float.MAX_VALUE, far outside every actor, so
                    // hit tests find nothing.
                    screenCoords.x = Float.MAX_VALUE;
                    screenCoords.y = Float.MAX_VALUE;
                }
                return screenCoords;
            }
        };
        // Replaces whatever input processor was set before, so only the most recently set-up
        // screen receives touches.
        Gdx.input.setInputProcessor(mStage);

        mBackground = new Image();
        mBackground.setFillParent(true);
        // fillY scales the background to the full stage height while keeping its aspect ratio.
        mBackground.setScaling(Scaling.fillY);
        mStage.addActor(mBackground);

    }

    @Override
    public void render(float delta) {
        // Clears to opaque black, advances actor actions such as the slides, then draws the stage.
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        mStage.act(Gdx.graphics.getDeltaTime());
        mStage.draw();
    }

    @Override
    public void resize(int width, int height) {
        // Recomputes the viewport for the new window size; update(true) then rebuilds the camera
        // matrices and frustum.
        mStage.getViewport().update(width, height);
        mCamera.update(true);
    }

    @Override
    public void show() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    public void updateEnergy() {

    }

    @Override
    public void dispose() {

    }

    public abstract boolean hideMenuNow();

    public void onLocaleChange() {

    }

    /**
     * Each call makes a new dialog and overwrites the field, so the field holds only the latest
     * one; an earlier instance is not removed here.
     */
    public void showRateDialog() {
        mRateDialog = new RateDialog(game);
        mStage.addActor(mRateDialog);
    }

    public void showPrizeDialog() {
        mDialogPrize = new PrizeDialog();
        mStage.addActor(mDialogPrize);
    }

    public void showLanguageDialog() {
        mDialogLanguage = new LanguageDialog(game);
        mStage.addActor(mDialogLanguage);
    }
    
    /**
     * No field keeps this dialog, so this class has no reference to it after adding it.
     */
    public void showUpgradeDialog() {
        mStage.addActor(new UpdateDialog());
    }

    /**
     * Starts no animation itself: callers start slides of SLIDE_DURATION alongside it. The worker
     * thread only waits, and postRunnable moves the listener call and the status change onto the
     * render thread. A null listener is allowed; if the sleep is interrupted, the stack trace is
     * printed and neither step runs.
     */
    public void showMenu(final OnMenuActionListener onMenuActionListener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep((long) (SLIDE_DURATION * 1000));
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            if (onMenuActionListener != null) {
                                onMenuActionListener.onMenuActionEnd();
                            }
                            mStatus = Status.VISIBLE;
                        }
                    });

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Same timing as showMenu, ending with mStatus set to INVISIBLE; a null listener is allowed
     * here too.
     */
    public void hideMenu(final OnMenuActionListener onMenuActionListener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep((long) (SLIDE_DURATION * 1000));
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            if (onMenuActionListener != null) {
                                onMenuActionListener.onMenuActionEnd();
                            }
                            mStatus = Status.INVISIBLE;
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Callback run on the render thread once the showMenu or hideMenu delay ends.
     */
    protected static abstract class OnMenuActionListener {
        public abstract void onMenuActionEnd();
    }

    /**
     * Both keys go back to the main menu unless a subclass overrides them.
     */
    public void onBackKey() {
        game.showMainMenu();
    }

    public void onMenuKey() {
        game.showMainMenu();
    }

    /**
     * Each target is computed from the actor's position at call time. slideInLeft undoes
     * hideOutLeft: an actor at x = 0 is moved to -SCREEN_WIDTH, then slides back to 0 over
     * duration seconds.
     */
    public static void slideInLeft(Actor actor, float duration) {
        actor.addAction(Actions.moveTo(actor.getX() + CrashEgg.SCREEN_WIDTH, actor.getY(), duration));
    }

    public static void slideInTop(Actor actor, float duration) {
        actor.addAction(Actions.moveTo(actor.getX(), actor.getY() - CrashEgg.SCREEN_HEIGHT, duration));
    }

    public static void slideInRight(Actor actor, float duration) {
        actor.addAction(Actions.moveTo(actor.getX() - CrashEgg.SCREEN_WIDTH, actor.getY(), duration));
    }

    public static void slideInBot(Actor actor, float duration) {
        actor.addAction(Actions.moveTo(actor.getX(), actor.getY() + CrashEgg.SCREEN_HEIGHT, duration));
    }

    public static void slideOutLeft(Actor actor, float duration) {
        actor.addAction(Actions.moveTo(actor.getX() - CrashEgg.SCREEN_WIDTH, actor.getY(), duration));
    }

    public static void slideOutTop(Actor actor, float duration) {
        actor.addAction(Actions.moveTo(actor.getX(), actor.getY() + CrashEgg.SCREEN_HEIGHT, duration));
    }

    public static void slideOutRight(Actor actor, float duration) {
        actor.addAction(Actions.moveTo(actor.getX() + CrashEgg.SCREEN_WIDTH, actor.getY(), duration));
    }

    public static void slideOutBot(Actor actor, float duration) {
        actor.addAction(Actions.moveTo(actor.getX(), actor.getY() - CrashEgg.SCREEN_HEIGHT, duration));
    }

    /**
     * With a non-null action, that action runs after the move finishes; with null this falls back
     * to the plain slide.
     */
    public static void slideInLeft(Actor actor, float duration, SequenceAction action) {
        if (action != null) {
            actor.addAction(Actions.sequence(Actions.moveTo(actor.getX() + CrashEgg.SCREEN_WIDTH, actor.getY(), duration), action));
        } else {
            slideInLeft(actor, duration);
        }
    }

    public static void slideInTop(Actor actor, float duration, SequenceAction action) {
        if (action != null) {
            actor.addAction(Actions.sequence(Actions.moveTo(actor.getX(), actor.getY() - CrashEgg.SCREEN_HEIGHT, duration), action));
        } else {
            slideInTop(actor, duration);
        }
    }

    public static void slideInRight(Actor actor, float duration, SequenceAction action) {
        if (action != null) {
            actor.addAction(Actions.sequence(Actions.moveTo(actor.getX() - CrashEgg.SCREEN_WIDTH, actor.getY(), duration), action));
        } else {
            slideInRight(actor, duration);
        }
    }

    public static void slideInBot(Actor actor, float duration, SequenceAction action) {
        if (action != null) {
            actor.addAction(Actions.sequence(Actions.moveTo(actor.getX(), actor.getY() + CrashEgg.SCREEN_HEIGHT, duration), action));
        } else {
            slideInBot(actor, duration);
        }
    }

    public static void slideOutLeft(Actor actor, float duration, SequenceAction action) {
        if (action != null) {
            actor.addAction(Actions.sequence(Actions.moveTo(actor.getX() - CrashEgg.SCREEN_WIDTH, actor.getY(), duration), action));
        } else {
            slideOutLeft(actor, duration);
        }
    }

    public static void slideOutTop(Actor actor, float duration, SequenceAction action) {
        if (action != null) {
            actor.addAction(Actions.sequence(Actions.moveTo(actor.getX(), actor.getY() + CrashEgg.SCREEN_HEIGHT, duration), action));
        } else {
            slideOutTop(actor, duration);
        }
    }

    public static void slideOutRight(Actor actor, float duration, SequenceAction action) {
        if (action != null) {
            actor.addAction(Actions.sequence(Actions.moveTo(actor.getX() + CrashEgg.SCREEN_WIDTH, actor.getY(), duration), action));
        } else {
            slideOutRight(actor, duration);
        }
    }

    public static void slideOutBot(Actor actor, float duration, SequenceAction action) {
        if (action != null) {
            actor.addAction(Actions.sequence(Actions.moveTo(actor.getX(), actor.getY() - CrashEgg.SCREEN_HEIGHT, duration), action));
        } else {
            slideOutBot(actor, duration);
        }
    }

    /**
     * Moves the actor instantly by one screen size, placing it where the matching slideIn helper
     * brings it back from; hideOutTop pairs with slideInTop, and so on.
     */
    public static void hideOutLeft(Actor actor) {
        actor.setPosition(actor.getX() - CrashEgg.SCREEN_WIDTH, actor.getY());
    }

    public static void hideOutTop(Actor actor) {
        actor.setPosition(actor.getX(), actor.getY() + CrashEgg.SCREEN_HEIGHT);
    }

    public static void hideOutRight(Actor actor) {
        actor.setPosition(actor.getX() + CrashEgg.SCREEN_WIDTH, actor.getY());
    }

    public static void hideOutBot(Actor actor) {
        actor.setPosition(actor.getX(), actor.getY() - CrashEgg.SCREEN_HEIGHT);
    }
}
