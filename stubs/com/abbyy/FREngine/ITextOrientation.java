// Stand-in for ABBYY FineReader Engine's Java API (com.abbyy.FREngine), not the product: the
// orientation of a text block, from the angle of its lines.
package com.abbyy.FREngine;

public class ITextOrientation {
	private final int angle;

	ITextOrientation(int angle) {
		this.angle = angle;
	}

	public ReadingTypeEnum getReadingType() {
		return angle % 180 == 0 ? ReadingTypeEnum.RT_Horizontal : ReadingTypeEnum.RT_Vertical;
	}

	/** the rotation in degrees */
	public int getRotationType() {
		return angle;
	}
}
