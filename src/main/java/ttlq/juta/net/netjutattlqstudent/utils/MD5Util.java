/*
 * Hashes text with MD5 and spells the digest out in hex. The checked lookup exception is rethrown
 * unchecked, because every Java platform is required to provide MD5.
 */
package ttlq.juta.net.netjutattlqstudent.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

    /** The MD5 digest of the UTF-8 text as 32 lower-case hex digits. */
    public static String MD5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                // Each byte always gives two digits: 10 becomes "0a", and a negative byte such as
                // -1 becomes "ff".
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
