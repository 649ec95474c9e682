/*
 * Tests the story map screen reached through StoryPath.toMap. The first test dismisses the map's
 * help, reads the energy timer, taps a locked level, opens and leaves a level's shop, pans the
 * camera with a built drag and goes back to the mode menu. The second sets level completions in
 * the LevelKeeper, rebuilds the map, and checks which story and bonus levels the stars open before
 * tapping a locked level, a locked bonus and a done bonus. It ends by showing that a stored count
 * whose check no longer matches reads as not done once the keepers are renewed.
 */
package net.ralnolin.crashegg.menu;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;

import org.junit.jupiter.api.Test;

import net.ralnolin.crashegg.GameHarness;
import net.ralnolin.crashegg.ResourcesKeeper;
import net.ralnolin.crashegg.eggs.EggMain;
import net.ralnolin.crashegg.game.Level;
import net.ralnolin.crashegg.game.Level.Completion;
import net.ralnolin.crashegg.utils.EnergyKeeper;
import net.ralnolin.crashegg.utils.Keepers;
import net.ralnolin.crashegg.utils.LevelKeeper;
import net.ralnolin.crashegg.view.help.HelpContainer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class LevelScreenTest {

    @Test
    void theMapShowsItsHelpOnceLocksLevelsPansAndWalksToTheShop() {
        GameHarness h = StoryPath.toMap();
        assertTrue(h.shows("Levels"));
        // The help is on screen, with "Levels" as its text, and the preference already reads 1.
        assertEquals(1, h.prefs().getInteger(LevelScreen.PREF_SHOW_HELP_STORY));
        h.tap(h.find(a -> a instanceof HelpContainer));
        assertFalse(h.shows("Levels"));

        // Spending one energy starts the refill timer; two frames later its label reads 9:5 and
        // one more digit, just under ten minutes.
        h.run(() -> EnergyKeeper.get().spendEnergy(1));
        h.frames(2);
        assertTrue(h.call(() -> layoutText(h, "mLabelEnergyTimer")).matches("9:5\\d"));

        // Level 3 is locked on a fresh map, so its tap shows the 9 stars it still needs.
        h.tap(view(h, "mLevelStoryViews", 3));
        assertTrue(h.shows("Stars needed(9)"));

        h.tap(view(h, "mLevelStoryViews", 1));
        h.waitForScreen("GoldShop");
        // The shop keeps the tapped level, and back on the map mCurrLevel is that same level, with
        // "Gold and energy" on show.
        assertEquals(1, ((Level) MenuSteps.get(h, "mLevel")).mNumber);
        MenuSteps.tap(h, "mBack");
        h.waitForScreen("LevelScreen");
        assertTrue(h.shows("Gold and energy"));
        assertEquals(1, ((Level) MenuSteps.get(h, "mCurrLevel")).mNumber);

        float before = h.call(() -> ((Camera) GameHarness.field(h.game.getScreen(), "mCamera")).position.x);
        // A drag starting at x 900 and moving left by 400 must move the camera right by more than
        // 100.
        drag(h, 900, 100, -400);
        assertTrue(h.call(() -> ((Camera) GameHarness.field(h.game.getScreen(), "mCamera")).position.x) > before + 100);

        h.tap((Actor) h.call(() -> GameHarness.field(GameHarness.field(h.game.getScreen(), "mLevelLayout"), "mButtonBack")));
        h.waitForScreen("ModeMenuScreen");
        h.exit();
    }

    @Test
    void starsOpenStoryLevelsAndADoneAnchorOpensItsBonus() {
        GameHarness h = StoryPath.toMap();
        LevelKeeper keeper = h.call(LevelKeeper::getInstance);
        h.run(() -> {
            keeper.getStoryLevel(0).setCompletion(Completion.STAR_3);
            keeper.getStoryLevel(1).setCompletion(Completion.STAR_3);
            keeper.getStoryLevel(2).setCompletion(Completion.STAR_0);
            keeper.getBonusLevel(0).setCompletion(Completion.STAR_3);
            // showLevelsMenu rebuilds the map, so the completions just set are read.
            h.game.showLevelsMenu(null);
        });
        // 3 + 3 + 0 stars open level 3 (needs 6); level 3 not done counts -1, so level 4 has 5 of 8.
        assertTrue(h.call(() -> keeper.getStoryLevel(3).isUnlocked()));
        assertFalse(h.call(() -> keeper.getStoryLevel(4).isUnlocked()));
        // Bonus 0 opens because its story level is done; bonus 1 stays shut.
        assertTrue(h.call(() -> keeper.getBonusLevel(0).isUnlocked()));
        assertFalse(h.call(() -> keeper.getBonusLevel(1).isUnlocked()));

        h.tap(view(h, "mLevelStoryViews", 4));
        // Level 4 needs 8 stars and the map counts 5, so the message shows 3, that is 8 - 5.
        assertTrue(h.shows("Stars needed(3)"));
        h.tap(view(h, "mLevelBonusViews", 1));
        // Tapping the locked bonus 1 leaves the main egg standing, so no walk has started.
        h.frames(5);
        assertEquals(EggMain.Status.STAY, h.call(() -> ((EggMain) GameHarness.field(h.game.getScreen(), "mEggMain")).getStatus()));
        Actor bonus = (Actor) h.call(() -> GameHarness.field(view(h, "mLevelBonusViews", 0), "mButtonImage"));
        // The done bonus is tapped only once its button has scaled in to 1.
        h.waitFor("bonus 0 to grow in after its path", () -> bonus.getScaleX() == 1);
        h.tap(view(h, "mLevelBonusViews", 0));
        h.waitFor("bonus_completed", () -> h.shows("Bonus level done!"));

        // A stored count whose check string no longer matches reads as not done.
        h.run(() -> ResourcesKeeper.getPrefs().putInteger("LEVEL_STORY_0", 2).flush());
        Keepers.renew(h);
        LevelKeeper renewed = h.call(LevelKeeper::getInstance);
        assertEquals(Completion.NOT_COMPLETED, h.call(() -> renewed.getStoryLevel(0).getCompletion()));
        assertFalse(h.call(() -> renewed.getStoryLevel(3).isUnlocked()));
        h.exit();
    }

    private static Actor view(GameHarness h, String views, int number) {
        // Takes entry number of the list named views from the current screen.
        return h.call(() -> ((Array<? extends Actor>) GameHarness.field(h.game.getScreen(), views)).get(number));
    }

    private static String layoutText(GameHarness h, String label) {
        return ((Label) GameHarness.field(GameHarness.field(h.game.getScreen(), "mLevelLayout"), label)).getText().toString();
    }

    /** Touches the map at (x, y) and drags it by dx, as a finger pans. */
    private static void drag(GameHarness h, float x, float y, float dx) {
        h.run(() -> {
            Stage stage = (Stage) GameHarness.field(h.game.getScreen(), "mStage");
            // Every event goes to the actor hit at the start point, as a real touch stays with the
            // actor it began on.
            Actor map = stage.hit(x, y, true);
            // Eleven events: touchDown at i = 0, touchDragged for 1 to 9 and touchUp at 10, each
            // stepping x by dx / 10; with dx -400 they run from 900 to 500.
            for (int i = 0; i <= 10; i++) {
                InputEvent e = new InputEvent();
                e.setStage(stage);
                e.setType(i == 0 ? InputEvent.Type.touchDown : i == 10 ? InputEvent.Type.touchUp : InputEvent.Type.touchDragged);
                e.setStageX(x + dx * i / 10);
                e.setStageY(y);
                map.fire(e);
            }
        });
    }
}
