// Stand-in for Nicomsoft OCR's Java API (package NSOCR), not the product: an int out-parameter.
package NSOCR;

public class NSInt {
	int value;

	public NSInt(int value) {
		this.value = value;
	}

	public int GetValue() {
		return value;
	}
}
