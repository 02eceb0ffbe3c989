// Stand-in for ABBYY FineReader Engine's Java API (com.abbyy.FREngine), not the product: sets
// the text of a regular-expression dictionary.
package com.abbyy.FREngine;

public class IRegExpDictionaryDescription {
	private final IDictionaryDescription description;

	IRegExpDictionaryDescription(IDictionaryDescription description) {
		this.description = description;
	}

	public void SetText(String text) {
		description.text = text;
	}
}
