// Stand-in for ABBYY FineReader Engine's Java API (com.abbyy.FREngine), not the product: a word, in
// image pixels, with its place in the paragraph's text and its recognition variant.
package com.abbyy.FREngine;

import java.util.List;

import tesseract.Tesseract.Part;

public class IWord {
	private final Part word;
	private final int firstSymbolPosition;
	private final boolean fromDictionary;
	private final IWordRecognitionVariants variants = new IWordRecognitionVariants();

	IWord(Part word, int firstSymbolPosition, IRecognizerParams recognizer) {
		this.word = word;
		this.firstSymbolPosition = firstSymbolPosition;
		fromDictionary = recognizer.getTextLanguage().inDictionary(word.text);
		if (recognizer.saveWordVariants)
			variants.items.add(new IWordRecognitionVariant(word, recognizer.saveCharacterVariants));
	}

	public String getText() {
		return word.text;
	}

	public IRegion getRegion() {
		return new IRegion(List.of(new IFRRectangle(word.left, word.top, word.right, word.bottom)));
	}

	public boolean getIsWordFromDictionary() {
		return fromDictionary;
	}

	public int getFirstSymbolPosition() {
		return firstSymbolPosition;
	}

	public IWordRecognitionVariants GetRecognitionVariants() {
		return variants;
	}
}
