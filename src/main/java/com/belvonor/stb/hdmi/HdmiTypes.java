package com.belvonor.stb.hdmi;

/**
 * Types used by the HDMI API.
 *
 */
public interface HdmiTypes {
	/**
	 * Unknown video mode.
	 */
	int MODE_UNKNOWN = 0x00000000;

	/**
	 * NTSC video mode. (480i)
	 */
	@Deprecated
	int MODE_NTSC = 0x00000001;

	/**
	 * PAL video mode. (576i)
	 */
	@Deprecated
	int MODE_PAL = 0x00000002;

	/**
	 * 480p video mode.
	 */
	@Deprecated
	int MODE_480P = 0x00000003;

	/**
	 * 576p video mode.
	 */
	int MODE_576P = 0x00000004;

	/**
	 * 720p (at 50Hz).
	 */
	int MODE_720P_50HZ = 0x00000040;

	/**
	 * 720p (at 60Hz).
	 */
	int MODE_720P = (1 << 7);

	/**
	 * 1080i (at 50Hz).
	 */
	int MODE_1080I_50HZ = 0x000000C0;

	/**
	 * 1080i (at 60Hz).
	 */
	int MODE_1080I = (1 << 8);

	/**
	 * 1080p at 60hz.
	 */
	int MODE_1080P_60HZ = 0x00000240;

	/**
	 * 1080p at 50hz.
	 */
	int MODE_1080P_50HZ = (1 << 9);

	/**
	 * 1080p at 30hz.
	 */
	int MODE_1080P_30HZ = 0x000001C0;

	/**
	 * 1080p at 24hz.
	 */
	int MODE_1080P_24HZ = 0x00000140;

	/**
	 * 1080p at 25hz.
	 */
	int MODE_1080P_25HZ = 0x00000180;

	/**
	 * 720p at 30hz.
	 */
	int MODE_720P_30HZ = 0x0000003F;

	/**
	 * 720p at 25hz.
	 */
	int MODE_720P_25HZ = 0x0000003E;

	/**
	 * 720p at 24hz.
	 */
	int MODE_720P_24HZ = 0x0000003D;

	/**
	 * 3840x2160p at 60 Hz.
	 */
	int MODE_3840x2160P_60HZ = 0x00002800;

	/**
	 * 3840x2160p at 50 Hz.
	 */
	int MODE_3840x2160P_50HZ = 0x00002000;

	/**
	 * 3840x2160p at 30 Hz.
	 */
	int MODE_3840x2160P_30HZ = 0x00001800;

	/**
	 * 3840x2160p at 25 Hz.
	 */
	int MODE_3840x2160P_25HZ = 0x00001000;

	/**
	 * 3840x2160p at 24 Hz.
	 */
	int MODE_3840x2160P_24HZ = 0x00000800;

	/**
	 * 4096x2160p at 60 Hz.
	 */
	int MODE_4096x2160P_60HZ = 0x00028010;

	/**
	 * 4096x2160p at 50 Hz.
	 */
	int MODE_4096x2160P_50HZ = 0x00020010;

	/**
	 * 4096x2160p at 30 Hz.
	 */
	int MODE_4096x2160P_30HZ = 0x00018010;

	/**
	 * 4096x2160p at 25 Hz.
	 */
	int MODE_4096x2160P_25HZ = 0x00010010;

	/**
	 * 4096x2160p at 24 Hz.
	 */
	int MODE_4096x2160P_24HZ = 0x00008010;
}
