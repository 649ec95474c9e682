/*
 * A bad egg that, as its y nears a target height mJumpY, flickers, becomes untouchable and then
 * jumps to the other horizontal side, after which it settles and can be touched again. Both
 * constructors funnel into init, which wires the touch listener and the position callbacks.
 * Touching collects any pending gold or timer bonus and then crushes the egg, notifying
 * GameScreen2 once. setResourcesToLoad queues the shared atlas and two sounds, loadStatic fills
 * the static skeleton fields, and unloadStatic clears them.
 */
package net.ralnolin.crashegg.eggs;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;

import net.ralnolin.crashegg.AchievsProcesor;
import net.ralnolin.crashegg.CrashEgg;
import net.ralnolin.crashegg.ResourcesKeeper;
import net.ralnolin.crashegg.eggs.Path.Position;
import net.ralnolin.crashegg.game.GameScreen2;
import net.ralnolin.crashegg.utils.SoundPlayer;
import net.ralnolin.crashegg.utils.VibrationController;
import net.ralnolin.crashegg.view.gamelayout.GameInterface;

public class EggBad5 extends Egg {

    public final static String EGG_FOLDER = "eggs/bad_5/";
    public final static float SIZE = 150f;
    public final static float SCALE = 1f * 0.3f;

    public static final String EGG_SOUND = "sounds/volshebnik.mp3";
    public static final String EGG_TELEPORT_SOUND = "sounds/teleport.mp3";
    public static final float DEFAULT_SPEED = 200f;

    protected static TextureRegion sWear;
    protected static Skeleton mSkeletonBot;
    protected static Animation mAnimationBot;

    public static void setResourcesToLoad() {
        ResourcesKeeper.sAssetManager.load(EGG_FOLDER + "bot.atlas",
                TextureAtlas.class);

        ResourcesKeeper.sAssetManager.load(EGG_SOUND,
                Sound.class);

        ResourcesKeeper.sAssetManager.load(EGG_TELEPORT_SOUND,
                Sound.class);
    }

    public static void loadStatic() {
        sWear = ResourcesKeeper.getTextureRegion("eggs/egg_common.pack",
                "wear_bad_n5");

        SkeletonData skelData = Egg.loadSkeletonData(EGG_FOLDER + "bot",
                SCALE);
        mSkeletonBot = Egg.loadSkeketon(skelData);
        mAnimationBot = Egg.loadAnimation(skelData);
    }

    public static void unloadStatic() {
        sWear = null;
        mSkeletonBot = null;
        mAnimationBot = null;
    }

    /**
     * mJumped marks the teleport as done, and mStarted marks that the egg is well past mJumpY and
     * touchable; each is only ever set to true.
     */
    protected boolean mJumped = false;
    protected boolean mStarted = false;
    protected float mJumpY;

    public EggBad5(GameScreen2 gameScreen2, Position position, Waves.Wave parentWave) {
        super(gameScreen2, position, parentWave, sYolkNormal, sShellNormal, sWear, EGG_SOUND);

        // nextFloat is in [0,1), so the jump height falls in [500, 800).
        mJumpY = CrashEgg.RANDOM.nextFloat() * 300 + 500;

        init(position);
    }


    public EggBad5(GameScreen2 gameScreen2, Position position, Waves.Wave parentWave, int jumpY) {
        super(gameScreen2, position, parentWave, sYolkNormal, sShellNormal, sWear, EGG_SOUND);

        mJumpY = jumpY;

        init(position);
    }

