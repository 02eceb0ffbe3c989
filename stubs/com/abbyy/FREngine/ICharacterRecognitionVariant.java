// Stand-in for ABBYY FineReader Engine's Java API (com.abbyy.FREngine), not the product: a char
// as tesseract read it.
package com.abbyy.FREngine;

public class ICharacterRecognitionVariant {
	private final String character;

	ICharacterRecognitionVariant(String character) {
		this.character = character;
	}

	public String getCharacter() {
		return character;
	}
}
