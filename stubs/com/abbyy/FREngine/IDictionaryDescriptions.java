// Stand-in for ABBYY FineReader Engine's Java API (com.abbyy.FREngine), not the product: the
// dictionaries of a base language.
package com.abbyy.FREngine;

public class IDictionaryDescriptions extends Elements<IDictionaryDescription> {

	public IDictionaryDescription AddNew(DictionaryTypeEnum type) {
		IDictionaryDescription description = new IDictionaryDescription(type);
		items.add(description);
		return description;
	}
}
