// Stand-in for ABBYY FineReader Engine's Java API (com.abbyy.FREngine), not the product: the letter
// sets of a base language.
package com.abbyy.FREngine;

public enum BaseLanguageLetterSetEnum {
	BLLS_Alphabet
}
