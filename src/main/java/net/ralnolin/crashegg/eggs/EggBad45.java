/*
 * A small child egg that belongs to an EggBad4 parent. Touching it crushes it, and both a crush
 * and running off the path are passed up to the parent instead of being scored here. The static
 * skeleton, animation and wear region are shared by every instance. setResourcesToLoad queues the
 * atlas and sound, loadStatic then fills the shared fields, and unloadStatic clears them. Gold and
 * timer bonuses are ignored, and the skeleton chosen never depends on direction.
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

import net.ralnolin.crashegg.ResourcesKeeper;
import net.ralnolin.crashegg.eggs.Path.Position;
import net.ralnolin.crashegg.game.GameScreen2;
import net.ralnolin.crashegg.utils.SoundPlayer;
import net.ralnolin.crashegg.utils.VibrationController;

public class EggBad45 extends Egg {

	public final static String EGG_FOLDER = "eggs/bad_45/";
	public final static float SIZE = 102f;
	public final static float SCALE = 1f * 0.2f;

	public static final String EGG_SOUND = "sounds/baby.mp3";
	public static final float DEFAULT_SPEED = 200f;

	protected static TextureRegion sWear;
	protected static Skeleton mSkeletonBot;
	protected static Animation mAnimationBot;

	public static void setResourcesToLoad() {
		ResourcesKeeper.sAssetManager.load(EGG_FOLDER + "bot.atlas",
				TextureAtlas.class);
		
		ResourcesKeeper.sAssetManager.load(EGG_SOUND,
				Sound.class);
	}

	public static void loadStatic() {
		sWear = ResourcesKeeper.getTextureRegion("eggs/egg_common.pack",
				"wear_bad_n45");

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
	 * Parent egg that receives this child's crush and ran events; it is set once in the
	 * constructor and used without a null check.
	 */
	protected EggBad4 mParent;

	public EggBad45(GameScreen2 gameScreen2, Position position, Waves.Wave parentWave, EggBad4 parent) {
		super(gameScreen2, position, parentWave, sYolkLittle, sShellLittle,
				null, EGG_SOUND);

		mParent = parent;
		addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				onCrush(true);
				return true;
			}
		});

		// Registering with the position routes its speed and direction changes to the
		// onSpeedChanged and onDirectionXChanged overrides below.
		position.setOnChangeListener(this);
	}

	@Override
	public void onCrush(boolean byPlayer) {
		// The flag makes repeated touches harmless, so the parent is told only once. Touch is then
		// disabled while the egg fades to 0.1 alpha over 5 seconds and then removes itself.
		if (!mCrushed) {
			mCrushed = true;
			mParent.onCrush(byPlayer);
			SoundPlayer.getInstance().playEggCrashSound("sounds/egg_crash_1.mp3");
			VibrationController.getInstance().vibrate();
			addAction(Actions.sequence(Actions.alpha(0.1f, 5f), Actions.run(new Runnable() {
				@Override
				public void run() {
					remove();
				}
			})));
			setTouchable(Touchable.disabled);
		}
	}

	@Override
	public void setGold(boolean gold) {

	}

	@Override
	public void setTimer(boolean timer) {

	}

	@Override
	public void onUseIce(float ice) {
		mIce = true;
		mIceTime = ice;
	}

	@Override
	public void onEggRan() {
		mParent.onChildRan();
		remove();
	}

	@Override
	public void onSpeedChanged(float speed) {
		// The animation runs at the path speed relative to 200, so speed 100 plays it at half rate
		// and 400 at double rate.
		mAnimRelativeSpeed = speed / DEFAULT_SPEED;
	}

	@Override
	public void onDirectionXChanged(float dx) {
		mCurrSkel = mSkeletonBot;
		mCurrAnim = mAnimationBot;
	}
}
