// Stand-in for ABBYY FineReader Engine's Java API (com.abbyy.FREngine), not the product: a font
// style; bold where tesseract marked every word of the paragraph bold.
package com.abbyy.FREngine;

public class IFontStyle {
	private final boolean bold;

	IFontStyle(boolean bold) {
		this.bold = bold;
	}

	public boolean getIsBold() {
		return bold;
	}
}
