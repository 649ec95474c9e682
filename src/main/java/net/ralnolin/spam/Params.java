/*
 * Constants shared by the promo loader and the display: the platform keys of the description map,
 * timings in seconds, and the download URLs.
 */
package net.ralnolin.spam;

public class Params {

    static final String IOS_EGG_SPAM_KEY = "ios_egg";
    static final String IOS_COMMON_SPAM_KEY = "ios_common";
    static final String ANDROID_EGG_SPAM_KEY = "android_egg";
    static final String ANDROID_COMMON_SPAM_KEY = "android_common";

    static final float CLOSE_BUTTON_DELAY_SEC = 2.0f;
    /**
     * The number of seconds DataLoader waits before re-requesting a failed download.
     */
    static final float RETRY_DELAY_SEC = 60.0f;

    // The promo server's address; the system property "promo.url" points it elsewhere.
    private static final String PROMO_URL = System.getProperty("promo.url", "http://promo.example");

    /**
     * Both download URLs are built once from PROMO_URL when the class is initialized, so the
     * system property must be set before that happens.
     */
    static final String EXIT_IMAGE_URL = PROMO_URL + "/exit.png";
    static final String SPAM_INFO_URL = PROMO_URL + "/advertising.html";

    private Params() {
    }
}
