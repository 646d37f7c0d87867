/*
 * Fetches a binary blob over HTTPS with OkHttp and hands it to a BlobReceiver, reporting failures
 * through QMErrorListener and progress text through an optional QMMessageListener. The constructor
 * validates its arguments and builds one client whose interceptor wraps each request in a retry
 * loop driven by a fresh RetryHandler, sleeping between attempts on 5xx replies and on network
 * exceptions. getBlob builds the request from the base URL, token and API key and enqueues it
 * asynchronously; its callback either delivers the body or maps the final status to an Error.
 * requestInProgress is shared by the caller thread, the callback thread and cancelRequest, which
 * cancels every call on the client.
 */
package com.dorsafen.nxg.quickmarkview;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

class NetworkService {
    /**
     * Caps attempts per request in the interceptor; the time window in RetryHandler can stop
     * retries earlier.
     */
    static final int MAX_TRY_COUNT = 20;

    private final OkHttpClient client;
    private final QMErrorListener errorListener;
    private final QMMessageListener messageListener;
    private final BlobReceiver blobReceiver;
    private final HttpUrl httpUrl;
    private final String apiKey;
    /**
     * Read each time getBlob builds a request, so a new token only affects requests built after it
     * is set.
     */
    private String mToken;
    private final boolean verbose = false;
    /**
     * Null means RetryHandler defaults; the interceptor reads it for each request, and while it is
     * null the first exception retry switches to slow mode.
     */
    private RetryHandlerConfiguration retryConfig = null;
    /**
     * Volatile because the OkHttp callback thread clears it while the caller thread sets and reads
     * it.
     */
    volatile boolean requestInProgress = false;

    NetworkService(String url, String token, String apiKey, BlobReceiver blobReceiver,
                   QMMessageListener messageListener, QMErrorListener errorListener)
            throws BadParameterException {
        if (token == null || token.isEmpty()) {
            throw new BadParameterException("token cannot be null or empty");
        }

        if (url == null || url.isEmpty()) {
            throw new BadParameterException("url cannot be null or empty");
        }

        if (errorListener == null || blobReceiver == null) {
            throw new BadParameterException("null parameter is not allowed");
        }

        if (url.startsWith("https://") == false) {
            throw new BadParameterException("only url with https:// scheme is allowed");
        }

        // HttpUrl.parse returns null rather than throwing on input it cannot parse.
        httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            throw new BadParameterException("malformed url");
        }

        mToken = token;
        this.apiKey = apiKey;
        this.blobReceiver = blobReceiver;
        this.messageListener = messageListener;
        this.errorListener = errorListener;

