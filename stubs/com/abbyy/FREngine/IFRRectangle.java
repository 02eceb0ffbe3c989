// Stand-in for ABBYY FineReader Engine's Java API (com.abbyy.FREngine), not the product: a rectangle
// in image pixels.
package com.abbyy.FREngine;

public class IFRRectangle {
	int left, top, right, bottom;

	IFRRectangle(int left, int top, int right, int bottom) {
		set(left, top, right, bottom);
	}

	void set(int left, int top, int right, int bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	public int getLeft() {
		return left;
	}

	public int getTop() {
		return top;
	}

	public int getRight() {
		return right;
	}

	public int getBottom() {
		return bottom;
	}
}
