/*
 * Builds a modal rating prompt: a full-screen shadow image dims whatever lies beneath, and a 640
 * by 430 content group holds the background, header, body text, a picture and two buttons. Every
 * texture region is wrapped into a drawable by addDrawable and kept in mDrawables, and the buttons
 * pick their drawables by position in that list, so the order of addDrawable calls matters. The
 * click handlers live in the inner Listeners holder, read mPreferences and mGame only when
 * clicked, and each one ends by taking the whole dialog off its parent.
 */
package net.ralnolin.crashegg.view;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Scaling;

import net.ralnolin.crashegg.CrashEgg;
import net.ralnolin.crashegg.ResourcesKeeper;
import net.ralnolin.crashegg.view.help.LabelSizeable;

public class RateDialog extends WidgetGroup {

    /**
     * Groups the click handlers; each anonymous listener's remove() resolves to the enclosing
     * dialog's Actor.remove, because neither ClickListener nor this holder declares one, so a
     * click detaches the dialog together with its shadow.
     */
    private class Listeners {

        ClickListener noListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Storing true under PREF_RATE and flushing writes the choice to persistent
                // preferences at once, before the dialog goes away.
                mPreferences.putBoolean(PREF_RATE, true).flush();
                remove();
            }
        };

        ClickListener laterListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Only closes the dialog; the PREF_RATE preference is left as it was.
                remove();
            }
        };

        ClickListener rateListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                mPreferences.putBoolean(PREF_RATE, true).flush();
                // The flag is flushed before mGame.rate() is called, so the choice is already
                // stored whatever rate() does next.
                mGame.rate();
                remove();
            }
        };
    }

    public static void setResourcesToLoad() {

    }

    /**
     * Preference key that the rate and no handlers set to true.
     */
    public static final String PREF_RATE = "RATE";

    public static final float WIDTH = 640, HEIGHT = 430;

    protected final CrashEgg mGame;

    protected Preferences mPreferences = ResourcesKeeper.getPrefs();

    protected Image mBackground, mShadow, mImage;
    protected ButtonImageText mButtonNo, mButtonLater, mButtonRate;
    protected LabelSizeable mLabelHeader, mText;

    /**
     * Created by the field initializer before the constructor body runs; the listeners only
     * dereference mGame on click, by which time the constructor has assigned it.
     */
    protected Listeners mListeners = new Listeners();

    /**
     * Drawables in insertion order; the constructor reads entries with peek() and size-relative
     * indices right after adding them, so it depends on this order.
     */
    protected Array<Drawable> mDrawables = new Array<Drawable>();

    protected int mTranparentDrawableIndex = 0;

    protected WidgetGroup mContentGroup;

    public RateDialog(CrashEgg game) {
        setSize(CrashEgg.SCREEN_WIDTH, CrashEgg.SCREEN_HEIGHT);
        addDrawable("drawable/game_interface.pack", "background_shadow");
        mShadow = new Image(mDrawables.peek());
        mShadow.setScaling(Scaling.stretch);
        mShadow.setSize(CrashEgg.SCREEN_WIDTH, CrashEgg.SCREEN_HEIGHT);
        mShadow.setPosition(0, 0);
        addActor(mShadow);

        mContentGroup = new WidgetGroup();
        mContentGroup.setSize(WIDTH, HEIGHT);
        // Centres the 640-wide content horizontally on the screen; the vertical position is a
        // fixed 425.
        mContentGroup.setPosition((CrashEgg.SCREEN_WIDTH - WIDTH) / 2, 425);
        addActor(mContentGroup);
        mGame = game;
        setSize(WIDTH, HEIGHT);
        addDrawable("drawable/menu.pack", "background_rate");
        mBackground = new Image(mDrawables.peek());
        mBackground.setScaling(Scaling.stretch);
        mBackground.setFillParent(true);
        mContentGroup.addActor(mBackground);

        mLabelHeader = new LabelSizeable(ResourcesKeeper.sStrings.get("rate_header"), new Label.LabelStyle(ResourcesKeeper.sFontGreen, Color.WHITE));
        mLabelHeader.setSize(WIDTH, 125);
        mLabelHeader.setAlignment(Align.center, Align.center);
        mLabelHeader.setPosition(0, 480);
        mLabelHeader.setTextSize(90);
        mLabelHeader.checkTextWidth(1f);
        mContentGroup.addActor(mLabelHeader);

        mText = new LabelSizeable(ResourcesKeeper.sStrings.get("rate_text"), new Label.LabelStyle(ResourcesKeeper.sFontBrown, Color.WHITE));
        mText.setTextSize(30);
        mText.setSize(500, 300);
        mText.setAlignment(Align.center, Align.center);
        mText.setPosition(60, 120);
        mText.checkTextWidth(1f);
        mContentGroup.addActor(mText);

        addDrawable("drawable/menu.pack", "image_rate");

        mImage = new Image(mDrawables.peek());
        mImage.setScaling(Scaling.stretch);
        mImage.setSize(WIDTH, 100);
        mImage.setPosition(0, 236);
        mContentGroup.addActor(mImage);

        addDrawable("drawable/menu.pack", "transparent");
        // With four drawables added so far (shadow, rate background, rate image, transparent),
        // this records index 3.
        mTranparentDrawableIndex = mDrawables.size - 1;
        addDrawable("drawable/menu.pack", "button");
        addDrawable("drawable/menu.pack", "button_press");
        // After the two adds the list ends with button at size - 2 and button_press at peek(), so
        // the arguments are transparent, button, button_press, button, which for this button are
        // indices 3, 4, 5, 4.
        mButtonLater = new ButtonImageText(mDrawables.get(mTranparentDrawableIndex),
                mDrawables.get(mDrawables.size - 2), mDrawables.peek(), mDrawables.get(mDrawables.size - 2), ResourcesKeeper.sFontDefault, Color.WHITE,
                ResourcesKeeper.sStrings.get("rate_later"));
        mButtonLater.setSizes(220, 120, 200, 120, 1);
        mButtonLater.getShadowLabel().setTextSize(60);
        mButtonLater.setPosition(-20, -50);
        mButtonLater.setLabelPosition(0, 20);
        mButtonLater.addListener(mListeners.laterListener);
        mButtonLater.getShadowLabel().checkTextWidth(0.8f);
        mContentGroup.addActor(mButtonLater);

        // A fresh button and button_press pair is appended for the second button, which reads
        // indices 6 and 7 the same way while reusing transparent at index 3.
        addDrawable("drawable/menu.pack", "button");
        addDrawable("drawable/menu.pack", "button_press");
        mButtonRate = new ButtonImageText(mDrawables.get(mTranparentDrawableIndex),
                mDrawables.get(mDrawables.size - 2), mDrawables.peek(), mDrawables.get(mDrawables.size - 2), ResourcesKeeper.sFontDefault, Color.WHITE,
                ResourcesKeeper.sStrings.get("rate_rate"));
        mButtonRate.setSizes(220, 120, 200, 120, 1);
        mButtonRate.getShadowLabel().setTextSize(60);
        mButtonRate.setLabelPosition(0, 20);
        mButtonRate.setPosition(440, -50);
        mButtonRate.addListener(mListeners.rateListener);
        mButtonRate.getShadowLabel().checkTextWidth(0.8f);
        mContentGroup.addActor(mButtonRate);

    }

    /**
     * Looks the named region up in the atlas the asset manager holds under path, wraps it in a
     * TextureRegionDrawable and appends it, so callers can read the new drawable with peek().
     */
    public void addDrawable(String path, String name) {
        mDrawables.add(new TextureRegionDrawable(ResourcesKeeper.sAssetManager.get(path, TextureAtlas.class).findRegion(name)));
    }

}
