/*
 * Replacement server standing in for the app's backend, which cannot be had.
 */
package stubserver;

/**
 * A refused request: answered as {"code":100,"message":message}.
 */
public class Refused extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public Refused(String message) {
        super(message);
    }
}
