package tv.caldelio.threeready.data.dorsafen.log.utils;

import tv.caldelio.threeready.utils.BitStream;

/**
 * Responsible to parse the edid byte array.
 *
 * <p>
 * Basic rules:
 * <p>
 *   <ul>
 *   <li> The first 8 bytes are always a “known pattern” value, as follows (hexadecimal values): <br>00 FF FF FF FF FF FF 00
 *   <p>
 *   <li>Bytes 8 and 9 hold the <b>Manufacturer identity</b>: a 3-letter code
 *        stored in just 2 bytes, 5 bits per letter.
 *   <p>
 *   <li>From bytes 10 to 11 we will find the <b>Product code</b>: 2 bytes.
 *   <p>
 *   <li>Bytes from 12 to 15 hold the <b>Serial number</b>: 4 bytes.
 *   <p>
 *   <li>Bytes 16 and 17 store the <b>Week</b> and <b>Year</b> the screen was manufactured.
 *   <p>
 *   <li>Bytes 18 and 19 show the <b>Version</b> and <b>revision</b> of this EDID version.
 *   </ul>
 * <p>
 */
public class EdidInfo {

    private static final String FIXED_HEADER_PATTERN = "00 FF FF FF FF FF FF 00";

    private final String header;
    private final String manufacturerId;
    private final String productCode;
    private final String serialNumber;
    private final int manufacturedWeek;
    private final int manufacturedYear;
    private final String version;
    private final String revision;

    public EdidInfo(byte[] edid) {
        // All fields are read from fixed offsets, so only a full 128-byte base block is accepted.
        if (edid.length != 128) {
            throw new IllegalArgumentException("EDID must be a 128 byte long record");
        }

        BitStream stream = new BitStream(edid);
        // Reads 8 bytes as upper-case hex joined by single spaces, so it can be compared as text
        // with the pattern.
        header = stream.readHex(8, " ");

        if (!header.equals(FIXED_HEADER_PATTERN)) {
            throw new IllegalArgumentException("First 8 byte should be the fixed header pattern: " + FIXED_HEADER_PATTERN);
        }

        // Byte 9 in byte arr is byte 8 in stream
        // First bit is used for reserved, and should be all zeroes
        if (stream.readBit() != 0) {
            throw new IllegalArgumentException("First bit in Manufacturer ID must be 0");
        }

        // Each 5-bit value is offset by 0x40, so 1 maps to 'A' and 26 maps to 'Z'.
        char[] ids = {
                (char) (stream.readU32(5) + 0x40),
                (char) (stream.readU32(5) + 0x40),
                (char) (stream.readU32(5) + 0x40)
        };
        manufacturerId = new String(ids);

        // Reading must continue in order from the stream position, because each read moves past
        // the bytes it consumed.
        productCode = stream.readHex(2, " ");
        serialNumber = stream.readHex(4, " ");

        manufacturedWeek = stream.readU32(8);
        // The stored byte counts years from 1990, so a byte of 30 gives 2020.
        manufacturedYear = 1990 + stream.readU32(8);
        // The version and revision bytes are kept as hex text, not as numbers.
        version = stream.readHex(1);
        revision = stream.readHex(1);
    }

    public String getManufacturerId() {
        return manufacturerId;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public int getManufacturedYear() {
        return manufacturedYear;
    }

    public String getVersion() {
        return version;
    }

    @Override
    public String toString() {
        return "EdidInfo{"
                + "header='" + header + '\''
                + ", manufacturerId='" + manufacturerId + '\''
                + ", productCode='" + productCode + '\''
                + ", serialNumber='" + serialNumber + '\''
                + ", manufacturedWeek='" + manufacturedWeek + '\''
                + ", manufacturedYear='" + manufacturedYear + '\''
                + ", version='" + version + '\''
                + ", revision='" + revision + '\''
                + '}';
    }
}
