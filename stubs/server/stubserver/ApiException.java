// Part of the stand-in for the app's backend server (which can't be had).
package stubserver;

/** Thrown by a handler to answer a failure envelope: {@code error_code = code}, {@code msg = message}. */
public class ApiException extends RuntimeException {
    private static final long serialVersionUID = 1L;
    public final int code;

    public ApiException(int code, String msg) {
        super(msg);
        this.code = code == 0 ? 1 : code;
    }

    public ApiException(String msg) {
        this(1, msg);
    }
}
