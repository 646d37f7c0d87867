/*
 * Reads fields of any bit width from a byte array, most significant bit first, through one bit
 * offset that every read advances. Integer reads build their value one bit at a time through
 * readBit, and the signed forms sign-extend by shifting left and then arithmetically right. Byte,
 * string and hex reads all go through readBytes, which copies whole bytes when the offset is
 * byte-aligned and otherwise gathers the bits one by one. Since callers share one cursor, fields
 * must be read in the order they occur; reset and getOffset let a caller rewind or record a
 * position.
 */
package tv.caldelio.threeready.utils;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Bitstream utility
 */
public class BitStream {
    // Hex digits used when printing bytes.
    private static final String HEX = "0123456789ABCDEF";
    /**
     * The caller's array is kept as given, so later changes to it appear in reads.
     */
    private final byte[] data;
    /**
     * Position in bits; 0 is the most significant bit of data[0].
     */
    private int offset = 0;

    public BitStream(byte[] bytes) {
        data = bytes;
    }

    /**
     * Reset offset to start data extraction from beginning of data.
     */
    public void reset() {
        this.offset = 0;
    }

    /**
     * Reset offset to given value.
     *
     * @param offset in the size of bits.
     */
    public void reset(int offset) {
        this.offset = offset;
    }

    public int readBit() {
        // For offset 10: byteIndex 1, bit 2, so the byte is shifted right by 5. The final mask
        // drops any sign bits from the byte promotion.
        int byteIndex = offset / 8;
        int bitInByteIndex = offset % 8;

        int ret = data[byteIndex] >> (7 - bitInByteIndex);
        offset++;
        return ret & 0x1;
    }

    /**
     * For a first byte 10110000, readU32(3) reads 1, 0, 1 and returns 5. A 32-bit read can come
     * out as a negative int.
     */
    public int readU32(int bits) {
        if (bits > Integer.SIZE) {
            throw new IndexOutOfBoundsException("Result does not fit in its type");
        }

        int ret = 0;
        while (bits > 0) {
            ret = (ret << 1) | readBit();
            --bits;
        }

        return ret;
    }

    public int readI32(int bits) {
        // For bits 1110, readI32(4) gets 14, shifts it left by 28 to 0xE0000000, then
        // arithmetic-shifts it right by 28 to give -2.
        int shift = Integer.SIZE - bits;
        return (readU32(bits) << shift) >> shift;
    }

    public long readU64(int bits) {
        if (bits > Long.SIZE) {
            throw new IndexOutOfBoundsException("Result does not fit in its type");
        }

        long ret = 0;
        while (bits > 0) {
            ret = (ret << 1) | readBit();
            --bits;
        }
        return ret;
    }

    public long readI64(int bits) {
        int shift = Long.SIZE - bits;
        return (readU64(bits) << shift) >> shift;
    }

    public void skipBits(int skipBits) {
        // The offset is advanced before the check, and landing exactly on the total bit count is
        // also rejected.
        offset += skipBits;
        if (offset >= data.length * 8) {
            throw new IndexOutOfBoundsException("index: " + offset + ", length: " + data.length * 8);
        }
    }

    public byte[] readBytes(int count) {
        byte[] ret = new byte[count];
        // Byte-aligned fast path: copies whole bytes and moves the offset 8 bits per byte.
        if (offset % 8 == 0) {
            int byteIndex = offset / 8;
            for (int i = 0; i < count; i++) {
                ret[i] = data[byteIndex + i];
                offset += 8;
            }
        } else {
            // Slow path
            for (int i = 0; i < 8 * count; i++) {
                int bit = readBit();
                // The new array starts zeroed, so OR sets bit i at position 7 - i % 8 of byte i /
                // 8, keeping the most-significant-first order.
                ret[i / 8] |= (bit << (7 - (i % 8)));
            }
        }
        return ret;
    }

    public String readString(int count, Charset charset) {
        byte[] bytes = readBytes(count);
        return new String(bytes, charset);
    }

    public String readString(int count) {
        byte[] bytes = readBytes(count);
        // Decodes with US-ASCII when no charset is given.
        return new String(bytes, StandardCharsets.US_ASCII);
    }

    public String readHex(int count, String byteOrderFlag) {
        // Three characters per byte covers two hex digits plus a one-character separator.
        StringBuilder out = new StringBuilder(3 * count);
        byte[] bytes = readBytes(count);
        for (byte b : bytes) {
            // The separator goes between bytes, never before the first; bytes 0x0A, 0xFF with ":"
            // give "0A:FF".
            if (byteOrderFlag != null && out.length() > 0) {
                out.append(byteOrderFlag);
            }
            // The mask after >>> keeps only the high nibble, undoing the sign extension from
            // promoting the byte to an int.
            out.append(HEX.charAt((b >>> 4)  & 0x0f)).append(HEX.charAt(b & 0x0f));
        }
        return out.toString();
    }

    public String readHex(int count) {
        return readHex(count, null);
    }

    public int getOffset() {
        return offset;
    }
}
