/*
 * Reads CPU details from Linux proc and sysfs files and keeps them in public fields that toString
 * and toJSONString render. populateInfo reads /proc/cpuinfo once and passes that text to the core
 * and NEON parsers, while the frequency comes from a separate sysfs file. Each reader falls back
 * to a default instead of throwing. An unreadable file becomes an empty string, which yields 0
 * cores (triggering the sysfs directory count), 0 frequency or no NEON.
 */
package dorsafen.otv.sdk.info;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.IOException;
import java.util.regex.Pattern;

import dorsafen.otv.sdk.OTVLog;

/**
 *
 * This class defines the reporting device CPU information.
 *
 */

public class DeviceCPU {

    private static final String TAG = "DeviceCPU";

    public int cores;           //number of processors
    public float frequency;     //max frequency read from cpufreq, divided by 1000000
    public boolean neon;        //true if CPU supports NEON

    private static final String CPU_INFO_PATH = "/proc/cpuinfo";
    private static final String CPU_MAX_FREQ = "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq";
    private static final String DEVICE_CPU_DIR = "/sys/devices/system/cpu/";

    /**
     * Both flags are evaluated once, at class load, from the JVM property; either one being true
     * makes getCpuNeon report false whatever cpuinfo says.
     */
    private static final boolean OS_ARCH_I_686 = System.getProperty("os.arch").contentEquals("i686");
    private static final boolean OS_ARCH_X_86 = System.getProperty("os.arch").contains("x86");

    public DeviceCPU(){
        this.cores = 1;     //at least 1 core
        this.frequency = 0; //0 until the frequency is read
        this.neon = false;  //default is false
    }

    @Override
    public String toString() {
        return "DeviceCPU : \n"
        + "cores : '" + cores + "'\n"
        + "frequency : '" + frequency + "'\n"
        + "neon : '" + neon + "'\n";
    }

    public String toJSONString() {

        String retStr = "{\"cores\":" +cores;
        retStr += ",\"frequency\":" + frequency;
        retStr += ",\"neon\":" + neon + "}";
        return retStr;
    }

    public void populateInfo() {

        String cpuInfo = readFile(CPU_INFO_PATH);

        //core
        this.cores = getCpuCores(cpuInfo);
        //frequency max
        this.frequency = getCpuFrequency(CPU_MAX_FREQ) / 1000000.0f;
        //Neon
        this.neon = getCpuNeon(cpuInfo);
    }

