/*
 * Shows a promo picture on a scene2d Stage once DataLoader has fetched its description and
 * textures. onCreate starts loading, and setStage must supply the stage before anything can be
 * shown. Each call to showSpamOrUpIndex either shows the promo and bumps the counter through
 * SpamUtil or, when the promo is not due, only bumps the counter. A common entry appears centered
 * with a delayed exit button, while an egg entry slides in from a screen edge and leaves by
 * itself. spamActor holds the single visible actor, and hide removes it.
 */
package net.ralnolin.spam;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class Spam {

    /**
     * Sizes are fractions of the stage height: the exit button takes 6%, the promo picture 85%,
     * and the picture is shifted up by 2.5%.
     */
    private static final float EXIT_BUTTON_RELATIVE_HEIGHT = 0.06f;
    private static final float SPAM_RELATIVE_HIGHT = 0.85f;
    private static final float SPAM_Y_SHIFT = 0.025f;

    private static final float ANIM_DURATION_FAST = 0.5f;
    private static final float ANIM_DURATION_SLOW = 2.0f;
    private Stage stage;
    private Actor spamActor;
    private Preferences prefs;
    private DataLoader dataLoader;
    private boolean eggsAllowed;
    private SpamActionListener actionListener;

    public Spam(Preferences prefs, boolean eggsAllowed) {
        this.prefs = prefs;
        this.eggsAllowed = eggsAllowed;
    }

    public void onCreate() {
        dataLoader = new DataLoader(prefs, eggsAllowed, this);
        dataLoader.load();
    }

    public void onDispose() {
        dataLoader.dispose();
    }

    /**
     * Nothing happens until the description exists. When the promo is due, it is shown only if
     * both textures are loaded, nothing is already visible and the used flag is not set, and only
     * then is the counter bumped. When it is not due, the counter is bumped and the loader is
     * told, since the changed counter can make the promo due while its pictures still need
     * downloading.
     */
    public void showSpamOrUpIndex() {
        final SpamInfo spamInfo = dataLoader.getSpamInfo();
        TextureRegion spamTexture = dataLoader.getSpamTexture();
        TextureRegion exitTexture = dataLoader.getExitTexture();
        Gdx.app.log("[Spam]", "showSpamOrUpIndex() : " + (spamInfo != null));
        if (spamInfo != null) {
            Gdx.app.log("[Spam]", "showSpamOrUpIndex() : " + (spamTexture != null)
                    + "; " + (!prefs.getBoolean(spamInfo.getUsedPrefName())));
            if (SpamUtil.spamMustBeShown(prefs, spamInfo)) {
                if (spamTexture != null && exitTexture != null && !isSpamVisible()
                        && !prefs.getBoolean(spamInfo.getUsedPrefName())) {
                    // The chosen key decides the presentation. Only the centered form uses the
                    // exit texture, though both textures are required above.
                    switch (dataLoader.getSpamInfoKey()) {
                        case Params.ANDROID_COMMON_SPAM_KEY:
                        case Params.IOS_COMMON_SPAM_KEY:
                            showCenteredSpam(spamInfo, spamTexture, exitTexture);
                            break;
                        case Params.ANDROID_EGG_SPAM_KEY:
                        case Params.IOS_EGG_SPAM_KEY:
                            showBorderSpam(spamInfo, spamTexture);
                            break;
                    }
                    if (actionListener != null) {
                        actionListener.onSpamShown(spamInfo);
                    }
                    SpamUtil.upSpamCounter(prefs, spamInfo);
                }
            } else {
                SpamUtil.upSpamCounter(prefs, spamInfo);
                dataLoader.onSpamCounterChanged();
            }
        }
    }

    private void showCenteredSpam(final SpamInfo spamInfo, TextureRegion spamTexture, final TextureRegion exitTexture) {
        if (isSpamVisible()) {
            // spam shown, do nothing
            return;
        }
        WidgetGroup spamGroup = new WidgetGroup();
        // The stage-sized group starts one stage width to the left, off screen, and slides in from
        // there.
        spamGroup.setSize(stage.getWidth(), stage.getHeight());
        spamGroup.setPosition(-spamGroup.getWidth(), 0);
        spamGroup.setTouchable(Touchable.enabled);
        stage.addActor(spamGroup);

        Image spamImage = new Image(spamTexture);
        // The picture keeps its aspect ratio at 85% of the stage height: a 400x600 region on a
        // stage 1000 high becomes about 567x850.
        float iw = spamTexture.getRegionWidth() * ((spamGroup.getHeight() * SPAM_RELATIVE_HIGHT) / spamTexture.getRegionHeight());
        float ih = spamGroup.getHeight() * SPAM_RELATIVE_HIGHT;
        spamImage.setSize(iw, ih);
        spamImage.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Opening the link also saves the used flag with flush, so later calls to
                // showSpamOrUpIndex skip this promo.
                Gdx.net.openURI(spamInfo.getSpamUrl());
                prefs.putBoolean(spamInfo.getUsedPrefName(), true).flush();
                hide();
                if (actionListener != null) {
                    actionListener.onSpamUsed(spamInfo);
                }
            }
        });
        // The picture is centered both ways, then raised by 2.5% of the height, which is 25 px on
        // a stage 1000 high.
        spamImage.setPosition(
                (spamGroup.getWidth() - spamImage.getWidth()) / 2f,
                (spamGroup.getHeight() - spamImage.getHeight()) / 2f + spamGroup.getHeight() * SPAM_Y_SHIFT
        );
        spamGroup.addActor(spamImage);

        final Image exitImage = new Image(exitTexture);
        // The exit button is 6% of the stage height tall, 60 px on a stage 1000 high, with its
        // width kept in proportion.
        float ew = exitTexture.getRegionWidth() * ((spamGroup.getHeight() * EXIT_BUTTON_RELATIVE_HEIGHT) / exitTexture.getRegionHeight());
        float eh = spamGroup.getHeight() * EXIT_BUTTON_RELATIVE_HEIGHT;
        exitImage.setSize(ew, eh);
        exitImage.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                hide();
                if (actionListener != null) {
                    actionListener.onSpamClosed(spamInfo);
                }
            }
        });
        // The button's center is placed on the picture's top-right corner, so half of the button
        // overlaps the picture.
        exitImage.setPosition(spamImage.getX() + spamImage.getWidth() - exitImage.getWidth() / 2f,
                spamImage.getY() + spamImage.getHeight() - exitImage.getHeight() / 2f);
        // The button stays hidden, and therefore cannot be tapped, until the entrance animation
        // and a further 2 s have passed.
        exitImage.setVisible(false);
        spamGroup.addActor(exitImage);

        // slide in while growing, then reveal the exit button after a delay
        spamGroup.addAction(Actions.sequence(
                Actions.scaleTo(0.5f, 0.5f),
                Actions.parallel(
                        Actions.scaleTo(1.0f, 1.0f, ANIM_DURATION_FAST),
                        Actions.moveTo(0.0f, 0.0f, ANIM_DURATION_FAST)
                ),
                Actions.delay(ANIM_DURATION_SLOW),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        exitImage.setVisible(true);
                    }
                })));
        // Recording the group makes isSpamVisible return true and lets hide remove the group.
        spamActor = spamGroup;
    }

    private void showBorderSpam(final SpamInfo spamInfo, TextureRegion spamTexture) {
        if (isSpamVisible()) {
            // spam shown, do nothing
            return;
        }
        Image spamImage = new Image(spamTexture);
        // The border form uses the picture at its natural pixel size, without scaling it to the
        // stage.
        spamImage.setSize(spamTexture.getRegionWidth(), spamTexture.getRegionHeight());
        spamImage.setOrigin(0.5f, 0.0f);
        Gdx.app.log("[Spam]", "showBorderSpam : iw=" + spamImage.getWidth() + "; ih=" + spamImage.getHeight());
        spamImage.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Gdx.net.openURI(spamInfo.getSpamUrl());
                prefs.putBoolean(spamInfo.getUsedPrefName(), true).flush();
                hide();
                if (actionListener != null) {
                    actionListener.onSpamUsed(spamInfo);
                }
            }
        });
        stage.addActor(spamImage);
        // an untapped border promo leaves after its delay
        Runnable hideAfterDelay = new Runnable() {
            @Override
            public void run() {
                hide();
            }
        };
        // MathUtils.random(1) returns 0 or 1, so each edge is picked about half the time.
        if (MathUtils.random(1) > 0) {
            // left side
            spamImage.setPosition(-spamImage.getWidth(),
                    MathUtils.random(stage.getHeight() * 0.25f, stage.getHeight() * 0.5f));
            // Starting just past the left edge at a random height between 25% and 50% of the
            // stage, the picture tilts to -35 degrees while sliding for 0.5 s until its left edge
            // stops 40% of its width before SpamUtil's left offset. It then waits 2 s and hides.
            spamImage.addAction(Actions.sequence(
                    Actions.parallel(
                            Actions.rotateTo(-35.0f, ANIM_DURATION_FAST),
                            Actions.moveTo(SpamUtil.getLeftOffset(stage) - spamImage.getWidth() * 0.4f, spamImage.getY(), ANIM_DURATION_FAST)
                    ),
                    Actions.delay(ANIM_DURATION_SLOW),
                    Actions.run(hideAfterDelay)
            ));
        } else {
            // right side
            spamImage.setPosition(stage.getWidth(),
                    MathUtils.random(stage.getHeight() * 0.25f, stage.getHeight() * 0.5f));
            // The mirror case starts just past the right edge and tilts to +35 degrees; its target
            // x is computed the same way from SpamUtil's right offset.
            spamImage.addAction(Actions.sequence(
                    Actions.parallel(
                            Actions.rotateTo(35.0f, ANIM_DURATION_FAST),
                            Actions.moveTo(SpamUtil.getRightOffset(stage) - spamImage.getWidth() * 0.4f, spamImage.getY(), ANIM_DURATION_FAST)
                    ),
                    Actions.delay(ANIM_DURATION_SLOW),
                    Actions.run(hideAfterDelay)
            ));
        }
        spamActor = spamImage;
    }

    /**
     * DataLoader calls this once both textures are ready; it only forwards the event to the
     * listener, if one is set.
     */
    void onSpamLoaded(SpamInfo spamInfo) {
        if (actionListener != null) {
            actionListener.onSpamLoaded(spamInfo);
        }
    }

    /**
     * Returns true while a promo actor is on the stage, whether or not its animation has finished.
     */
    public boolean isSpamVisible() {
        return spamActor != null;
    }

    /**
     * A second call, or a call with nothing shown, does nothing.
     */
    public void hide() {
        if (spamActor != null) {
            spamActor.remove();
            spamActor = null;
        }
    }

    /**
     * This must be called before showSpamOrUpIndex can display anything, since both show methods
     * add their actor to this stage.
     */
    public void setStage(Stage stage) {
        this.stage = stage;
    }

    public void setActionListener(SpamActionListener actionListener) {
        this.actionListener = actionListener;
    }
}
