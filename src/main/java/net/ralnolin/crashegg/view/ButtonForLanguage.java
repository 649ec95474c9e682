/*
 * Settings button that shows the current language's flag over a background and, on each click,
 * moves the stored LOCALE preference to the next code in LanguageDialog.LAGUAGE_CODES, wrapping at
 * the end. After saving, it has ResourcesKeeper reload the locale and notifies the game through
 * onLocaleChange. The flag drawables are built once in code order, and setLocaleImage maps the
 * stored code to its index.
 */
package net.ralnolin.crashegg.view;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Scaling;

import net.ralnolin.crashegg.CrashEgg;
import net.ralnolin.crashegg.ResourcesKeeper;

public class ButtonForLanguage extends ButtonForSettings {

    protected Drawable[] mLocaleDrawables;
    private final CrashEgg mGame;

    public ButtonForLanguage(Drawable drawable, CrashEgg game) {
        // One drawable fills every slot; the background pair is replaced below, the foreground by
        // setLocaleImage, and no listener is passed since the click listener is added afterwards.
        super(drawable, drawable, drawable, drawable, null);

        // switches to the next language in the list on each click
        ClickListener clickListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Re-shows the flag, which the base change listener hides whenever the button ends
                // up checked.
                mImageFore.setVisible(true);
                String localePrefs = ResourcesKeeper.getPrefs().getString("LOCALE", "en");
                // A missing or unknown stored code leaves cur at 0, so the click selects the first
                // code; with 3 codes and index 2 stored, (2+1)%3 wraps to 0.
                int cur = 0;
                for (int i = 0; i < LanguageDialog.LAGUAGE_CODES.length; i++) {
                    if (localePrefs.equals(LanguageDialog.LAGUAGE_CODES[i])) {
                        cur = (i+1)%LanguageDialog.LAGUAGE_CODES.length;
                        break;
                    }
                }
                // Saved and flushed first, so the new code is persisted before the locale reload
                // and the game callback.
                ResourcesKeeper.getPrefs().putString("LOCALE", LanguageDialog.LAGUAGE_CODES[cur]).flush();
                ResourcesKeeper.updateLocale();
                // mGame is assigned at the end of the constructor; this only runs on a click,
                // after construction.
                mGame.onLocaleChange();
                event.reset();
            }
        };
        addListener(clickListener);

        mDrawableDefault = new TextureRegionDrawable(ResourcesKeeper.getTextureRegion("drawable/menu.pack", "button_music_on"));
        mDrawableTouched = new TextureRegionDrawable(ResourcesKeeper.getTextureRegion("drawable/menu.pack", "button_music_press"));

        mImageBack.setDrawable(mDrawableDefault);

        mLocaleDrawables = new Drawable[LanguageDialog.LAGUAGE_CODES.length];
        for (int i = 0; i < LanguageDialog.LAGUAGE_CODES.length; i++) {
            mLocaleDrawables[i] = new TextureRegionDrawable(ResourcesKeeper.getTextureRegion("drawable/flags.pack", "flag_" + LanguageDialog.LAGUAGE_CODES[i]));
        }

        setLocaleImage();

        mGame = game;
    }

    public void setLocaleImage() {
        String localePrefs = ResourcesKeeper.getPrefs().getString("LOCALE", "en");
        int cur = 0;
        for (int i = 0; i < LanguageDialog.LAGUAGE_CODES.length; i++) {
            if (localePrefs.equals(LanguageDialog.LAGUAGE_CODES[i])) {
                // Missing or unknown codes fall back to the first flag.
                cur = i % LanguageDialog.LAGUAGE_CODES.length;
                break;
            }
        }
        mImageFore.setDrawable(mLocaleDrawables[cur]);
    }

    @Override
    public void setSizes(float w, float h, float bW, float bH) {
        super.setSizes(w, h, bW, bH);
        // Unlike the base images, the flag is fitted into a centred box 40% of each side instead
        // of stretched, e.g. w=100 gives a 40-wide box at x=30.
        mImageFore.setFillParent(false);
        mImageFore.setScaling(Scaling.fit);
        mImageFore.setSize(w * 0.4f, h * 0.4f);
        mImageFore.setPosition(w * 0.3f, h * 0.3f);
    }

    public static void loadStatic() {

    }

    public static void setResourcesToLoad() {

    }

}
