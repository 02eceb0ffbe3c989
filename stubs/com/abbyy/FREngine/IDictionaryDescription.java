// Stand-in for ABBYY FineReader Engine's Java API (com.abbyy.FREngine), not the product: a
// dictionary. A regular-expression dictionary holds the words that match its text, read as a Java
// regular expression; a text that Java can't read holds no word.
package com.abbyy.FREngine;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class IDictionaryDescription {
	private final DictionaryTypeEnum type;
	String text;

	IDictionaryDescription(DictionaryTypeEnum type) {
		this.type = type;
	}

	public DictionaryTypeEnum getType() {
		return type;
	}

	public IRegExpDictionaryDescription GetAsRegExpDictionaryDescription() {
		return new IRegExpDictionaryDescription(this);
	}

	boolean contains(String word) {
		try {
			return text != null && Pattern.matches(text, word);
		} catch (PatternSyntaxException e) {
			return false;
		}
	}
}
