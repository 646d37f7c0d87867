/*
 * Serves one raw resource, system_notification_configuration, to other apps as an XML stream.
 * openFile accepts only the configuration path under this provider's authority. It pipes the
 * resource through openPipeHelper, which writes it in 8 KB chunks on a background thread while the
 * client reads the other end. Every other provider operation throws UnsupportedOperationException.
 */
package tv.caldelio.threeready.ui.generic.notification;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.ui.R;

/**
 * ContentProvider that serves the xml configuration of the system notifications' colors
 * to an external client app.
 */
public class NotificationConfigurationProvider extends ContentProvider {
    private static final String TAG = "NotificationConfigurationProvider";

    private static final String AUTHORITY = "om.dorsafen.stbtvclient";
    private static final String CONFIGURATION_DATA = "configuration";
    private static final int CONFIGURATION = 1;
    private static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        sUriMatcher.addURI(AUTHORITY, CONFIGURATION_DATA, CONFIGURATION);
    }

    @Override
    public boolean onCreate() {
        // There is nothing to set up in advance; the resource is opened for each request.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // URIs that don't match are rejected before any resource is opened.
        if (sUriMatcher.match(uri) != CONFIGURATION) {
            throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
        // The resource is opened here and read inside the pipe callback below.
        InputStream is = getContext()
                .getResources()
                .openRawResource(R.raw.system_notification_configuration);

        // openPipeHelper returns the read end to the client right away and runs this writer on a
        // background thread, so a failure there can only be logged.
        return openPipeHelper(uri, "text/xml", null, null, (output, uri1, mimeType, opts, args) -> {
            try (FileOutputStream fout = new FileOutputStream(output.getFileDescriptor())) {
                int size;
                byte[] buffer = new byte[8192];
                // read returns -1 at the end of the stream, which ends the loop; each pass writes
                // exactly the bytes that were read.
                while ((size = is.read(buffer)) != -1) {
                    fout.write(buffer, 0, size);
                }
            } catch (IOException e) {
                Log.e(TAG, "Failed to send file " + uri1, e);
            }
        });
    }

    @Override
    public String getType(Uri uri) {
        throw new UnsupportedOperationException();
    }
}
