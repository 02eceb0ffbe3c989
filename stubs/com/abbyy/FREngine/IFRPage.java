// Stand-in for ABBYY FineReader Engine's Java API (com.abbyy.FREngine), not the product: a page read
// by tesseract.
package com.abbyy.FREngine;

import java.util.List;

import tesseract.Tesseract.Part;

public class IFRPage {
	private final ILayout layout;

	IFRPage(List<Part> blocks, IRecognizerParams recognizer) {
		layout = new ILayout(blocks, recognizer);
	}

	/** the page's structure, its layout of blocks */
	public ILayout getPageStructure() {
		return layout;
	}

	public ILayout getLayout() {
		return layout;
	}
}
