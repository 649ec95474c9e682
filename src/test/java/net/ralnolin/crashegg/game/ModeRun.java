package net.ralnolin.crashegg.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.SnapshotArray;

import java.util.Map;
import java.util.function.Predicate;

import net.ralnolin.crashegg.GameHarness;
import net.ralnolin.crashegg.eggs.Egg;
import net.ralnolin.crashegg.eggs.EggGood1;
import net.ralnolin.crashegg.utils.LevelKeeper;
import net.ralnolin.crashegg.view.PrizeDialog;

import static net.ralnolin.crashegg.GameHarness.field;
import static org.mockito.AdditionalAnswers.delegatesTo;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.mock;

/**
 * Reaches a Time or Survive run the way a player does: main menu Play, the mode button, the
 * gold shop's Play, the one-time help, the countdown.
 */
final class ModeRun {

    private ModeRun() {
    }

    /**
     * A fresh game on the main menu (the first day's prize taken) with story levels 5 and 10
     * completed, which unlocks the two modes, saved through the levels' own API.
     */
    static GameHarness startUnlocked() {
        return startUnlocked(Map.of("LOCALE", "en"));
    }

    static GameHarness startUnlocked(Map<String, String> prefs) {
        GameHarness h = GameHarness.start(prefs);
        // The headless graphics report a 0x0 window, so EggBad6's hatch scissor comes out empty
        // and its pop fails; report the launcher's 600x800 window, all else as it was.
        h.run(() -> {
            Graphics graphics = mock(Graphics.class, delegatesTo(Gdx.graphics));
            doReturn(600).when(graphics).getWidth();
            doReturn(800).when(graphics).getHeight();
            Gdx.graphics = graphics;
        });
        h.waitForScreen("MainMenuScreen");
        Actor prize = find(h, a -> a instanceof PrizeDialog);
        if (prize != null) tap(h, (Actor) h.call(() -> field(prize, "mButtonGet")));
        h.run(() -> {
            LevelKeeper.getInstance().getStoryLevel(LevelKeeper.TIME_MODE_LEVEL).setCompletion(Level.Completion.STAR_0);
            LevelKeeper.getInstance().getStoryLevel(LevelKeeper.SURVIVE_MODE_LEVEL).setCompletion(Level.Completion.STAR_0);
        });
        return h;
    }

    /**
     * From the main menu into a run of the mode ("mButtonTimeMode" or "mButtonSurviveMode"),
     * until the countdown has started it.
     */
    static GameScreen2 play(GameHarness h, String modeButton) {
        tapWhenShown(h, "mButtonPlay", "ModeMenuScreen");
        tapWhenShown(h, modeButton, "GoldShop");
        tapWhenShown(h, "mPlay", modeButton.contains("Time") ? "GameScreenTime" : "GameScreenSurvive");
        return untilPlaying(h);
    }

    /**
     * Closes the level's help if it shows and waits out the countdown.
     */
    static GameScreen2 untilPlaying(GameHarness h) {
        GameScreen2 screen = (GameScreen2) h.screen();
        Actor help = (Actor) h.call(() -> field(screen.mGameInterface, "mHelpContainer"));
        if (help != null) tap(h, help);
        h.waitFor("play", () -> screen.mStatus == GameScreen2.Status.PLAYING);
        return screen;
    }

    /**
     * Waits until the menu has slid in, taps its button and waits for the next screen.
     */
    static void tapWhenShown(GameHarness h, String button, String next) {
        tapWhenShown(h, h.screen(), button);
        h.waitForScreen(next);
    }

    /**
     * Waits until the menu or layout has slid in and taps its button.
     */
    static void tapWhenShown(GameHarness h, Object owner, String button) {
        h.waitFor("shown", () -> "VISIBLE".equals(String.valueOf(field(owner, "mStatus"))));
        tap(h, (Actor) h.call(() -> field(owner, button)));
    }

    /**
     * Taps n bad eggs that are well inside the field and on top, as a finger would; returns the
     * last.
     */
    static Egg crush(GameHarness h, GameScreen2 screen, int n) {
        Egg[] egg = new Egg[1];
        for (int i = 0; i < n; i++) {
            egg[0] = null;
            h.waitFor("an egg to crush", () -> {
                for (Egg e : screen.mCurrentWave.eggs) {
                    if (!(e instanceof EggGood1) && !e.mCrushed && e.getY() > 200 && e.getY() < 950
                            && stage(h).hit(e.getX() + e.getWidth() / 2, e.getY() + e.getHeight() / 2, true) == e) egg[0] = e;
                }
                return egg[0] != null;
            });
            tap(h, egg[0]);
        }
        return egg[0];
    }

    /**
     * The text of the owner's label field.
     */
    static String text(Object owner, String label) {
        return ((Label) field(owner, label)).getText().toString();
    }

    static Actor find(GameHarness h, Predicate<Actor> test) {
        return h.call(() -> {
            for (Actor a : GameHarness.actors(stage(h))) if (test.test(a)) return a;
            return null;
        });
    }

    private static Stage stage(GameHarness h) {
        return (Stage) field(h.game.getScreen(), "mStage");
    }

    /**
     * A finger on the middle of the actor: the touch down goes to the actor the stage finds there,
     * the touch up only to the listeners that took the touch down, as Stage.touchUp does.
     */
    static void tap(GameHarness h, Actor actor) {
        h.run(() -> {
            Stage stage = stage(h);
            Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
            Actor target = stage.hit(p.x, p.y, true);
            if (target == null) throw new AssertionError("nothing to touch at " + p);
            target.fire(event(stage, p, InputEvent.Type.touchDown));
            @SuppressWarnings("unchecked") SnapshotArray<Object> focuses = (SnapshotArray<Object>) field(stage, "touchFocuses");
            for (Object focus : focuses.toArray()) {
                focuses.removeValue(focus, true);
                InputEvent up = event(stage, p, InputEvent.Type.touchUp);
                up.setTarget((Actor) field(focus, "target"));
                up.setListenerActor((Actor) field(focus, "listenerActor"));
                ((EventListener) field(focus, "listener")).handle(up);
            }
        });
    }

    private static InputEvent event(Stage stage, Vector2 p, InputEvent.Type type) {
        InputEvent event = new InputEvent();
        event.setStage(stage);
        event.setType(type);
        event.setStageX(p.x);
        event.setStageY(p.y);
        return event;
    }
}
