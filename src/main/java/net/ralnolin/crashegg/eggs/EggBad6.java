/*
 * A bad egg that sinks through a hatchway, stays out of sight while the hatchway drops lower, then
 * pops back up from that lower point and falls on. The draw method both advances and renders it,
 * following a Status machine. In BEFORE_HIDE the egg falls and is clipped at mHatchwayStartY. In
 * HIDDEN its path is paused and a separate hatchway path moves down to mHatchwayEndY. In UNHIDE it
 * rises, clipped at mHatchwayEndY, and in ENDED it falls again. The static skeleton, animation and
 * textures are shared by every instance.
 */
package net.ralnolin.crashegg.eggs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;

import net.ralnolin.crashegg.AchievsProcesor;
import net.ralnolin.crashegg.CrashEgg;
import net.ralnolin.crashegg.ResourcesKeeper;
import net.ralnolin.crashegg.eggs.Path.LinearYWithPause;
import net.ralnolin.crashegg.eggs.Path.Position;
import net.ralnolin.crashegg.game.GameScreen2;
import net.ralnolin.crashegg.utils.SoundPlayer;
import net.ralnolin.crashegg.utils.VibrationController;
import net.ralnolin.crashegg.view.gamelayout.GameInterface;

public class EggBad6 extends Egg {

    public static final float HATCHWAY_SIZE = 150f;
    public static final float SIZE = 150f;
    /**
     * SIZE / 500 = 0.3, passed to loadSkeletonData when the bot skeleton is built.
     */
    public static final float SCALE = SIZE / 500;
    public static final String EGG_FOLDER = "eggs/bad_6/";

    public static final float DEFAULT_SPEED = 200f;

    protected static Animation mAnimationBot;
    protected static Skeleton mSkeletonBot;

    protected static TextureRegion sHatchway;
    protected static TextureRegion sCover;
    protected static TextureRegion sWear;
    protected float mHatchwayStartY;
    protected float mHatchwayEndY;

    protected LinearYWithPause mHatchwayPosition;

    protected float mHatchwayScale;

    /**
     * Negative, so the hatchway path moves down at 200 units per second, or 50 while ice has
     * quartered it.
     */
    public static final float HATCHWAY_SPEED = -DEFAULT_SPEED;

    public enum Status {
        BEFORE_HIDE, HIDDEN, UNHIDE, ENDED;
    }

    /**
     * Current phase of the hide-and-reappear cycle; set to BEFORE_HIDE in init and changed only
     * inside draw.
     */
    private Status mStatus;

    /**
     * Reused every frame: mClipBounds holds the visible band in stage coordinates and mScissors
     * receives it after ScissorStack.calculateScissors, so draw allocates no rectangles.
     */
    private Rectangle mScissors = new Rectangle();
    private Rectangle mClipBounds = new Rectangle();
    
    protected boolean mCovered = false;
    
    protected boolean mSoundHidePlayed = false;
    protected boolean mSoundUnhidePlayed = false;
    
    private boolean mClip = false;

    public EggBad6(GameScreen2 screen, Position position, Waves.Wave wave) {
        // sWear is read from the static field here, so loadStatic must have run before any egg is
        // constructed.
        super(screen, position, wave, sYolkNormal, sShellNormal, sWear, EGG_SOUND);

        // Start line lies in [550, 800).
        mHatchwayStartY = CrashEgg.RANDOM.nextFloat() * 250f + 550f;
        // End line is 250 to 350 units below the start; e.g. start 600 and random 0.5 give 600 -
        // 350 + 50 = 300.
        mHatchwayEndY = mHatchwayStartY - 350f + (CrashEgg.RANDOM.nextFloat() * 100f);

        init(position);
    }

    /**
     * Like the other constructor but with a caller-chosen start line; the end line is still
     * randomized below it.
     */
    public EggBad6(GameScreen2 screen, Position position, Waves.Wave wave, int hatchwayStartY) {
        super(screen, position, wave, sYolkNormal, sShellNormal, sWear, EGG_SOUND);

        mHatchwayStartY = hatchwayStartY;
        mHatchwayEndY = mHatchwayStartY - 350f + (CrashEgg.RANDOM.nextFloat() * 100f);

        init(position);
    }

    public static final String EGG_SOUND = "sounds/bomj.mp3";
    public static final String EGG_HIDE_SOUND = "sounds/santehnik_close.mp3";
    public static final String EGG_UNHIDE_SOUND = "sounds/santehnik_open.mp3";

