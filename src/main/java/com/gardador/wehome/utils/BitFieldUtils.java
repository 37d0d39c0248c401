/*
 * Pulls single flags and scaled numbers out of raw integer attribute values.
 */
package com.gardador.wehome.utils;

/**
 * ZigBee attribute values.
 */
public class BitFieldUtils {

    /**
     * Bit 2 of an IAS zone status: 1 when the sensor's case is open (tamper).
     */
    public static int extractBitTwo(int status) {
        // Shift binds tighter than &, so for example status 5 (binary 101) becomes 1 after the
        // shift and 1 after the mask.
        return status >> 2 & 1;
    }

    /**
     * A measured value sent in hundredths, e.g. temperature 2350 gives 23.5.
     */
    public static double getScaledValue(int value) {
        return value / 100.0;
    }
}
