// Stand-in for ABBYY FineReader Engine's Java API (com.abbyy.FREngine), not the product: the kinds
// of dictionary.
package com.abbyy.FREngine;

public enum DictionaryTypeEnum {
	DT_RegularExpression;

	public int getValue() {
		return ordinal();
	}
}
