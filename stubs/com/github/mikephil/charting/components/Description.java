// Stand-in for MPAndroidChart 3.1.0 (com.github.mikephil.charting.components.Description): the chart's description; only its enabled flag is set here, written from this project's callers.
package com.github.mikephil.charting.components;

/**
 * Holds no text; the library's default text is "Description Label".
 */
public class Description extends ComponentBase {
}
