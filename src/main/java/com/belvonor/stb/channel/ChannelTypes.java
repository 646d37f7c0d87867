/*
 * Groups integer codes for tuning a broadcast channel: delivery system (frontend) type, bandwidth,
 * code rate, OFDM transmission mode, polarization, modulation and service type, plus one RTSP
 * server name. Each group is its own code space, so one number means different things in different
 * groups; for example 2 is DVB-S2 as a frontend type but AUTO as a modulation.
 */
package com.belvonor.stb.channel;

public interface ChannelTypes {
	
	int FE_TYPE_UNDEFINED = 0;
	int FE_TYPE_DVB_S = 1;
	int FE_TYPE_DVB_S2 = 2;
	/**
	 * Cable (QAM)
	 */
	int FE_TYPE_DVB_C = 3;
	int FE_TYPE_DVB_C2 = 4;
	/**
	 * Terrestrial
	 */
	int FE_TYPE_DVB_T = 5;
	int FE_TYPE_DVB_T2 = 6;
	int FE_TYPE_ISDB_S = 7;
	int FE_TYPE_ISDB_C = 8;
	int FE_TYPE_ISDB_T = 9;
	int FE_TYPE_J83_B = 10;

	
	int BANDWIDTH_UNDEFINED = 0;
	int BANDWIDTH_1_7MHZ = 1;
	int BANDWIDTH_5MHZ = 2;
	int BANDWIDTH_6MHZ = 3;
	int BANDWIDTH_7MHZ = 4;
	int BANDWIDTH_8MHZ = 5;
	int BANDWIDTH_10MHZ = 6;
	/**
	 * The system has to detect the most suiting bandwidth itself.
	 */
	int BANDWIDTH_AUTO = 7;
	

	int CODE_RATE_3_4 = 1;
	int CODE_RATE_5_6 = 2;

	
	/**
	 * Modes are distinct powers of two from 4 to 64, and AUTO sits apart at 2.
	 */
	int OFDM_MODE_1K = 4;
	int OFDM_MODE_4K = 8;
	int OFDM_MODE_8K = 16;
	int OFDM_MODE_16K = 32;
	int OFDM_MODE_32K = 64;
	/**
	 * The system has to detect the most suiting transmission mode itself.
	 */
	int OFDM_MODE_AUTO = 2;


	int POLARIZATION_UNDEFINED = 0;
	int POLARIZATION_HORIZONTAL = 1;
	int POLARIZATION_VERTICAL = 2;
	int POLARIZATION_RIGHT_HANDED = 3;
	int POLARIZATION_LEFT_HANDED = 4;


	int MODULATION_UNDEFINED = 0;
	int MODULATION_AUTO = 2;
	int MODULATION_QPSK = 4;
	int MODULATION_8PSK = 8;
	int MODULATION_QAM16 = 16;
	int MODULATION_QAM32 = 32;
	int MODULATION_QAM64 = 64;
	int MODULATION_QAM128 = 128;
	int MODULATION_QAM256 = 256;
	int MODULATION_QAM1024 = 512;
	int MODULATION_QAM4096 = 1024;

	String RTSP_SERVER_OPENTV_SDV = "opentv_sdv";
	
	int SERVICE_TYPE_TV = 1;
	int SERVICE_TYPE_RADIO = 2;
	int SERVICE_TYPE_OTHER = 3;
}
