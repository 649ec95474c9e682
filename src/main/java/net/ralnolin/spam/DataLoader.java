/*
 * Fetches the promo description over HTTP, picks one entry for this platform, then downloads its
 * picture and an exit picture and turns both into textures. Each download runs on HttpLoader's
 * worker thread, and its bytes are handed back through Gdx.app.postRunnable, so parsing and
 * texture creation happen on the render thread. The steps run strictly in order: the description;
 * then, once SpamUtil says the promo must be shown, the localized promo picture; then the exit
 * picture; and only then Spam.onSpamLoaded. An empty download, or a response with no JSON object
 * in it, is retried after Params.RETRY_DELAY_SEC.
 */
package net.ralnolin.spam;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Timer;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Locale;
import java.util.Map;

class DataLoader {
    private Preferences prefs;
    private boolean eggsAllowed;
    private String spamInfoKey;
    private SpamInfo spamInfo;
    private TextureRegion spamTexture;
    private TextureRegion exitTexture;
    /**
     * This is set once image loading begins and is never cleared, so the image chain starts at
     * most once per loader, however often startImageLoadingIfNeeded is called.
     */
    private boolean imageLoadingStarted;
    private Spam spam;
    private SpamActionListener spamActionListener;
    private Gson gson;
    private HttpLoader httpLoader;

    public DataLoader(Preferences prefs, boolean eggsAllowed, Spam spam) {
        this.prefs = prefs;
        this.eggsAllowed = eggsAllowed;
        this.spam = spam;

        this.spamActionListener = spamActionListener;
        // Maps underscore-separated JSON keys onto camel-case Java field names, so a key such as
        // spam_url fills a field spamUrl.
        this.gson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .create();
        this.httpLoader = new HttpLoader();
    }

    /**
     * Frees the textures behind both regions and nulls them, so the getters then return null and
     * Spam will not show the promo.
     */
    void dispose() {
        if (spamTexture != null) {
            spamTexture.getTexture().dispose();
            spamTexture = null;
        }
        if (exitTexture != null) {
            exitTexture.getTexture().dispose();
            exitTexture = null;
        }
    }

    void load() {
        loadSpamInfo();
    }

