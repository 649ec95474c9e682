package net.ralnolin.crashegg.desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import net.ralnolin.crashegg.CrashEgg;

/**
 * Starts the game in a portrait 3:4 window. Every screen takes over the input processor, so the
 * phone's Back and Menu keys are polled here: Escape is Back, F1 is Menu.
 */
public class DesktopLauncher {

    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Crash Egg");
        config.setWindowedMode(600, 800);

        DesktopPlatform platform = new DesktopPlatform();
        CrashEgg game = new CrashEgg(platform) {
            @Override
            public void render() {
                super.render();
                if (Gdx.input.isKeyJustPressed(Input.Keys.ESCAPE)) onBackKey();
                if (Gdx.input.isKeyJustPressed(Input.Keys.F1)) onMenuKey();
            }
        };
        platform.attach(game);
        new Lwjgl3Application(game, config);
    }
}
