/*
 * Acts as the libGDX root game object. It loads resources behind a loading screen, moves between
 * menu, shop and game screens, and forwards platform services to an optional
 * PlatformDependActions: sign-in, achievements, leaderboards, purchases, ads and analytics. Each
 * screen switch builds the new screen, calls setupStage, installs it with setScreen and, when
 * platform hooks exist, reports a screen name. Key and locale events are routed to whichever
 * MenuScreen or LevelScreen is current. The mDisposed flag ties create, dispose and resume
 * together so resources are reloaded only after a dispose.
 */
package net.ralnolin.crashegg;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import java.util.Random;

import net.ralnolin.crashegg.game.GameScreen2;
import net.ralnolin.crashegg.game.GameScreenBonus;
import net.ralnolin.crashegg.game.GameScreenSurvive;
import net.ralnolin.crashegg.game.GameScreenTime;
import net.ralnolin.crashegg.game.Level;
import net.ralnolin.crashegg.menu.BucksShop;
import net.ralnolin.crashegg.menu.GoldShop;
import net.ralnolin.crashegg.menu.HelpMenuScreen;
import net.ralnolin.crashegg.menu.LevelScreen;
import net.ralnolin.crashegg.menu.LoadingScreen;
import net.ralnolin.crashegg.menu.MainMenuScreen;
import net.ralnolin.crashegg.menu.MenuScreen;
import net.ralnolin.crashegg.menu.ModeMenuScreen;
import net.ralnolin.crashegg.menu.ScoresScreen;
import net.ralnolin.crashegg.utils.EnergyKeeper;
import net.ralnolin.crashegg.utils.SoundPlayer;
import net.ralnolin.crashegg.view.NeedEnergyMessage;
import net.ralnolin.spam.Spam;

public class CrashEgg extends Game implements AchievsProcesor {

    public static final float SCREEN_WIDTH = 960;
    public static final float SCREEN_PLAY_WIDTH = 720;
    public static final float SCREEN_HEIGHT = 1280;
    public static final String SPRITE_ANIMS_FOLDER = "drawable/sprite_anims/";
    public static final String BACK_FOLDER = "drawable/backs/";
    /**
     * One time-seeded generator shared through this static field; two starts within the same
     * millisecond produce the same sequence.
     */
    public static final Random RANDOM = new Random(System.currentTimeMillis());

    /**
     * Starts true so the first create() loads everything. create() clears it and dispose() sets it
     * again, which lets resume() call create() without reloading a running game.
     */
    private boolean mDisposed = true;
    /**
     * Null when built with the one-argument constructor; create() then leaves ResourcesKeeper's
     * preferences untouched.
     */
    private Preferences prefs;

    private SoundPlayer mSoundPlayer;
    /**
     * May be null; every use in this class checks it first and otherwise does nothing or returns
     * false.
     */
    public PlatformDependActions platformDependActions;
    private Spam spam;

    public CrashEgg(Preferences pref, PlatformDependActions platformDependActions){
        prefs = pref;
        this.platformDependActions = platformDependActions;
    }

    public CrashEgg(PlatformDependActions platformDependActions){
        this.platformDependActions = platformDependActions;
    }

    @Override
    public void create() {
        // Skipped while resources are already loaded, so a resume() with no dispose before it
        // keeps the current screen and its state.
        if (mDisposed) {
            if (prefs != null) {
                ResourcesKeeper.setPrefs(prefs);
            }
            ResourcesKeeper.setResourcesToLoad();
            // Loading runs behind LoadingScreen. Its onFinish starts the sound player, applies the
            // saved music flag (default on) and loads static resources, in that order, and only
            // then opens the main menu.
            setScreen(new LoadingScreen(new LoadingScreen.OnLoadingListener() {
                @Override
                public void onFinish() {
                    mSoundPlayer = SoundPlayer.getInstance();
                    mSoundPlayer.setMusicEnabled(ResourcesKeeper.getPrefs().getBoolean(PrefLines.MUSIC, true));
                    ResourcesKeeper.loadStatic();
                    showMainMenu();
                }
            }, this));

            // Cleared right after the loading screen is installed, not in onFinish, so a second
            // create() during loading does not start another load.
            mDisposed = false;
            // Spam is handed the preferences object ResourcesKeeper holds, which is why it is
            // built after setPrefs above.
            spam  = new Spam(ResourcesKeeper.getPrefs(), false);
            spam.onCreate();
        }
    }

    @Override
    public void render() {
        super.render();

        // Runs once per frame, after the current screen has rendered, so energy keeps updating on
        // every screen, game screens included.
        EnergyKeeper.get().updateEnergyRegular(this);
    }

    @Override
    public void dispose() {
        super.dispose();
        // spam exists only if create() has run its loading branch at least once.
        spam.onDispose();
        Gdx.app.log("EggCrusher", "dispose");
        ResourcesKeeper.unloadStatic();
        // Set last, marking that the next create() or resume() must reload everything.
        mDisposed = true;
    }

