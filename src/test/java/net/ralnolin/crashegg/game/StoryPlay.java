package net.ralnolin.crashegg.game;

import com.badlogic.gdx.scenes.scene2d.Actor;

import net.ralnolin.crashegg.GameHarness;
import net.ralnolin.crashegg.eggs.Egg;
import net.ralnolin.crashegg.eggs.EggGood1;

import java.util.Map;

import static net.ralnolin.crashegg.GameHarness.field;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Steps the play tests share: a game on the main menu, a tap on a layout's button once it has
 * slid in, and a player who crushes every bad egg.
 */
final class StoryPlay {

    private StoryPlay() {
    }

    /**
     * A fresh game on the main menu.
     */
    static GameHarness start(Map<String, String> prefs) {
        GameHarness h = GameHarness.start(prefs);
        h.waitForScreen("MainMenuScreen");
        return h;
    }

    static Map<String, String> noPrize() {
        return Map.of("LOCALE", "en", "PRIZE_LEVEL", "0", "LAST_PRIZE_START", "" + System.currentTimeMillis());
    }

    /**
     * Taps the button kept in the field once its screen or layout has finished sliding in.
     */
    static void tapWhenVisible(GameHarness h, Object owner, String button) {
        h.waitFor(button, () -> "VISIBLE".equals(String.valueOf(field(owner, "mStatus"))));
        h.tap((Actor) h.call(() -> field(owner, button)));
    }

    /**
     * Taps every bad egg, and every gold yolk, once it is on the field below the top bar, until
     * the level ends. Returns the gold yolks taken.
     */
    static int crushUntilTheEnd(GameHarness h, GameScreen2 play) {
        long end = System.currentTimeMillis() + 180000;
        int gold = 0;
        while (true) {
            Object egg = h.call(() -> {
                if (play.mStatus == GameScreen2.Status.COMPLETED || play.mStatus == GameScreen2.Status.LOOSED) {
                    return play;
                }
                for (Actor a : play.mGameScreen.getChildren()) {
                    float x = a.getX() + a.getWidth() / 2, y = a.getY() + a.getHeight() / 2;
                    if (a instanceof Egg && !(a instanceof EggGood1) && a.isTouchable() && y > 0 && y < 1000 && x > 100 && x < 860) {
                        return a;
                    }
                }
                return null;
            });
            if (egg == play) return gold;
            if (egg != null && ((Egg) egg).mGold) gold++;
            if (egg != null) h.tap((Actor) egg); else h.frames(1);
            assertTrue(System.currentTimeMillis() < end, "the level did not end");
        }
    }
}
