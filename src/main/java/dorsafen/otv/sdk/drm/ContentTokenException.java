/*
 * Unchecked exception that carries only a message, so callers need not declare or catch it.
 */
package dorsafen.otv.sdk.drm;

public class ContentTokenException extends RuntimeException {
    public ContentTokenException(String msg) {
        super(msg);
    }
}