    @Override
    public void resume() {
        // Relies on the mDisposed guard in create(): after a plain pause this does nothing, and
        // after dispose it reloads through the loading screen and ends on the main menu.
        super.resume();
        create();
    }

    public Spam getSpam() {
        return spam;
    }

    /**
     * Same pattern in each show method below: construct, setupStage, setScreen, then send the
     * screen name to analytics only when platform hooks exist.
     */
    public void showMainMenu() {
        MenuScreen menuScreen = new MainMenuScreen(this);
        menuScreen.setupStage();
        setScreen(menuScreen);
        if(platformDependActions != null)
            platformDependActions.sendGaScreen("MAIN_MENU_SCREEN");
    }

    public void showGameModeMenu(){
        MenuScreen menuScreen = new ModeMenuScreen(this);
        menuScreen.setupStage();
        setScreen(menuScreen);
        if(platformDependActions != null)
            platformDependActions.sendGaScreen("GAME_MODE_SCREEN");
    }

    public void showLevelsMenu(Level level){
        // Unlike the menus, the level map receives its Level in setupStage rather than in its
        // constructor.
        LevelScreen levelScreen = new LevelScreen(this);
        levelScreen.setupStage(level);
        setScreen(levelScreen);
        if(platformDependActions != null)
            platformDependActions.sendGaScreen("MAP_SCREEN");
    }

    public void showHelp(){
        MenuScreen menuScreen = new HelpMenuScreen(this);
        menuScreen.setupStage();
        setScreen(menuScreen);
        if(platformDependActions != null)
            platformDependActions.sendGaScreen("HELP_SCREEN");
    }

    public void goldShop(Level level){
        MenuScreen menuScreen = new GoldShop(this, level);
        menuScreen.setupStage();
        setScreen(menuScreen);
        if(platformDependActions != null)
            platformDependActions.sendGaScreen("GOLD_SHOP_SCREEN");
    }

    public void bucksShop(Level level){
        MenuScreen menuScreen = new BucksShop(this, level);
        menuScreen.setupStage();
        setScreen(menuScreen);
        if(platformDependActions != null)
            platformDependActions.sendGaScreen("BUCKS_SHOP_SCREEN");
    }

    public void showScores(){
        MenuScreen menuScreen = new ScoresScreen(this);
        menuScreen.setupStage();
        setScreen(menuScreen);
        if(platformDependActions != null)
            platformDependActions.sendGaScreen("SCORES_SCREEN");
    }

    public void showOnlineAchievs() {
        // With no platform hooks nothing happens. If the platform reports it could not open the
        // list, a need_login message is added, but only when the current screen is a MenuScreen.
        // The analytics screen is sent only on success.
        if (platformDependActions != null) {
            if (!platformDependActions.openOnlineAchievs()) {
                if (getScreen() instanceof MenuScreen) {
                    NeedEnergyMessage msg = NeedEnergyMessage.get(ResourcesKeeper.sStrings.get("need_login"));
                    msg.setPosition(230, 600);
                    ((MenuScreen) getScreen()).getStage().addActor(msg);
                }
            } else {
                platformDependActions.sendGaScreen("ONLINE_ACHIEVS_SCREEN");
            }
        }
    }

    /**
     * Mirrors showOnlineAchievs, for the leaderboards.
     */
    public void showOnlineScores(){
        if (platformDependActions != null){
            if (!platformDependActions.openOnlineScores()) {
                if (getScreen() instanceof MenuScreen) {
                    NeedEnergyMessage msg = NeedEnergyMessage.get(ResourcesKeeper.sStrings.get("need_login"));
                    msg.setPosition(230, 600);
                    ((MenuScreen) getScreen()).getStage().addActor(msg);
                }
            } else {
                platformDependActions.sendGaScreen("ONLINE_SCORES_SCREEN");
            }
        }
    }

    public void showMoreGames(){
        if (platformDependActions != null){
            // Logs before opening the market page; showVk below does the two steps in the reverse
            // order.
            platformDependActions.sendGaScreen("ONLINE_MARKET_PAGE");
            platformDependActions.openMarketPage();
        }
    }

    public void showVk(){
        if (platformDependActions != null){
            platformDependActions.openVkPage();
            platformDependActions.sendGaScreen("ONLINE_VK_SCREEN");
        }
    }

    @Override
    public void upAchiev(String achievName, int steps) {
        // The platform's boolean result is dropped, so callers cannot tell whether the update went
        // through.
        if (platformDependActions != null) platformDependActions.upAchiev(achievName, steps);
    }

    @Override
    public void unlockAchiev(String achievName) {
        if (platformDependActions != null) platformDependActions.unlockAchiev(achievName);
    }

