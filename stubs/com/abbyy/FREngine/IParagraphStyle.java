// Stand-in for ABBYY FineReader Engine's Java API (com.abbyy.FREngine), not the product: the style
// of a paragraph.
package com.abbyy.FREngine;

public class IParagraphStyle {
	private final IFontStyle baseFont;

	IParagraphStyle(IFontStyle baseFont) {
		this.baseFont = baseFont;
	}

	public IFontStyle getBaseFont() {
		return baseFont;
	}
}
