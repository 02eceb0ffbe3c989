// Stand-in for ABBYY FineReader Engine's Java API (com.abbyy.FREngine), not the product: creates text
// languages.
package com.abbyy.FREngine;

public class ILanguageDatabase {

	public ITextLanguage CreateTextLanguage() {
		return new ITextLanguage();
	}
}
