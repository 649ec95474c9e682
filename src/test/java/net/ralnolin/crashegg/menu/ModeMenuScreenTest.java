/*
 * Drives the mode menu from a quiet main menu. The time and survive buttons first only show a
 * "need level" message naming story level 5 or 10. Once the story level before each is marked
 * completed, the button opens the gold shop holding a LevelTime or LevelSurvive. The shop button
 * opens the same screen with no level, and the story button reaches the level map. Game state is
 * read and changed on the game thread through run and call.
 */
package net.ralnolin.crashegg.menu;

import org.junit.jupiter.api.Test;

import net.ralnolin.crashegg.GameHarness;
import net.ralnolin.crashegg.game.Level;
import net.ralnolin.crashegg.game.LevelSurvive;
import net.ralnolin.crashegg.game.LevelTime;
import net.ralnolin.crashegg.utils.LevelKeeper;

import static net.ralnolin.crashegg.GameHarness.field;
import static net.ralnolin.crashegg.menu.MenuSteps.go;
import static net.ralnolin.crashegg.menu.MenuSteps.tap;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ModeMenuScreenTest {

    @Test
    void timeAndSurviveWaitForTheirStoryLevelsAndEveryButtonLeadsOn() {
        GameHarness h = MenuSteps.startToQuietMenu();
        go(h, "mButtonPlay", "ModeMenuScreen");
        // The message is read from the loaded strings, so the checks hold in any language.
        String needLevel = MenuSteps.string(h, "need_level");
        tap(h, "mButtonTimeMode");
        // The time button's message names level 5; the survive button's names level 10.
        assertTrue(MenuSteps.shows(h, needLevel + " 5."));
        tap(h, "mButtonSurviveMode");
        assertTrue(MenuSteps.shows(h, needLevel + " 10."));
        assertTrue(h.screen() instanceof ModeMenuScreen);

        // Story levels 5 and 10 played, with no star: the buttons keep their look but now lead on.
        h.run(() -> LevelKeeper.getInstance().getStoryLevel(3).setCompletion(Level.Completion.STAR_0));
        tap(h, "mButtonTimeMode");
        // getStoryLevel takes a zero-based index, so index 3 is story level 4. An unchanged
        // VISIBLE status shows that the tap started no screen change.
        assertTrue(h.call(() -> field(h.game.getScreen(), "mStatus")) == MenuScreen.Status.VISIBLE,
                "time mode stays locked after story level 4");
        h.run(() -> LevelKeeper.getInstance().getStoryLevel(4).setCompletion(Level.Completion.STAR_0));
        // With index 4 (story level 5) completed, the same button now leads to the gold shop.
        go(h, "mButtonTimeMode", "GoldShop");
        // The shop keeps the level the chosen mode will play.
        assertTrue(h.call(() -> field(h.game.getScreen(), "mLevel")) instanceof LevelTime);
        go(h, "mBack", "ModeMenuScreen");
        tap(h, "mButtonSurviveMode");
        assertTrue(MenuSteps.shows(h, needLevel + " 10."));
        h.run(() -> LevelKeeper.getInstance().getStoryLevel(9).setCompletion(Level.Completion.STAR_0));
        go(h, "mButtonSurviveMode", "GoldShop");
        assertTrue(h.call(() -> field(h.game.getScreen(), "mLevel")) instanceof LevelSurvive);
        go(h, "mBack", "ModeMenuScreen");

        go(h, "mButtonShop", "GoldShop");
        // Opened from the shop button, the gold shop has no level to play.
        assertNull(h.call(() -> field(h.game.getScreen(), "mLevel")));
        go(h, "mBack", "ModeMenuScreen");
        tap(h, "mButtonStoryMode");
        // Story mode needs no completed level here and goes on to the level map.
        h.waitForScreen("LevelScreen");
        h.exit();
    }
}
