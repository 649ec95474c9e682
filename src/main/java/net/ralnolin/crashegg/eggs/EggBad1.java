/*
 * A bad egg with one of five random skins that swaps between left, right and bottom skeletons by
 * the sign of its horizontal velocity. A tap first collects any pending gold or timer bonus, then
 * crushes the egg. Crushing notifies the game screen, plays a crash sound, vibrates, fades to
 * alpha 0.1 over five seconds and then removes the actor. Skeletons are static, so all eggs with
 * the same skin and direction share one Skeleton instance, and each egg sets its position before
 * drawing. The protected constructor lets subclasses reuse this behaviour with their own sprites
 * and sound.
 */
package net.ralnolin.crashegg.eggs;

import com.badlogic.gdx.audio.Sound;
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

public class EggBad1 extends Egg{

	public static final int SKIN_COUNT = 5;
	
	/**
	 * One skeleton per skin and direction, shared by every egg and indexed by mSkinNumber.
	 */
	protected static Skeleton[] mSkeletonLeft = new Skeleton[SKIN_COUNT];
	protected static Skeleton[] mSkeletonRight = new Skeleton[SKIN_COUNT];
	protected static Skeleton[] mSkeletonBot = new Skeleton[SKIN_COUNT];
	/**
	 * Each direction's animation comes from the last skin loaded and is applied to the skeletons
	 * of all skins.
	 */
	protected static Animation mAnimationLeft, mAnimationRight, mAnimationBot;
	protected static TextureRegion sWear;

	public static final float SCALE = 0.3f;

	public static final String EGG_FOLDER = "eggs/bad_1/";
	public static final String EGG_SOUND = "sounds/bomj.mp3";
	/**
	 * Speed at which the animation plays at normal rate.
	 */
	public static final float DEFAULT_SPEED = 200f;

	public static final float SIZE = 150;

	/**
	 * A skin index from 0 to SKIN_COUNT - 1.
	 */
	protected int mSkinNumber = CrashEgg.RANDOM.nextInt(SKIN_COUNT);
	
	/**
	 * Passes the shared normal yolk and shell, so loadStatic must have run before eggs are built.
	 */
	public EggBad1(GameScreen2 gs2, Position position, Waves.Wave wave){
		this(gs2, position, wave, sYolkNormal, sShellNormal, sWear, EGG_SOUND);
	}

