// Stand-in for ABBYY FineReader Engine's Java API (com.abbyy.FREngine), not the product: a base
// language with its letter sets and dictionaries.
package com.abbyy.FREngine;

import java.util.HashMap;
import java.util.Map;

public class IBaseLanguage {
	private String internalName;
	private final Map<BaseLanguageLetterSetEnum, String> letterSets = new HashMap<BaseLanguageLetterSetEnum, String>();
	private final IDictionaryDescriptions dictionaries = new IDictionaryDescriptions();

	IBaseLanguage() {
	}

	IBaseLanguage(IBaseLanguage language) {
		internalName = language.internalName;
		letterSets.putAll(language.letterSets);
		dictionaries.items.addAll(language.dictionaries.items);
	}

	public String getInternalName() {
		return internalName;
	}

	public void setInternalName(String name) {
		internalName = name;
	}

	public void setLetterSet(BaseLanguageLetterSetEnum set, String letters) {
		letterSets.put(set, letters);
	}

	public IDictionaryDescriptions getDictionaryDescriptions() {
		return dictionaries;
	}
}
