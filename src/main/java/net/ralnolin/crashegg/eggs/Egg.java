/*
 * Base actor for a falling egg. While whole, it advances its Position and plays a Spine skeleton
 * animation; once crushed, it draws static shell, wear and yolk sprites, plus an optional
 * gold-yolk or timer bonus. Assets load in two steps: setResourcesToLoad queues files in the
 * shared AssetManager, and loadStatic reads the loaded atlases into regions and skeletons, so
 * loading must finish in between; unloadStatic drops the references. Subclasses pick mCurrSkel and
 * mCurrAnim and decide what crushing does. The Position calls back through OnChangeListener, and
 * ice divides the velocity by four until about ICE_TIME seconds have passed in act.
 */
package net.ralnolin.crashegg.eggs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.esotericsoftware.spine.SkeletonRenderer;

import net.ralnolin.crashegg.AchievsProcesor;
import net.ralnolin.crashegg.CrashEgg;
import net.ralnolin.crashegg.ResourcesKeeper;
import net.ralnolin.crashegg.eggs.Path.LinearXLinearY;
import net.ralnolin.crashegg.eggs.Path.Position;
import net.ralnolin.crashegg.game.GameScreen2;
import net.ralnolin.crashegg.utils.SoundPlayer;

public abstract class Egg extends Actor implements Position.OnChangeListener{
	
	public static final String COMMON_FOLDER = "eggs/common/";
	public static final String SOUND_CRASH_1 = "sounds/egg_crash.mp3";
	public static final String SOUND_CRASH_2 = "sounds/egg_crash_1.mp3";
	public static final String SOUND_GOLD_TAKE = "sounds/gold.mp3";

	/**
	 * Side of the square bonus sprite, and the base size that act pulses it around by one tenth.
	 */
	public static final float BONUS_SIZE = 125;
	/**
	 * Speed given to the bonus sprite's velocity once the bonus is taken.
	 */
	public static final float BONUS_SPEED = 2000;
	/**
	 * One renderer shared by every egg.
	 */
	protected static final SkeletonRenderer SKELETON_RENDERER = new SkeletonRenderer();
	/**
	 * Seconds the ice slowdown lasts, counted in act through mIceTime.
	 */
	public static final float ICE_TIME = 3f;

	/**
	 * Shared regions filled by loadStatic and null after unloadStatic.
	 */
	protected static TextureRegion sYolkNormal,
			sShellNormal,
			sYolkGold,
			sShellBig,
			sYolkBig,
			sShellLittle,
			sYolkLittle;
	private static TextureRegion sTimer,
			sIce;

	/**
	 * Set by subclasses; once true, draw stops moving the egg and switches to the crushed sprites.
	 */
	public boolean mCrushed = false;

	public boolean mRemoved = false;

	/**
	 * Chosen by subclasses and dereferenced in draw and onPositionChanged, so both must be set
	 * before the first frame.
	 */
	protected Skeleton mCurrSkel;
	protected Animation mCurrAnim;
	/**
	 * Scratch values holding the bonus size from before this frame's pulse.
	 */
	protected float mTmpFloat1;
	protected float mTmpFloat2;
	/**
	 * Seconds since ice was applied; act ends the ice once this passes ICE_TIME.
	 */
	protected float mIceTime;

	protected Waves.Wave mWave;

	/**
	 * A random start in [0, 3) seconds, so eggs don't begin at the same point of the animation.
	 */
	protected float mStateTime = CrashEgg.RANDOM.nextFloat() * 3;
	/**
	 * Time the animation was last applied up to; it is the start of the next apply range.
	 */
	protected float mPrevStateTime = 0f;

	protected GameScreen2 mGameScreen2;

	public boolean mGold = false;
	public boolean mGoldTaken = false;
	/**
	 * Created only by setGold or setTimer, which set the flags that guard every use of it.
	 */
	protected LinearXLinearY mBonusPosition;

	protected Position mPosition;
	protected TextureRegion mYolk, mShell, mWear;
	/**
	 * Multiplier on animation time, set by subclasses from the movement speed.
	 */
	protected float mAnimRelativeSpeed;

	/**
	 * Phase of the bonus pulse; act advances it by ten per second.
	 */
	protected float mBonusAppearTime = 0;

	protected boolean mTimer = false;
	protected boolean mTimerTaken = false;

	protected boolean mIce = false;

	protected String mSound;