	/**
	 * For the eggs that crush like this one but have their own look and sound.
	 */
	protected EggBad1(GameScreen2 gs2, Position position, Waves.Wave wave, TextureRegion yolk, TextureRegion shell, TextureRegion wear, String sound){
		super(gs2, position, wave, yolk, shell, wear, sound);
		addListener(new InputListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				if(mGold && !mGoldTaken){
					SoundPlayer.getInstance().playSound(Egg.SOUND_GOLD_TAKE);
					mGameScreen2.addGoldYolk();
					mBonusPosition.dy = BONUS_SPEED;
					mGoldTaken = true;
					setTouchable(Touchable.disabled);
				} else if(mTimer && !mTimerTaken){
					mGameScreen2.addTime();
					// The timer bonus flies along the unit vector toward the timer: for an offset
					// of (300, 400), the distance is 500, giving dx = 0.6 * 2000 = 1200 and dy =
					// 1600.
					float arrivalY = GameInterface.TIMER_Y - mBonusPosition.y;
					float arrivalX = GameInterface.TIMER_X - mBonusPosition.x;
					double targetDistance = Math.hypot(arrivalX, arrivalY);
					mBonusPosition.mBorderLeft = -12*1000;
					mBonusPosition.mBorderRight = 12*1060;
					mBonusPosition.dy = (float)(arrivalY / targetDistance) * BONUS_SPEED;
					mBonusPosition.dx = (float)(arrivalX / targetDistance) *  BONUS_SPEED;
					mTimerTaken = true;
					setTouchable(Touchable.disabled);
				}
				// Any tap crushes the egg, with or without a bonus; returning true claims the
				// touch for this actor.
				onCrush(true);
				return true;
			}
		});
		// Registers for position callbacks, which drive skeleton choice, animation speed and actor
		// bounds.
		position.setOnChangeListener(this);
	}
	
	/**
	 * Queues three skeleton atlases per skin.
	 */
	public static void setResourcesToLoad(){
		for(int i = 0; i < SKIN_COUNT; i++){
			ResourcesKeeper.sAssetManager.load(EGG_FOLDER + "bot_" + i + ".atlas", TextureAtlas.class);
			ResourcesKeeper.sAssetManager.load(EGG_FOLDER + "left_" + i + ".atlas", TextureAtlas.class);
			ResourcesKeeper.sAssetManager.load(EGG_FOLDER + "right_" + i + ".atlas", TextureAtlas.class);
			ResourcesKeeper.sAssetManager.load(EGG_SOUND, Sound.class);
		}
	}
	
	/**
	 * Each direction's loop leaves skeletonData holding the last skin's data, which is what
	 * loadAnimation reads.
	 */
	public static void loadStatic(){
		SkeletonData skeletonData = null;
		sWear = ResourcesKeeper.getTextureRegion("eggs/egg_common.pack", "wear_bad_n1");
		for(int i = 0; i < SKIN_COUNT; i++){
			skeletonData = loadSkeletonData(EGG_FOLDER + "bot_" + i, SCALE);
			mSkeletonBot[i] = loadSkeketon(skeletonData);
		}
		mAnimationBot = loadAnimation(skeletonData);
		for(int i = 0; i < SKIN_COUNT; i++){
			skeletonData = loadSkeletonData(EGG_FOLDER + "left_" + i, SCALE);
			mSkeletonLeft[i] = loadSkeketon(skeletonData);
		}
		mAnimationLeft = loadAnimation(skeletonData);
		for(int i = 0; i < SKIN_COUNT; i++){
			skeletonData = loadSkeletonData(EGG_FOLDER + "right_" + i, SCALE);
			mSkeletonRight[i] = loadSkeketon(skeletonData);
		}
		mAnimationRight = loadAnimation(skeletonData);
	}
	
	public static void unloadStatic(){
		for(int i = 0; i < SKIN_COUNT; i++){
			mSkeletonBot[i] = null;
		}
		sWear = null;
		mAnimationBot = null;
		for(int i = 0; i < SKIN_COUNT; i++){
			mSkeletonLeft[i] = null;
		}
		mAnimationLeft = null;
		for(int i = 0; i < SKIN_COUNT; i++){
			mSkeletonRight[i] = null;
		}
		mAnimationRight = null;
	}

	@Override
	public void onDirectionXChanged(float dx) {
		if (mPosition.dx > 0){
			mCurrSkel = mSkeletonRight[mSkinNumber];
			mCurrAnim = mAnimationRight;
		} else if(mPosition.dx < 0){
			mCurrSkel = mSkeletonLeft[mSkinNumber];
			mCurrAnim = mAnimationLeft;
		} else{
			mCurrSkel = mSkeletonBot[mSkinNumber];
			mCurrAnim = mAnimationBot;
		}
	}

	@Override
	public void updateOnCrashAchievs(AchievsProcesor achievsProcesor) {
		super.updateOnCrashAchievs(achievsProcesor);
		
	}
	
	@Override
	public void onCrush(boolean byTouch) {
		// The super call disables touch first. The mCrushed guard means a tap, pin or spike
		// hitting a crushed egg does nothing more.
		super.onCrush(byTouch);
		if(!mCrushed){
			mCrushed = true;
			mGameScreen2.onBadEggCrushed(this, byTouch);
			SoundPlayer.getInstance().playEggCrashSound(SOUND_CRASH_1);
			VibrationController.getInstance().vibrate();
			addAction(Actions.sequence(Actions.alpha(0.1f, 5), Actions.run(new Runnable() {
				@Override
				public void run() {
					remove();
				}
			})));
		}
	}

	@Override
	public void onSpeedChanged(float speed) {
		mAnimRelativeSpeed = speed / DEFAULT_SPEED;
	}

	@Override
	public void onEggRan() {
		// The screen is told after the egg has left the stage and its wave.
		super.onEggRan();
		mGameScreen2.onBadEggRan(this);
	}

}
