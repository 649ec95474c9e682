/*
 * An actor that draws an egg either as a still picture or as a Spine animation walking along a
 * list of points, with the animation picked by the direction of travel. setResourcesToLoad queues
 * four atlases in the shared asset manager. Once that loading finishes, loadStatic builds one
 * skeleton and one animation per direction, shared by every egg. walkPath turns the points into a
 * sequence action: each point gets a step that picks a direction and sets RUN, then a move, and a
 * last step sets STAY and calls the listener. draw renders the chosen skeleton while running, and
 * the still region otherwise.
 */
package net.ralnolin.crashegg.eggs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.esotericsoftware.spine.SkeletonRenderer;

import net.ralnolin.crashegg.CrashEgg;
import net.ralnolin.crashegg.ResourcesKeeper;

@SuppressWarnings("WeakerAccess")
public class EggMain extends Actor {

    /**
     * Prefix for the bot, top, left and right files; each direction needs both an .atlas and a
     * .json under it.
     */
    public static final String EGG_FOLDER = "eggs/main/";
    /**
     * Seconds per point for a 16-point path, and also the base of the animation speed ratio in
     * walkPath.
     */
    public static final float POINT_TIME = 0.25f;

    /**
     * Scale handed to SkeletonJson, so skeleton coordinates come out at one fifth of their
     * exported size.
     */
    public static final float SCALE = 0.2f;
    /**
     * Actor width and height; the skeleton is centred in this box and the still region is
     * stretched to fill it.
     */
    public static final float SIZE = 100f;

    /**
     * Still picture shared by all eggs, drawn whenever the egg is not running.
     */
    protected static TextureRegion sStatic;

    /**
     * One skeleton per direction shared by every instance; draw poses, places and renders it at
     * once, so several running eggs can reuse the same skeleton within one frame.
     */
    protected static Skeleton mSkeletonBot;
    protected static Animation mAnimationBot;
    protected static Skeleton mSkeletonTop;
    protected static Animation mAnimationTop;
    protected static Skeleton mSkeletonLeft;
    protected static Animation mAnimationLeft;
    protected static Skeleton mSkeletonRight;
    protected static Animation mAnimationRight;

    protected static final SkeletonRenderer SKELETON_RENDERER = new SkeletonRenderer();
    protected Status mStatus = Status.STAY;
    /**
     * Multiplier on frame time for the animation clock, set by walkPath from the path length.
     */
    protected float mAnimRelativeSpeed;
    protected float mCurrentPointTime;
    protected Skeleton mCurrSkel;
    protected Animation mCurrAnim;
    /**
     * Random start between 0 and 3 seconds, so that eggs do not animate in step.
     */
    protected float mStateTime = CrashEgg.RANDOM.nextFloat()*3f;
    /**
     * Lower bound of the time span passed to apply; it trails mStateTime by one frame.
     */
    protected float mPrevStateTime = 0.0f;

    public EggMain(){
        setSize(SIZE, SIZE);
        // Eggs ignore touch input.
        setTouchable(Touchable.disabled);
    }

    /**
     * Only queues the atlases; the asset manager must finish loading them before loadStatic,
     * because its get calls need them.
     */
    public static void setResourcesToLoad(){
        ResourcesKeeper.sAssetManager.load(EGG_FOLDER + "bot" + ".atlas", TextureAtlas.class);
        ResourcesKeeper.sAssetManager.load(EGG_FOLDER + "top" + ".atlas", TextureAtlas.class);
        ResourcesKeeper.sAssetManager.load(EGG_FOLDER + "left" + ".atlas", TextureAtlas.class);
        ResourcesKeeper.sAssetManager.load(EGG_FOLDER + "right" + ".atlas", TextureAtlas.class);
    }

    /**
     * Must run after the atlases have loaded; it fills sStatic and the four skeleton and animation
     * pairs.
     */
    public static void loadStatic(){
        sStatic = ResourcesKeeper.getTextureRegion("drawable/menu.pack", "static_egg_main");

        SkeletonData skeletonData = loadSkeletonData(EGG_FOLDER + "bot", SCALE);
        mSkeletonBot = loadSkeketon(skeletonData);
        mAnimationBot = loadAnimation(skeletonData);

        skeletonData = loadSkeletonData(EGG_FOLDER + "top", SCALE);
        mSkeletonTop = loadSkeketon(skeletonData);
        mAnimationTop = loadAnimation(skeletonData);

        skeletonData = loadSkeletonData(EGG_FOLDER + "left", SCALE);
        mSkeletonLeft = loadSkeketon(skeletonData);
        mAnimationLeft = loadAnimation(skeletonData);

        skeletonData = loadSkeletonData(EGG_FOLDER + "right", SCALE);
        mSkeletonRight = loadSkeketon(skeletonData);
        mAnimationRight = loadAnimation(skeletonData);
    }

    /**
     * Only drops the references; nothing here unloads the atlases from the asset manager.
     */
    public static void unloadStatic() {
        sStatic = null;

        mSkeletonBot = null;
        mAnimationBot = null;

        mSkeletonTop = null;
        mAnimationTop = null;

        mSkeletonLeft = null;
        mAnimationLeft = null;

        mSkeletonRight = null;
        mAnimationRight = null;
    }

