/*
 * Downloads a URL into a cache file on a new thread, then posts the outcome to the main thread.
 * The outcome goes to the ImageCallBack held at that moment. Each onDownLoad call starts its own
 * thread.
 */
package ttlq.juta.net.netjutattlqstudent.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/** Downloads a picture into the app's cache on a worker thread; the callback runs on the main thread. */
public class DownImageUtil {
    private final Context context;
    /**
     * Read on the main thread when the result arrives, so a callback set after onDownLoad starts
     * still receives that result.
     */
    private ImageCallBack imageCallBack;

    public DownImageUtil(Context context) {
        this.context = context;
    }

    public void setImageCallBack(ImageCallBack imageCallBack) {
        this.imageCallBack = imageCallBack;
    }

    /** Saves url as cache file tag + randomNo + ".jpg". */
    public void onDownLoad(final String url, int randomNo, String tag) {
        // The same tag and randomNo give the same file name, so a later download replaces the
        // earlier file.
        final File file = new File(context.getCacheDir(), tag + randomNo + ".jpg");
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread() {
            @Override
            public void run() {
                // Network reads are not allowed on Android's main thread, so saving runs here and
                // only the callback is posted back.
                final boolean ok = save(url, file);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // With no callback set, the result is dropped; the file is still kept on
                        // success.
                        if (imageCallBack == null) {
                            return;
                        }
                        if (ok) {
                            imageCallBack.onSuccess(file.getAbsolutePath());
                        } else {
                            imageCallBack.onFailed();
                        }
                    }
                });
            }
        }.start();
    }

    private static boolean save(String url, File file) {
        // try-with-resources closes both streams whether the copy ends normally or throws.
        try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            // read returns -1 at the end of the stream, which ends the copy; each chunk is at most
            // 8192 bytes.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
