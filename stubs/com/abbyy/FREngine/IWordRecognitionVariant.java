// Stand-in for ABBYY FineReader Engine's Java API (com.abbyy.FREngine), not the product: the word
// as tesseract read it, with its confidence and its chars.
package com.abbyy.FREngine;

import tesseract.Tesseract.Part;

public class IWordRecognitionVariant {
	private final Part word;
	private final boolean saveCharacterVariants;

	IWordRecognitionVariant(Part word, boolean saveCharacterVariants) {
		this.word = word;
		this.saveCharacterVariants = saveCharacterVariants;
	}

	public int getWordConfidence() {
		return Math.round(word.conf);
	}

	/** fills the params of the char at the position in the word */
	public void GetCharParams(int position, ICharParams params) {
		Part ch = word.children.get(position);
		params.set(ch.left, ch.top, ch.right, ch.bottom);
		params.variants.items.clear();
		if (saveCharacterVariants)
			params.variants.items.add(new ICharacterRecognitionVariant(ch.text));
	}
}
