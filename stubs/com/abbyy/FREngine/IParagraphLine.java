// Stand-in for ABBYY FineReader Engine's Java API (com.abbyy.FREngine), not the product: a line of a
// paragraph, in image pixels, with its place in the paragraph's text.
package com.abbyy.FREngine;

import tesseract.Tesseract.Part;

public class IParagraphLine {
	private final Part line;
	private final int firstCharIndex, charactersCount;

	IParagraphLine(Part line, int firstCharIndex, int charactersCount) {
		this.line = line;
		this.firstCharIndex = firstCharIndex;
		this.charactersCount = charactersCount;
	}

	public int getBaseLine() {
		return line.baseline;
	}

	public int getFirstCharIndex() {
		return firstCharIndex;
	}

	public int getCharactersCount() {
		return charactersCount;
	}

	public int getTop() {
		return line.top;
	}

	public int getBottom() {
		return line.bottom;
	}
}