        // A connect timeout surfaces as a SocketTimeoutException and is classified below as
        // cannotConnect, while read and write timeouts become serverTimeout.
        client = new OkHttpClient.Builder()
                .connectTimeout(3, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    Request request = chain.request();
                    // A new handler per request, so the delay sequence and the retry time window
                    // start over for every call.
                    final RetryHandler retryHandler = new RetryHandler();
                    if (retryConfig != null) {
                        retryHandler.setRetryOptions(retryConfig);
                    }

                    // Starts the time window and resets the delay sequence to initialDelay.
                    retryHandler.reinit();
                    int tryCount = 1;
                    Response response = null;

                    do {
                        try {
                            response = chain.proceed(request);

                            // Server errors are retried after a delay, and the reply is closed
                            // before the next attempt so its connection is released. The continue
                            // jumps straight to the loop condition, skipping the increment at the
                            // bottom because tryCount was already bumped here.
                            if (response.code() >= 500) {
                                try {
                                    int retryMs = (int) (1000.0 * retryHandler.getCurrentRetryInterval());
                                    if (messageListener != null) {
                                        messageListener.onMessage("[NS] tryCount=" + tryCount + ", retry in " + retryMs + " ms");
                                    }

                                    Thread.sleep(retryMs);
                                } catch (InterruptedException e) {
                                    // Interruption during the sleep becomes an unchecked
                                    // exception, which ends the call without another attempt.
                                    throw new RuntimeException(e);
                                }

                                tryCount++;
                                response.close();
                                continue;
                            }
                            // Any status below 500 ends the loop and is returned for the callback
                            // to classify.
                            break;
                        } catch (Exception e) {
                            // Each exception is mapped to an Error type and a short description
                            // for errorListener.
                            Error errorType = Error.networkError;
                            String description = e.getMessage();
                            boolean abortRetry = false;

                            if (e instanceof ConnectException) {
                                errorType = Error.cannotConnect;
                                description = "cannot connect";
                            } else if (e instanceof UnknownHostException) {
                                errorType = Error.cannotFindHost;
                                description = "unknown host";
                            } else if (e instanceof SSLException) {
                                // certificate problems are not retried
                                errorType = Error.certificateError;
                                abortRetry = true;
                            } else if (e instanceof SocketTimeoutException) {
                                errorType = Error.serverTimeout;
                                description = e.getMessage();

                                // A timeout whose message mentions connect is treated as a failed
                                // connection rather than a slow server.
                                if (e.getMessage() != null && e.getMessage().contains("connect")) {       // connect timed out
                                    errorType = Error.cannotConnect;
                                    description = "timeout - " + e.getMessage();
                                }
                            } else {
                                description = e.getClass().getSimpleName();
                            }

                            // A cancellation coming from cancelRequest is rethrown at once, with
                            // no retry and no error callback.
                            if ("Canceled".equalsIgnoreCase(e.getMessage())) {
                                if (messageListener != null) {
                                    messageListener.onMessage("[NS] cancelled");
                                }

                                throw e;
                            }

                            // Retries stop on SSL errors, at MAX_TRY_COUNT attempts, or once the
                            // time window has passed. This is the only path that reports the
                            // failure to errorListener before rethrowing.
                            if (abortRetry || tryCount >= MAX_TRY_COUNT || retryHandler.isKeepRetrying() == false) {
                                if (description == null) {
                                    description = "failed after retry";
                                }

                                errorListener.onError(errorType, description);
                                throw e;
                            }

                            try {
                                // With default settings the first exception retry jumps to a
                                // larger delay: setSlowMode makes the next interval (2080 - 1030)
                                // / 1000 = 1.05 s instead of 0.4 s.
                                if (retryHandler.isFirstRetry() && retryConfig == null) {
                                    retryHandler.setSlowMode();
                                }

                                int retryMs = (int) (1000.0 * retryHandler.getCurrentRetryInterval());
                                if (messageListener != null) {
                                    messageListener.onMessage("[NS] tryCount=" + tryCount + ", " + e.getClass() + " - retry in " + retryMs + " ms");
                                }

                                Thread.sleep(retryMs);
                            } catch (InterruptedException interruptedException) {
                                throw new RuntimeException(interruptedException);
                            }
                        }

                        tryCount++;
                    } while (tryCount <= MAX_TRY_COUNT && retryHandler.isKeepRetrying() || response == null);

                    return response;
                })
                .build();
    }

    /**
     * Replaces the token for requests built after this call; a request already queued keeps its
     * old header.
     */
    void setToken(String token)
            throws BadParameterException {
        if (token == null || token.isEmpty()) {
            throw new BadParameterException("the token string cannot be null or empty");
        }

        mToken = token;
    }


    void setRetryConfiguration(RetryHandlerConfiguration configuration) {
        retryConfig = configuration;
    }

    /**
     * Cancels every call on this client's dispatcher, not only the latest one. When no request is
     * flagged as running, it does nothing beyond logging and returns false.
     */
    boolean cancelRequest() {
        if (messageListener != null) {
            messageListener.onMessage("[NS] cancel request");
        }

        if (requestInProgress) {
            if (messageListener != null) {
                messageListener.onMessage("[NS] a request is being cancelled");
            }

            client.dispatcher().cancelAll();

            requestInProgress = false;

            return true;
        }

        return false;
    }

    /**
     * Queues one asynchronous request and returns true once it is enqueued; the blob or the error
     * arrives later on an OkHttp thread. Returns false only if building or enqueuing throws. A
     * second call while one is running is allowed and only logged.
     */
    public boolean getBlob(String surfaceId) {
        try {
            if ( messageListener != null && requestInProgress) {
                messageListener.onMessage("[NS] getBlob : warning a request is already in progress");
            }

            requestInProgress = true;

            HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
            // A null or empty surfaceId sends the base URL unchanged; otherwise a sid query
            // parameter is appended, e.g. ?sid=abc.
            if (surfaceId != null && !surfaceId.isEmpty()) {
                urlBuilder.addQueryParameter("sid", surfaceId);
            }

            String finalUrl = urlBuilder.build().toString();
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.addHeader("Accept", "application/octet-stream")
                    .addHeader("nv-authorizations", mToken);
            // The API key header is sent only when a non-empty key was given.
            if (!apiKey.isEmpty()) {
                requestBuilder.header("x-api-key", apiKey);
            }
            Request request = requestBuilder.url(finalUrl).build();
            QMErrorListener eListener = errorListener;
            QMMessageListener mListener = messageListener;
            BlobReceiver bReceiver = blobReceiver;

            client.newCall(request).enqueue(new Callback() {
                // Copies the stream in 8 KiB chunks. An IOException yields null, which onResponse
                // reports as an empty response, while a zero-length body yields an empty array
                // that is still passed on.
                private byte[] getBinaryBody(InputStream inputStream) {
                    byte[] buff = new byte[8192];
                    byte[] body = null;
                    int read = 0;
                    ByteArrayOutputStream boss = new ByteArrayOutputStream();
                    try {
                        while ((read = inputStream.read(buff)) != -1) {
                            boss.write(buff, 0, read);
                        }
                        body = boss.toByteArray();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return body;
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    if (mListener != null) {
                        mListener.onMessage("[NS]Request failure with exception:" + e.getMessage());
                    }

                    requestInProgress = false;
                }

                @Override
                public void onResponse(Call call, Response response) {
                    // Only 200 counts as success; any other code, including other 2xx codes, goes
                    // to the error mapping below.
                    if (response.code() == HttpURLConnection.HTTP_OK) {
                        ResponseBody responseBody = response.body();
                        if (responseBody == null) {
                            eListener.onError(Error.invalidServerResponse, "empty server response");
                            requestInProgress = false;
                            return;
                        }

                        byte[] blob = getBinaryBody(responseBody.byteStream());
                        if (blob != null) {
                            if (mListener != null) {
                                mListener.onMessage("[NS] got " + blob.length + " bytes");
                            }

                            bReceiver.onBlobReceived(blob);
                        } else {
                            eListener.onError(Error.invalidServerResponse, "empty server response");
                        }
                    } else {
                        Error errorType;
                        String description;
                        // 5xx codes reach this point only after the interceptor stopped retrying,
                        // and they land in httpOtherErrors.
                        switch (response.code()) {
                            case HttpURLConnection.HTTP_BAD_REQUEST:
                                errorType = Error.httpCltBadRequest;
                                description = "bad request - HTTP error 400";
                                break;

                            case HttpURLConnection.HTTP_UNAUTHORIZED:
                                errorType = Error.httpCltUnauthorized;
                                description = "unauthorized - HTTP error 401";
                                break;

                            case HttpURLConnection.HTTP_FORBIDDEN:
                                errorType = Error.httpCltForbidden;
                                description = "authentication error - HTTP error 403";
                                break;

                            default:
                                errorType = Error.httpOtherErrors;
                                description = "HTTP error " + response.code();
                                break;
                        }

                        eListener.onError(errorType, description);
                    }

                    // The flag is cleared last, so cancelRequest still sees the request as running
                    // while the body is being read and delivered.
                    response.close();
                    requestInProgress = false;
                }
            });

            return true;
        } catch (Exception e) {
            if ( messageListener != null) {
                messageListener.onMessage("getBlob failed - " + e.getMessage() + " -" + e.getClass());
            }
        }

        requestInProgress = false;
        return false;
    }



}
