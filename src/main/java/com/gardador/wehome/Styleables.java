/*
 * Gives the PercentageRing attribute array a second access path through the nested
 * PercentageRingAttrs holder, holding the same array reference.
 */
package com.gardador.wehome;

/**
 * Styleable arrays read by the widgets under another name: PercentageRing is R.styleable.PercentageRing
 * (widget/NumberView).
 */
public final class Styleables {

    public static final class PercentageRingAttrs {
        public static final int[] PercentageRing = R.styleable.PercentageRing;
    }
}
