// Stand-in for ABBYY FineReader Engine's Java API (com.abbyy.FREngine), not the product: the text
// language that the pages are read in, and whether the variants are kept.
package com.abbyy.FREngine;

public class IRecognizerParams {
	boolean saveCharacterVariants, saveWordVariants;
	ITextLanguage textLanguage = new ITextLanguage();

	public void setSaveCharacterRecognitionVariants(boolean save) {
		saveCharacterVariants = save;
	}

	public void setSaveWordRecognitionVariants(boolean save) {
		saveWordVariants = save;
	}

	public void SetPredefinedTextLanguage(String name) {
		textLanguage = new ITextLanguage();
		textLanguage.getBaseLanguages().AddNew().setInternalName(name);
	}

	public ITextLanguage getTextLanguage() {
		return textLanguage;
	}

	public void setTextLanguage(ITextLanguage language) {
		textLanguage = language;
	}
}
