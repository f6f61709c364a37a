// Stand-in for the Agora RTC SDK (io.agora.rtc), written from its callers in this app: the size and
// rate of the video an engine sends. The size is what receivers get in onFirstRemoteVideoDecoded.
package io.agora.rtc.video;

public class VideoEncoderConfiguration {
    public VideoDimensions dimensions;
    public int frameRate;
    /** Kbps; -1 lets the engine choose. */
    public int bitrate;
    public ORIENTATION_MODE orientationMode;

    public VideoEncoderConfiguration(VideoDimensions dimensions, FRAME_RATE frameRate, int bitrate,
                                     ORIENTATION_MODE orientationMode) {
        this.dimensions = dimensions;
        this.frameRate = frameRate.getValue();
        this.bitrate = bitrate;
        this.orientationMode = orientationMode;
    }

    public static class VideoDimensions {
        public int width;
        public int height;

        public VideoDimensions(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    public enum FRAME_RATE {
        FRAME_RATE_FPS_15(15);

        private final int mValue;

        FRAME_RATE(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }

    public enum ORIENTATION_MODE {
        /** The sent picture follows the capturing device's orientation. */
        ORIENTATION_MODE_ADAPTIVE
    }
}
