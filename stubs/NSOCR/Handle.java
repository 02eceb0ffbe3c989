// Stand-in for Nicomsoft OCR's Java API (package NSOCR), not the product: the int handle that
// Engine sets on create and sets back to 0 on destroy.
package NSOCR;

public class Handle {
	int value;

	public int GetValue() {
		return value;
	}
}