    /**
     * Only queues the atlas and sounds on the asset manager; they become usable once it has
     * finished loading.
     */
    public static void setResourcesToLoad() {
        ResourcesKeeper.sAssetManager.load(EGG_FOLDER + "bot.atlas", TextureAtlas.class);

        ResourcesKeeper.sAssetManager.load(EGG_SOUND, Sound.class);
        ResourcesKeeper.sAssetManager.load(EGG_HIDE_SOUND, Sound.class);
        ResourcesKeeper.sAssetManager.load(EGG_UNHIDE_SOUND, Sound.class);

    }

    /**
     * Fills the static textures, skeleton and animation that every instance shares.
     */
    public static void loadStatic() {
        sWear = ResourcesKeeper.getTextureRegion("eggs/egg_common.pack", "wear_bad_n6");

        sHatchway = ResourcesKeeper.getTextureRegion("eggs/egg_common.pack", "hatchway");
        sCover = ResourcesKeeper.getTextureRegion("eggs/egg_common.pack", "cover");

        SkeletonData skeletonDataBot = loadSkeletonData(EGG_FOLDER + "bot", SCALE);

        mSkeletonBot = loadSkeketon(skeletonDataBot);
        mAnimationBot = loadAnimation(skeletonDataBot);

    }

    /**
     * Drops the static references; they stay null until loadStatic runs again.
     */
    public static void unloadStatic() {
        sWear = null;

        sHatchway = null;
        sCover = null;

        mSkeletonBot = null;
        mAnimationBot = null;
    }

