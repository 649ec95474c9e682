package net.ralnolin.spam;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.sun.net.httpserver.HttpServer;

import net.ralnolin.crashegg.GameHarness;
import net.ralnolin.crashegg.ResourcesKeeper;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

/**
 * The promo banner against a promo server on loopback, which Params is pointed at through the
 * promo.url property before it loads.
 */
class SpamTest {

    private static final String COUNTER = "promo_test_counter";
    private static HttpServer server;
    private static String url;
    private static volatile boolean silent;
    private static final CountDownLatch RELEASE = new CountDownLatch(1);
    private static final Set<String> ASKED = ConcurrentHashMap.newKeySet();

    @BeforeAll
    static void serve() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        url = "http://127.0.0.1:" + server.getAddress().getPort();
        String descriptor = "<html>{\"android_common\":{\"pref_name\":\"promo_test\",\"cycle_len\":2,\"cycle_index\":1,"
                + "\"active\":true,\"spam_url\":\"" + url + "/go\",\"ru_image_url\":\"" + url + "/promo.png\","
                + "\"en_image_url\":\"" + url + "/promo_en.png\"}}</html>";
        serve("/advertising.html", descriptor.getBytes());
        serve("/promo.png", Files.readAllBytes(Path.of("stubs/promo/promo_ru.png")));
        serve("/promo_en.png", Files.readAllBytes(Path.of("stubs/promo/promo_en.png")));
        // a player with an English system language
        Locale.setDefault(Locale.US);
        serve("/exit.png", Files.readAllBytes(Path.of("stubs/promo/exit.png")));
        server.start();
        System.setProperty("promo.url", url);
    }

    private static void serve(String path, byte[] body) {
        server.createContext(path, exchange -> {
            ASKED.add(path);
            try {
                // A silent server takes the connection and never answers.
                if (silent) RELEASE.await();
                else {
                    exchange.sendResponseHeaders(200, body.length);
                    exchange.getResponseBody().write(body);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            exchange.close();
        });
    }

    @AfterAll
    static void stop() {
        RELEASE.countDown();
        server.stop(0);
    }

    /**
     * Starts on the saved preferences of dir (fresh ones, today's prize taken, when null), waits on
     * the main menu until the descriptor and the images the counter asks for are in, presses Back.
     */
    private static GameHarness startAndBack(String dir) {
        GameHarness h = dir == null ? GameHarness.start(Map.of("LOCALE", "en", "PRIZE_LEVEL", "0",
                "LAST_PRIZE_START", String.valueOf(System.currentTimeMillis()))) : GameHarness.restart(dir);
        h.waitForScreen("MainMenuScreen");
        DataLoader loader = (DataLoader) GameHarness.field(h.call(h.game::getSpam), "dataLoader");
        h.waitFor("promo descriptor", () -> loader.getSpamInfo() != null);
        h.waitFor("promo images", () -> !SpamUtil.spamMustBeShown(ResourcesKeeper.getPrefs(), loader.getSpamInfo())
                || loader.getExitTexture() != null);
        h.game.onBackKey();
        return h;
    }

    private static boolean shown(GameHarness h) {
        return h.call(() -> h.game.getSpam().isSpamVisible());
    }

    @Test
    void backShowsTheBannerOnItsCycleAndNotOnceUsed() throws InterruptedException {
        // Counter 0, cycle index 1: Back steps the counter and leaves without a banner.
        GameHarness first = startAndBack(null);
        assertFalse(shown(first));
        assertEquals(1, first.prefs().getInteger(COUNTER));
        first.exit();

        // Counter 1: the banner shows, and a tap opens its address, marks it used and ends the game.
        GameHarness second = startAndBack(first.prefsDir);
        assertTrue(shown(second));
        assertTrue(ASKED.contains("/promo_en.png") && !ASKED.contains("/promo.png"), "the English image: " + ASKED);
        assertEquals(0, second.prefs().getInteger(COUNTER));
        Net net = mock(Net.class);
        second.run(() -> Gdx.net = net);
        second.sleep(1);
        second.tap(second.call(() -> ((Group) GameHarness.field(second.game.getSpam(), "spamActor")).getChild(0)));
        assertTrue(((CountDownLatch) GameHarness.field(second, "disposed")).await(30, TimeUnit.SECONDS), "game ended");
        verify(net).openURI(url + "/go");
        second.exit();

        // The cycle comes round again (0, then 1), but the used banner stays away.
        GameHarness third = startAndBack(second.prefsDir);
        assertFalse(shown(third));
        third.exit();
        GameHarness fourth = startAndBack(third.prefsDir);
        assertTrue(fourth.prefs().getBoolean("promo_test_used"));
        assertFalse(shown(fourth));
        assertEquals(0, fourth.prefs().getInteger(COUNTER));
        fourth.exit();
    }

    @Test
    void aSilentPromoServerDoesNotHoldUpTheStart() {
        silent = true;
        try {
            GameHarness h = GameHarness.start();
            h.waitForScreen("MainMenuScreen");
            h.exit();
        } finally {
            silent = false;
        }
    }
}
