/*
 * Tests the gold shop opened from the map's level 0 with a chosen yolk balance, which
 * toShopOfLevel0 seeds before tapping the first level view. The first test spends 25 yolks on one
 * of each item, checks the counts and the button labels, sees a buy refused once the yolks run
 * out, and shows that Play starts the level and spends its regular energy once the help is tapped
 * away. The second drains the energy so Play is refused, then buys one gold energy and shows Play
 * now goes through.
 */
package net.ralnolin.crashegg.menu;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

import org.junit.jupiter.api.Test;

import net.ralnolin.crashegg.GameHarness;
import net.ralnolin.crashegg.utils.EnergyKeeper;
import net.ralnolin.crashegg.utils.IceKeeper;
import net.ralnolin.crashegg.utils.RollinPinKeeper;
import net.ralnolin.crashegg.utils.SpikeKeeper;
import net.ralnolin.crashegg.utils.YolkKeeper;
import net.ralnolin.crashegg.view.ButtonImageText2;
import net.ralnolin.crashegg.view.help.HelpContainer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class GoldShopTest {

    @Test
    void yolksBuyEachItemAtItsPriceAndPlaySpendsTheLevelsEnergy() {
        // 25 yolks is exactly the four prices summed, so the balance ends at 0 and a fifth buy is
        // refused.
        GameHarness h = toShopOfLevel0(25);
        MenuSteps.tap(h, "mBuy1");
        MenuSteps.tap(h, "mBuy2");
        MenuSteps.tap(h, "mBuy3");
        MenuSteps.tap(h, "mBuy4");
        // 25 - 5 - 8 - 10 - 2; a first run has 3 of each weapon and 20 gold energy.
        assertEquals(0L, (long) h.call(() -> YolkKeeper.get().getYolkCount()));
        assertEquals(4L, (long) h.call(() -> IceKeeper.get().getIceCount()));
        assertEquals(4L, (long) h.call(() -> RollinPinKeeper.get().getRollingPinCount()));
        assertEquals(4L, (long) h.call(() -> SpikeKeeper.get().getSpikeCount()));
        // One buy each takes every weapon from 3 to 4 and gold energy from 20 to 21.
        assertEquals(21L, (long) h.call(() -> EnergyKeeper.get().getEnergyGoldCount()));
        assertEquals("0", label(h, "mGold"));
        assertEquals("4", label(h, "mWeaponsAmt1"));
        assertEquals("21", label(h, "mWeaponsAmt4"));

        MenuSteps.tap(h, "mBuy4");
        // With 0 yolks the gold energy buy, at 2, is refused and the count stays 21.
        assertTrue(h.shows("Not enough gold eggs!"));
        assertEquals(21L, (long) h.call(() -> EnergyKeeper.get().getEnergyGoldCount()));

        MenuSteps.tap(h, "mPlay");
        h.waitForScreen("GameScreen2");
        h.waitFor("the level's help", () -> h.find(a -> a instanceof HelpContainer) != null);
        // The level waits behind its help; tapping the help away starts it, and only then is
        // energy spent.
        h.tap(h.find(a -> a instanceof HelpContainer));
        // Regular energy reaching 9 shows that the level's cost was taken when it began.
        h.waitFor("the energy spent when the level starts", () -> EnergyKeeper.get().getEnergyRegularCount() == 9);
        h.exit();
    }

    @Test
    void playNeedsTheLevelsEnergyAndGoldEnergyCountsToo() {
        GameHarness h = toShopOfLevel0(2);
        // After this spend the energy total is 0, since the single gold energy bought below brings
        // getEnergyCount to exactly 1.
        h.run(() -> EnergyKeeper.get().spendEnergy(30));
        MenuSteps.tap(h, "mPlay");
        assertTrue(h.shows("Not enough energy!"));
        // The sleep lets the refusal run its course; the screen must still be the shop, not the
        // game.
        h.sleep(1.5f);
        assertEquals("GoldShop", h.screen().getClass().getSimpleName());

        MenuSteps.tap(h, "mBuy4");
        // Gold energy counts in getEnergyCount, and one unit is enough for level 0's Play.
        assertEquals(1L, (long) h.call(() -> EnergyKeeper.get().getEnergyCount()));
        MenuSteps.tap(h, "mPlay");
        h.waitForScreen("GameScreen2");
        h.exit();
    }

    /** The map's level 0 is where the egg stands, so a tap there opens its shop at once. */
    private static GameHarness toShopOfLevel0(long yolks) {
        GameHarness h = StoryPath.toMap();
        h.run(() -> YolkKeeper.get().addYolk(yolks));
        // The first entry of mLevelStoryViews is level 0, read from the map screen by reflection.
        h.tap(h.call(() -> ((Array<? extends Actor>) GameHarness.field(h.game.getScreen(), "mLevelStoryViews")).get(0)));
        h.waitForScreen("GoldShop");
        return h;
    }

    private static String label(GameHarness h, String field) {
        return h.call(() -> ((ButtonImageText2) GameHarness.field(h.game.getScreen(), field)).getLabel().getText().toString());
    }
}
