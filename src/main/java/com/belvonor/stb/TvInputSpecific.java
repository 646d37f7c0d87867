/*
 * Holds the integer codes and string keys that describe audio and subtitle tracks.
 * AudioTrackExtras covers audio encodings and an extension flag, and SubtitleTrackExtras covers
 * subtitle formats. Each group pairs its codes with KEY_ strings under com.belvonor.stb.TvInput.
 * The outer and nested classes have package-private constructors that throw, so they serve only as
 * holders for static constants.
 */
package com.belvonor.stb;

public final class TvInputSpecific {
    TvInputSpecific() {
        throw new RuntimeException("Stub!");
    }

    public static final class AudioTrackExtras {
        /**
         * EXTENSION_ATMOS and ENCODING_MPEG1 are both 1, so a value means nothing without its key:
         * 1 under KEY_EXTENSION_EXTRA is not the same as 1 under KEY_ENCODING_EXTRA.
         */
        public static final int EXTENSION_ATMOS = 1;
        /**
         * Encodings run from 1 to 13 with no 0, so a value of 0 matches none of them.
         */
        public static final int ENCODING_MPEG1 = 1;
        public static final int ENCODING_MPEG2 = 2;
        public static final int ENCODING_AC3 = 3;
        public static final int ENCODING_AAC = 4;
        public static final int ENCODING_HEAAC = 5;
        public static final int ENCODING_HEAACV2 = 6;
        public static final int ENCODING_DDPLUS = 7;
        public static final int ENCODING_LPCM = 8;
        public static final int ENCODING_DTS = 9;
        public static final int ENCODING_MP3 = 10;
        public static final int ENCODING_WMA = 11;
        public static final int ENCODING_WMAPRO = 12;
        public static final int ENCODING_AC4 = 13;
        public static final String KEY_PID_EXTRA = "com.belvonor.stb.TvInput.audio.pid";
        public static final String KEY_ENCODING_EXTRA = "com.belvonor.stb.TvInput.audio.encoding";
        public static final String KEY_EXTENSION_EXTRA = "com.belvonor.stb.TvInput.audio.extension";
        public static final String KEY_AC4_LABEL_EXTRA = "com.belvonor.stb.TvInput.audio.ac4label";
        public static final String KEY_AUDIO_DESCRIPTION_EXTRA = "com.belvonor.stb.TvInput.audio.description";

        AudioTrackExtras() {
            throw new RuntimeException("Stub!");
        }
    }

    public static final class SubtitleTrackExtras {
        /**
         * Subtitle types run from 1 to 10. Both nested classes define a KEY_PID_EXTRA constant,
         * but with different strings (audio.pid and subtitle.pid), so qualify it by its class.
         */
        public static final int TYPE_DVB = 1;
        public static final int TYPE_TELETEXT = 2;
        public static final int TYPE_SUBRIP = 3;
        public static final int TYPE_SUBSTATION = 4;
        public static final int TYPE_SAMI = 5;
        public static final int TYPE_SCTE = 6;
        public static final int TYPE_SPU = 7;
        public static final int TYPE_WEBVTT = 8;
        public static final int TYPE_ARIB = 9;
        public static final int TYPE_TTML = 10;
        public static final String KEY_TYPE_EXTRA = "com.belvonor.stb.TvInput.subtitle.type";
        public static final String KEY_PID_EXTRA = "com.belvonor.stb.TvInput.subtitle.pid";
        public static final String KEY_HOH_EXTRA = "com.belvonor.stb.TvInput.subtitle.hoh";

        SubtitleTrackExtras() {
            throw new RuntimeException("Stub!");
        }
    }
}
