/*
 * Decides whether the device has internet access by running the system ping binary once against an
 * address taken from the local config. It also builds an OkHttp interceptor that reports each
 * request's outcome to the UriBasedInternetChecker base through onRequestSuccessful and
 * onRequestFailed. The ping address is read once, when the class is initialised, so later config
 * changes never reach it.
 */
package tv.caldelio.threeready.data.dorsafen.generic;

import android.content.Context;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringWriter;

import okhttp3.Interceptor;
import okhttp3.Response;

import tv.caldelio.lib.di.Component;
import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.local.LocalConfig;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.helper.TimeUtils;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.data.generic.helper.UriBasedInternetChecker;

/**
 * Dorsafen project specific InternetChecker which does a ping service test
 * alongside updating the status from OkHttp status.
 *
 */
public class ProjectInternetChecker extends UriBasedInternetChecker implements Component {
    static final String TAG = LogTag.makeTag(ProjectInternetChecker.class);
    /**
     * This static final is set when the class loads, so LocalConfig is consulted exactly once per
     * process.
     */
    private static final String PING_ADDRESS = Components.get(LocalConfig.class).getAppSettings().getPingAddress();

    public ProjectInternetChecker(Context context) {
        super(context);

        Log.v(TAG, "Constructed new instance");
    }

    @Override
    public boolean checkInternetConnection() {
        Process proc = null;
        long execStart = System.nanoTime();
        Runtime runtime = Runtime.getRuntime();
        try {
            Log.d(TAG, "Pinging " + PING_ADDRESS);

            // -c 1 sends one echo request and -W 2 waits at most two seconds for the reply.
            proc = runtime.exec("/system/bin/ping -c 1 -W 2 " + PING_ADDRESS);
            // waitFor blocks the calling thread until ping exits. Exit status 0 means a reply
            // arrived; any other status counts as no internet, and the process's combined output
            // is logged for diagnosis.
            if (proc.waitFor() != 0) {
                Log.w(TAG, "Pinged failed for [" + PING_ADDRESS
                        + "]. No internet?"
                        + " Output: " + readProcessOutput(proc));

                return false;
            }

            Log.d(TAG, "Successfully pinged " + PING_ADDRESS
                    + " in " + TimeUtils.nanoDeltaMillis(execStart)
                    + " ms");

            return true;
        } catch (Exception e) {
            // Any exception, such as a failed exec or an interrupted wait, is logged and falls
            // through to the false below.
            Log.d(TAG, "Failed to ping " + PING_ADDRESS, e);
        } finally {
            // This runs on every path, including a normal exit, so no ping process outlives the
            // check.
            if (proc != null) {
                proc.destroy();
            }
        }

        return false;
    }

    /**
     * Every interceptor made here reports to this same checker. A request that returns any
     * response, HTTP error statuses included, counts as success. Only an IOException from proceed
     * counts as failure, and it is rethrown so the caller still sees it.
     */
    public Interceptor createNetworkInterceptor() {
        return chain -> {
            try {
                Response response = chain.proceed(chain.request());
                onRequestSuccessful();
                return response;
            } catch (IOException e) {
                onRequestFailed();

                throw e;
            }
        };
    }

    /**
     * Reads standard output to its end, then standard error, into one string, reusing the 512-char
     * buffer. A read failure on either stream is logged, and whatever was collected so far is
     * still returned. It is called only after the process has exited.
     */
    private static String readProcessOutput(Process proc) {
        StringWriter sw = new StringWriter();
        char[] buff = new char[512];
        try {
            InputStreamReader isr = new InputStreamReader(proc.getInputStream());
            int numCharsRead;
            while ((numCharsRead = isr.read(buff, 0, buff.length)) >= 0) {
                sw.write(buff, 0, numCharsRead);
            }
        } catch (Exception e) {
            Log.e(TAG, "Failed to read process standard output", e);
        }

        try {
            InputStreamReader isr = new InputStreamReader(proc.getErrorStream());
            int numCharsRead;
            while ((numCharsRead = isr.read(buff, 0, buff.length)) >= 0) {
                sw.write(buff, 0, numCharsRead);
            }
        } catch (Exception e) {
            Log.e(TAG, "Failed to read process error output", e);
        }

        return sw.toString();
    }
}