	/**
	 * Ensures the egg's sound plays only once, when it first comes below the top of the screen.
	 */
	protected boolean mSoundPlayed = false;

	/**
	 * Does not register as the position's listener; subclasses do that.
	 */
	public Egg(GameScreen2 gs2, Position position, Waves.Wave wave, TextureRegion yolk, TextureRegion shell, TextureRegion wear, String sound){
		mWave = wave;

		mGameScreen2 = gs2;
		mPosition = position;
		mYolk = yolk;
		mShell = shell;
		mWear = wear;
		mSound = sound;
	}

	public static void setResourcesToLoad(){
		EggBad1.setResourcesToLoad();
		EggBad2.setResourcesToLoad();
		EggBad3.setResourcesToLoad();
		EggBad4.setResourcesToLoad();
		EggBad45.setResourcesToLoad();
		EggBad5.setResourcesToLoad();
		EggBad6.setResourcesToLoad();
		EggGood1.setResourcesToLoad();
		EggMain.setResourcesToLoad();
		ResourcesKeeper.sAssetManager.load(SOUND_CRASH_1, Sound.class);
		ResourcesKeeper.sAssetManager.load(SOUND_CRASH_2, Sound.class);
		ResourcesKeeper.sAssetManager.load(SOUND_GOLD_TAKE, Sound.class);
	}

	
	public static void loadStatic(){
		EggBad1.loadStatic();
		EggBad2.loadStatic();
		EggBad3.loadStatic();
		EggBad4.loadStatic();
		EggBad45.loadStatic();
		EggBad5.loadStatic();
		EggBad6.loadStatic();
		EggGood1.loadStatic();
		EggMain.loadStatic();
		sYolkGold = ResourcesKeeper.getTextureRegion("eggs/egg_common.pack", "gold_egg");
		sTimer = ResourcesKeeper.getTextureRegion("eggs/egg_common.pack", "timer");
		sIce = ResourcesKeeper.getTextureRegion("eggs/egg_common.pack", "ice");
		sYolkNormal = ResourcesKeeper.getTextureRegion("eggs/egg_common.pack", "yolk_normal");
		sShellNormal = ResourcesKeeper.getTextureRegion("eggs/egg_common.pack", "shell_normal");
		sYolkBig = ResourcesKeeper.getTextureRegion("eggs/egg_common.pack", "yolk_big");
		sShellBig = ResourcesKeeper.getTextureRegion("eggs/egg_common.pack", "shell_big");
		sYolkLittle = ResourcesKeeper.getTextureRegion("eggs/egg_common.pack", "yolk_little");
		sShellLittle = ResourcesKeeper.getTextureRegion("eggs/egg_common.pack", "shell_little");
	}

	public static void unloadStatic(){
		EggBad1.unloadStatic();
		EggBad2.unloadStatic();
		EggBad3.unloadStatic();
		EggBad4.unloadStatic();
		EggBad45.unloadStatic();
		EggBad5.unloadStatic();
		EggBad6.unloadStatic();
		EggGood1.unloadStatic();
		EggMain.unloadStatic();
		sYolkGold = null;
		sTimer = null;
		sIce = null;
		sYolkNormal = null;
		sShellNormal = null;
		sYolkBig = null;
		sShellBig = null;
		sYolkLittle = null;
		sShellLittle = null;
	}
	
	public int getMaxScore(){
		return 10;
	}

	/**
	 * Centres a BONUS_SIZE square on the egg; for an egg at x 100 with width 150, bonusX = 100 +
	 * (150 - 125) / 2 = 112.5. Touch is enabled so the bonus can be tapped. setTimer builds the
	 * same object, so the last call wins.
	 */
	public void setGold(boolean gold){
		mGold = gold;
		float bonusX = mPosition.x + (mPosition.width - BONUS_SIZE) / 2;
		float bonusY = mPosition.y + (mPosition.height - BONUS_SIZE) / 2;
		mBonusPosition = new LinearXLinearY(bonusX, bonusY, 0, 0, BONUS_SIZE, BONUS_SIZE);
		setTouchable(Touchable.enabled);
	}

	public void setTimer(boolean timer){
		mTimer = timer;
		float bonusX = mPosition.x + (mPosition.width - BONUS_SIZE) / 2;
		float bonusY = mPosition.y + (mPosition.height - BONUS_SIZE) / 2;
		mBonusPosition = new LinearXLinearY(bonusX, bonusY, 0, 0, BONUS_SIZE, BONUS_SIZE);
		setTouchable(Touchable.enabled);
	}
	
