/*
 * Shows a splash screen while assets load, with an animated egg, a cycling loading label and a
 * credit line. Each render clears the screen, picks the label text from elapsed time, draws the
 * stage and advances the asset manager by one step. Once the manager reports completion, the
 * listener's onFinish is called. The stage and egg texture are owned here and freed in dispose.
 */
package net.ralnolin.crashegg.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.FillViewport;

import net.ralnolin.crashegg.CrashEgg;
import net.ralnolin.crashegg.ResourcesKeeper;
import net.ralnolin.crashegg.view.AnimActor;
import net.ralnolin.crashegg.view.LabelShader;

public class LoadingScreen implements Screen {

    private final LabelShader mLabel;
    private final LabelShader mLabelLogo;

    /**
     * Splits the localized loading text on the character '1' into frames, one shown per
     * mStringDuration seconds.
     */
    private String[] mStrings = ResourcesKeeper.sStrings.get("loading").split("1");
    private float mStringDuration = 0.15f;
    private float mLoadingTime = 0.0f;
    private int index;

    protected Stage mStage;
    protected Texture mEggTexture;
    protected OnLoadingListener mLoadingListener;
    protected CrashEgg mGame;

    public LoadingScreen(OnLoadingListener listener, CrashEgg game) {
        mGame = game;
        mStage = new Stage(new FillViewport(CrashEgg.SCREEN_WIDTH, CrashEgg.SCREEN_HEIGHT));
        // Routes input to this stage while loading.
        Gdx.input.setInputProcessor(mStage);
        
        // animated egg
        mEggTexture = new Texture("drawable/sprite_anims/egg1.jpg");
        AnimActor egg = new AnimActor(new TextureRegion(mEggTexture), 6, 4);
        egg.setPosition(352.0f, 640.0f);
        egg.setSize(256.0f, 256.0f);

        mStage.addActor(egg);

        mLabel = new LabelShader("", new Label.LabelStyle(ResourcesKeeper.sFontDefault, Color.WHITE));
        mLabel.setTextSize(80.0f);
        mLabel.setPosition(240.0f, 500.0f);
        mLabel.setSize(480.0f, 100.0f);
        mLabel.setAlignment(Align.center, Align.center);
        mStage.addActor(mLabel);

        mLabelLogo = new LabelShader("by example studio", new Label.LabelStyle(ResourcesKeeper.sFontDefault, Color.WHITE));
        mLabelLogo.setTextSize(30.0f);
        mLabelLogo.setPosition(240.0f, 40.0f);
        mLabelLogo.setSize(480.0f, 50.0f);
        mLabelLogo.setAlignment(Align.center, Align.center);
        mStage.addActor(mLabelLogo);

        mLoadingListener = listener;
    }

    @Override
    public void show() {

    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0.0f, 0.0f, 0.0f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        mLoadingTime += delta;

        // after the leading strings, cycle through the last three
        if (mLoadingTime/mStringDuration >= mStrings.length - 3) {
            // With 6 frames and 0.15 s per frame, frames 0, 1 and 2 show in turn up to 0.45 s. At
            // 0.45 s the formula gives 3 + (0.15/0.15) % 3 = 4, then 5 at 0.60 s and 3 at 0.75 s,
            // repeating 4, 5, 3.
            index = (int) ((mStrings.length - 3) + ((mLoadingTime - (mStrings.length - 4) * mStringDuration) / mStringDuration) % 3);
            mLabel.setText(mStrings[index]);
        } else {
            mLabel.setText(mStrings[(int) (mLoadingTime / mStringDuration)]);
        }

        mStage.act();
        mStage.draw();

        // update() returns true once all assets are loaded
        if (ResourcesKeeper.sAssetManager != null && ResourcesKeeper.sAssetManager.update()) {
            if (mLoadingListener != null) {
                mLoadingListener.onFinish();
            }
        }
    }

    @Override
    public void resize(int width, int height) {
        mStage.getViewport().update(width, height);
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void dispose() {
        mStage.dispose();
        // Fonts come from ResourcesKeeper and are not freed here.
        mEggTexture.dispose();
    }

    public interface OnLoadingListener {
        public void onFinish();
    }
}
