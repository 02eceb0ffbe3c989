// Stand-in for ABBYY FineReader Engine's Java API (com.abbyy.FREngine), not the product: the base
// languages of a text language.
package com.abbyy.FREngine;

public class IBaseLanguages extends Elements<IBaseLanguage> {

	public IBaseLanguage AddNew() {
		IBaseLanguage language = new IBaseLanguage();
		items.add(language);
		return language;
	}
}