    protected static SkeletonData loadSkeletonData(String pathName, float scale) {

        TextureAtlas atlas = ResourcesKeeper.sAssetManager.get(pathName + ".atlas", TextureAtlas.class);
        // Linear filtering is set on the first texture of each atlas only.
        atlas.getTextures().first().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        SkeletonJson skeletonJson = new SkeletonJson(atlas);
        skeletonJson.setScale(scale);

        // The JSON is read straight from internal files, not through the asset manager.
        return skeletonJson.readSkeletonData(Gdx.files.internal(pathName + ".json"));
    }

    protected static Skeleton loadSkeketon(SkeletonData skeletonData) {
        return new Skeleton(skeletonData);
    }

    protected static Animation loadAnimation(SkeletonData skeletonData) {
        return skeletonData.findAnimation("animation");
    }

    public Status getStatus(){
        return mStatus;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        if (mStatus == Status.RUN){

            // Advances the clock by frame time scaled by mAnimRelativeSpeed; at speed 2 and 60 fps
            // this adds about 0.033 s per frame.
            mStateTime += mAnimRelativeSpeed * Gdx.graphics.getDeltaTime();
            // Poses the skeleton over the span from the previous time to the current one, looping,
            // with no event list.
            mCurrAnim.apply(mCurrSkel, mPrevStateTime, mStateTime, true, null, 1f, false, false);

            // Centres the skeleton root in the actor box; the world transform must be updated
            // after placing and posing and before rendering, or the renderer would use the
            // previous bone transforms.
            mCurrSkel.setPosition(getX() + getWidth() / 2, getY() + getHeight() / 2);
            mCurrSkel.updateWorldTransform();

            SKELETON_RENDERER.draw(batch, mCurrSkel);

            mPrevStateTime = mStateTime;
        } else {
            batch.draw(sStatic, getX(), getY(), getWidth(), getHeight());
        }
    }

    /**
     * Picks a direction from the angle between the egg's lower-left corner and the target. A
     * target below the corner and within 60 degrees of horizontal gives left or right, depending
     * on its side. A steeper target below gives bot. Anything level or above gives top, as does a
     * target exactly on the corner, where the angle is not a number. Example: a target 10 left and
     * 5 below gives asin(-5/11.18) ≈ -0.46 rad, which is above -1.047, so left is chosen.
     */
    public void setCurrAnim(float x, float y) {

        float dYFromEgg = y - getY();
        float dXFromEgg = x - getX();
        double dist = Math.sqrt(dXFromEgg * dXFromEgg + dYFromEgg * dYFromEgg);
        float angle = (float) Math.asin(dYFromEgg / dist);

        if (angle < 0 && angle > -MathUtils.PI / 3 && dXFromEgg < 0){
            mCurrAnim = mAnimationLeft;
            mCurrSkel = mSkeletonLeft;
        } else if (angle < 0 && angle > -MathUtils.PI / 3 && dXFromEgg > 0){
            mCurrAnim = mAnimationRight;
            mCurrSkel = mSkeletonRight;
        } else if (angle < 0 && angle < -MathUtils.PI / 3) {
            mCurrAnim = mAnimationBot;
            mCurrSkel = mSkeletonBot;
        } else {
            mCurrAnim = mAnimationTop;
            mCurrSkel = mSkeletonTop;
        }
    }

    public void walkPath(final Array<Vector2> path, final OnArriveListener onArriveListener) {
        if (mStatus == Status.RUN) return;

        SequenceAction sequenceAction = new SequenceAction();

        // Point time falls as the path grows. 16 points: side 4, (0.25/1)^1.5 = 0.125 s, relative
        // speed 2. 64 points: side 8, (0.125)^1.5 ≈ 0.044 s, speed ≈ 5.7. An empty path adds no
        // moves; only the final action runs.
        final float oneSideLength = (float)Math.sqrt(path.size);
        mCurrentPointTime = (float)Math.pow(POINT_TIME / (oneSideLength / 4), 1.5f);
        mAnimRelativeSpeed = POINT_TIME / mCurrentPointTime;

        // Each point adds two steps: a run step that picks a direction toward the point and marks
        // RUN, then a moveTo lasting mCurrentPointTime. The direction is chosen when the step
        // starts, so it is measured from where the previous move ended.
        for (int i = 0; i < path.size; i++) {
            final int index = i;
            sequenceAction.addAction(Actions.run(new Runnable() {
                @Override
                public void run() {
                    setCurrAnim(path.get(index).x, path.get(index).y);
                    mStatus = Status.RUN;
                }
            }));
            sequenceAction.addAction(Actions.moveTo(path.get(i).x, path.get(i).y, mCurrentPointTime));
        }
        // After the last move the egg returns to STAY, then the listener is notified if one was
        // given.
        sequenceAction.addAction(Actions.run(new Runnable() {
            @Override
            public void run() {
                mStatus = Status.STAY;
                if(onArriveListener != null) onArriveListener.onArrive();
            }
        }));

        // The sequence only advances as the actor acts, so the egg must be on a stage that acts it
        // every frame.
        addAction(sequenceAction);
    }

    /**
     * Callback run once, when the sequence built by walkPath completes.
     */
    public abstract static class OnArriveListener{
        public abstract void onArrive();
    }

    /**
     * RUN while a path is being walked and STAY otherwise; draw switches on it.
     */
    public enum Status {RUN, STAY}
}