    public void playStoryMode(Level level){
        // Starts only if the level's energy cost is at most the current count: a cost of 3 with 3
        // energy plays, while 2 energy shows need_energy. The message branch casts the current
        // screen to MenuScreen, so the current screen must be a MenuScreen whenever energy is
        // short, or the cast throws.
        if(level.getEnergy() <= EnergyKeeper.get().getEnergyCount()){
            GameScreen2 gameScreen = new GameScreen2(this, level);
            gameScreen.setupStage();
            setScreen(gameScreen);
            if(platformDependActions != null)
                platformDependActions.sendGaScreen("PLAY_STORY_SCREEN");
        } else {
            NeedEnergyMessage msg = NeedEnergyMessage.get(ResourcesKeeper.sStrings.get("need_energy"));
            msg.setPosition(230, 600);
            ((MenuScreen)getScreen()).getStage().addActor(msg);
        }

    }

    public void playBonusMode(Level level){

        // Same energy rule and MenuScreen requirement as playStoryMode, but it opens the bonus
        // game screen.
        if(level.getEnergy() <= EnergyKeeper.get().getEnergyCount()) {
            GameScreenBonus gameScreen = new GameScreenBonus(this, level);
            gameScreen.setupStage();
            setScreen(gameScreen);
            if(platformDependActions != null)
                platformDependActions.sendGaScreen("PLAY_BONUS_SCREEN");
        }else {
            NeedEnergyMessage msg = NeedEnergyMessage.get(ResourcesKeeper.sStrings.get("need_energy"));
            msg.setPosition(230, 600);
            ((MenuScreen)getScreen()).getStage().addActor(msg);
        }
    }

    public void playTimeMode(){

        // Time mode costs no energy: the test passes for any count of zero or more, so the message
        // appears only if the count is negative.
        if(0 <= EnergyKeeper.get().getEnergyCount()) {
            GameScreenTime gameScreen = new GameScreenTime(this);
            gameScreen.setupStage();
            setScreen(gameScreen);
            if(platformDependActions != null)
                platformDependActions.sendGaScreen("PLAY_TIME_SCREEN");
        }else {
            NeedEnergyMessage msg = NeedEnergyMessage.get(ResourcesKeeper.sStrings.get("need_energy"));
            msg.setPosition(230, 600);
            ((MenuScreen)getScreen()).getStage().addActor(msg);
        }
    }

    public void playSurviveMode(){

        // Same zero-energy rule as playTimeMode.
        if(0 <= EnergyKeeper.get().getEnergyCount()) {
            GameScreenSurvive gameScreen = new GameScreenSurvive(this);
            gameScreen.setupStage();
            setScreen(gameScreen);
            if(platformDependActions != null)
                platformDependActions.sendGaScreen("PLAY_SURVIVE_SCREEN");
        }else {
            NeedEnergyMessage msg = NeedEnergyMessage.get(ResourcesKeeper.sStrings.get("need_energy"));
            msg.setPosition(230, 600);
            ((MenuScreen)getScreen()).getStage().addActor(msg);
        }
    }

    public void rate() {
        if (platformDependActions != null) platformDependActions.openMarketPage();
    }

    /**
     * Only a current MenuScreen or LevelScreen is told about the change; on any other screen the
     * call has no effect.
     */
    public void updateEnergy() {
        if(getScreen() instanceof MenuScreen){
            ((MenuScreen)getScreen()).updateEnergy();
        }else if (getScreen() instanceof LevelScreen){
            ((LevelScreen)getScreen()).updateEnergy();
        }
    }

