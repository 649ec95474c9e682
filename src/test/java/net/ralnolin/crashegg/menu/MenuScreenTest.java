/*
 * Calls the current MenuScreen's dialog methods directly inside h.call and checks what each
 * dialog's buttons do. The rate test opens the dialog twice: Later removes it without storing RATE
 * or opening the store, while Rate removes it, stores RATE as true and logs openMarketPage. The
 * update test shows the update dialog, finds a ButtonImageText inside it and checks that tapping
 * it removes the dialog.
 */
package net.ralnolin.crashegg.menu;

import com.badlogic.gdx.scenes.scene2d.Actor;

import org.junit.jupiter.api.Test;

import java.util.List;

import net.ralnolin.crashegg.GameHarness;
import net.ralnolin.crashegg.ResourcesKeeper;
import net.ralnolin.crashegg.view.ButtonImageText;
import net.ralnolin.crashegg.view.UpdateDialog;

import static net.ralnolin.crashegg.GameHarness.field;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The dialogs any menu screen can open when asked: the rate dialog (after some games) and the
 * update dialog (a call for the platform).
 */
class MenuScreenTest {

    @Test
    void theRateDialogLaterOnlyClosesAndRateRemembersItAndOpensTheStore() {
        GameHarness h = MenuSteps.startToQuietMenu();
        List<String> platform = MenuSteps.platformLog(h);
        Actor first = rateDialog(h);
        h.tap((Actor) field(first, "mButtonLater"));
        // A null stage means the tap took the dialog off the stage.
        assertNull(h.call(first::getStage));
        assertFalse(rated(h));
        assertFalse(platform.contains("openMarketPage"));

        // A fresh dialog is taken from mRateDialog after each showRateDialog call.
        Actor second = rateDialog(h);
        h.tap((Actor) field(second, "mButtonRate"));
        assertNull(h.call(second::getStage));
        assertTrue(rated(h));
        assertTrue(platform.contains("openMarketPage"));
        h.exit();
    }

    private static Actor rateDialog(GameHarness h) {
        return h.call(() -> {
            MenuScreen menu = (MenuScreen) h.game.getScreen();
            menu.showRateDialog();
            return (Actor) field(menu, "mRateDialog");
        });
    }

    private static boolean rated(GameHarness h) {
        return h.call(() -> ResourcesKeeper.getPrefs().getBoolean("RATE", false));
    }

    @Test
    void theUpdateDialogOpensOnRequestAndOkClosesIt() {
        GameHarness h = MenuSteps.startToQuietMenu();
        Actor dialog = h.call(() -> {
            MenuScreen menu = (MenuScreen) h.game.getScreen();
            menu.showUpgradeDialog();
            // The dialog is the last child of the stage root, right after showUpgradeDialog.
            return menu.getStage().getRoot().getChildren().peek();
        });
        assertTrue(dialog instanceof UpdateDialog);
        Actor ok = h.call(() -> {
            // The OK button is the first ButtonImageText among the stage's actors that lies inside
            // the dialog.
            for (Actor a : GameHarness.actors(dialog.getStage())) {
                if (a instanceof ButtonImageText && a.isDescendantOf(dialog)) return a;
            }
            return null;
        });
        h.tap(ok);
        assertNull(h.call(dialog::getStage));
        h.exit();
    }
}
