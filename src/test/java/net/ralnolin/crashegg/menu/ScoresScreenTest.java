/*
 * Stores local results through ResultKeeper, then opens the scores screen. Each mode's tab is
 * checked when it is in front of the screen's Stack. A tab lists its results highest first, and an
 * empty place shows 0. layer reads a tab's layout field by reflection and front takes the top
 * child of the stack, so assertSame checks which tab is on top.
 */
package net.ralnolin.crashegg.menu;

import com.badlogic.gdx.scenes.scene2d.ui.Stack;

import org.junit.jupiter.api.Test;

import net.ralnolin.crashegg.GameHarness;
import net.ralnolin.crashegg.eggs.Game;
import net.ralnolin.crashegg.utils.ResultKeeper;

import static net.ralnolin.crashegg.GameHarness.field;
import static net.ralnolin.crashegg.menu.MenuSteps.go;
import static net.ralnolin.crashegg.menu.MenuSteps.tap;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ScoresScreenTest {

    @Test
    void theLocalResultsShowInOrderOnTheirTabs() {
        GameHarness h = MenuSteps.startToQuietMenu();
        // as the time and survive games record them at their end
        h.run(() -> {
            ResultKeeper.get().addResult(Game.Mode.SURVIVE, 120);
            ResultKeeper.get().addResult(Game.Mode.TIME, 300);
            ResultKeeper.get().addResult(Game.Mode.TIME, 450);
        });
        go(h, "mButtonScores", "ScoresScreen");
        // The survive tab is on top when the screen opens.
        assertSame(layer(h, "mSurviveLayout"), front(h));
        // There is one survive result, so place 1 holds it and place 2 shows 0.
        assertTrue(MenuSteps.shows(h, "1.    120") && MenuSteps.shows(h, "2.    0"));

        tap(h, "mTimeButton");
        assertSame(layer(h, "mTimeLayout"), front(h));
        // 450 was added after 300 yet is listed first, so results are ordered by value, not by
        // when they came.
        assertTrue(MenuSteps.shows(h, "1.    450") && MenuSteps.shows(h, "2.    300"));
        tap(h, "mSurviveButton");
        assertSame(layer(h, "mSurviveLayout"), front(h));
        h.exit();
    }

    private static Object layer(GameHarness h, String name) {
        return h.call(() -> field(h.game.getScreen(), name));
    }

    private static Object front(GameHarness h) {
        // In a scene2d Stack the last child is drawn on top, so peek gives the tab in front.
        return h.call(() -> ((Stack) field(h.game.getScreen(), "mStack")).getChildren().peek());
    }
}
