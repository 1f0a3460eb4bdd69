// Stand-in for the app's backend (the real server is not available): one API key's handler.
package stubserver;

/** Handles one API key. The result becomes the envelope's {@code data} (msg "成功", ret "00000");
 *  to answer a failure, throw (or return) a {@link Reply}. */
public interface Endpoint {
    Object handle(Request r);
}
