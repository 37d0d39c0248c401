/*
 * Declares an empty public class with no fields or methods.
 */
package com.gardador.wehome.widget.jdaddressselector.a;

@SuppressWarnings("WeakerAccess")
public class Region {
}
