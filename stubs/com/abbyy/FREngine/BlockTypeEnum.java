// Stand-in for ABBYY FineReader Engine's Java API (com.abbyy.FREngine), not the product: the kinds
// of block that tesseract finds: text areas and pictures.
package com.abbyy.FREngine;

public enum BlockTypeEnum {
	BT_Text, BT_Picture
}