    /**
     * Runs in both constructors after the hatchway lines are set; registers the tap handler and
     * makes this egg the position's change listener.
     */
    protected void init(final Position position) {
        mStatus = Status.BEFORE_HIDE;
        addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // mGoldTaken and disabling touch keep a later tap from collecting the gold a
                // second time.
                if (mGold && !mGoldTaken) {
                    SoundPlayer.getInstance().playSound("sounds/gold.mp3");
                    mGameScreen2.addGoldYolk();
                    mBonusPosition.dy = BONUS_SPEED;
                    mGoldTaken = true;
                    setTouchable(Touchable.disabled);
                }
                if (mTimer && !mTimerTaken) {
                    mGameScreen2.addTime();
                    // Unit vector toward the timer icon scaled to BONUS_SPEED; e.g. dx 300 and dy
                    // 400 give hypot 500, so dx = 0.6 and dy = 0.8 times BONUS_SPEED.
                    float dy = GameInterface.TIMER_Y - mBonusPosition.y;
                    float dx = GameInterface.TIMER_X - mBonusPosition.x;

                    // The path's horizontal borders are pushed far out before the diagonal flight
                    // starts.
                    mBonusPosition.mBorderLeft = -12000f;
                    mBonusPosition.mBorderRight = 12720f;

                    mBonusPosition.dy = (float)(dy / Math.hypot(dx, dy)) * BONUS_SPEED;
                    mBonusPosition.dx = (float)(dx / Math.hypot(dx, dy)) * BONUS_SPEED;
                    mTimerTaken = true;
                    setTouchable(Touchable.disabled);
                }
                // Every tap crushes the egg, after any bonus has been handled.
                onCrush(true);
                return true;
            }
        });

        position.setOnChangeListener(this);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // All movement and phase changes happen here using Gdx delta time; act only defers to the
        // superclass.
        if (!mCrushed) {
            batch.setColor(getColor().r, getColor().g, getColor().b, 1f);
            // In these three phases the egg itself moves and is rendered; in HIDDEN only the
            // hatchway is drawn.
            if (mStatus == Status.BEFORE_HIDE || mStatus == Status.UNHIDE || mStatus == Status.ENDED) {
                // While the game is paused the egg is still drawn, but its path and animation time
                // do not advance.
                if (!mGameScreen2.pause && !mCrushed) {
                    mStateTime += (mAnimRelativeSpeed * Gdx.graphics.getDeltaTime());
                    mPosition.update(Gdx.graphics.getDeltaTime());
                    if (mPosition.isRunAway()) {
                        onEggRan();
                        return;
                    }
                }
                // The hatchway appears once the egg is within 100 units above the start line; the
                // flag makes the close sound play once per egg.
                if (mStatus == Status.BEFORE_HIDE && mPosition.y - 100f < mHatchwayStartY) {
                    if (!mSoundHidePlayed) {
                        SoundPlayer.getInstance().playSound(EGG_HIDE_SOUND);
                        mSoundHidePlayed = true;
                    }

                    // the hatchway grows while the egg approaches it
                    mHatchwayScale = mPosition.y - mHatchwayStartY > 0 ? 1 - (mPosition.y - mHatchwayStartY) / 100f : 1f;
                    batch.draw(sHatchway, mPosition.x, mHatchwayStartY - 22.5f, HATCHWAY_SIZE / 2, 45f, HATCHWAY_SIZE, HATCHWAY_SIZE, mHatchwayScale, mHatchwayScale, 0);
                    // The cover sits 112.5 left of the egg while the egg's top is more than 37.5
                    // (a quarter of 150) above the start line. Below that it slides toward the
                    // egg's x: 18.75 above gives x - 56.25, and zero gives x.
                    batch.draw(sCover, (mPosition.y - (mHatchwayStartY - mPosition.height)) / HATCHWAY_SIZE > 0.25f ? mPosition.x - 112.5f : mPosition.x - 112.5f * (mPosition.y - (mHatchwayStartY - mPosition.height)) / 37.5f, mHatchwayStartY - 22.5f, HATCHWAY_SIZE, 45f, HATCHWAY_SIZE, HATCHWAY_SIZE, mHatchwayScale, mHatchwayScale, 0);

                    // Flushing here keeps the hatchway sprites out of the scissor pushed below.
                    batch.flush();
                    // The egg's top is now below the start line, so it is fully hidden: its path
                    // pauses and a hatchway path starts just under that line, moving down.
                    if (mHatchwayStartY - mPosition.height > mPosition.y) {
                        ((LinearYWithPause)mPosition).setPaused(true);
                        mHatchwayPosition = new LinearYWithPause(mPosition.x, mHatchwayStartY - 22.5f, 0, HATCHWAY_SPEED, HATCHWAY_SIZE, HATCHWAY_SIZE);
                        // A hatchway made under ice starts slowed, as onUseIce would have left it.
                        if (mIce)
                            mHatchwayPosition.dy /= 4;
                        // Returning skips drawing the egg on this frame.
                        mStatus = Status.HIDDEN;
                        return;
                    }

                } else if (mStatus == Status.UNHIDE) {
                    if (!mSoundUnhidePlayed) {
                        SoundPlayer.getInstance().playSound(EGG_UNHIDE_SOUND);
                        mSoundUnhidePlayed = true;
                    }

                    // The scale is 1 until the egg's bottom is within 30 below the end line, then
                    // it shrinks linearly; e.g. 15 below gives 0.5.
                    mHatchwayScale = (mHatchwayEndY - mPosition.y) / HATCHWAY_SIZE < 0.2f ? (mHatchwayEndY - mPosition.y) / 30f : 1f;
                    batch.draw(sHatchway, mPosition.x + (mPosition.width - HATCHWAY_SIZE) / 2, mHatchwayEndY - 22.5f, HATCHWAY_SIZE / 2, 45f, HATCHWAY_SIZE, HATCHWAY_SIZE, mHatchwayScale, mHatchwayScale, 0);
                    batch.draw(sCover, mPosition.x - 112.5f, mHatchwayEndY - 22.5f, HATCHWAY_SIZE, 45f, HATCHWAY_SIZE, HATCHWAY_SIZE, mHatchwayScale, mHatchwayScale, 0);

                    batch.flush();

                    // The egg's bottom has reached the end line: its direction flips back, the
                    // cycle ends and it can be tapped again.
                    if (mPosition.y >= mHatchwayEndY) {
                        mPosition.dy = -mPosition.dy;
                        mStatus = Status.ENDED;
                        setTouchable(Touchable.enabled);
                    }
                }

                // clip the egg so that only the part above the hatchway is visible
                if (mPosition.y < mHatchwayStartY && mStatus == Status.BEFORE_HIDE) {
                    setTouchable(Touchable.disabled);
                    // The visible band starts at the start line, one egg tall and three egg widths
                    // wide from 150 left of the egg, so anything below the hatchway is cut off.
                    mClipBounds.set(mPosition.x - 150f, mHatchwayStartY, mPosition.width * 3, mPosition.height);
                    ScissorStack.calculateScissors(getStage().getCamera(), batch.getTransformMatrix(), mClipBounds, mScissors);
                    ScissorStack.pushScissors(mScissors);
                } else if (mPosition.y < mHatchwayStartY && mStatus == Status.UNHIDE) {
                    setTouchable(Touchable.disabled);
                    // Same clipping, measured against the end line while the egg emerges.
                    mClipBounds.set(mPosition.x - 150f, mHatchwayEndY, mPosition.width * 3, mPosition.height);
                    ScissorStack.calculateScissors(getStage().getCamera(), batch.getTransformMatrix(), mClipBounds, mScissors);
                    ScissorStack.pushScissors(mScissors);
                }

                // Poses the shared skeleton for the span from mPrevStateTime to mStateTime,
                // looping.
                mCurrAnim.apply(mCurrSkel, mPrevStateTime, mStateTime, true, null, 1f, false, false);

                // The skeleton is static and shared, so it is centred on this egg's box right
                // before being rendered.
                mCurrSkel.setPosition(mPosition.x + mPosition.width / 2, mPosition.y + mPosition.height / 2);
                mCurrSkel.updateWorldTransform();

                setPosition(mPosition.x, mPosition.y);

                SKELETON_RENDERER.draw(batch, mCurrSkel);

                mPrevStateTime = mStateTime;

                drawIce(batch, parentAlpha);

                // Same test as the push above, so a scissor is popped exactly when one was pushed;
                // flushing first renders the egg while the clip is active.
                if ((mPosition.y < mHatchwayStartY && mStatus == Status.BEFORE_HIDE) || (mPosition.y < mHatchwayStartY && mStatus == Status.UNHIDE)) {
                    batch.flush();
                    ScissorStack.popScissors();
                }
            } else if (mStatus == Status.HIDDEN) {
                // the hatchway moves down to the point where the egg comes out again; paused, it
                // stays drawn where it is
                if (!mGameScreen2.pause)
                    mHatchwayPosition.update(Gdx.graphics.getDeltaTime());
                batch.draw(sHatchway, mPosition.x + (mPosition.width - HATCHWAY_SIZE) / 2, mHatchwayPosition.y, HATCHWAY_SIZE, HATCHWAY_SIZE);
                // The cover stays over the hatchway until it is within 37.5 of its stop, then
                // slides left to x - 112.5, where UNHIDE draws it; e.g. 18.75 above the stop gives
                // x - 56.25.
                batch.draw(sCover, (mHatchwayPosition.y - (mHatchwayEndY - 22.5f)) / HATCHWAY_SIZE > 0.25f ? mPosition.x : mPosition.x - 112.5f * (1 - (mHatchwayPosition.y - (mHatchwayEndY - 22.5f)) / 37.5f), mHatchwayPosition.y, HATCHWAY_SIZE, HATCHWAY_SIZE);

                // The hatchway has reached 22.5 below the end line. It stops, and the egg is
                // reversed and placed one height below that line, so it rises out from there.
                if (mHatchwayPosition.y <= mHatchwayEndY - 22.5f) {
                    mHatchwayPosition.setPaused(true);
                    mStatus = Status.UNHIDE;

                    mPosition.dy = -mPosition.dy;
                    mPosition.y = mHatchwayEndY - mPosition.height;
                    ((LinearYWithPause)mPosition).setPaused(false);
                }
            }
        } else {
            drawCrushedEgg(batch, parentAlpha);
        }

    }

    @Override
    public void onUseIce() {
        // The hatchway slows to a quarter along with the egg; onIceEnd multiplies by 4, so the two
        // must stay paired.
        super.onUseIce();
        if (mHatchwayPosition != null)
            mHatchwayPosition.dy /= 4;
    }

    @Override
    public void onIceEnd() {
        super.onIceEnd();
        if (mHatchwayPosition != null)
            mHatchwayPosition.dy *= 4;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
    }

    @Override
    public void onCrush(boolean byPlayer) {
        // The mCrushed guard makes the notification, sound, vibration and fade happen only once,
        // even if onCrush is called again.
        super.onCrush(byPlayer);
        if (!mCrushed) {
            mCrushed = true;
            mGameScreen2.onBadEggCrushed(this, byPlayer);
            SoundPlayer.getInstance().playEggCrashSound("sounds/egg_crash_1.mp3");
            VibrationController.getInstance().vibrate();
            // Fades to 10% alpha over 5 seconds, then removes the actor from the stage.
            addAction(Actions.sequence(Actions.alpha(0.1f, 5f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    remove();
                }
            })));
        }
        // Runs on every call, repeats included.
        setVisible(true);
    }

    @Override
    public void updateOnCrashAchievs(AchievsProcesor achiev) {
        super.updateOnCrashAchievs(achiev);
        achiev.upAchiev("CgkI7MCtnMUNEAIQEQ", 1);
    }

    @Override
    public void onEggRan() {
        super.onEggRan();
        mGameScreen2.onBadEggRan(this);
    }

    @Override
    public void onDirectionXChanged(float dx) {
            // The bot skeleton is used whatever the direction; dx is not consulted.
            mCurrSkel = mSkeletonBot;
            mCurrAnim = mAnimationBot;
    }

    @Override
    public void onSpeedChanged(float speed) {
        // Animation time scales with path speed; e.g. speed 100 gives half-speed animation.
        mAnimRelativeSpeed = speed / DEFAULT_SPEED;
    }
}
