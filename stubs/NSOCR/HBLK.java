// Stand-in for Nicomsoft OCR's Java API (package NSOCR), not the product: the handle of a block of an image.
package NSOCR;

public class HBLK extends Handle {
}
