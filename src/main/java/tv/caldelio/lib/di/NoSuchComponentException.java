/*
 * Unchecked error thrown by Components.get when the requested class has no registration, or when
 * its provider returns null; getOrNull returns null in those cases instead.
 */
package tv.caldelio.lib.di;

/**
 * Extends RuntimeException, so callers of get need not declare or catch it.
 */
public class NoSuchComponentException extends RuntimeException {

    public NoSuchComponentException() {
    }

    public NoSuchComponentException(String message) {
        super(message);
    }

    public NoSuchComponentException(String message, Throwable cause) {
        super(message, cause);
    }

    public NoSuchComponentException(Throwable cause) {
        super(cause);
    }

    public NoSuchComponentException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