	/**
	 * Atlases come from the AssetManager, so they must already be loaded; only the first atlas
	 * page gets linear filtering.
	 */
	protected static SkeletonData loadSkeletonData(String skeletonPath, float scale){
        //Загрузка атласа текстур и данных костей скелета
        TextureAtlas atlas =  ResourcesKeeper.sAssetManager.get(skeletonPath + ".atlas", TextureAtlas.class);
        atlas.getTextures().first().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear); //включаем сглаживание
        SkeletonJson json = new SkeletonJson(atlas); //инициализация JSON-декодера
        json.setScale(scale); //масштабируем кости скелета
        return json.readSkeletonData(Gdx.files.internal(skeletonPath + ".json")); //здесь мы преобразовываем JSON в данные скелета
	}
	
	protected static Skeleton loadSkeketon(SkeletonData skeletonData){
        return new Skeleton(skeletonData);
	}
	
	/**
	 * Spine returns null when no animation has this name.
	 */
	protected static Animation loadAnimation(SkeletonData skeletonData){
        return skeletonData.findAnimation("animation");
	}

	@Override
	public boolean remove() {
		mRemoved = true;
		return super.remove();
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		if(!mCrushed){
			if(!mGameScreen2.pause && !mCrushed){
				mStateTime += Gdx.graphics.getDeltaTime() * mAnimRelativeSpeed;
				mPosition.update(Gdx.graphics.getDeltaTime());
				// An egg that has left its path is dropped without drawing this frame.
				if(mPosition.isRunAway()){
					onEggRan();
					return;
				}
			}
			mCurrSkel.setPosition(mPosition.x + mPosition.width / 2, mPosition.y + mPosition.height / 2);
			setPosition(mPosition.x, mPosition.y);
			// The skeleton is only posed and drawn once the egg's bottom edge is no higher than
			// the screen top.
			if(mPosition.y <= CrashEgg.SCREEN_HEIGHT){
				// Applies events and keys between the previous and current time, with looping on.
				mCurrAnim.apply(mCurrSkel, mPrevStateTime, mStateTime, true, null, 1f, false, false);
				//Обновляем мировую трансформацию скелета
				mCurrSkel.updateWorldTransform();
				SKELETON_RENDERER.draw(batch, mCurrSkel);
				drawIce(batch, parentAlpha);
			}
			mPrevStateTime = mStateTime;
			return;
		}
		drawCrushedEgg(batch, parentAlpha);
	}

	/**
	 * Ice is drawn over the skeleton, scaled to the egg's bounds.
	 */
	public void drawIce(Batch batch, float parentAlpha){
		if(mIce){
			batch.draw(sIce, mPosition.x, mPosition.y, mPosition.width, mPosition.height);
		}
	}
	
	/**
	 * Hits when the middle half of the egg's height overlaps the pin vertically and the point
	 * three quarters across the egg is right of the pin. For an egg at y 100 and height 150, the
	 * band is 137.5 to 212.5, which overlaps a pin at y 200 with height 20.
	 */
	public void checkRollingPin(float rolling_pin_x, float rolling_pin_y, float rolling_pin_height){
		//Столкновение со скалкой
		if(getY() + mPosition.height * 0.25f < rolling_pin_y + rolling_pin_height &&
				getY() + mPosition.height * 0.75f > rolling_pin_y &&
				getX() + mPosition.width * 0.75f > rolling_pin_x){
			onCrush(false);
		}
	}

	/**
	 * Crushes once the egg's bottom goes below the top of the spike.
	 */
	public void checkSpike(float spikeY, float spikeHeight){
		if(getY() < spikeY + spikeHeight){
			onCrush(false);
		}
	}

	/**
	 * Quarters the velocity, so a dx of 200 becomes 50; mIceTime is kept, so the remaining time
	 * depends on its current value.
	 */
	public void onUseIce(){
		mIce = true;
		mPosition.dx /= 4f;
		mPosition.dy /= 4f;
	}

	/**
	 * Starting the counter at ice_time shortens the effect; passing 1 leaves about 2 of the 3
	 * seconds.
	 */
	public void onUseIce(float ice_time){
		mIce = true;
		mIceTime = ice_time;
		mPosition.dx /= 4f;
		mPosition.dy /= 4f;
	}

	/**
	 * Multiplies the current velocity by four, which restores the old speed only if nothing
	 * changed it during the ice.
	 */
	public void onIceEnd(){
		mIce = false;
		mPosition.dx *= 4f;
		mPosition.dy *= 4f;
		mIceTime = 0;
	}

	@Override
	public void onPositionChanged(float x, float y) {
		setPosition(x, y);
		mCurrSkel.setPosition(x + mPosition.width / 2, y + mPosition.height / 2);
	}

	/**
	 * Touch is turned off so the egg can't be tapped again. The egg leaves its wave but stays on
	 * the stage, so its crushed sprites keep drawing.
	 */
	public void onCrush(boolean byTouch){
		setTouchable(Touchable.disabled);
		if(mWave != null){
			mWave.eggs.removeValue(this, true);
		}
	}
	
	/**
	 * Adds one to each of two achievement counters.
	 */
	public void updateOnCrashAchievs(AchievsProcesor achievsProcesor){
		achievsProcesor.upAchiev("CgkI7MCtnMUNEAIQDQ", 1);
		achievsProcesor.upAchiev("CgkI7MCtnMUNEAIQEw", 1);
	}
	
	@Override
	public void onSizeChanged(float width, float height) {
		setSize(width, height);
	}
	
	/**
	 * Removes the egg both from the stage and from its wave.
	 */
	public void onEggRan(){
		remove();
		if(mWave != null){
			mWave.eggs.removeValue(this, true);
		}
	}

	/**
	 * The shell and wear use alpha raised to the tenth power, so they fade far faster than the
	 * yolk as the actor's alpha falls: at alpha 0.5 they draw at about 0.001 while the yolk draws
	 * at 0.5. Alpha is then reset to 1, so the bonus sprites stay opaque.
	 */
	protected void drawCrushedEgg(Batch batch, float parentAlpha){
		batch.setColor(getColor().r, getColor().g, getColor().b, (float) Math.pow(getColor().a, 10));
		if(mShell != null){
			batch.draw(mShell, mPosition.x, mPosition.y, mPosition.width, mPosition.height);
		}
		if(mWear != null){
			batch.draw(mWear, mPosition.x, mPosition.y, mPosition.width, mPosition.height);
		}
		batch.setColor(getColor().r, getColor().g, getColor().b, getColor().a);
		batch.draw(mYolk, mPosition.x, mPosition.y, mPosition.width, mPosition.height);
		batch.setColor(getColor().r, getColor().g, getColor().b, 1);
		drawGoldYolk(batch, parentAlpha);
		drawTimer(batch, parentAlpha);
	}

	/**
	 * The bonus moves only while it is drawn, so it moves along the velocity set when it is taken.
	 */
	public void drawGoldYolk(Batch batch, float parentAlpha){
		if(mGold){
			mBonusPosition.update(Gdx.graphics.getDeltaTime());
			batch.draw(sYolkGold, mBonusPosition.x, mBonusPosition.y, mBonusPosition.width, mBonusPosition.height);
		}
	}

	public void drawTimer(Batch batch, float parentAlpha){
		if(mTimer){
			mBonusPosition.update(Gdx.graphics.getDeltaTime());
			batch.draw(sTimer, mBonusPosition.x, mBonusPosition.y, mBonusPosition.width, mBonusPosition.height);
		}
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if((mGold && !mGoldTaken) || (mTimer && !mTimerTaken)){
			mTmpFloat1 = mBonusPosition.width;
			mTmpFloat2 = mBonusPosition.height;
			mBonusAppearTime += delta * 10;
			mBonusPosition.width = BONUS_SIZE + MathUtils.sin(mBonusAppearTime) * (BONUS_SIZE / 10);
			mBonusPosition.height = BONUS_SIZE + MathUtils.sin(mBonusAppearTime) * (BONUS_SIZE / 10);
			mBonusPosition.x += (mTmpFloat1 - mBonusPosition.width) / 2;
			mBonusPosition.y += (mTmpFloat2 - mBonusPosition.height) / 2;
		}

		// The ice counter uses the graphics delta, not the act delta passed in.
		if(mIce && mIceTime <= ICE_TIME){
			mIceTime += Gdx.graphics.getDeltaTime();
		} else if(mIce){
			onIceEnd();
		}

		if(!mSoundPlayed && mPosition.y < CrashEgg.SCREEN_HEIGHT){
			SoundPlayer.getInstance().playEggSound(mSound);
			mSoundPlayed = true;
		}
	}
}
