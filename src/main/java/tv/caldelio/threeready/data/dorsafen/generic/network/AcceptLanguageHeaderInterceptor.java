package tv.caldelio.threeready.data.dorsafen.generic.network;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import tv.caldelio.threeready.api.generic.helper.LocaleUtils;

/**
 * Adds the application language as the Accept-Language header of every request, so the backend
 * answers with texts in that language.
 */
public class AcceptLanguageHeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request().newBuilder()
                .header(Http.HEADER_ACCEPT_LANGUAGE, LocaleUtils.getApplicationLanguage())
                .build();
        return chain.proceed(request);
    }
}
