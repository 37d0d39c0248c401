/*
 * Static helpers for byte work: a short random uppercase hex string, big-endian int-to-bytes,
 * hex-to-binary text, nibble and unsigned reads, and a CRC-8 in which crc8 passes each running
 * value through crc8Byte.
 */
package com.gardador.wehome.utils;

import java.util.Random;

/**
 * Provides utility functions to manipulate byte data.
 */
public class ByteUtils {
    public static String randomHexString() {
        try {
            // The length is 1 or 2 characters, each digit 0–F, e.g. "7" or "A3".
            int len = new Random().nextInt(2) + 1;
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < len; i++) {
                buffer.append(Integer.toHexString(new Random().nextInt(16)));
            }
            return buffer.toString().toUpperCase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Convert an int to a byte
     *
     * @param data input int
     * @return byte
     */
    public static byte toByte(int data) {
        return (byte) data;
    }

    /**
     * Calculate crc8 over a byte array.
     *
     * @param msg   byte array to process
     * @param pos   start index in byte array
     * @param count number of bytes to process
     * @return the calculated crc8 value.
     */
    public static byte crc8(byte[] msg, int pos, int count) {
        int i;
        byte crc = 0;
        // Covers count bytes starting at pos. Each step XORs the running CRC into the next byte
        // and passes the result through crc8Byte, which keeps no state, so the running value lives
        // only here. A count of 0 returns 0.
        for (i = pos; i < count + pos; i++) {
            crc = crc8Byte((byte) (crc ^ msg[i]));
        }
        return crc;
    }

    /**
     * Converts an integer to 4 bytes (big endian).
     *
     * @param n the integer to be converted.
     * @return int converted to bytes.
     */
    public static byte[] intToBytes(int n) {
        byte[] b = new byte[4];
        // Most significant byte first, e.g. 0x12345678 gives {0x12, 0x34, 0x56, 0x78}.
        b[0] = (byte) (n >> 24 & 0xff);
        b[1] = (byte) (n >> 16 & 0xff);
        b[2] = (byte) (n >> 8 & 0xff);
        b[3] = (byte) (n & 0xff);

        return b;
    }


    //将十六进制字符串转换为二进制字符串
    public static String hexToBinary(String hexString) {
        // A single digit is padded first, e.g. "A" becomes "0A" and then "00001010". Null or any
        // other odd length returns null, and a non-hex character makes parseInt throw
        // NumberFormatException.
        if (hexString != null && hexString.length() == 1) {
            hexString = "0" + hexString;
        }
        if (hexString == null || hexString.length() % 2 != 0) {
            return null;
        }
        StringBuffer bString = new StringBuffer(), tmp;
        for (int i = 0; i < hexString.length(); i++) {
            tmp = new StringBuffer(
                    "0000" + Integer.toBinaryString(Integer.parseInt(hexString.substring(i, i + 1), 16)));
            bString.append(tmp.substring(tmp.length() - 4));
        }

        return bString.toString();
    }

    /**
     * Calculate the crc8 of a single byte, starting from 0.
     *
     * @param data byte to process
     * @return crc value of the byte.
     */
    public static byte crc8Byte(byte data) {
        byte crc = 0;
        byte temp;
        // Takes the eight bits least significant first. When the low bits differ, XORing 0x18
        // before the shift and setting bit 7 after it gives the shifted value XOR 0x8C, the same
        // step FrameEncoder.checksum uses.
        for (int k = 0; k < 8; k++) {
            temp = (byte) ((crc ^ data) & 1);
            if (temp == 1) {
                crc ^= 0x18;;
                crc = (byte) (((crc & 0xff) >>> 1));
                crc |= 0x80;
            } else {
                crc = (byte) ((crc & 0xff) >>> 1);
            }
            data = (byte) (((data & 0xff) >>> 1));
        }
        return crc;
    }

    public static int highNibble(byte data) {
        // For example, 0xA7 gives 10 here and 7 from lowNibble.
        return (data & 0xf0) >> 4;
    }

    public static int lowNibble(byte data) {
        return (data & 0x0f);
    }

    public static int unsignedByte(byte data) {
        return data & 0xFF;
    }
}
