/*
 * Replacement server standing in for the app's backend, which cannot be had.
 */
package stubserver;

/**
 * One endpoint. The returned value becomes the envelope's "object" (a {@link Reply} also sets the
 * message; null leaves "object" out). Throw {@link Refused} for a code-100 answer and
 * {@link Request#requireUser()} for the 401.
 */
public interface Handler {
    Object handle(Request r);
}
