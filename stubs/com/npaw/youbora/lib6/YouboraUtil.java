// Stand-in for com.npaw.youbora.lib6.YouboraUtil (NPAW Youbora analytics), written from its callers.
package com.npaw.youbora.lib6;

import java.util.Locale;

public final class YouboraUtil {

    private YouboraUtil() {
    }

    /**
     * Builds a rendition name from a frame size and a bitrate in bits per second, for example
     * 1280, 720 and 2500000 give "1280x720@2.50Mbps". A size or bitrate that is not positive is
     * left out; with neither, the result is null.
     */
    public static String buildRenditionString(int width, int height, double bitrate) {
        StringBuilder rendition = new StringBuilder();
        if (width > 0 && height > 0) {
            rendition.append(width).append('x').append(height);
        }
        if (bitrate > 0) {
            if (rendition.length() > 0) {
                rendition.append('@');
            }
            if (bitrate < 1e3) {
                rendition.append(String.format(Locale.US, "%.0fbps", bitrate));
            } else if (bitrate < 1e6) {
                rendition.append(String.format(Locale.US, "%.0fKbps", bitrate / 1e3));
            } else {
                rendition.append(String.format(Locale.US, "%.2fMbps", bitrate / 1e6));
            }
        }
        return rendition.length() > 0 ? rendition.toString() : null;
    }
}
