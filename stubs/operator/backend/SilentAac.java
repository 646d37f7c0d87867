/*
 * Stands in for the media of the operator's streams: writes the HLS packed-audio segments (ADTS
 * frames of silent mono AAC-LC, 48 kHz, after an ID3 tag with their timestamp) that the playlists
 * list. Part of the operator backend stand-in (OperatorBackend).
 */
package operator.backend;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Writes ADTS frames whose raw data block is one single channel element with no scale factor
 * bands (all spectral values zero, so the frame decodes to silence), followed by END.
 */
public final class SilentAac {

    private static final int SAMPLE_RATE = 48000;
    private static final int SAMPLE_RATE_INDEX = 3;
    private static final int SAMPLES_PER_FRAME = 1024;
    /** SCE tag 0, global gain 160, long window, max_sfb 0, no pulse/TNS/gain control, END. */
    private static final byte[] RAW_BLOCK = {0x01, 0x40, 0x00, 0x07};

    private SilentAac() {
    }

    /**
     * A segment that starts at an MPEG-2 timestamp (90 kHz): the ID3 PRIV frame that HLS packed audio
     * carries its first sample's timestamp in, then the frames.
     */
    public static byte[] segment(long seconds, long timestamp) {
        byte[] owner = "com.apple.streaming.transportStreamTimestamp\0".getBytes(StandardCharsets.ISO_8859_1);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{'I', 'D', '3', 4, 0, 0, 0, 0, 0, (byte) (10 + owner.length + 8)}); // ID3v2.4, tag size
        out.writeBytes(new byte[]{'P', 'R', 'I', 'V', 0, 0, 0, (byte) (owner.length + 8), 0, 0});
        out.writeBytes(owner);
        for (int i = 7; i >= 0; i--) {
            out.write((int) (timestamp >> 8 * i));
        }
        out.writeBytes(segment(seconds));
        return out.toByteArray();
    }

    /** A segment of the given length: enough whole frames to cover it. */
    public static byte[] segment(long seconds) {
        long frames = (seconds * SAMPLE_RATE + SAMPLES_PER_FRAME - 1) / SAMPLES_PER_FRAME;
        int length = 7 + RAW_BLOCK.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (long i = 0; i < frames; i++) {
            out.write(0xFF); // syncword
            out.write(0xF1); // syncword, MPEG-4, layer 0, no CRC
            out.write((1 << 6) | (SAMPLE_RATE_INDEX << 2)); // profile AAC LC, sampling index, channels (high bit)
            out.write((1 << 6) | ((length >> 11) & 0x3)); // channels 1 (low bits), frame length (high bits)
            out.write((length >> 3) & 0xFF);
            out.write(((length & 0x7) << 5) | 0x1F); // frame length (low bits), buffer fullness 0x7FF
            out.write(0xFC); // buffer fullness, one raw data block
            out.write(RAW_BLOCK, 0, RAW_BLOCK.length);
        }
        return out.toByteArray();
    }
}
