// Stand-in for ABBYY FineReader Engine's Java API (com.abbyy.FREngine), not the product: a paragraph:
// its text (its words joined by spaces), its lines and its words.
package com.abbyy.FREngine;

import tesseract.Tesseract.Part;

public class IParagraph {
	final String text;
	private final IParagraphLines lines = new IParagraphLines();
	private final IWords words = new IWords();
	private final IParagraphStyle style;

	IParagraph(Part paragraph, IRecognizerParams recognizer) {
		StringBuilder text = new StringBuilder();
		boolean bold = true;
		for (Part line : paragraph.children) {
			if (text.length() > 0)
				text.append(' ');
			int first = text.length();
			for (Part word : line.children) {
				if (text.length() > first)
					text.append(' ');
				words.items.add(new IWord(word, text.length(), recognizer));
				text.append(word.text);
				bold &= word.bold;
			}
			lines.items.add(new IParagraphLine(line, first, text.length() - first));
		}
		this.text = text.toString();
		style = new IParagraphStyle(new IFontStyle(bold));
	}

	public IParagraphStyle getParagraphStyle() {
		return style;
	}

	public IParagraphLines getLines() {
		return lines;
	}

	public IWords getWords() {
		return words;
	}
}
