/*
 * bitPos is one static cursor for the whole class, so consecutive ue calls on the same array
 * continue where the last one stopped. The zero count is capped at 31.
 */
package com.evmevex.utils;

/**
 * Reads Exp-Golomb coded fields of an H.264 SPS.
 */
public class EvmevexH264SPSPaser {
    private static int bitPos;

    /**
     * Reads one ue(v) value starting at bit startBit, or where the last read ended when startBit
     * is negative.
     */
    public static int ue(byte[] data, int startBit) {
        if (startBit >= 0) {
            bitPos = startBit;
        }
        int zeros = 0;
        while (bitPos < data.length * 8 && readBit(data) == 0 && zeros < 31) {
            zeros++;
        }
        int value = 0;
        for (int i = 0; i < zeros && bitPos < data.length * 8; i++) {
            value = (value << 1) | readBit(data);
        }
        // Example: the bits 00111 give zeros=2, then value=0b11=3, so the result is (1<<2)-1+3 =
        // 6.
        return (1 << zeros) - 1 + value;
    }

    private static int readBit(byte[] data) {
        int bit = (data[bitPos / 8] >> (7 - bitPos % 8)) & 1;
        bitPos++;
        return bit;
    }
}
