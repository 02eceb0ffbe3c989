// Stand-in for ABBYY FineReader Engine's Java API (com.abbyy.FREngine), not the product: a text
// language made of base languages; those that tesseract knows by name are read.
package com.abbyy.FREngine;

import java.util.StringJoiner;

import tesseract.Tesseract;

public class ITextLanguage {
	final IBaseLanguages baseLanguages = new IBaseLanguages();

	public void CopyFrom(ITextLanguage language) {
		baseLanguages.items.clear();
		for (IBaseLanguage base : language.baseLanguages.items)
			baseLanguages.items.add(new IBaseLanguage(base));
	}

	public IBaseLanguages getBaseLanguages() {
		return baseLanguages;
	}

	String languages() {
		StringJoiner langs = new StringJoiner("+");
		for (IBaseLanguage base : baseLanguages.items)
			if (Tesseract.LANGUAGES.containsKey(base.getInternalName()))
				langs.add(Tesseract.LANGUAGES.get(base.getInternalName()));
		return langs.toString();
	}

	boolean inDictionary(String word) {
		for (IBaseLanguage base : baseLanguages.items)
			for (IDictionaryDescription dictionary : base.getDictionaryDescriptions().items)
				if (dictionary.contains(word))
					return true;
		return false;
	}
}
