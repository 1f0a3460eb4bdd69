// Stand-in for the app's backend (the real server is not available): an answer with its own msg/ret.
package stubserver;

/** An envelope with its own msg/ret/data. Throw it from a handler for a failure, e.g.
 *  {@code throw new Reply("账号或密码错误", "10001")}, or return it for a success with other codes. */
public class Reply extends RuntimeException {
    private static final long serialVersionUID = 1L;
    public final String msg, ret;
    public final transient Object data;

    public Reply(String msg, String ret) { this(msg, ret, null); }

    public Reply(String msg, String ret, Object data) {
        super(msg + " (" + ret + ")", null, false, false);
        this.msg = msg; this.ret = ret; this.data = data;
    }
}
