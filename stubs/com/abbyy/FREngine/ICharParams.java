// Stand-in for ABBYY FineReader Engine's Java API (com.abbyy.FREngine), not the product: the rectangle
// and variants of one char, filled by IWordRecognitionVariant.GetCharParams.
package com.abbyy.FREngine;

public class ICharParams extends IFRRectangle {
	final ICharacterRecognitionVariants variants = new ICharacterRecognitionVariants();

	ICharParams() {
		super(0, 0, 0, 0);
	}

	public ICharacterRecognitionVariants getCharacterRecognitionVariants() {
		return variants;
	}
}
