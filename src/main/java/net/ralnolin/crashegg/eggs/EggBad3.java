/*
 * Sets up the giant bad egg: it loads one downward skeleton at its own scale and ignores sideways
 * motion when choosing what to draw.
 */
package net.ralnolin.crashegg.eggs;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;

import net.ralnolin.crashegg.ResourcesKeeper;
import net.ralnolin.crashegg.eggs.Path.Position;
import net.ralnolin.crashegg.game.GameScreen2;

/**
 * The slow giant: a 300x300 egg with the big yolk and shell, always facing down.
 */
public class EggBad3 extends EggBad1 {

	public static final float SIZE = 300;
	/**
	 * 300 / 500 = 0.6; this SCALE hides the inherited one, so the skeleton data loaded here is
	 * sized by 0.6.
	 */
	public static final float SCALE = SIZE / 500;
	public static final String EGG_FOLDER = "eggs/bad_3/";
	public static final String EGG_SOUND = "sounds/gigant.mp3";

	protected static Skeleton mSkeletonBot;
	protected static Animation mAnimationBot;
	protected static TextureRegion sWear;

	public EggBad3(GameScreen2 gs2, Position position, Waves.Wave wave){
		// Passes the big yolk and shell rather than the normal ones that EggBad2 and EggBad4 use.
		super(gs2, position, wave, sYolkBig, sShellBig, sWear, EGG_SOUND);
	}

	public static void setResourcesToLoad(){
		ResourcesKeeper.sAssetManager.load(EGG_FOLDER + "bot.atlas", TextureAtlas.class);
		ResourcesKeeper.sAssetManager.load(EGG_SOUND, Sound.class);
	}

	public static void loadStatic(){
		sWear = ResourcesKeeper.getTextureRegion("eggs/egg_common.pack", "wear_bad_n3");

		SkeletonData skeletonData = loadSkeletonData(EGG_FOLDER + "bot", SCALE);
		mSkeletonBot = loadSkeketon(skeletonData);
		mAnimationBot = loadAnimation(skeletonData);
	}

	/**
	 * An egg built after this call gets a null wear region.
	 */
	public static void unloadStatic(){
		sWear = null;
		mSkeletonBot = null;
		mAnimationBot = null;
	}

	@Override
	public void onDirectionXChanged(float dx) {
		// Whatever dx is, the egg keeps the bottom skeleton and animation.
		mCurrSkel = mSkeletonBot;
		mCurrAnim = mAnimationBot;
	}
}
