/*
 * Drives the bucks shop, reached from the mode menu through the gold shop's "more" by toBucksShop.
 * The first test taps each of the six packs in turn and checks that every tap gives a new purchase
 * token but leaves the flow not started, with no yolks or energy granted. It then shows that
 * leaving through the shop button offers a reward video whose OK pays 10 yolks. The second test
 * takes the screen's purchase listener by reflection and answers it directly, showing that a paid
 * answer grants its pack only with the token of the flow it started.
 */
package net.ralnolin.crashegg.menu;

import com.badlogic.gdx.scenes.scene2d.Actor;

import org.junit.jupiter.api.Test;

import java.util.Map;

import net.ralnolin.crashegg.GameHarness;
import net.ralnolin.crashegg.OnShopActionEndListener;
import net.ralnolin.crashegg.utils.EnergyKeeper;
import net.ralnolin.crashegg.utils.YolkKeeper;
import net.ralnolin.crashegg.view.ButtonImageText2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class BucksShopTest {

    @Test
    void everyPackAnswersUnpaidAndLeavingOffersAVideoThatPaysYolks() {
        GameHarness h = toBucksShop();
        for (int pack = 1; pack <= 6; pack++) {
            // The token is read before each tap, so the comparison shows that this tap, not an
            // earlier one, issued a new token.
            Object token = MenuSteps.get(h, "mPurchaseToken");
            MenuSteps.tap(h, "mBuy" + pack);
            // Three frames pass so the tap has been handled before its fields are read.
            h.frames(3);
            assertNotEquals(token, MenuSteps.get(h, "mPurchaseToken"));
            assertEquals(false, MenuSteps.get(h, "mPurchaseFlowStarted"));
        }
        // No tap in the loop was refused with the "flow already in process" message.
        assertFalse(h.shows("flow already in process"));
        assertEquals(0L, (long) h.call(() -> YolkKeeper.get().getYolkCount()));
        // Gold energy is still the 20 a first run starts with.
        assertEquals(20L, (long) h.call(() -> EnergyKeeper.get().getEnergyGoldCount()));
        assertEquals("0", label(h, "mGold"));
        assertEquals("20", label(h, "mEnergy"));

        MenuSteps.tap(h, "mShop");
        assertTrue(h.shows("Watch a video for a reward?"));
        h.tapAt(626, 415); // its OK
        h.waitForScreen("GoldShop");
        h.waitFor("the video's 10 yolks", () -> YolkKeeper.get().getYolkCount() == 10);
        MenuSteps.tap(h, "mBack");
        h.waitForScreen("ModeMenuScreen");
        h.exit();
    }

    @Test
    void aPaidAnswerGrantsItsPackOnlyWithTheFlowsToken() {
        GameHarness h = toBucksShop();
        MenuSteps.tap(h, "mBuy5");
        h.frames(3);
        // The listener is dug out of the screen's mListeners so the test can answer the purchase
        // itself.
        OnShopActionEndListener listener = h.call(() -> (OnShopActionEndListener) GameHarness.field(
                GameHarness.field(h.game.getScreen(), "mListeners"), "purchaseFinishedListener"));
        String token = (String) MenuSteps.get(h, "mPurchaseToken");
        // A paid answer carrying a token other than the one the tap stored is ignored, so yolks
        // stay at 0.
        h.run(() -> listener.onActionEnd("energy_gold_little_pack", true, Map.of("TOKEN", "another")));
        assertEquals(0L, (long) h.call(() -> YolkKeeper.get().getYolkCount()));
        h.run(() -> listener.onActionEnd("energy_gold_little_pack", true, Map.of("TOKEN", token)));
        // With the matching token the little pack lands: 250 yolks, and gold energy goes from 20
        // to 370, which is 350 more.
        assertEquals(250L, (long) h.call(() -> YolkKeeper.get().getYolkCount()));
        assertEquals(370L, (long) h.call(() -> EnergyKeeper.get().getEnergyGoldCount()));
        assertEquals("250", label(h, "mGold"));
        h.exit();
    }

    /** Mode menu, its shop (no level), and the shop's "more". */
    private static GameHarness toBucksShop() {
        GameHarness h = StoryPath.toModeMenu();
        MenuSteps.tap(h, "mButtonShop");
        h.waitForScreen("GoldShop");
        MenuSteps.tap(h, "mMore");
        h.waitForScreen("BucksShop");
        return h;
    }

    private static String label(GameHarness h, String field) {
        // The label is read inside h.call, on the same thread that updates it.
        return h.call(() -> ((ButtonImageText2) GameHarness.field(h.game.getScreen(), field)).getLabel().getText().toString());
    }
}
