// Stand-in for Nicomsoft OCR's Java API (package NSOCR), not the product: the handle of an OCR object.
package NSOCR;

public class HOCR extends Handle {
}
