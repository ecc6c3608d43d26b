/*
 * Replacement server standing in for the app's backend, which cannot be had.
 */
package stubserver;

/**
 * No valid token on a call that needs a user: answered as HTTP 401 {"status":401,"message":…}.
 */
public class Unauthorized extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public Unauthorized(String message) {
        super(message);
    }
}
