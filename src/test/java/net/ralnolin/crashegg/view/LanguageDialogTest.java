/*
 * Starts a game on empty preferences, where the main menu shows the language dialog over English
 * strings. Tapping the second flag closes the dialog, stores "de" under LOCALE and redraws the
 * menu in German. The language button in the opened settings cog then switches to "es". After a
 * restart on the same preferences folder, no dialog is built and the Spanish strings stay.
 */
package net.ralnolin.crashegg.view;

import com.badlogic.gdx.scenes.scene2d.Actor;

import org.junit.jupiter.api.Test;

import java.util.Map;

import net.ralnolin.crashegg.GameHarness;
import net.ralnolin.crashegg.ResourcesKeeper;
import net.ralnolin.crashegg.menu.MenuSteps;

import static net.ralnolin.crashegg.GameHarness.field;
import static net.ralnolin.crashegg.menu.MenuSteps.button;
import static net.ralnolin.crashegg.menu.MenuSteps.go;
import static net.ralnolin.crashegg.menu.MenuSteps.shows;
import static net.ralnolin.crashegg.menu.MenuSteps.waitForMenu;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class LanguageDialogTest {

    @Test
    void theFirstStartDialogAndTheCogChangeTheStringsAndTheyStay() {
        // An empty map gives preferences with no LOCALE, the first-start case.
        GameHarness h = GameHarness.start(Map.of());
        waitForMenu(h, "MainMenuScreen");
        LanguageDialog dialog = h.call(() -> (LanguageDialog) field(h.game.getScreen(), "mDialogLanguage"));
        // A dialog on screen has a stage; once removed, getStage gives null.
        assertNotNull(h.call(dialog::getStage));
        assertTrue(shows(h, "Play"));

        // The checks below show that index 1 is the German flag.
        h.tap(dialog.mFlagImages[1]);
        assertNull(h.call(dialog::getStage));
        assertEquals("de", locale(h));
        assertTrue(shows(h, "Spielen") && shows(h, "Hilfe") && shows(h, "Punkte"));
        assertFalse(shows(h, "Play"));

        Actor cog = button(h, "mButtonSettings");
        h.tap(cog);
        // The cog opens over several frames, so the language button is pressed only once its
        // status reads OPENED.
        h.waitFor("cog open", () -> field(cog, "mStatus").toString().equals("OPENED"));
        MenuSteps.tap(h, "mButtonForLanguage");
        // Starting from German, the language button sets "es".
        assertEquals("es", locale(h));
        assertTrue(shows(h, "Jugar") && shows(h, "Ayuda"));

        // the prize held back while no language was chosen shows on the mode menu
        go(h, "mButtonPlay", "ModeMenuScreen");
        // The daily prize kept back while the language dialog was open appears on the mode menu.
        assertNotNull(h.call(() -> ((Actor) field(h.game.getScreen(), "mDialogPrize")).getStage()));
        h.exit();

        GameHarness again = GameHarness.restart(h.prefsDir);
        waitForMenu(again, "MainMenuScreen");
        // With LOCALE stored, the main menu leaves mDialogLanguage null.
        assertNull(again.call(() -> field(again.game.getScreen(), "mDialogLanguage")));
        assertTrue(shows(again, "Jugar") && shows(again, "Ayuda"));
        again.exit();
    }

    private static String locale(GameHarness h) {
        // "" is returned when no locale has been stored yet.
        return h.call(() -> ResourcesKeeper.getPrefs().getString("LOCALE", ""));
    }
}
