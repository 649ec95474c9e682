/*
 * Downloads a URL into a byte array on a new background thread and passes the bytes to a listener
 * on that same thread. Only one download runs at a time: a request made while the previous thread
 * is alive is logged and dropped, and its listener is never called. Any IOException is reported to
 * the listener as an empty array, which DataLoader treats as a reason to retry.
 */
package net.ralnolin.spam;

import com.badlogic.gdx.Gdx;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class HttpLoader {
    private Thread activeThread;

    void runLoadThread(final String url, final ByteLoadListener loadListener) {
        if (activeThread == null || !activeThread.isAlive()) {
            activeThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        loadListener.onBytesLoaded(load(url));
                    } catch (java.io.IOException ioe) {
                        ioe.printStackTrace();
                        loadListener.onBytesLoaded(new byte[0]);
                    }
                }
            });
            activeThread.start();
        } else {
            Gdx.app.log("[HttpLoader]", "runLoadThread() : " +
                    "active thread == null : " + (activeThread == null) +
                    "; thread is alive : " + (activeThread != null && activeThread.isAlive()));
        }
    }

    private static byte[] load(String urlStr) throws java.io.IOException {
        Gdx.app.log("[HttpLoader]", "load() : url : " + urlStr);
        URL url = new URL(urlStr);
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            InputStream is = c.getInputStream();

            // A response code other than 200 becomes an IOException, which runLoadThread reports
            // as an empty array.
            if (c.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("Response code: \"" + c.getResponseCode() + "\"");
            }

            byte[] buf = new byte[1024];

            // Reads in 1 KB chunks until read returns -1 at the end of the stream; a return of 0
            // also ends the loop.
            while (true) {
                int len = is.read(buf);
                if (len <= 0) {
                    break;
                }
                baos.write(buf, 0, len);
            }

            return baos.toByteArray();
        } finally {
            // The connection is released whether reading succeeds or throws.
            c.disconnect();
        }
    }

    /**
     * Callback for a finished download; an empty array stands for an I/O failure or an empty body.
     */
    interface ByteLoadListener {
        void onBytesLoaded(byte[] data);
    }
}
