// Stand-in for Nicomsoft OCR's Java API (package NSOCR), not the product: the handle of a configuration.
package NSOCR;

public class HCFG extends Handle {
}
