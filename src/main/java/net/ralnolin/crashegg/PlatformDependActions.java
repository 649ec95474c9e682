/*
 * Declares the services the game needs from its host platform: store and web pages, online
 * achievements and leaderboards, analytics, preference storage, exit, ads, in-app purchases and
 * sign-in. CrashEgg holds one instance, which may be null, and guards each call it makes.
 */
package net.ralnolin.crashegg;

public interface PlatformDependActions {

    public void openMarketPage();

    public void openVkPage();

    public void openUrl(String url);

    /**
     * When this returns false, CrashEgg shows a need_login message on a current menu screen
     * instead of sending analytics.
     */
    public boolean openOnlineAchievs();

    public boolean openOnlineScores();

    public boolean submitOnlineScore(String tableHash, long score);

    public boolean unlockAchiev(String achievName);

    public boolean upAchiev(String achievName, int steps);

    public void sendGaAction(String category, String action, String label);

    public void sendGaScreen(String screenName);

    public float getPrefFloat(String name, float defaultValue);

    public String getPrefString(String name, String defaultValue);

    public void putPrefFloat(String name, float value);

    public void putPrefString(String name, String value);

    public void exitGame();

    public void hideAd();

    public void showAd();

    public void playVideoAd(Runnable action);

    public void onComeInShop();

    public void onComeOutShop();

    public void launchPurchaseFlow(String skuId, OnShopActionEndListener listener, String extraData);

    public void getInventory(OnShopActionEndListener listener);

    public void consumeItems();

    public boolean isSigned();

    public void sighInServices();

    public void sighOutServices();

}
