package net.ralnolin.crashegg;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.IntBuffer;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import net.ralnolin.crashegg.desktop.DesktopPlatform;
import net.ralnolin.crashegg.utils.Keepers;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

/**
 * Starts CrashEgg on the headless backend the way the desktop launcher does (the same platform
 * stand-in, the same preferences), with a GL that draws nothing, and runs test steps on its
 * render thread. The preferences live in a folder of their own under target/, so a restart with
 * the same folder sees what the last run saved.
 */
public final class GameHarness {

    private static final File HOME = new File("target/test-home").getAbsoluteFile();
    private static int sPrefsCount = 0;
    private static final AtomicReference<Throwable> FAILURE = new AtomicReference<>();

    static {
        // Headless preferences are kept under user.home; point it into target/.
        HOME.mkdirs();
        System.setProperty("user.home", HOME.getPath());
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> FAILURE.set(e));
    }

    public final CrashEgg game;
    public final DesktopPlatform platform = new DesktopPlatform();
    public final String prefsDir;
    private final HeadlessApplication app;
    private final CountDownLatch disposed = new CountDownLatch(1);

    private GameHarness(String prefsDir) {
        this.prefsDir = prefsDir;
        Gdx.gl = Gdx.gl20 = fakeGl();
        game = new CrashEgg(platform) {
            @Override
            public void create() {
                if (!(Gdx.graphics instanceof WindowGraphics)) Gdx.graphics = new WindowGraphics(Gdx.graphics);
                super.create();
            }

            @Override
            public void dispose() {
                super.dispose();
                disposed.countDown();
            }
        };
        platform.attach(game);
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        config.preferencesDirectory = prefsDir;
        app = new HeadlessApplication(game, config);
        // The keepers are singletons that a test JVM keeps from game to game; a new process would
        // read them afresh.
        app.postRunnable(() -> Keepers.renew(this));
    }

    /**
     * The desktop window's size (the headless backend has none, which the stage input, the
     * map's banners and the progress bar's scissors need); time comes from the backend.
     */
    private static final class WindowGraphics extends MockGraphics {
        private final Graphics backend;

        WindowGraphics(Graphics backend) {
            this.backend = backend;
        }

        @Override public int getWidth() { return 600; }
        @Override public int getHeight() { return 800; }
        @Override public int getBackBufferWidth() { return 600; }
        @Override public int getBackBufferHeight() { return 800; }
        @Override public float getDeltaTime() { return backend.getDeltaTime(); }
        @Override public float getRawDeltaTime() { return backend.getRawDeltaTime(); }
        @Override public long getFrameId() { return backend.getFrameId(); }
    }

    /**
     * A first start with fresh preferences; the language is set, so no language dialog opens.
     */
    public static GameHarness start() {
        return start(Map.of("LOCALE", "en"));
    }

    /**
     * A first start with these saved preferences.
     */
    public static GameHarness start(Map<String, String> prefs) {
        String dir = ".prefs-" + (sPrefsCount++) + "-" + System.nanoTime() + "/";
        writePrefs(dir, prefs);
        return restart(dir);
    }

    /**
     * A start on preferences that an earlier run left.
     */
    public static GameHarness restart(String prefsDir) {
        return new GameHarness(prefsDir);
    }

    private static void writePrefs(String dir, Map<String, String> values) {
        File folder = new File(HOME, dir);
        folder.mkdirs();
        Properties properties = new Properties();
        properties.putAll(values);
        try (OutputStream out = new FileOutputStream(new File(folder, "EGG_CRUSHER_PREFS"))) {
            properties.storeToXML(out, null);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Starts and waits until the loading screen has handed over to the main menu.
     */
    public static GameHarness startToMenu() {
        GameHarness harness = start();
        harness.waitForScreen("MainMenuScreen");
        return harness;
    }

    private static GL20 fakeGl() {
        GL20 gl = mock(GL20.class);
        when(gl.glCreateShader(anyInt())).thenReturn(1);
        when(gl.glCreateProgram()).thenReturn(1);
        doAnswer(i -> {
            ((IntBuffer) i.getArgument(2)).put(0, 1);
            return null;
        }).when(gl).glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any(IntBuffer.class));
        doAnswer(i -> {
            ((IntBuffer) i.getArgument(2)).put(0, 1);
            return null;
        }).when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any(IntBuffer.class));
        return gl;
    }

    /**
     * Runs on the render thread and returns what it returns.
     */
    public <T> T call(Callable<T> step) {
        if (Thread.currentThread() == field(app, "mainLoopThread")) {
            // already on the render thread (a step inside a step, as in waitFor(.., () -> shows(..)))
            try {
                return step.call();
            } catch (Exception e) {
                throw new AssertionError("step failed on the render thread", e);
            }
        }
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Throwable> error = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        app.postRunnable(() -> {
            try {
                result.set(step.call());
            } catch (Throwable e) {
                error.set(e);
            }
            done.countDown();
        });
        try {
            long end = System.currentTimeMillis() + 30000;
            while (!done.await(50, TimeUnit.MILLISECONDS)) {
                checkAlive();
                if (System.currentTimeMillis() > end) throw new AssertionError("render thread did not answer");
            }
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        if (error.get() != null) throw new AssertionError("step failed on the render thread", error.get());
        return result.get();
    }

    public void run(Runnable step) {
        call(() -> {
            step.run();
            return null;
        });
    }

    /**
     * Lets n frames go by.
     */
    public void frames(int n) {
        for (int i = 0; i < n; i++) run(() -> { });
    }

    public void sleep(float seconds) {
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        while (System.currentTimeMillis() < end) frames(1);
    }

    public void waitFor(String what, BooleanSupplier condition) {
        waitFor(what, 30, condition);
    }

    public void waitFor(String what, float seconds, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        while (!call(condition::getAsBoolean)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
        }
    }

    private void checkAlive() {
        Throwable e = FAILURE.getAndSet(null);
        if (e != null) throw new AssertionError("the game thread died", e);
    }

    public Screen screen() {
        return call(game::getScreen);
    }

    public void waitForScreen(String simpleName) {
        waitFor("screen " + simpleName, 60, () -> game.getScreen() != null
                && game.getScreen().getClass().getSimpleName().equals(simpleName));
    }

    /**
     * The stage of the screen on show (every screen keeps it in mStage).
     */
    public Stage stage() {
        return call(() -> (Stage) field(game.getScreen(), "mStage"));
    }

    /**
     * Reads a field of the object or its superclasses, whatever its access.
     */
    public static Object field(Object owner, String name) {
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
                // look further up
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException(name);
    }

    /**
     * Every actor on the stage, depth first.
     */
    public static Array<Actor> actors(Stage stage) {
        Array<Actor> all = new Array<>();
        collect(stage.getRoot(), all);
        return all;
    }

    private static void collect(Group group, Array<Actor> all) {
        for (Actor a : group.getChildren()) {
            all.add(a);
            if (a instanceof Group) collect((Group) a, all);
        }
    }

    public Actor find(Predicate<Actor> test) {
        return call(() -> {
            for (Actor a : actors(stage())) if (test.test(a)) return a;
            return null;
        });
    }

    /**
     * Whether a label with this text is on the stage and visible.
     */
    public boolean shows(String text) {
        return find(a -> a instanceof Label && a.isVisible() && ((Label) a).getText().toString().contains(text)) != null;
    }

    /**
     * Touches the stage at a point in stage units as the window delivers a click: touch down and
     * up at that point of the screen, so the stage finds the actor there and its touch focus.
     */
    public void tapAt(float x, float y) {
        run(() -> {
            Stage stage = (Stage) field(game.getScreen(), "mStage");
            Vector2 p = stage.stageToScreenCoordinates(new Vector2(x, y));
            stage.touchDown((int) p.x, (int) p.y, 0, Input.Buttons.LEFT);
            stage.touchUp((int) p.x, (int) p.y, 0, Input.Buttons.LEFT);
        });
    }

    /**
     * Touches the middle of the actor.
     */
    public void tap(Actor actor) {
        Vector2 p = call(() -> actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
        tapAt(p.x, p.y);
    }

    public Preferences prefs() {
        return call(ResourcesKeeper::getPrefs);
    }

    /**
     * Ends the game the way the window's close does, and waits until it has been disposed.
     */
    public void exit() {
        app.exit();
        try {
            if (!disposed.await(30, TimeUnit.SECONDS)) throw new AssertionError("game was not disposed");
            ((Thread) field(app, "mainLoopThread")).join(10000);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