    /**
     * Returns the whole file with every line ending in "\n", which getCPUInfoField relies on to
     * find where a value ends; a missing file or any read failure returns an empty string.
     */
    private String readFile(String xFilePath) {

        StringBuilder outputBuilder = new StringBuilder();
        BufferedReader br = null;
        try {

            File file = new File(xFilePath);
            if (file.exists() == true) {
                br = new BufferedReader(new FileReader(file));
                String line;

                while ((line = br.readLine()) != null) {
                    outputBuilder.append(line).append("\n");
                }

            } else {

                return "";
            }

        } catch (Exception e) {
            OTVLog.e(TAG, "exception-->> " + e.toString() + ", please check... ");
            return "";
        } finally {
            // Closing in finally releases the reader both on the normal path and after an
            // exception; a failure to close is only logged.
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    OTVLog.w(TAG, "Close file reader cause exception, " + e.getMessage());
                }
            }
        }

        return outputBuilder.toString();
    }

    private int getCpuCores(final String xCpuInfo) {

        int cores = getCpuPhysicalCores(xCpuInfo);
        // 0 means cpuinfo had no usable "cpu cores" line, so the count of per-CPU sysfs
        // directories is used instead.
        if (cores == 0) {
            // try to get logic core
            cores = getCpuLogicCores(DEVICE_CPU_DIR);
        }
        return cores;
    }

    private int getCpuLogicCores(final String xFilePath){

        try {

            File dir = new File(xFilePath);
            File[] files = dir.listFiles(new FileFilter() {
                public boolean accept(File pathname) {
                    // Only names made of "cpu" and a single digit match, so entries such as
                    // cpufreq or cpuidle are not counted.
                    return Pattern.matches("cpu[0-9]",
                            pathname.getName());
                }
            });

            OTVLog.d(TAG, "Logic CPU Count: " + files.length);
            //Return the number of cores (virtual CPU devices)
            return files.length;

        } catch (Exception e) {

            // Any failure here, including a null listing when the directory cannot be read, falls
            // back to one core.
            OTVLog.e(TAG, "CPU Count: Failed." + e.getMessage());
            return 1;//Default 1 core here
        }
    }

    private int getCpuFrequency(final String xFilePath) {

        String frequency = readFile(xFilePath);
        int ret = 0;
        // An empty string means the file was missing or unreadable; trim removes the trailing
        // newline that readFile added before parsing.
        if (!frequency.isEmpty()) {
            try {
                ret = Integer.parseInt(frequency.trim());
            } catch (NumberFormatException e) {
                OTVLog.e(TAG, " max frequency format exception, please check...-->> "+frequency);
                OTVLog.e(TAG, e.getMessage());
            }
        }
        OTVLog.d(TAG, " Frequency -->> "+ret);
        return ret;
    }

    private boolean getCpuNeon(final String xCpuInfo) {

        OTVLog.v(TAG, "Enter");

        String cpuArch = getCPUInfoField(xCpuInfo, "CPU architecture");
        String cpuFeatures = getCPUInfoField(xCpuInfo, "Features");

        // On x86 the result is always false, whatever the architecture field holds.
        if (OS_ARCH_I_686||OS_ARCH_X_86) {

            if (!cpuArch.isEmpty()) {

                if (cpuArch.startsWith("7")) {

                    OTVLog.d(TAG, "Leave with x86 and v7... ");
                    return false;
                }
                OTVLog.d(TAG, "Leave with x86 architecture... ");
                return false;
            }

            OTVLog.e(TAG, "Leave with arch info is null ,x86 architecture... ");
            return false;

        } else {

            // Off x86, NEON is reported only when a "CPU architecture" line exists and the
            // Features value contains "neon"; for example, "Features\t: half thumb vfp neon" gives
            // true.
            if (!cpuArch.isEmpty()) {

                boolean ret = cpuFeatures.contains("neon");
                OTVLog.v(TAG, "Leave with  " + ret);
                return ret;
            } else {
                OTVLog.e(TAG, "Leave with arch info is null, not x86 architecture... ");
                return false;
            }
        }
    }

    private String getCPUInfoField(String xCpuInfo, String xField) {

        String result = "";
        // The key may be followed by a tab before the colon or by the colon directly, so both
        // forms are tried; the leading "\n" ties the key to the start of a line.
        String find = "\n" + xField + "\t: ";
        int offset;
        offset = xCpuInfo.indexOf(find);
        if (offset < 0) {

            find = "\n" + xField + ": ";
            offset = xCpuInfo.indexOf(find);
            if(offset<0) {

                return "";
            } else {

                offset += find.length();
            }

        } else {

            offset += find.length();
        }

        // The value runs up to the next newline, so "\ncpu cores\t: 4\n" yields "4".
        int end = xCpuInfo.indexOf('\n', offset);
        result = xCpuInfo.substring(offset, end);
        return result;
    }

    private int getCpuPhysicalCores(final String xCpuInfo) {

        String cpuCoresStr = getCPUInfoField(xCpuInfo, "cpu cores");
        OTVLog.d(TAG, "cpu cores -->> [" + cpuCoresStr + "]");

        int cpuCores = 0;
        try {

            // An empty field leaves 0, so getCpuCores falls back to sysfs; a non-numeric value
            // forces 1 and skips that fallback.
            if (!cpuCoresStr.isEmpty()) {
                cpuCores = Integer.parseInt(cpuCoresStr);
            }
        } catch (NumberFormatException e) {

            OTVLog.e(TAG, " error cpu cores format -->> " + cpuCoresStr);
            OTVLog.e(TAG, e.getMessage());
            cpuCores = 1;
        }

        return cpuCores;
    }
}
