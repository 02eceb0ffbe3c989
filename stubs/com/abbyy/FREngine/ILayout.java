// Stand-in for ABBYY FineReader Engine's Java API (com.abbyy.FREngine), not the product: the blocks
// of a page.
package com.abbyy.FREngine;

import java.util.List;

import tesseract.Tesseract.Part;

public class ILayout {
	private final ILayoutBlocks blocks = new ILayoutBlocks();

	ILayout(List<Part> blocks, IRecognizerParams recognizer) {
		for (Part block : blocks)
			this.blocks.items.add(new IBlock(block, recognizer));
	}

	public ILayoutBlocks getBlocks() {
		return blocks;
	}
}
