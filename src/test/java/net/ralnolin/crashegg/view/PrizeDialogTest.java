/*
 * Tests the daily prize dialog against the day index stored under PRIZE_LEVEL and the start time
 * under LAST_PRIZE_START. The first test closes the first day's prize with Back, which changes no
 * stock. The prize is then not shown on the mode menu, appears again on the main menu and is taken
 * there, after which it is gone for the day. The second test writes a last day and an age into
 * preferences, then checks checkDay and what a new dialog gives when its get button is tapped.
 * stock reads the five item counts so gains compare as one array.
 */
package net.ralnolin.crashegg.view;

import com.badlogic.gdx.scenes.scene2d.Actor;

import org.junit.jupiter.api.Test;

import net.ralnolin.crashegg.GameHarness;
import net.ralnolin.crashegg.ResourcesKeeper;
import net.ralnolin.crashegg.menu.MenuScreen;
import net.ralnolin.crashegg.menu.MenuSteps;
import net.ralnolin.crashegg.utils.EnergyKeeper;
import net.ralnolin.crashegg.utils.IceKeeper;
import net.ralnolin.crashegg.utils.RollinPinKeeper;
import net.ralnolin.crashegg.utils.SpikeKeeper;
import net.ralnolin.crashegg.utils.YolkKeeper;

import static net.ralnolin.crashegg.GameHarness.field;
import static net.ralnolin.crashegg.menu.MenuSteps.go;
import static net.ralnolin.crashegg.menu.MenuSteps.waitForMenu;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

class PrizeDialogTest {

    /**
     * One hour in milliseconds, used to set how long ago the last prize started.
     */
    private static final long HOUR = 60 * 60 * 1000;

    @Test
    void theDailyPrizeClosesOnBackAndGivesDayOneOnlyOncePerDay() {
        // The plain start leaves today's prize untaken, unlike startToQuietMenu.
        GameHarness h = GameHarness.start();
        waitForMenu(h, "MainMenuScreen");
        long[] before = stock(h);
        Actor prize = prize(h);
        assertNotNull(prize);
        // Back closes the dialog without giving anything, as the unchanged stock shows.
        h.game.onBackKey();
        h.waitFor("prize closed", () -> prize.getStage() == null);
        assertArrayEquals(before, stock(h));

        go(h, "mButtonPlay", "ModeMenuScreen");
        assertNull(prize(h), "the main menu showed it today");
        // Back on the main menu, the prize dialog is shown again.
        go(h, "mButtonBack", "MainMenuScreen");
        Actor again = prize(h);
        h.tap((Actor) field(again, "mButtonGet"));
        assertNull(h.call(again::getStage));
        // Day one gives 2 yolks, 1 gold energy and 1 ice, and no rolling pins or spikes.
        assertArrayEquals(new long[]{before[0] + 2, before[1] + 1, before[2] + 1, before[3], before[4]}, stock(h));
        // Day one is stored as index 0.
        assertEquals(0, h.call(() -> ResourcesKeeper.getPrefs().getInteger("PRIZE_LEVEL", -1)));

        go(h, "mButtonPlay", "ModeMenuScreen");
        go(h, "mButtonBack", "MainMenuScreen");
        assertNull(prize(h), "taken today");
        h.exit();
    }

    /**
     * The streak: a prize a day after the last one is the next day's, wrapping after the seventh;
     * one under a day after is not given; two days or more after starts again at day one.
     */
    @Test
    void theStreakGoesOnDailyWrapsAfterSevenAndRestartsAfterAGap() {
        GameHarness h = MenuSteps.startToQuietMenu();
        // last day taken, hours since, then the day index given (-1: none) and its yolks
        long[][] cases = {{0, 0, -1, 0}, {3, 23, -1, 0}, {2, 25, 3, 8}, {6, 25, 0, 2}, {4, 49, 0, 2}, {5, 47, 6, 20}};
        for (long[] c : cases) {
            String name = "day " + c[0] + ", " + c[1] + " h later";
            long now = System.currentTimeMillis();
            h.run(() -> ResourcesKeeper.getPrefs().putInteger("PRIZE_LEVEL", (int) c[0])
                    .putLong("LAST_PRIZE_START", now - c[1] * HOUR).flush());
            assertEquals(c[2] >= 0, h.call(PrizeDialog::checkDay), name);
            long yolks = h.call(() -> YolkKeeper.get().getYolkCount());
            // A new dialog is built each round and added straight to the menu stage, so tapping
            // get is tested even when checkDay finds no prize due.
            PrizeDialog dialog = h.call(() -> {
                PrizeDialog d = new PrizeDialog();
                ((MenuScreen) h.game.getScreen()).getStage().addActor(d);
                return d;
            });
            h.tap((Actor) field(dialog, "mButtonGet"));
            long day = h.call(() -> ResourcesKeeper.getPrefs().getInteger("PRIZE_LEVEL", -1));
            // When nothing is given, the stored day stays the one written.
            assertEquals(c[2] >= 0 ? c[2] : c[0], day, name);
            // Only yolks are compared: index 0 gives 2, index 3 gives 8 and index 6 gives 20.
            assertEquals(yolks + c[3], (long) h.call(() -> YolkKeeper.get().getYolkCount()), name);
        }
        h.exit();
    }

    private static Actor prize(GameHarness h) {
        return h.call(() -> {
            Actor dialog = (Actor) field(h.game.getScreen(), "mDialogPrize");
            // Gives null both when the field is unset and when the dialog has left the stage, so
            // callers test only whether it is shown.
            return dialog != null && dialog.getStage() != null ? dialog : null;
        });
    }

    private static long[] stock(GameHarness h) {
        // The order is yolks, gold energy, ice, rolling pins, spikes, which the expected array in
        // the first test follows.
        return h.call(() -> new long[]{YolkKeeper.get().getYolkCount(), EnergyKeeper.get().getEnergyGoldCount(),
                IceKeeper.get().getIceCount(), RollinPinKeeper.get().getRollingPinCount(), SpikeKeeper.get().getSpikeCount()});
    }
}
