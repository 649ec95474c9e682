package net.ralnolin.crashegg;

import org.junit.jupiter.api.Test;

import java.lang.reflect.Field;

import net.ralnolin.crashegg.view.LabelShader;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

class StartTest {

    @Test
    void loadingEndsOnTheMainMenu() throws ReflectiveOperationException {
        GameHarness harness = GameHarness.start();
        assertEquals("LoadingScreen", harness.screen().getClass().getSimpleName());
        harness.waitForScreen("MainMenuScreen");
        harness.exit();
        // the end of the game releases the labels' shader
        Field shader = LabelShader.class.getDeclaredField("sFontShader");
        shader.setAccessible(true);
        assertNull(shader.get(null));
    }
}
