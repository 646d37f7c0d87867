package tv.caldelio.threeready.data.dorsafen.account;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Dorsafen retrofit annotation to mark an endpoint as authenticated.
 * Attach a session setter to the annotation to handle
 * attaching the session id on the request before its being sent.
 *
 */
@Target({ElementType.TYPE, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface AuthenticatedCall {
    // The setter class must have a public no-argument constructor, because the interceptor creates
    // a fresh instance by reflection for every request.
    Class<? extends SessionSetter> sessionSetter();
}
