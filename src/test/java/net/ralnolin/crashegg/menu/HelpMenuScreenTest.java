/*
 * Opens the help screen from a quiet main menu and pages through its pager, read by reflection as
 * mHelpContainer. It checks the page count, that the left arrow is hidden on the first page and
 * the right one on the last, and the icons and caption of the bonus level page. The platform log
 * must record the achievement unlock only once the last page is reached, and a left tap then steps
 * back one page.
 */
package net.ralnolin.crashegg.menu;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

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
        // With 13 pages the loop taps right 12 times, from page 0 to page 12.
        assertEquals(13, pages);
        assertFalse(h.call(left::isVisible));
        // the bonus level page: each icon beside its caption
        Object bonusPage = ((Object[]) field(pager, "mHelpContentActors"))[10];
        assertEquals("level_bonus_unlocked", region(field(bonusPage, "mImage1")));
        assertEquals(MenuSteps.string(h, "level_bonus_unlocked"), h.call(() -> ((Label) field(bonusPage, "mTextLabel1")).getText().toString()));
        assertEquals("level_bonus_completed", region(field(bonusPage, "mImage2")));

        for (int page = 1; page < pages; page++) {
            // Checked before each tap, so an unlock logged before the last page fails here with
            // the page number.
            assertTrue(platform.stream().noneMatch(line -> line.startsWith("unlockAchiev")), "page " + page);
            h.tap(right);
            // Each tap starts a slide; the next check waits until mAnimNow is false, and
            // mCurrentActor must then equal the loop's page.
            h.waitFor("page " + page, () -> !(Boolean) field(pager, "mAnimNow"));
            assertEquals(page, h.call(() -> field(pager, "mCurrentActor")));
        }
        assertFalse(h.call(right::isVisible));
        assertTrue(platform.contains("unlockAchiev CgkI7MCtnMUNEAIQFA, signed false"), platform.toString());
        h.tap(left);
        // One tap left from the last page, 12, lands on 11, which is pages - 2.
        assertEquals(pages - 2, h.call(() -> field(pager, "mCurrentActor")));
        h.exit();
    }

    private static String region(Object image) {
        // Unwraps the image's drawable to its atlas region to read the region name.
        return ((TextureAtlas.AtlasRegion) ((TextureRegionDrawable) ((Image) image).getDrawable()).getRegion()).name;
    }
}
