/*
 * Static helpers that step and test a per-item counter in Preferences and locate the screen edges
 * in stage coordinates.
 */
package net.ralnolin.spam;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.Stage;

class SpamUtil {

    private SpamUtil() {
    }

    /**
     * A missing key reads as 0; with cycleLen 3, a stored 2 wraps to 0.
     */
    static void upSpamCounter(Preferences prefs, SpamInfo spamInfo) {
        String counterPrefName = spamInfo.getCounterPrefName();
        int counter = prefs.getInteger(counterPrefName);
        counter++;
        counter = counter % spamInfo.getCycleLen();
        prefs.putInteger(counterPrefName, counter).flush();
    }

    /**
     * True only when the counter equals cycleIndex and the used flag is unset.
     */
    static boolean spamMustBeShown(Preferences prefs, SpamInfo spamInfo) {
        int counter = prefs.getInteger(spamInfo.getCounterPrefName());
        boolean used = prefs.getBoolean(spamInfo.getUsedPrefName(), false);
        return counter == spamInfo.getCycleIndex() && !used;
    }

    /**
     * With r as screen aspect over stage aspect, returns width*(1-r)/2: stage 800x480, screen
     * 1200x600 gives -80.
     */
    static float getLeftOffset(Stage stage) {
        Gdx.app.log("[SpamUtil]", "getLeftOffset() : gw=" + Gdx.graphics.getWidth() + "; gh=" + Gdx.graphics.getHeight()
                + "; sw=" + stage.getWidth() + "; sh=" + stage.getHeight());
        return stage.getWidth() * (1f - (float) Gdx.graphics.getWidth() / Gdx.graphics.getHeight() / (stage.getWidth() / stage.getHeight())) * 0.5f;
    }

    /**
     * Returns width*(1+r)/2; the same example gives 880.
     */
    static float getRightOffset(Stage stage) {
        return stage.getWidth() * ((float) Gdx.graphics.getWidth() / Gdx.graphics.getHeight() / (stage.getWidth() / stage.getHeight()) + 1) * 0.5f;
    }
}
