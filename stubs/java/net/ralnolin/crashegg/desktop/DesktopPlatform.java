package net.ralnolin.crashegg.desktop;

import com.badlogic.gdx.Gdx;

import java.util.HashMap;

import net.ralnolin.crashegg.CrashEgg;
import net.ralnolin.crashegg.OnShopActionEndListener;
import net.ralnolin.crashegg.PlatformDependActions;
import net.ralnolin.crashegg.ResourcesKeeper;

/**
 * Stand-in for the phone launcher's platform services on the desktop. Exit and the preference
 * members do their real work through libGDX. The outside services are not here: analytics, banner
 * ads and the store and VK pages are only logged; the rewarded video counts as watched at once;
 * the online games service is a local sign-in flag; billing answers every purchase as not paid.
 */
public class DesktopPlatform implements PlatformDependActions {

    private static final String TAG = "DesktopPlatform";

    private CrashEgg game;
    private boolean signed = false;

    /**
     * The game to tell about sign-in changes; it is built after its platform.
     */
    public void attach(CrashEgg game) {
        this.game = game;
    }

    @Override
    public void openMarketPage() {
        Gdx.app.log(TAG, "openMarketPage");
    }

    @Override
    public void openVkPage() {
        Gdx.app.log(TAG, "openVkPage");
    }

    @Override
    public void openUrl(String url) {
        Gdx.app.log(TAG, "openUrl " + url);
    }

    @Override
    public boolean openOnlineAchievs() {
        Gdx.app.log(TAG, "openOnlineAchievs, signed " + signed);
        return signed;
    }

    @Override
    public boolean openOnlineScores() {
        Gdx.app.log(TAG, "openOnlineScores, signed " + signed);
        return signed;
    }

    @Override
    public boolean submitOnlineScore(String tableHash, long score) {
        Gdx.app.log(TAG, "submitOnlineScore " + tableHash + " " + score + ", signed " + signed);
        return signed;
    }

    @Override
    public boolean unlockAchiev(String achievName) {
        Gdx.app.log(TAG, "unlockAchiev " + achievName + ", signed " + signed);
        return signed;
    }

    @Override
    public boolean upAchiev(String achievName, int steps) {
        Gdx.app.log(TAG, "upAchiev " + achievName + " " + steps + ", signed " + signed);
        return signed;
    }

    @Override
    public void sendGaAction(String category, String action, String label) {
        Gdx.app.log(TAG, "sendGaAction " + category + " " + action + " " + label);
    }

    @Override
    public void sendGaScreen(String screenName) {
        Gdx.app.log(TAG, "sendGaScreen " + screenName);
    }

    @Override
    public float getPrefFloat(String name, float defaultValue) {
        return ResourcesKeeper.getPrefs().getFloat(name, defaultValue);
    }

    @Override
    public String getPrefString(String name, String defaultValue) {
        return ResourcesKeeper.getPrefs().getString(name, defaultValue);
    }

    @Override
    public void putPrefFloat(String name, float value) {
        ResourcesKeeper.getPrefs().putFloat(name, value).flush();
    }

    @Override
    public void putPrefString(String name, String value) {
        ResourcesKeeper.getPrefs().putString(name, value).flush();
    }

    @Override
    public void exitGame() {
        Gdx.app.exit();
    }

    @Override
    public void hideAd() {
        Gdx.app.log(TAG, "hideAd");
    }

    @Override
    public void showAd() {
        Gdx.app.log(TAG, "showAd");
    }

    @Override
    public void playVideoAd(Runnable action) {
        Gdx.app.log(TAG, "playVideoAd: watched");
        Gdx.app.postRunnable(action);
    }

    @Override
    public void onComeInShop() {
        Gdx.app.log(TAG, "onComeInShop");
    }

    @Override
    public void onComeOutShop() {
        Gdx.app.log(TAG, "onComeOutShop");
    }

    @Override
    public void launchPurchaseFlow(final String skuId, final OnShopActionEndListener listener, String extraData) {
        Gdx.app.log(TAG, "launchPurchaseFlow " + skuId + ": not paid");
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                listener.onActionEnd(skuId, false, new HashMap<String, String>());
            }
        });
    }

    @Override
    public void getInventory(OnShopActionEndListener listener) {
        Gdx.app.log(TAG, "getInventory: nothing owned");
    }

    @Override
    public void consumeItems() {
        Gdx.app.log(TAG, "consumeItems");
    }

    @Override
    public boolean isSigned() {
        return signed;
    }

    @Override
    public void sighInServices() {
        Gdx.app.log(TAG, "sighInServices");
        signed = true;
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                game.onSignIn();
            }
        });
    }

    @Override
    public void sighOutServices() {
        Gdx.app.log(TAG, "sighOutServices");
        signed = false;
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                game.onSignOut();
            }
        });
    }
}
