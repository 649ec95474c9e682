/*
 * Checks the energy, yolk and ice keepers on a running game. Regular energy comes back from the
 * stored time of the last regular add. Spending draws on gold energy once regular energy runs out.
 * Counts stay the same across a restart on the same preferences folder, and a count is reset to
 * zero when its stored value was changed behind its hash. The keepers read preferences only when
 * built, so each edit of the stored values is followed by Keepers.renew.
 */
package net.ralnolin.crashegg.utils;

import org.junit.jupiter.api.Test;

import net.ralnolin.crashegg.GameHarness;
import net.ralnolin.crashegg.ResourcesKeeper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class EnergyKeeperTest {

    @Test
    void regularEnergyComesBackEveryTenMinutesUpToTenAndGoldCoversTheRest() {
        GameHarness h = GameHarness.startToMenu();
        h.run(() -> EnergyKeeper.get().spendEnergy(5));
        lastAddMinutesAgo(h, 25);
        // Spending 5 leaves 5, and 25 minutes at one per ten minutes gives back two, for 7.
        assertEquals(7L, (long) h.call(() -> EnergyKeeper.get().getEnergyRegularCount()));
        long timer = h.call(() -> EnergyKeeper.get().getRegularEnergyTimer());
        // The timer is the milliseconds left to the next energy. A value near the full 600000,
        // rather than the 300000 left of the third period, shows that the count restarts from now.
        assertTrue(timer > 590000 && timer <= 600000, "a new period starts: " + timer);

        lastAddMinutesAgo(h, 120);
        // Two hours would give twelve back, but the count stops at ten.
        assertEquals(10L, (long) h.call(() -> EnergyKeeper.get().getEnergyRegularCount()));

        h.run(() -> EnergyKeeper.get().spendEnergy(12));
        // Spending 12 takes all 10 regular and 2 gold, so gold energy goes from 20 to 18.
        assertEquals(0L, (long) h.call(() -> EnergyKeeper.get().getEnergyRegularCount()));
        assertEquals(18L, (long) h.call(() -> EnergyKeeper.get().getEnergyGoldCount()));
        // Asking for 19 when 18 are left ends in an AssertionError.
        assertThrows(AssertionError.class, () -> h.run(() -> EnergyKeeper.get().spendEnergy(19)));
        h.exit();
    }

    @Test
    void countsSurviveARestartAndACountThatNoLongerMatchesItsHashIsReset() {
        GameHarness first = GameHarness.startToMenu();
        first.run(() -> {
            YolkKeeper.get().addYolk(7);
            EnergyKeeper.get().spendEnergy(3);
            IceKeeper.get().addIce(2);
        });
        first.exit();

        // restart opens the same preferences folder, so the new game reads what the first one
        // saved.
        GameHarness h = GameHarness.restart(first.prefsDir);
        h.waitForScreen("MainMenuScreen");
        assertEquals(7L, (long) h.call(() -> YolkKeeper.get().getYolkCount()));
        // The 10 regular less the 3 spent; the 20 gold are untouched.
        assertEquals(7L, (long) h.call(() -> EnergyKeeper.get().getEnergyRegularCount()));
        assertEquals(20L, (long) h.call(() -> EnergyKeeper.get().getEnergyGoldCount()));
        // The 2 added bring ice from 3 to 5.
        assertEquals(5L, (long) h.call(() -> IceKeeper.get().getIceCount()));

        // Counts changed in the saved preferences, their hashes left as they were.
        h.run(() -> ResourcesKeeper.getPrefs().putLong("YC", 70).putLong("EC_GOLD", 99).putLong("IC", 50).flush());
        // The keepers are rebuilt so that they read the edited values against the unchanged
        // hashes.
        Keepers.renew(h);
        assertEquals(0L, (long) h.call(() -> YolkKeeper.get().getYolkCount()));
        assertEquals(0L, (long) h.call(() -> EnergyKeeper.get().getEnergyGoldCount()));
        assertEquals(0L, (long) h.call(() -> IceKeeper.get().getIceCount()));
        // Regular energy was not edited, so it keeps its 7.
        assertEquals(7L, (long) h.call(() -> EnergyKeeper.get().getEnergyRegularCount()));
        h.exit();
    }

    /** Writes the stored time of the last regular energy, and starts the keepers on it. */
    private static void lastAddMinutesAgo(GameHarness h, int minutes) {
        // The time is stored as epoch milliseconds, and minutes * 60000L is worked out in long.
        h.run(() -> ResourcesKeeper.getPrefs()
                .putLong("ECT_REGULAR", System.currentTimeMillis() - minutes * 60000L).flush());
        Keepers.renew(h);
        // Two frames of the game loop run on the rebuilt keepers before the test reads them.
        h.frames(2);
    }
}
