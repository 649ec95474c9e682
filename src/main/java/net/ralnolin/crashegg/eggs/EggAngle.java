/*
 * Adds separate Spine skeletons for leftward and rightward motion to an Egg, which already holds
 * the bottom-facing skeleton. The constructor loads each extra pose from an atlas and a JSON file
 * named by path plus pathLeft or pathRight, scaled like the base. onDirectionXChanged then swaps
 * the current skeleton and animation to match horizontal direction.
 */
package net.ralnolin.crashegg.eggs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;

import net.ralnolin.crashegg.eggs.Path.Position;
import net.ralnolin.crashegg.game.GameScreen2;

public abstract class EggAngle extends Egg {

    protected Skeleton mSkeletonLeft;
    protected Animation mAnimationLeft;
    protected Skeleton mSkeletonRight;
    protected Animation mAnimationRight;

    public EggAngle(GameScreen2 gameScreen, AssetManager assets, Position position, String path, String pathBot, String pathLeft, String pathRight, float scale, Figures.Figure parent) {
        super(gameScreen, assets, position, path, pathBot, scale, parent);
        // get only returns assets the AssetManager has already loaded, so both atlases must be
        // queued and finished before construction; linear filtering on the first page smooths
        // scaled drawing.
        TextureAtlas left = assets.get(path + pathLeft + ".atlas", TextureAtlas.class);
        left.getTextures().first().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        SkeletonJson sj1 = new SkeletonJson(left);
        sj1.setScale(scale);
        SkeletonData sd1 = sj1.readSkeletonData(Gdx.files.internal(path + pathLeft + ".json"));
        mSkeletonLeft = new Skeleton(sd1);
        // The JSON must define an animation called "animation"; otherwise findAnimation yields
        // null and that pose has no animation.
        mAnimationLeft = sd1.findAnimation("animation");
        TextureAtlas right = assets.get(path + pathRight + ".atlas", TextureAtlas.class);
        right.getTextures().first().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        SkeletonJson sj2 = new SkeletonJson(right);
        sj2.setScale(scale);
        SkeletonData sd2 = sj2.readSkeletonData(Gdx.files.internal(path + pathRight + ".json"));
        mSkeletonRight = new Skeleton(sd2);
        mAnimationRight = sd2.findAnimation("animation");
    }

    @Override
    public void onDirectionXChanged(float dx) {
        // The choice uses the position's current dx, not the parameter; zero horizontal speed
        // falls back to the bottom pose.
        if (mPosition.dx > 0) {
            mCurrSkel = mSkeletonRight;
            mCurrAnim = mAnimationRight;
        } else if (mPosition.dx < 0) {
            mCurrSkel = mSkeletonLeft;
            mCurrAnim = mAnimationLeft;
        } else {
            mCurrSkel = mSkeletonBot;
            mCurrAnim = mAnimationBot;
        }
    }
}
