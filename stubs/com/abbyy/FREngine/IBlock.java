// Stand-in for ABBYY FineReader Engine's Java API (com.abbyy.FREngine), not the product: a block
// that tesseract found: a text area or a picture. Tesseract finds no tables and no vector pictures.
package com.abbyy.FREngine;

import tesseract.Tesseract.Part;

public class IBlock {
	private final BlockTypeEnum type;
	private final ITextBlock text;

	IBlock(Part block, IRecognizerParams recognizer) {
		type = block.kind.equals("ocr_carea") ? BlockTypeEnum.BT_Text : BlockTypeEnum.BT_Picture;
		text = type == BlockTypeEnum.BT_Text ? new ITextBlock(block, recognizer) : null;
	}

	public BlockTypeEnum getType() {
		return type;
	}

	public ITextBlock GetAsTextBlock() {
		return text;
	}

	public ITableBlock GetAsTableBlock() {
		return null;
	}

	public IVectorPictureBlock GetAsVectorPictureBlock() {
		return null;
	}
}
