// Stand-in for net.bither's NativeUtil (a JNI libjpeg compressor, not served): compresses with Bitmap.compress.
package net.bither.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;

public class NativeUtil {

    /** Writes the picture at srcPath to outPath as a JPEG of the given quality (0-100). */
    public static void compressBitmap(String srcPath, String outPath, int quality) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath);
        if (bitmap == null) {
            throw new IOException("not a picture: " + srcPath);
        }
        try (FileOutputStream out = new FileOutputStream(outPath)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
    }
}
