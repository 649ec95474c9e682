/*
 * Gives the sprinting bad egg its three direction skeletons and a run sound on top of EggBad1.
 * setResourcesToLoad queues the atlases and sounds, loadStatic fills the static skeletons,
 * animations and wear that every instance shares, and unloadStatic drops them. Each frame, act
 * looks at the mover's acceleration flag after the parent has acted.
 */
package net.ralnolin.crashegg.eggs;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;

import net.ralnolin.crashegg.ResourcesKeeper;
import net.ralnolin.crashegg.eggs.Path.AcceleratedY;
import net.ralnolin.crashegg.eggs.Path.Position;
import net.ralnolin.crashegg.eggs.Path.StepXAcceleratedY;
import net.ralnolin.crashegg.game.GameScreen2;
import net.ralnolin.crashegg.utils.SoundPlayer;

/**
 * The sprinter. It falls on an AcceleratedY or a StepXAcceleratedY and starts to run once its
 * mover passes the threshold: the run sound plays and the animation speeds up with it. The
 * skeleton follows the horizontal direction.
 */
public class EggBad2 extends EggBad1 {

	public static final String EGG_FOLDER = "eggs/bad_2/";
	public static final String EGG_SOUND = "sounds/sport.mp3";
	public static final String EGG_RUN_SOUND = "sounds/sport_run.mp3";

	/**
	 * These are static, so all EggBad2 instances draw through the same three Skeleton objects, and
	 * onDirectionXChanged only picks among them.
	 */
	protected static Skeleton mSkeletonBot, mSkeletonLeft, mSkeletonRight;
	protected static Animation mAnimationBot, mAnimationLeft, mAnimationRight;
	protected static TextureRegion sWear;

	/**
	 * This latch is per egg, so the run sound plays at most once in an egg's life.
	 */
	protected boolean mRunStarted = false;

	public EggBad2(GameScreen2 gs2, Position position, Waves.Wave wave){
		// sWear is read when the egg is built, so an egg built before loadStatic or after
		// unloadStatic gets a null wear region.
		super(gs2, position, wave, sYolkNormal, sShellNormal, sWear, EGG_SOUND);
	}

	public static void setResourcesToLoad(){
		ResourcesKeeper.sAssetManager.load(EGG_FOLDER + "bot.atlas", TextureAtlas.class);
		ResourcesKeeper.sAssetManager.load(EGG_FOLDER + "left.atlas", TextureAtlas.class);
		ResourcesKeeper.sAssetManager.load(EGG_FOLDER + "right.atlas", TextureAtlas.class);
		ResourcesKeeper.sAssetManager.load(EGG_SOUND, Sound.class);
		ResourcesKeeper.sAssetManager.load(EGG_RUN_SOUND, Sound.class);
	}

	public static void loadStatic(){
		sWear = ResourcesKeeper.getTextureRegion("eggs/egg_common.pack", "wear_bad_n2");

		SkeletonData skeletonData = loadSkeletonData(EGG_FOLDER + "bot", SCALE);
		mSkeletonBot = loadSkeketon(skeletonData);
		mAnimationBot = loadAnimation(skeletonData);

		skeletonData = loadSkeletonData(EGG_FOLDER + "left", SCALE);
		mSkeletonLeft = loadSkeketon(skeletonData);
		mAnimationLeft = loadAnimation(skeletonData);

		skeletonData = loadSkeletonData(EGG_FOLDER + "right", SCALE);
		mSkeletonRight = loadSkeketon(skeletonData);
		mAnimationRight = loadAnimation(skeletonData);
	}

	public static void unloadStatic(){
		sWear = null;
		mSkeletonBot = null;
		mAnimationBot = null;
		mSkeletonLeft = null;
		mAnimationLeft = null;
		mSkeletonRight = null;
		mAnimationRight = null;
	}

	@Override
	public void onDirectionXChanged(float dx) {
		// The choice reads the position's own dx rather than the argument: positive picks the
		// right skeleton, negative the left, and exactly 0 the bottom one.
		if (mPosition.dx > 0){
			mCurrSkel = mSkeletonRight;
			mCurrAnim = mAnimationRight;
		} else if(mPosition.dx < 0){
			mCurrSkel = mSkeletonLeft;
			mCurrAnim = mAnimationLeft;
		} else{
			mCurrSkel = mSkeletonBot;
			mCurrAnim = mAnimationBot;
		}
	}

	/**
	 * The sprint is read from the movers' flags; they tell the new speed themselves.
	 */
	protected boolean isRunning(){
		// Only these two mover types can report a sprint; for any other Position this is false.
		return (mPosition instanceof AcceleratedY && ((AcceleratedY) mPosition).mAccelerated)
				|| (mPosition instanceof StepXAcceleratedY && ((StepXAcceleratedY) mPosition).mAccelerated);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// This check comes after super.act, so it sees the flag as it stands after this frame's
		// step; a crushed egg never starts the sound, even if its mover accelerates later.
		if(!mRunStarted && !mCrushed && isRunning()){
			mRunStarted = true;
			SoundPlayer.getInstance().playEggSound(EGG_RUN_SOUND);
		}
	}
}
