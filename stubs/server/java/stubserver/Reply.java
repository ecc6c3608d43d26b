/*
 * Replacement server standing in for the app's backend, which cannot be had.
 */
package stubserver;

/**
 * A code-0 answer with its own message; object may be null.
 */
public class Reply {
    final String message;
    final Object object;

    private Reply(String message, Object object) {
        this.message = message;
        this.object = object;
    }

    public static Reply of(String message, Object object) {
        return new Reply(message, object);
    }

    public static Reply message(String message) {
        return new Reply(message, null);
    }
}