    protected void init(Position position) {
        addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y,
                                     int pointer, int button) {


                if (mGold && !mGoldTaken) {
                    SoundPlayer.getInstance().playEggSound("sounds/gold.mp3");

                    mGameScreen2.addGoldYolk();

                    mBonusPosition.dy = BONUS_SPEED;

                    mGoldTaken = true;

                    setTouchable(Touchable.disabled);
                }

                if (mTimer && !mTimerTaken) {

                    mGameScreen2.addTime();

                    // The direction to the timer is normalised to a unit vector: dx 3 and dy 4
                    // give r1 5 and (0.6, 0.8). The bonus therefore moves toward the timer at
                    // BONUS_SPEED whatever the distance.
                    double dy = (GameInterface.TIMER_Y - mBonusPosition.y);
                    double dx = (GameInterface.TIMER_X - mBonusPosition.x);

                    double r1 = Math.hypot(dx, dy);
                    dy = dy / r1;
                    dx = dx / r1;

                    // The borders are pushed out to very large values so the diagonal flight to
                    // the timer is not limited by the usual left and right borders.
                    mBonusPosition.mBorderLeft = -12000;
                    mBonusPosition.mBorderRight = 12720;

                    mBonusPosition.dy = (float) dy * BONUS_SPEED;
                    mBonusPosition.dx = (float) dx * BONUS_SPEED;

                    mTimerTaken = true;

                    setTouchable(Touchable.disabled);
                }

                // The crush happens on every touch, after any bonus is collected; onCrush's own
                // flag keeps repeat touches from reporting twice.
                onCrush(true);
                return true;
            }
        });

        position.setOnChangeListener(this);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // teleport to the other side once the jump height is reached, flicker just before it
        if (!mJumped && !mCrushed && (mPosition.y - mJumpY) < 0) {
            // An x below 480 lands in [580, 665), otherwise x lands in (145, 230], so the egg
            // always moves to the opposite side.
            if (mPosition.x < 480)
                mPosition.x = 580 + CrashEgg.RANDOM.nextFloat() * 85;
            else
                mPosition.x = 230 - CrashEgg.RANDOM.nextFloat() * 85;

            setVisible(true);
            mJumped = true;

            SoundPlayer.getInstance().playSound(EGG_TELEPORT_SOUND);
        } else if (!mJumped && !mCrushed && (mPosition.y - mJumpY) < 100) {
            setVisible(CrashEgg.RANDOM.nextBoolean());
            setTouchable(Touchable.disabled);
        }

        // Touch comes back only once y is more than 100 below mJumpY; between 0 and 100 below, the
        // egg keeps flickering. This check runs in the same frame as the teleport, so the egg may
        // be hidden right after setVisible(true). With mJumpY 600, y 590 teleports and flickers,
        // and y 499 restores the egg.
        if (!mStarted && !mCrushed && (mJumpY - mPosition.y) > 100) {
            setVisible(true);
            setTouchable(Touchable.enabled);
            mStarted = true;
        } else if (!mStarted && !mCrushed && (mJumpY - mPosition.y) < 100 && (mJumpY - mPosition.y) > 0) {
            setVisible(CrashEgg.RANDOM.nextBoolean());
        }
    }

    @Override
    public void onCrush(boolean byPlayer) {
        super.onCrush(byPlayer);
        // The guard ensures GameScreen2 hears about this crash only once. The egg then fades to
        // 0.1 alpha over 5 seconds and removes itself.
        if (!mCrushed) {
            mCrushed = true;
            mGameScreen2.onBadEggCrushed(this, byPlayer);
            SoundPlayer.getInstance().playEggCrashSound("sounds/egg_crash_1.mp3");
            VibrationController.getInstance().vibrate();
            addAction(Actions.sequence(Actions.alpha(0.1f, 5f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    remove();
                }
            })));
        }

        // The egg is shown again in every case, so a crush during the flicker does not leave it
        // hidden.
        setVisible(true);
    }

    @Override
    public void updateOnCrashAchievs(AchievsProcesor processor) {
        super.updateOnCrashAchievs(processor);

        // Adds one step to this egg type's achievement on top of whatever the base class records.
        processor.upAchiev("ACHIEVEMENT_ID_PLACEHOLDER", 1);
    }

    @Override
    public void onEggRan() {
        super.onEggRan();
        // Reported as a bad egg that escaped, after the base class has handled the run.
        mGameScreen2.onBadEggRan(this);
    }

    @Override
    public void onDirectionXChanged(float dx) {
        mCurrSkel = mSkeletonBot;
        mCurrAnim = mAnimationBot;
    }

    @Override
    public void onSpeedChanged(float speed) {
        // Speed 200 plays the animation at normal rate; speed 100 gives 0.5.
        mAnimRelativeSpeed = speed / DEFAULT_SPEED;
    }
}
