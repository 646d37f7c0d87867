/*
 * Checks NextChannelObservable stepping through a three-channel lineup. The lineup comes from a
 * TvCacheProxy stub registered in Components. Each call emits the channel the offset moves to,
 * wrapping around at both ends. A channel id missing from the lineup ends the stream with
 * NoSuchElementException.
 */
package tv.caldelio.threeready.data.tv.observable;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.NoSuchElementException;

import io.reactivex.Observable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.tv.TvCacheProxy;
import tv.caldelio.threeready.api.tv.model.TifChannel;
import tv.caldelio.threeready.api.tv.model.TvChannel;

/** Channel up/down: the lineup wraps around at both ends. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NextChannelObservableTest {

    @Test
    public void stepsThroughTheLineupWrappingAroundAndRefusesAnUnknownChannel() {
        List<TvChannel> lineup = Arrays.asList(tif("a"), tif("b"), tif("c"));
        // A dynamic proxy answers only the no-argument getChannels with the lineup; every other
        // call returns null.
        Components.registerInstance((TvCacheProxy) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{TvCacheProxy.class}, (proxy, method, args) ->
                        "getChannels".equals(method.getName()) && args == null ? lineup : null));

        assertEquals("b", next("a", 1));
        assertEquals("a", next("c", 1));
        // "a" is at index 0, and stepping -1 wraps to index 2, "c".
        assertEquals("c", next("a", -1));
        // "b" is at index 1; 1 + 5 = 6, and 6 mod 3 = 0, which is "a".
        assertEquals("a", next("b", 5));
        Observable.create(new NextChannelObservable("x", 1)).test().assertError(NoSuchElementException.class);
    }

    /**
     * blockingSingle requires the observable to emit exactly one channel and complete.
     */
    private static String next(String channelId, int offset) {
        return Observable.create(new NextChannelObservable(channelId, offset)).blockingSingle().getId();
    }

    private static TvChannel tif(String id) {
        return new TifChannel(id, id, 0, null, null, null, null, null, null, false);
    }
}
