/*
 * Forwards vibration requests to Gdx.input.vibrate only while enabled. The flag starts false, so
 * nothing vibrates until setEnabled(true) is called.
 */
package net.ralnolin.crashegg.utils;

import com.badlogic.gdx.Gdx;

public class VibrationController {
    /**
     * Default vibration length in milliseconds.
     */
    public static final int  VIBRO_TIME = 25;

    private static VibrationController ourInstance = new VibrationController();

    private boolean mEnabled;

    public static VibrationController getInstance() {
        return ourInstance;
    }

    public void vibrate(){
        if(mEnabled) Gdx.input.vibrate(VIBRO_TIME);
    }

    public void vibrate(int time){
        if(mEnabled) Gdx.input.vibrate(time);
    }

    public void setEnabled(boolean enabled) {
        this.mEnabled = enabled;
    }
}
