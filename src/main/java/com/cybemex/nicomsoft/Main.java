/*
 * Builds one NicomOCR instance from fixed constructor arguments and prints the stack trace of any
 * exception that construction throws.
 */
package com.cybemex.nicomsoft;

public class Main {

    public static void main(String[] args) {
        try {
            NicomOCR ocr = new NicomOCR("", "en", null, 0, true, 0, true, false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
