package ttlq.juta.net.netjutattlqstudent.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Encodes request parameters for the URL: URL-safe Base64 of the UTF-8 text, without padding.
 */
public class Base64Tool {

    public static String encodedStr(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
