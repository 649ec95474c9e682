package net.ralnolin.crashegg.menu;

import com.badlogic.gdx.scenes.scene2d.Actor;

import org.junit.jupiter.api.Test;

import java.util.List;

import net.ralnolin.crashegg.GameHarness;

import static net.ralnolin.crashegg.GameHarness.field;
import static net.ralnolin.crashegg.menu.MenuSteps.go;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class HelpMenuScreenTest {

    @Test
    void theArrowsPageThroughTheHelpAndTheLastPageUnlocksItsAchievement() {
        GameHarness h = MenuSteps.startToQuietMenu();
        List<String> platform = MenuSteps.platformLog(h);
        go(h, "mButtonHelp", "HelpMenuScreen");
        Object pager = h.call(() -> field(h.game.getScreen(), "mHelpContainer"));
        Actor left = (Actor) field(pager, "mLeftButton");
        Actor right = (Actor) field(pager, "mRightButton");
        int pages = ((Object[]) field(pager, "mHelpContentActors")).length;
        assertEquals(13, pages);
        assertFalse(h.call(left::isVisible));

        for (int page = 1; page < pages; page++) {
            assertTrue(platform.stream().noneMatch(line -> line.startsWith("unlockAchiev")), "page " + page);
            h.tap(right);
            h.waitFor("page " + page, () -> !(Boolean) field(pager, "mAnimNow"));
            assertEquals(page, h.call(() -> field(pager, "mCurrentActor")));
        }
        assertFalse(h.call(right::isVisible));
        assertTrue(platform.contains("unlockAchiev CgkI7MCtnMUNEAIQFA, signed false"), platform.toString());
        h.tap(left);
        assertEquals(pages - 2, h.call(() -> field(pager, "mCurrentActor")));
        h.exit();
    }
}
