package net.ralnolin.crashegg.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;

import net.ralnolin.crashegg.GameHarness;
import net.ralnolin.crashegg.eggs.Egg;
import net.ralnolin.crashegg.eggs.EggGood1;

import java.util.Map;

import static net.ralnolin.crashegg.GameHarness.field;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Steps the play tests share: a game whose screen has the desktop window's size, a finger that
 * goes through the stage's own input handling, and a player who crushes every bad egg.
 */
final class StoryPlay {

    private StoryPlay() {
    }

    /**
     * A fresh game on the main menu, with today's prize taken so no dialog covers the menu, and a
     * 600x800 screen: the headless one has none, which the progress bar's scissors and the stage
     * input need.
     */
    static GameHarness start(Map<String, String> prefs) {
        GameHarness h = GameHarness.start(prefs);
        h.run(() -> {
            Graphics headless = Gdx.graphics;
            Gdx.graphics = new MockGraphics() {
                @Override public int getWidth() { return 600; }
                @Override public int getHeight() { return 800; }
                @Override public int getBackBufferWidth() { return 600; }
                @Override public int getBackBufferHeight() { return 800; }
                @Override public float getDeltaTime() { return headless.getDeltaTime(); }
                @Override public long getFrameId() { return headless.getFrameId(); }
            };
        });
        h.waitForScreen("MainMenuScreen");
        return h;
    }

    static Map<String, String> noPrize() {
        return Map.of("LOCALE", "en", "PRIZE_LEVEL", "0", "LAST_PRIZE_START", "" + System.currentTimeMillis());
    }

    /**
     * A tap on the middle of the actor as the window delivers it: touch down and up at that point
     * of the screen, so the stage finds the actor under the finger and its touch focus.
     */
    static void touch(GameHarness h, Actor actor) {
        h.run(() -> {
            Stage stage = actor.getStage();
            Vector2 p = stage.stageToScreenCoordinates(actor.localToStageCoordinates(
                    new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
            stage.touchDown((int) p.x, (int) p.y, 0, Input.Buttons.LEFT);
            stage.touchUp((int) p.x, (int) p.y, 0, Input.Buttons.LEFT);
        });
    }

    /**
     * Taps the button kept in the field once its screen or layout has finished sliding in.
     */
    static void tapWhenVisible(GameHarness h, Object owner, String button) {
        h.waitFor(button, () -> "VISIBLE".equals(String.valueOf(field(owner, "mStatus"))));
        touch(h, (Actor) h.call(() -> field(owner, button)));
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
            if (egg != null) touch(h, (Actor) egg); else h.frames(1);
            assertTrue(System.currentTimeMillis() < end, "the level did not end");
        }
    }
}
