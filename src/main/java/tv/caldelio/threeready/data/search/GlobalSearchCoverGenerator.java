package tv.caldelio.threeready.data.search;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutionException;

import tv.caldelio.threeready.api.config.helper.FileUtils;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.search.model.GlobalSearchType;
import tv.caldelio.threeready.api.tv.TvContract;
import tv.caldelio.threeready.data.R;
import tv.caldelio.threeready.data.utils.UrlUtils;

/**
 * Renders search covers as PNG files in the app cache directory. The picture is fitted into the
 * padded frame and centred on a placeholder-coloured background.
 */
public class GlobalSearchCoverGenerator {
    public static final String TAG = LogTag.makeTag(GlobalSearchCoverGenerator.class);

    private Context context;
    private int placeholderColor;

    private int channelCoverWidth;
    private int channelCoverHeight;
    private int channelCoverHorizontalPadding;
    private int channelCoverVerticalPadding;

    private int movieCoverWidth;

    private int movieCoverHeight;

    private int seriesCoverWidth;

    private int seriesCoverHeight;

    public GlobalSearchCoverGenerator(Context context, int placeholderColor) {
        this.context = context;
        this.placeholderColor = placeholderColor;

        channelCoverWidth = context.getResources().getDimensionPixelOffset(R.dimen.global_search_channel_cover_width);
        channelCoverHeight = context.getResources().getDimensionPixelOffset(R.dimen.global_search_channel_cover_height);
        channelCoverHorizontalPadding = context.getResources().getDimensionPixelOffset(R.dimen.global_search_channel_cover_horizontal_padding);
        channelCoverVerticalPadding = context.getResources().getDimensionPixelOffset(R.dimen.global_search_channel_cover_vertical_padding);

        movieCoverWidth = context.getResources().getDimensionPixelOffset(R.dimen.global_search_movies_cover_width);
        movieCoverHeight = context.getResources().getDimensionPixelOffset(R.dimen.global_search_movies_cover_height);

        seriesCoverWidth = context.getResources().getDimensionPixelOffset(R.dimen.global_search_series_cover_width);
        seriesCoverHeight = context.getResources().getDimensionPixelOffset(R.dimen.global_search_series_cover_height);
    }

    /**
     * Generates file for the assigned global search item.
     * @param id of the item.
     * @param url path of the cover
     * @param type Content type.
     * @return the file of the cover, null if the url is empty or the type is not supported.
     */
    public File createCoverFile(String id, String url, GlobalSearchType type)
            throws InterruptedException, ExecutionException, IOException {
        // Programs share the series cover size. Types not listed return null.
        switch (type) {
            case Program:
            case Series:
                return generateBitmapFile(url, id, seriesCoverWidth, seriesCoverHeight, null);

            case Movie:
                return generateBitmapFile(url, id, movieCoverWidth, movieCoverHeight, null);

            case Channel:
                return generateChannelCover(id);
            default:
                break;
        }
        return null;
    }

    /**
     * Generate file for the assigned tv channel.
     * @param channelId of the channel.
     * @return the file of the cover, null if logo url is not found.
     */
    private File generateChannelCover(String channelId) throws IOException, ExecutionException, InterruptedException {
        String logoUrl = null;

        // The same inset applies to both sides. For example, a width of 200 with a horizontal
        // padding of 20 leaves 160 px for the logo.
        Rect padding = new Rect(channelCoverHorizontalPadding, channelCoverVerticalPadding,
                channelCoverHorizontalPadding, channelCoverVerticalPadding);

        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(TvContract.Channel.CONTENT_URI,
                    new String[]{"logo_url"},
                    TvContract.Channel.TABLE_NAME + ".channel_id = ?",
                    new String[]{channelId}, null);

            // If the channel is unknown or has no logo, logoUrl stays null and the next call
            // returns null without creating a file.
            if(cursor != null && cursor.moveToFirst()) {
                logoUrl = cursor.getString(0);
            }
       } finally {
           FileUtils.closeSafe(cursor);
       }

        return generateBitmapFile(logoUrl, channelId, channelCoverWidth, channelCoverHeight, padding);
    }

    /**
     * Generates a PNG file for the assigned cover url.
     * @param srcUrl the url of the cover.
     * @param filename The name of the file.
     * @param width The width of the cover.
     * @param height The height of the cover.
     * @param padding to adjust the frame of the cover
     * @return The file of the generated cover, null if the assigned url is not valid.
     */
    private File generateBitmapFile(String srcUrl, String filename, int width, int height, Rect padding)
            throws ExecutionException, InterruptedException, IOException {
        //Return if the input url is empty.
        if (TextUtils.isEmpty(srcUrl)) {
            return null;
        }

        Rect defaultCover = new Rect(0, 0, width, height);
        final Rect defaultPadding = new Rect(0, 0, 0, 0);
        // With zero padding the placeholder area equals the full cover.
        Rect coverPlaceHolder = new Rect(defaultPadding.left,
                defaultPadding.top,
                defaultCover.width() - defaultPadding.right,
                defaultCover.height() - defaultPadding.bottom);

        if (padding != null) {
            coverPlaceHolder = new Rect(padding.left,
                    padding.top,
                    defaultCover.width() - padding.right,
                    defaultCover.height() - padding.bottom);
        }

        Bitmap bitmap = null;
        try {
            String updatedBitmapUrl = UrlUtils.updatePictureUrlToNewEndpoint(srcUrl);
            Bitmap placeHolderBitmap = Glide.with(context)
                    .asBitmap()
                    .apply(new RequestOptions().fitCenter())
                    .load(updatedBitmapUrl)
                    .submit(coverPlaceHolder.width(), coverPlaceHolder.height()).get();

            bitmap = Bitmap.createBitmap(defaultCover.width(),
                    defaultCover.height(),
                    Bitmap.Config.ARGB_8888);

            //Drawing the cover on a canvas.
            Paint paint = new Paint();
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(placeholderColor);
            // Integer centring: a 100-wide image on a 160-wide cover is drawn at x = 30.
            canvas.drawBitmap(placeHolderBitmap,
                    (defaultCover.width() - placeHolderBitmap.getWidth()) / 2,
                    (defaultCover.height() - placeHolderBitmap.getHeight()) / 2,
                    paint);

            //Writing the cover into the cache directory.
            File cacheDir = context.getCacheDir();
            File imageFile = new File(cacheDir + "/" + filename);
            // The filename comes from the caller's URI. The canonical-path check rejects names
            // such as "../x" that would resolve outside the cache directory.
            if (!imageFile.getCanonicalPath().startsWith(cacheDir.getCanonicalPath() + File.separator)) {
                throw new IOException("Invalid cover file name: " + filename);
            }
            FileOutputStream pngOutStream = null;
            try {
                pngOutStream = new FileOutputStream(imageFile);
                // The file keeps the id as its name, so a cover for the same id overwrites the
                // previous file.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, pngOutStream);
                return imageFile;
            } finally {
                FileUtils.closeSafe(pngOutStream);
            }
        } finally {
            // Recycling happens after compress has written the pixels, and also on any failure
            // after allocation.
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
    }
}
