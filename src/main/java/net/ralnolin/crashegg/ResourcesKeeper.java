/*
 * Holds the game's shared resources as static state: a libGDX AssetManager, bitmap fonts, the
 * localized string bundle and the preferences store. setResourcesToLoad builds the default font at
 * once and queues the remaining textures and atlases, asking many screen and view classes to queue
 * their own. Once the manager has finished loading, loadStatic builds the coloured fonts from the
 * loaded textures. getTextureRegion then reads regions from the loaded atlases. unloadStatic
 * disposes the manager and default font and clears strings and preferences.
 */
package net.ralnolin.crashegg;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.I18NBundle;

import java.util.Locale;

import net.ralnolin.crashegg.eggs.Egg;
import net.ralnolin.crashegg.game.GameScreen2;
import net.ralnolin.crashegg.menu.BucksShop;
import net.ralnolin.crashegg.menu.GoldShop;
import net.ralnolin.crashegg.menu.HelpMenuScreen;
import net.ralnolin.crashegg.menu.LevelScreen;
import net.ralnolin.crashegg.menu.MainMenuScreen;
import net.ralnolin.crashegg.menu.MenuScreen;
import net.ralnolin.crashegg.menu.ModeMenuScreen;
import net.ralnolin.crashegg.menu.ScoresScreen;
import net.ralnolin.crashegg.utils.SoundPlayer;
import net.ralnolin.crashegg.view.ButtonForLanguage;
import net.ralnolin.crashegg.view.LabelShader;
import net.ralnolin.crashegg.view.LanguageDialog;
import net.ralnolin.crashegg.view.NeedEnergyMessage;
import net.ralnolin.crashegg.view.PrizeDayView;
import net.ralnolin.crashegg.view.PrizeDialog;
import net.ralnolin.crashegg.view.RateDialog;
import net.ralnolin.crashegg.view.SpikeLine;

public class ResourcesKeeper {

    /**
     * Replaced by every call to setResourcesToLoad and null before the first one, so loadStatic
     * and getTextureRegion depend on that call.
     */
    public static AssetManager sAssetManager;
    public static final String BACK_FOLDER = "drawable/backs/";

    //atlases
    public final static String ATLAS_INTERFACE = "drawable/game_interface.pack";
    public final static String ATLAS_EGG_COMMON = "eggs/egg_common.pack";
    public final static String ATLAS_FLAGS = "drawable/flags.pack";
    public final static String ATLAS_HELP_SHOP = "drawable/help_shop.pack";
    public final static String ATLAS_MENU = "drawable/menu.pack";
    public static final String ATLAS_VIDEO = "drawable/video.pack";

    /**
     * Cache filled lazily by getPrefs; unloadStatic sets it back to null, so the next getPrefs
     * fetches the store again.
     */
    private static Preferences prefs;

    /**
     * sFontDefault exists right after setResourcesToLoad, but the four coloured fonts only exist
     * after loadStatic.
     */
    public static BitmapFont sFontDefault, sFontGreen, sFontBrown, sFontBlue, sFontYellow;
    /**
     * Kept apart from the font so that unloadStatic can dispose this texture on its own.
     */
    private static Texture sFontDefaultTexture;


    /**
     * Runs when the class is first initialised and calls getPrefs, so Gdx.app must already exist;
     * a missing LOCALE key falls back to "en".
     */
    public static I18NBundle sStrings = I18NBundle.createBundle(Gdx.files.internal("strings/text"),
            new Locale(ResourcesKeeper.getPrefs().getString("LOCALE", "en")));


