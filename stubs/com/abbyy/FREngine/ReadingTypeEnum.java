// Stand-in for ABBYY FineReader Engine's Java API (com.abbyy.FREngine), not the product: whether a
// text block reads across or down, from the angle of its lines.
package com.abbyy.FREngine;

public enum ReadingTypeEnum {
	RT_Horizontal, RT_Vertical;

	public int getValue() {
		return ordinal();
	}
}
