// Stand-in for Nicomsoft OCR's Java API (package NSOCR), not the product: the handle of a PDF server.
package NSOCR;

public class HSVR extends Handle {
}
