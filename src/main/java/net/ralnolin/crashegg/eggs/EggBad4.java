package net.ralnolin.crashegg.eggs;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;

import net.ralnolin.crashegg.ResourcesKeeper;
import net.ralnolin.crashegg.eggs.Path.LinearXLinearY;
import net.ralnolin.crashegg.eggs.Path.Position;
import net.ralnolin.crashegg.game.GameScreen2;
import net.ralnolin.crashegg.utils.SoundPlayer;
import net.ralnolin.crashegg.utils.VibrationController;

/**
 * The egg with children. When it is hit it bursts into CHILD_COUNT little EggBad45 eggs that fly
 * apart. Every crush, its own and each child's, is reported as a crush of this egg, and each child
 * that runs away as an escape. The children are never in a wave, so this egg keeps its place in
 * its wave until all of them are done, and the weapons that reach it are passed on to them.
 */
public class EggBad4 extends EggBad1 {

	public static final String EGG_FOLDER = "eggs/bad_4/";
	public static final int CHILD_COUNT = 3;

	protected static Skeleton mSkeletonBot;
	protected static Animation mAnimationBot;
	protected static TextureRegion sWear;

	protected Array<EggBad45> mChildren = new Array<EggBad45>();
	protected int mChildrenCrushed = 0;
	protected int mChildrenLeft = 0;

	public EggBad4(GameScreen2 gs2, Position position, Waves.Wave wave){
		super(gs2, position, wave, sYolkNormal, sShellNormal, sWear, EGG_SOUND);
	}

	public static void setResourcesToLoad(){
		ResourcesKeeper.sAssetManager.load(EGG_FOLDER + "bot.atlas", TextureAtlas.class);
	}

	public static void loadStatic(){
		sWear = ResourcesKeeper.getTextureRegion("eggs/egg_common.pack", "wear_bad_n4");

		SkeletonData skeletonData = loadSkeletonData(EGG_FOLDER + "bot", SCALE);
		mSkeletonBot = loadSkeketon(skeletonData);
		mAnimationBot = loadAnimation(skeletonData);
	}

	public static void unloadStatic(){
		sWear = null;
		mSkeletonBot = null;
		mAnimationBot = null;
	}

	@Override
	public void onDirectionXChanged(float dx) {
		mCurrSkel = mSkeletonBot;
		mCurrAnim = mAnimationBot;
	}

	/**
	 * Spawned, the egg counts for all its children too; once burst, each crush in the family scores
	 * as one egg.
	 */
	@Override
	public int getMaxScore() {
		return mCrushed ? super.getMaxScore() : super.getMaxScore() * (CHILD_COUNT + 1);
	}

	/**
	 * Called for the egg's own hit and by each child that is crushed (the child marks itself
	 * crushed first). A later tap on the burst egg, for its gold or timer, crushes nothing.
	 */
	@Override
	public void onCrush(boolean byTouch) {
		if(!mCrushed){
			mCrushed = true;
			setTouchable(Touchable.disabled);
			burst();
			mGameScreen2.onBadEggCrushed(this, byTouch);
			SoundPlayer.getInstance().playEggCrashSound(SOUND_CRASH_1);
			VibrationController.getInstance().vibrate();
			addAction(Actions.sequence(Actions.alpha(0.1f, 5), Actions.run(new Runnable() {
				@Override
				public void run() {
					remove();
				}
			})));
		} else if(countCrushedChildren() > mChildrenCrushed){
			mChildrenCrushed++;
			onChildDone();
			mGameScreen2.onBadEggCrushed(this, byTouch);
		}
	}

	void onChildRan(){
		onChildDone();
		mGameScreen2.onBadEggRan(this);
	}

	/**
	 * The last child leaves the wave for the whole family, before the screen hears of it, so the
	 * screen sees the wave as it is.
	 */
	protected void onChildDone(){
		mChildrenLeft--;
		if(mChildrenLeft == 0 && mWave != null){
			mWave.eggs.removeValue(this, true);
		}
	}

	/**
	 * The children start from the egg's centre at its fall speed, one straight down and the others
	 * to the sides. Their sideways speed follows dy, so a frozen egg gives frozen children.
	 */
	protected void burst(){
		float childX = mPosition.x + (mPosition.width - EggBad45.SIZE) / 2;
		float childY = mPosition.y + (mPosition.height - EggBad45.SIZE) / 2;
		for(int i = 0; i < CHILD_COUNT; i++){
			Position position = new LinearXLinearY(childX, childY, (i - 1) * mPosition.dy / 2, mPosition.dy, EggBad45.SIZE, EggBad45.SIZE);
			EggBad45 child = new EggBad45(mGameScreen2, position, mWave, this);
			if(mIce){
				child.onUseIce(mIceTime);
			}
			mChildren.add(child);
			getParent().addActor(child);
		}
		mChildrenLeft = CHILD_COUNT;
	}

	protected int countCrushedChildren(){
		int count = 0;
		for(int i = 0; i < mChildren.size; i++){
			if(mChildren.get(i).mCrushed) count++;
		}
		return count;
	}

	@Override
	public void checkRollingPin(float rolling_pin_x, float rolling_pin_y, float rolling_pin_height) {
		if(!mCrushed){
			super.checkRollingPin(rolling_pin_x, rolling_pin_y, rolling_pin_height);
			return;
		}
		for(int i = 0; i < mChildren.size; i++){
			if(!mChildren.get(i).mRemoved) mChildren.get(i).checkRollingPin(rolling_pin_x, rolling_pin_y, rolling_pin_height);
		}
	}

	@Override
	public void checkSpike(float spikeY, float spikeHeight) {
		if(!mCrushed){
			super.checkSpike(spikeY, spikeHeight);
			return;
		}
		for(int i = 0; i < mChildren.size; i++){
			if(!mChildren.get(i).mRemoved) mChildren.get(i).checkSpike(spikeY, spikeHeight);
		}
	}

	@Override
	public void onUseIce() {
		super.onUseIce();
		for(int i = 0; i < mChildren.size; i++){
			if(!mChildren.get(i).mCrushed && !mChildren.get(i).mRemoved) mChildren.get(i).onUseIce();
		}
	}
}
