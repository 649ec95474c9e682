/*
 * A good egg that a tap crushes; it reports to the screen through onGoodEggCrushed or onGoodEggRan
 * and has a maximum score of 0. It chooses a left, right or bottom Spine skeleton from the sign of
 * the path's horizontal speed, and all three are static and shared by every instance. When crushed
 * it draws an extra overlay on top of the crushed image. setResourcesToLoad queues the assets, and
 * loadStatic must run before construction, since the constructor reads sCrushedEgg.
 */
package net.ralnolin.crashegg.eggs;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;

import net.ralnolin.crashegg.AchievsProcesor;
import net.ralnolin.crashegg.ResourcesKeeper;
import net.ralnolin.crashegg.eggs.Path.Position;
import net.ralnolin.crashegg.game.GameScreen2;
import net.ralnolin.crashegg.utils.SoundPlayer;
import net.ralnolin.crashegg.utils.VibrationController;

public class EggGood1 extends Egg {

    public static final float SIZE = 150f;
    /**
     * 0.3, passed to loadSkeletonData for all three skeletons.
     */
    public static final float SCALE = SIZE / 500;
    public static final String EGG_FOLDER = "eggs/good_1/";

    public static final float DEFAULT_SPEED = 200f;

    protected static Animation mAnimationBot, mAnimationLeft, mAnimationRight;
    protected static Skeleton mSkeletonBot, mSkeletonLeft, mSkeletonRight;

    protected static TextureRegion sCrushedEgg, sCrushedEggWhy;

    /**
     * Queues three atlases and two sounds; they are usable only after the asset manager finishes
     * loading.
     */
    public static void setResourcesToLoad() {
        ResourcesKeeper.sAssetManager.load(EGG_FOLDER + "bot.atlas", TextureAtlas.class);
        ResourcesKeeper.sAssetManager.load(EGG_FOLDER + "left.atlas", TextureAtlas.class);
        ResourcesKeeper.sAssetManager.load(EGG_FOLDER + "right.atlas", TextureAtlas.class);

        ResourcesKeeper.sAssetManager.load(EGG_SOUND, Sound.class);
        ResourcesKeeper.sAssetManager.load(EGG_CRASH_SOUND, Sound.class);
    }

    /**
     * Each direction gets its own skeleton and animation, shared by every instance.
     */
    public static void loadStatic() {

        sCrushedEgg = ResourcesKeeper.getTextureRegion("eggs/egg_common.pack", "crushed");
        sCrushedEggWhy = ResourcesKeeper.getTextureRegion("eggs/egg_common.pack", "why");

        SkeletonData skeletonDataBot = loadSkeletonData(EGG_FOLDER + "bot", SCALE);
        mSkeletonBot = loadSkeketon(skeletonDataBot);
        mAnimationBot = loadAnimation(skeletonDataBot);

        SkeletonData skeletonDataLeft = loadSkeletonData(EGG_FOLDER + "left", SCALE);
        mSkeletonLeft = loadSkeketon(skeletonDataLeft);
        mAnimationLeft = loadAnimation(skeletonDataLeft);

        SkeletonData skeletonDataRight = loadSkeletonData(EGG_FOLDER + "right", SCALE);
        mSkeletonRight = loadSkeketon(skeletonDataRight);
        mAnimationRight = loadAnimation(skeletonDataRight);
    }

    public static void unloadStatic() {
        sCrushedEgg = null;
        sCrushedEggWhy = null;

        mSkeletonBot = null;
        mAnimationBot = null;

        mSkeletonLeft = null;
        mAnimationLeft = null;

        mSkeletonRight = null;
        mAnimationRight = null;
    }

    public static final String EGG_CRASH_SOUND = "sounds/scream2.mp3";
    public static final String EGG_SOUND = "sounds/hitsurvivor.mp3";

    public EggGood1(GameScreen2 screen, Position position, Waves.Wave wave) {
        // sCrushedEgg is read from the static field here, so loadStatic must run first; null is
        // passed for the other two textures.
        super(screen, position, wave, sCrushedEgg, null, null, EGG_SOUND);

        addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Any tap crushes it.
                onCrush(true);
                return true;
            }
        });

        position.setOnChangeListener(this);
    }

    @Override
    public void onCrush(boolean byPlayer) {
        super.onCrush(byPlayer);
        // The guard makes the notification, sound, vibration and 5-second fade-then-remove happen
        // only once.
        if (!mCrushed) {
            mCrushed = true;
            mGameScreen2.onGoodEggCrushed(this);
            SoundPlayer.getInstance().playEggCrashSound(EGG_CRASH_SOUND);
            VibrationController.getInstance().vibrate();
            addAction(Actions.sequence(Actions.alpha(0.1f, 5f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    remove();
                }
            })));
        }
    }

    @Override
    public void updateOnCrashAchievs(AchievsProcesor achiev) {
        // Unlike EggBad6, this does not call the superclass achievement update.
        achiev.upAchiev("CgkI7MCtnMUNEAIQCQ", 1);
    }

    @Override
    public void onDirectionXChanged(float dx) {
        // Reads the path's dx rather than the argument; zero selects the bottom skeleton.
        if (mPosition.dx > 0) {
            mCurrSkel = mSkeletonRight;
            mCurrAnim = mAnimationRight;
        } else if (mPosition.dx < 0){
            mCurrSkel = mSkeletonLeft;
            mCurrAnim = mAnimationLeft;
        } else {
            mCurrSkel = mSkeletonBot;
            mCurrAnim = mAnimationBot;
        }
    }

    @Override
    public void checkRollingPin(float rolling_pin_x, float rolling_pin_y, float rolling_pin_height) {

    }

    @Override
    public void checkSpike(float spikeY, float spikeHeight) {

    }

    @Override
    public void onSpeedChanged(float speed) {
        mAnimRelativeSpeed = speed / DEFAULT_SPEED;
    }

    @Override
    public void onEggRan() {
        super.onEggRan();
        mGameScreen2.onGoodEggRan(this);
    }

    @Override
    protected void drawCrushedEgg(Batch batch, float parentAlpha) {
        // The overlay uses the actor's current alpha so it fades with the egg, and alpha is then
        // reset to 1 for later draws. With width 150 it sits at x + 70, y + height - 30, 200 by
        // 150.
        super.drawCrushedEgg(batch, parentAlpha);
        batch.setColor(getColor().r, getColor().g, getColor().b, getColor().a);
        batch.draw(sCrushedEggWhy, mPosition.x + mPosition.width - 80, mPosition.y + mPosition.height - 30, 200, 150);
        batch.setColor(getColor().r, getColor().g, getColor().b, 1f);
    }

    @Override
    public int getMaxScore() {
        // This egg contributes no maximum score.
        return 0;
    }
}
