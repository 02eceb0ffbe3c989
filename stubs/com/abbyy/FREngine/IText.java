// Stand-in for ABBYY FineReader Engine's Java API (com.abbyy.FREngine), not the product: the
// paragraphs of a text block.
package com.abbyy.FREngine;

import tesseract.Tesseract.Part;

public class IText {
	private final IParagraphs paragraphs = new IParagraphs();

	IText(Part block, IRecognizerParams recognizer) {
		for (Part paragraph : block.children)
			paragraphs.items.add(new IParagraph(paragraph, recognizer));
	}

	public IParagraphs getParagraphs() {
		return paragraphs;
	}
}
