package dorsafen.otv.sdk;

import android.media.MediaCodecInfo;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.view.Surface;

import java.nio.ByteBuffer;

import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;

/**
 * Stands in for the device's AAC decoder, which Robolectric's host lacks: each access unit of the
 * (silent) streams here comes out as one frame of silence, 1024 16-bit PCM samples a channel.
 */
public final class DeviceAacDecoder {

    private static final String NAME = "host.aac.decoder";
    private static final int SAMPLES_PER_FRAME = 1024;
    private static final int MAX_CHANNELS = 8;

    private DeviceAacDecoder() {
    }

    /** Lists the decoder for audio/mp4a-latm; call once per test, before the player starts. */
    public static void install() {
        MediaFormat format = new MediaFormat();
        format.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_AUDIO_AAC);
        // Listed so that the codec lookup finds a decoder for audio/mp4a-latm.
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder()
                .setName(NAME)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(format).setIsEncoder(false).build())
                .build());
        // The output buffer fits the largest frame: 1024 samples × 2 bytes × 8 channels = 16384
        // bytes. Input access units get 64 KiB.
        ShadowMediaCodec.addDecoder(NAME, new ShadowMediaCodec.CodecConfig(
                64 * 1024, SAMPLES_PER_FRAME * 2 * MAX_CHANNELS, new ShadowMediaCodec.CodecConfig.Codec() {
                    private int channels = 1;

                    @Override
                    public void onConfigured(MediaFormat mediaFormat, Surface surface,
                                             MediaCrypto crypto, int flags) {
                        // One channel is assumed when the format gives no channel count.
                        channels = mediaFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT, 1);
                    }

                    @Override
                    public void process(ByteBuffer in, ByteBuffer out) {
                        // Marks the whole access unit as consumed.
                        in.position(in.limit());
                        // Zero bytes are silence in 16-bit PCM. For stereo this writes 1024 × 2 ×
                        // 2 = 4096 bytes.
                        out.put(new byte[SAMPLES_PER_FRAME * 2 * channels]);
                    }
                }));
    }
}
