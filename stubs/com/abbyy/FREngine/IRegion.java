// Stand-in for ABBYY FineReader Engine's Java API (com.abbyy.FREngine), not the product: a region
// made of rectangles.
package com.abbyy.FREngine;

import java.util.List;

public class IRegion {
	private final List<IFRRectangle> rectangles;

	IRegion(List<IFRRectangle> rectangles) {
		this.rectangles = rectangles;
	}

	public int getCount() {
		return rectangles.size();
	}

	public int getLeft(int index) {
		return rectangles.get(index).getLeft();
	}

	public int getTop(int index) {
		return rectangles.get(index).getTop();
	}

	public int getRight(int index) {
		return rectangles.get(index).getRight();
	}

	public int getBottom(int index) {
		return rectangles.get(index).getBottom();
	}

	public IFRRectangle getBoundingRectangle() {
		IFRRectangle bounds = new IFRRectangle(Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE);
		for (IFRRectangle rectangle : rectangles)
			bounds.set(Math.min(bounds.left, rectangle.left), Math.min(bounds.top, rectangle.top),
					Math.max(bounds.right, rectangle.right), Math.max(bounds.bottom, rectangle.bottom));
		return bounds;
	}
}
