// Stand-in for ABBYY FineReader Engine's Java API (com.abbyy.FREngine), not the product: the list
// that the collection types (I...s) share.
package com.abbyy.FREngine;

import java.util.ArrayList;
import java.util.List;

public class Elements<T> {
	final List<T> items = new ArrayList<T>();

	public int getCount() {
		return items.size();
	}

	public T getElement(int index) {
		return items.get(index);
	}
}
