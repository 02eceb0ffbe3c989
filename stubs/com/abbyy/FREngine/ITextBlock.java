// Stand-in for ABBYY FineReader Engine's Java API (com.abbyy.FREngine), not the product: a text
// block with its text and orientation.
package com.abbyy.FREngine;

import tesseract.Tesseract.Part;

public class ITextBlock {
	private final IText text;
	private final ITextOrientation orientation;

	ITextBlock(Part block, IRecognizerParams recognizer) {
		text = new IText(block, recognizer);
		int angle = 0;
		for (Part paragraph : block.children)
			for (Part line : paragraph.children)
				angle = line.angle;
		orientation = new ITextOrientation(angle);
	}

	public IText getText() {
		return text;
	}

	public ITextOrientation getTextOrientation() {
		return orientation;
	}
}