    /**
     * The description request goes through the shared HttpLoader, which runs one download at a
     * time. The callback arrives on the worker thread and is reposted to the render thread.
     */
    private synchronized void loadSpamInfo() {
        Gdx.app.log("[DataLoader]", "loadSpamInfo() : ");
        httpLoader.runLoadThread(Params.SPAM_INFO_URL, new HttpLoader.ByteLoadListener() {
            @Override
            public void onBytesLoaded(final byte[] bytes) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        onSpamInfoLoaded(bytes);
                    }
                });
            }
        });
    }

    private void onSpamInfoLoaded(byte[] data) {
        String spamInfoData = new String(data);
        Gdx.app.log("[DataLoader]", "onSpamInfoLoaded() : spamInfoData : " + spamInfoData);
        // The body may wrap the JSON in other text, so only the span from the first { to the last
        // } is parsed, as a map from platform key to SpamInfo.
        int jsonStartSymbol = spamInfoData.indexOf("{");
        int jsonEndSymbol = spamInfoData.lastIndexOf("}");
        if (jsonStartSymbol >= 0 && jsonEndSymbol > 0) {
            try {
                Type spamInfoMapType = new TypeToken<Map<String, SpamInfo>>() {}.getType();
                Map<String, SpamInfo> spamInfoMap = gson.fromJson(
                        spamInfoData.substring(jsonStartSymbol, jsonEndSymbol + 1), spamInfoMapType);

                String commonSpamKey = Params.ANDROID_COMMON_SPAM_KEY;
                String eggSpamKey = Params.ANDROID_EGG_SPAM_KEY;
                // Only iOS switches to the iOS keys; every other application type uses the Android
                // keys.
                switch (Gdx.app.getType()) {
                    case iOS:
                        commonSpamKey = Params.IOS_COMMON_SPAM_KEY;
                        eggSpamKey = Params.IOS_EGG_SPAM_KEY;
                        break;
                }

                SpamInfo commonSpamInfo = spamInfoMap.get(commonSpamKey);
                SpamInfo eggSpamInfo = spamInfoMap.get(eggSpamKey);
                // The egg entry is chosen only if eggs are allowed and that entry exists and is
                // active. Otherwise the common entry is used, which is null if the map lacks it.
                if (eggsAllowed && eggSpamInfo != null && eggSpamInfo.isActive()) {
                    spamInfoKey = eggSpamKey;
                    spamInfo = eggSpamInfo;
                } else {
                    spamInfoKey = commonSpamKey;
                    spamInfo = commonSpamInfo;
                }
                startImageLoadingIfNeeded();
            } catch (JsonSyntaxException jse) {
                jse.printStackTrace();
            }
        } else {
            Gdx.app.log("[DataLoader]", "onSpamInfoLoaded() : can't find json");
            // A body with no braces at all, including the empty array HttpLoader delivers on an
            // I/O error, schedules another description request after the retry delay.
            Timer.schedule(new Timer.Task() {
                @Override
                public void run() {
                    loadSpamInfo();
                }
            }, Params.RETRY_DELAY_SEC);
        }
    }

    void onSpamCounterChanged() {
        startImageLoadingIfNeeded();
    }

    /**
     * Starts the picture download only once, and only while SpamUtil.spamMustBeShown approves the
     * current info. Spam calls onSpamCounterChanged after raising the counter, so a promo that has
     * become due can start loading then.
     */
    private void startImageLoadingIfNeeded() {
        if (!imageLoadingStarted && SpamUtil.spamMustBeShown(prefs, spamInfo)){
            imageLoadingStarted = true;
            loadSpamImage();
        }
    }

    private void loadSpamImage() {
        Gdx.app.log("[DataLoader]", "loadSpamImage() : ");
        // If the chosen info is null or inactive, nothing is requested, and because
        // imageLoadingStarted is already set, no later call tries again.
        if (spamInfo != null && spamInfo.isActive()) {
            String imageUrl;
            String lang = Locale.getDefault().toString().toLowerCase();
            boolean ruLang = lang.contains("ru");
            boolean enLang = lang.contains("en");
            boolean ukLang = lang.contains("uk");
            boolean byLang = lang.contains("be") && lang.contains("by");
            boolean kzLang = lang.contains("kz");

            // The choice tests substrings of the default locale string. en_us gets the English
            // picture, while ru_ru, be_by, anything containing kz, and uk_ua (uk without en) get
            // the Russian one. Any other locale, such as de_de, falls back to English.
            if (!ruLang && (enLang || !ukLang) && !byLang && !kzLang) {
                imageUrl = spamInfo.getEnImageUrl();
            } else {
                imageUrl = spamInfo.getRuImageUrl();
            }

            httpLoader.runLoadThread(imageUrl, new HttpLoader.ByteLoadListener() {
                @Override
                public void onBytesLoaded(final byte[] bytes) {
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            onSpamImageLoaded(bytes);
                        }
                    });
                }
            });
        }
    }

    private void onSpamImageLoaded(byte[] data) {
        Gdx.app.log("[DataLoader]", "onSpamImageLoaded() : " + data.length);
        if (data.length > 0) {
            try {
                // The bytes are decoded into a Pixmap and uploaded into a Texture, and the Pixmap
                // is disposed once its pixels are uploaded. A decode failure is only printed and
                // is not retried.
                Pixmap pixmap = new Pixmap(data, 0, data.length);
                Texture texture = new Texture(pixmap);
                pixmap.dispose();
                spamTexture = new TextureRegion(texture);
                // The exit picture is requested only after the promo picture succeeds, which keeps
                // the downloads strictly in sequence.
                loadExitImage();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Gdx.app.log("[DataLoader]", "onSpamImageLoaded() : can't find image");
            // An empty array, which HttpLoader reports on an I/O error or a non-OK response,
            // re-requests the promo picture after the retry delay.
            Timer.schedule(new Timer.Task() {
                @Override
                public void run() {
                    loadSpamImage();
                }
            }, Params.RETRY_DELAY_SEC);
        }
    }

    private void loadExitImage() {
        Gdx.app.log("[DataLoader]", "loadExitImage() : ");
        if (spamInfo != null && spamInfo.isActive()) {
            httpLoader.runLoadThread(Params.EXIT_IMAGE_URL, new HttpLoader.ByteLoadListener() {
                @Override
                public void onBytesLoaded(final byte[] bytes) {
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            onExitImageLoaded(bytes);
                        }
                    });
                }
            });
        }
    }

    private void onExitImageLoaded(byte[] data) {
        Gdx.app.log("[DataLoader]", "onExitImageLoaded() : " + data.length);
        if (data.length > 0) {
            try {
                Pixmap pixmap = new Pixmap(data, 0, data.length);
                Texture texture = new Texture(pixmap);
                pixmap.dispose();
                exitTexture = new TextureRegion(texture);
                // Both textures now exist, so Spam is told the promo is ready; showSpamOrUpIndex
                // checks both for null before it shows anything.
                spam.onSpamLoaded(spamInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Gdx.app.log("[DataLoader]", "onExitImageLoaded() : can't find image");
            // As with the other two requests, an empty download of the exit picture is retried
            // after the delay.
            Timer.schedule(new Timer.Task() {
                @Override
                public void run() {
                    loadExitImage();
                }
            }, Params.RETRY_DELAY_SEC);
        }
    }

    /**
     * Returns the platform key that was chosen, which Spam uses to pick the centered or the border
     * presentation. It is null until the description has been parsed.
     */
    String getSpamInfoKey() {
        return spamInfoKey;
    }

    SpamInfo getSpamInfo() {
        return spamInfo;
    }

    TextureRegion getSpamTexture() {
        return spamTexture;
    }
    public TextureRegion getExitTexture() {
        return exitTexture;
    }
}
