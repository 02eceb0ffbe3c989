// Stand-in for Nicomsoft OCR's Java API (package NSOCR), not the product: the handle of an image.
package NSOCR;

public class HIMG extends Handle {
}
