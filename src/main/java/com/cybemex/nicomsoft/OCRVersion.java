/*
 * Returns the version string held in a private static field through a static getter.
 */
package com.cybemex.nicomsoft;

public class OCRVersion {
    
    private static String OCR_ver = "5.0.00";

    public static String get() {
        return OCR_ver;
    }
}