    public void onBackKey(){
        // Deferred with postRunnable, so the current screen is checked and changed on the render
        // thread before a later frame rather than on the thread that delivered the key.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                Gdx.app.log("tandat_", "onBackKey : " + getScreen());
                if(getScreen() instanceof MenuScreen){
                    ((MenuScreen)getScreen()).onBackKey();
                }else if(getScreen() instanceof LevelScreen) {
                    ((LevelScreen)getScreen()).onBackKey();
                }
            }
        });
    }

    public void onMenuKey(){
        // Unlike onBackKey, this dispatches at once on the calling thread.
        if(getScreen() instanceof MenuScreen){
            ((MenuScreen)getScreen()).onMenuKey();
        }else if (getScreen() instanceof LevelScreen){
            ((LevelScreen)getScreen()).onMenuKey();
        }
    }

    /**
     * Only the main menu shows sign-in state; on any other screen this event is dropped.
     */
    public void onSignIn() {
        if(getScreen() instanceof MainMenuScreen){
            ((MainMenuScreen) getScreen()).setSigned(true);
        }
    }

    public void onSignOut() {
        if(getScreen() instanceof MainMenuScreen){
            ((MainMenuScreen) getScreen()).setSigned(false);
        }
    }

    public boolean isSigned(){
        // Reports not signed in when there are no platform hooks.
        if (platformDependActions != null){
            return platformDependActions.isSigned();
        }
        return false;
    }

    public void signIn(){
        Gdx.app.log("CRASH_", "signIn()");
        if (platformDependActions != null){
            platformDependActions.sighInServices();
        }
    }

    public void signOut(){
        Gdx.app.log("CRASH_", "signOut()");
        if (platformDependActions != null){
            platformDependActions.sighOutServices();
        }
    }

    /**
     * Passes the locale change only to a current MenuScreen or LevelScreen.
     */
    public void onLocaleChange(){
        if(getScreen() instanceof MenuScreen){
            ((MenuScreen) getScreen()).onLocaleChange();
        }else if (getScreen() instanceof LevelScreen){
            ((LevelScreen)getScreen()).onLocaleChange();
        }
    }

    public void submitOnlineScore(String tableHash, long score){
        if (platformDependActions != null){
            // The platform's boolean result is dropped here as well.
            platformDependActions.submitOnlineScore(tableHash, score);
        }

    }

    public void onComeInShop() {
        if (platformDependActions != null) {
            platformDependActions.onComeInShop();
        }
    }

    public void onComeOutShop() {
        if (platformDependActions != null) {
            platformDependActions.onComeOutShop();
        }
    }

    /**
     * Without platform hooks this method never invokes the listener.
     */
    public void launchPurchaseFlow(String id, OnShopActionEndListener listener, String extraData){
        if (platformDependActions != null) {
            platformDependActions.launchPurchaseFlow(id, listener, extraData);
        }
    }

    public void getInventory(OnShopActionEndListener listener){
        if (platformDependActions != null) {
            platformDependActions.getInventory(listener);
        }
    }

    public void consumeItems() {
        if (platformDependActions != null) {
            platformDependActions.consumeItems();
        }
    }

    public void sendGaScreen(String text){
    }

    public void sendGaAction(String category, String action, String label){
        if (platformDependActions != null) {
            platformDependActions.sendGaAction(category, action, label);
        }
    }

    public void exit(){
        // Without platform hooks the game does not exit from here.
        if (platformDependActions != null){
            platformDependActions.exitGame();
        }
    }

    public void hideAd() {
        if (platformDependActions != null){
            platformDependActions.hideAd();
        }
    }

    public void showAd() {
        if (platformDependActions != null){
            platformDependActions.showAd();
        }
    }


    /**
     * Without platform hooks the action is never run.
     */
    public void playVideoAd(final Runnable action){
        if (platformDependActions != null) {
            platformDependActions.playVideoAd(action);
        }
    }

    /**
     * Reads fonts/green.fnt from internal assets, lowers every glyph's yoffset by 40 and writes
     * the result to green.fnt in local storage. Nothing here loads the new file.
     */
    public void changeGreenOffset(){

        // READ FONT-FILE
        String textFromFile = Gdx.files.internal("fonts/green.fnt").readString();

        // CHANGE OFFSET IN EVERY LINE AND ADD TO TEMPORARY STRING
        String text = "";
        // Splits on \n only, so any \r stays at the end of its line and is written back unchanged.
        for(String line : textFromFile.split("\n")){
            // Logs every raw input line before any change.
            Gdx.app.log("-------------", line);
            // Only glyph lines start with "char " and a space. Other lines, including those
            // starting with "chars", are copied as they are.
            if(line.startsWith("char ")){
                // head is the text up to and including "yoffset=", offsetText is the number, and
                // tail is the rest after the next space.
                String head = line.split("yoffset=", 2)[0];
                head += "yoffset=";
                String tail = line.split("yoffset=", 2)[1];
                // A field must follow yoffset on the line; if yoffset were the last field, the [1]
                // index below would throw.
                String offsetText = tail.split(" ", 2)[0];
                tail = tail.split(" ", 2)[1];
                // Puts back the space that split removed, so the fields stay separated.
                tail = " "  + tail;
                // Throws NumberFormatException if the yoffset value is not a plain integer.
                int offset = Integer.parseInt(offsetText);
                // Example: "char id=65 x=0 yoffset=52 xadvance=30" gives head "char id=65 x=0
                // yoffset=", offset 12 and tail " xadvance=30". A yoffset of 10 becomes -30, so
                // negative results are kept.
                offset -= 40;
                // Each output line, including the last, ends in \n.
                text += (head + offset + tail + "\n");
                Gdx.app.log("CHANGE_OFFSET", head + offset + tail);
            } else {
                text += line + "\n";
                Gdx.app.log("CHANGE_OFFSET", line);
            }
        }

        // WRITE IN NEW FONT-FILE NEW DATAS FROM TEMPORARY STRING
        // false overwrites earlier output instead of appending to it.
        Gdx.files.local("green.fnt").writeString(text, false);
    }

}
