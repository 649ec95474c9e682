/*
 * Tests the main menu through MenuSteps from a quiet start. Navigation checks that Play, Help and
 * Scores open their screens and their back buttons return. The sign-in test reads the platform log
 * to show that the online lists ask for a login only while signed out, that the sign-in and
 * sign-out buttons swap, and that a sign-out made on another screen is seen on return. The
 * settings test toggles vibration, music and sound, checking the toggles, the players and the
 * preferences, also after a restart on the same preferences directory; the key test covers the
 * menu key and Back.
 */
package net.ralnolin.crashegg.menu;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.utils.Array;

import org.junit.jupiter.api.Test;

import java.util.List;

import net.ralnolin.crashegg.GameHarness;
import net.ralnolin.crashegg.ResourcesKeeper;
import net.ralnolin.crashegg.utils.SoundPlayer;
import net.ralnolin.crashegg.utils.VibrationController;

import static net.ralnolin.crashegg.GameHarness.field;
import static net.ralnolin.crashegg.menu.MenuSteps.button;
import static net.ralnolin.crashegg.menu.MenuSteps.go;
import static net.ralnolin.crashegg.menu.MenuSteps.tap;
import static net.ralnolin.crashegg.menu.MenuSteps.waitForMenu;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class MainMenuScreenTest {

    @Test
    void playHelpAndScoresOpenTheirScreensAndTheirBackButtonsReturn() {
        GameHarness h = MenuSteps.startToQuietMenu();
        // Each go waits for the next menu to slide in, so the back button tap that follows lands.
        go(h, "mButtonPlay", "ModeMenuScreen");
        go(h, "mButtonBack", "MainMenuScreen");
        go(h, "mButtonHelp", "HelpMenuScreen");
        go(h, "mBackButton", "MainMenuScreen");
        go(h, "mButtonScores", "ScoresScreen");
        go(h, "mButtonBack", "MainMenuScreen");
        h.exit();
    }

    @Test
    void signInSwapsTheButtonAndOpensTheOnlineListsInsteadOfNeedLogin() {
        GameHarness h = MenuSteps.startToQuietMenu();
        List<String> platform = MenuSteps.platformLog(h);
        String needLogin = MenuSteps.string(h, "need_login");

        // Signed out, the VK button, achievements and online scores still reach the platform,
        // logged with "signed false", while the need_login text shows.
        tap(h, "mButtonVk");
        tap(h, "mButtonAchievs");
        assertTrue(MenuSteps.shows(h, needLogin));
        go(h, "mButtonScores", "ScoresScreen");
        tap(h, "mButtonOnlineScores");
        assertTrue(MenuSteps.shows(h, needLogin));
        assertTrue(platform.containsAll(List.of("openVkPage", "openOnlineAchievs, signed false",
                "openOnlineScores, signed false")), platform.toString());
        go(h, "mButtonBack", "MainMenuScreen");

        tap(h, "mButtonSignIn");
        // Two frames let the sign-in reach the menu before the platform state and buttons are
        // read.
        h.frames(2);
        assertTrue(h.platform.isSigned());
        assertSigned(h, true);
        // The log is cleared so the checks below see only the calls made while signed in.
        platform.clear();
        tap(h, "mButtonAchievs");
        assertFalse(MenuSteps.shows(h, needLogin));
        go(h, "mButtonScores", "ScoresScreen");
        tap(h, "mButtonOnlineScores");
        assertFalse(MenuSteps.shows(h, needLogin));
        assertTrue(platform.containsAll(List.of("openOnlineAchievs, signed true", "openOnlineScores, signed true")),
                platform.toString());

        go(h, "mButtonBack", "MainMenuScreen");
        assertSigned(h, true);
        tap(h, "mButtonSignOut");
        h.frames(2);
        assertFalse(h.platform.isSigned());
        assertSigned(h, false);

        // a sign-in change that comes while another screen shows is read when the menu is back
        tap(h, "mButtonSignIn");
        h.frames(2);
        go(h, "mButtonScores", "ScoresScreen");
        // The sign-out happens while Scores shows; once back on the main menu the sign-in button
        // must show again.
        h.run(h.platform::sighOutServices);
        h.frames(2);
        go(h, "mButtonBack", "MainMenuScreen");
        assertSigned(h, false);
        h.exit();
    }

    private static void assertSigned(GameHarness h, boolean signed) {
        Actor signOut = button(h, "mButtonSignOut");
        Actor signIn = button(h, "mButtonSignIn");
        assertEquals(signed, h.call(signOut::isVisible));
        assertEquals(!signed, h.call(signIn::isVisible));
    }

    @Test
    void settingsTogglesAreAppliedAndKeptAcrossARestart() {
        GameHarness h = MenuSteps.startToQuietMenu();
        tap(h, "mButtonSettings");
        Actor cog = button(h, "mButtonSettings");
        // The toggles are tapped only once the cog's mStatus reads OPENED.
        h.waitFor("cog open", () -> field(cog, "mStatus").toString().equals("OPENED"));
        h.tap(toggle(h, 0));
        h.tap(toggle(h, 1));
        h.tap(toggle(h, 2));
        // One tap each leaves vibration on and music and sound off.
        assertSettings(h, true, false, false);
        // Each default passed to getBoolean is the opposite of the expected value, so a missing
        // key fails the check.
        assertTrue(h.call(() -> ResourcesKeeper.getPrefs().getBoolean("PREF_VIBRO", false)));
        assertFalse(h.call(() -> ResourcesKeeper.getPrefs().getBoolean("PREF_MUSIC", true)));
        assertFalse(h.call(() -> ResourcesKeeper.getPrefs().getBoolean("PREF_SOUND", true)));
        h.exit();

        // The restart reuses prefsDir, so the new game reads what the first one stored.
        GameHarness again = GameHarness.restart(h.prefsDir);
        waitForMenu(again, "MainMenuScreen");
        assertSettings(again, true, false, false);
        again.exit();
    }

    private static Actor toggle(GameHarness h, int index) {
        Actor cog = button(h, "mButtonSettings");
        // mButtons holds the toggles in the order assertSettings reads them: 0 vibration, 1 music,
        // 2 sound.
        return h.call(() -> ((Array<Actor>) field(cog, "mButtons")).get(index));
    }

    /**
     * The toggles show the state (checked = on) and the players of sound and vibration follow it.
     */
    private static void assertSettings(GameHarness h, boolean vibro, boolean music, boolean sound) {
        for (int i = 0; i < 3; i++) {
            Actor toggle = toggle(h, i);
            boolean checked = h.call(() -> ((Button) field(toggle, "mButton")).isChecked());
            assertEquals(new boolean[]{vibro, music, sound}[i], checked, "toggle " + i);
        }
        // The private flags of the vibration and sound singletons show the setting took effect,
        // not only the button.
        assertEquals(vibro, h.call(() -> field(VibrationController.getInstance(), "mEnabled")));
        assertEquals(music, h.call(() -> field(SoundPlayer.getInstance(), "mMusicEnabled")));
        assertEquals(sound, h.call(() -> field(SoundPlayer.getInstance(), "mSoundEnabled")));
    }

    @Test
    void keysOnEveryMenuAndBackOnTheMainMenuEndsTheGame() throws InterruptedException {
        GameHarness h = MenuSteps.startToQuietMenu();
        for (String[] screen : new String[][]{{"mButtonPlay", "ModeMenuScreen"}, {"mButtonHelp", "HelpMenuScreen"},
                {"mButtonScores", "ScoresScreen"}}) {
            go(h, screen[0], screen[1]);
            // The menu key from each submenu leads back to the main menu.
            h.run(h.game::onMenuKey);
            waitForMenu(h, "MainMenuScreen");
        }
        Object menu = h.screen();
        h.run(h.game::onMenuKey);
        // On the main menu the menu key does nothing: after 1.5 s the same screen still shows and
        // the game has not ended.
        h.sleep(1.5f);
        assertTrue(menu == h.screen() && !MenuSteps.ended(h, 0));
        // onBackKey is called straight from the test thread, and ended waits up to 10 s for the
        // disposal.
        h.game.onBackKey();
        assertTrue(MenuSteps.ended(h, 10), "Back on the main menu ends the game");
        h.exit();
    }
}
