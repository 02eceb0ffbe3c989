// Stand-in for ABBYY FineReader Engine's Java API (com.abbyy.FREngine), not the product: a base
// language with its dictionaries.
package com.abbyy.FREngine;

public class IBaseLanguage {
	private String internalName;
	private final IDictionaryDescriptions dictionaries = new IDictionaryDescriptions();

	IBaseLanguage() {
	}

	IBaseLanguage(IBaseLanguage language) {
		internalName = language.internalName;
		dictionaries.items.addAll(language.dictionaries.items);
	}

	public String getInternalName() {
		return internalName;
	}

	public void setInternalName(String name) {
		internalName = name;
	}

	// tesseract reads only the languages it knows by name, each with its own letters
	public void setLetterSet(BaseLanguageLetterSetEnum set, String letters) {
	}

	public IDictionaryDescriptions getDictionaryDescriptions() {
		return dictionaries;
	}
}