    /**
     * AssetManager.load only queues files; they are read later when the manager is updated, so
     * nothing queued here can be fetched yet.
     */
    public static void setResourcesToLoad() {
        // Loaded directly rather than through the manager, so this font is usable as soon as this
        // method returns.
        sFontDefaultTexture = new Texture("fonts/font.png");
        sFontDefaultTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        sFontDefault = new BitmapFont(Gdx.files.internal("fonts/font.fnt"), new TextureRegion(sFontDefaultTexture), false);
        LabelShader.loadStatic();
        updateLocale();
        // Created after the default font, so that font stays outside the manager and needs its own
        // disposal.
        sAssetManager = new AssetManager();

        //fonts
        sAssetManager.load("fonts/green.png", Texture.class);
        sAssetManager.load("fonts/brown.png", Texture.class);
        sAssetManager.load("fonts/blue.png", Texture.class);
        sAssetManager.load("fonts/yellow.png", Texture.class);

        //resources which are needed on start
        SoundPlayer.setSoundsToLoad();
        // Each of these classes queues its assets into sAssetManager, so these calls must come
        // after the manager is created.
        MenuScreen.setResourcesToLoad();
        MainMenuScreen.setResourcesToLoad();
        ModeMenuScreen.setResourcesToLoad();
        GameScreen2.setResourcesToLoad();
        LevelScreen.setResourcesToLoad();
        HelpMenuScreen.setResourcesToLoad();
        ScoresScreen.setResourcesToLoad();
        GoldShop.setResourcesToLoad();
        BucksShop.setResourcesToLoad();
        NeedEnergyMessage.setResourcesToLoad();
        RateDialog.setResourcesToLoad();
        PrizeDialog.setResourcesToLoad();
        PrizeDayView.setResourcesToLoad();
        LanguageDialog.setResourcesToLoad();
        ButtonForLanguage.setResourcesToLoad();
        Egg.setResourcesToLoad();

        // Paths join the folder and file name, for example "drawable/backs/back_1.jpg".
        sAssetManager.load(BACK_FOLDER + "back_1.jpg", Texture.class);
        sAssetManager.load(BACK_FOLDER + "back_2.jpg", Texture.class);
        sAssetManager.load(BACK_FOLDER + "back_3.jpg", Texture.class);

        sAssetManager.load(ATLAS_EGG_COMMON, TextureAtlas.class);

        sAssetManager.load(ATLAS_FLAGS, TextureAtlas.class);
        sAssetManager.load(ATLAS_HELP_SHOP, TextureAtlas.class);
        sAssetManager.load(ATLAS_INTERFACE, TextureAtlas.class);
        sAssetManager.load(ATLAS_MENU, TextureAtlas.class);
        sAssetManager.load(ATLAS_VIDEO, TextureAtlas.class);

    }

    /**
     * Requires every queued asset to be fully loaded, because AssetManager.get throws for assets
     * that are not yet loaded. Each coloured font pairs a loaded PNG with the .fnt file of the
     * same name.
     */
    public static void loadStatic() {
        Egg.loadStatic();
        SpikeLine.loadStatic();
        PrizeDayView.loadStatic();

         // Linear filtering keeps scaled glyphs smooth instead of blocky.
         Texture fontTexture = sAssetManager.get("fonts/green.png", Texture.class);
        fontTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        sFontGreen = new BitmapFont(Gdx.files.internal("fonts/green.fnt"), new TextureRegion(fontTexture), false);

        fontTexture = sAssetManager.get("fonts/brown.png", Texture.class);
        fontTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        sFontBrown = new BitmapFont(Gdx.files.internal("fonts/brown.fnt"), new TextureRegion(fontTexture), false);

        fontTexture = sAssetManager.get("fonts/blue.png", Texture.class);
        fontTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        sFontBlue = new BitmapFont(Gdx.files.internal("fonts/blue.fnt"), new TextureRegion(fontTexture), false);

        fontTexture = sAssetManager.get("fonts/yellow.png", Texture.class);
        fontTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        sFontYellow = new BitmapFont(Gdx.files.internal("fonts/yellow.fnt"), new TextureRegion(fontTexture), false);
    }

    /**
     * Throws if the atlas has not been loaded, and findRegion returns null when the atlas has no
     * region with that name.
     */
    public static TextureRegion getTextureRegion(String atlas, String region) {
        return sAssetManager.get(atlas, TextureAtlas.class).findRegion(region);
    }



    /**
     * Disposing the manager frees everything it loaded. sStrings stays null until updateLocale or
     * setResourcesToLoad runs again.
     */
    public static void unloadStatic() {
        sFontDefault.dispose();
        sFontDefaultTexture.dispose();
        sAssetManager.dispose();
        sStrings = null;
        NeedEnergyMessage.unload();
        LabelShader.unloadStatic();
        PrizeDayView.unloadStatic();
        Egg.unloadStatic();
        prefs = null;
    }

    /**
     * A stored "de", for example, makes the bundle look for strings/text_de.properties, falling
     * back to strings/text.properties.
     */
    public static void updateLocale() {
        String localeStr = getPrefs().getString("LOCALE", "en");

        sStrings = I18NBundle.createBundle(Gdx.files.internal("strings/text"), new Locale(localeStr));

    }

    /**
     * Opens the "EGG_CRUSHER_PREFS" store only when nothing is cached, so repeated calls share one
     * object.
     */
    public static Preferences getPrefs() {
        if (prefs == null)
            prefs = Gdx.app.getPreferences("EGG_CRUSHER_PREFS");
        return prefs;
    }

    /**
     * Replaces the cached store; passing null makes the next getPrefs open the default store
     * again.
     */
    public static void setPrefs(Preferences prefs) {
        ResourcesKeeper.prefs = prefs;
    }


}
