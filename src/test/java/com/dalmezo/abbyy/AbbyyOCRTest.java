/*
 * Runs the second OCR engine over two drawn pages of different resolution. It checks words in
 * points, line grouping and zero-based page numbers. It also checks that a failed run gives null,
 * and looks at the RTF and PDF files written to the working directory. The engine is closed before
 * the assertions, which need only the returned words and those files.
 */
package com.dalmezo.abbyy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.dalmezo.ocr.PageOCR;
import com.dalmezo.ocr.Pages;
import com.dalmezo.ocr.WordOCR;

class AbbyyOCRTest {

	/**
	 * First word with exactly this text, or a failure listing every word read.
	 */
	static WordOCR find(List<WordOCR> words, String str) {
		return words.stream().filter(w -> w.str.equals(str)).findFirst().orElseThrow(() -> new AssertionError(str + " not in " + words));
	}

	@Test
	void ocrGivesWordsInPointsOnTheirOwnLinesAndExports(@TempDir File dir) throws Exception {
		// Two baselines 50 px apart, to be read as one paragraph.
		File paragraph = Pages.draw(dir, "paragraph.png", 1700, 500, g -> {
			g.drawString("The first line of a paragraph", 300, 200);
			g.drawString("and its second line 2024", 300, 250);
		});
		File second = Pages.draw(dir, "second.png", 1000, 400, g -> g.drawString("Total income 1234.56", 100, 200));
		AbbyyOCR ocr = new AbbyyOCR("", null, 0, true, 0, true, true);
		// Each page carries its own dpi, 300 and 200, so positions are converted page by page.
		List<WordOCR> words = ocr.doOCR(List.of(new PageOCR(paragraph, 300, 0, 0, 0, 0), new PageOCR(second, 200, 0, 0, 0, 0)), 0, 100);
		assertNull(ocr.doOCR(List.of(new PageOCR(new File(dir, "missing.png"), 300, 0, 0, 0, 0)), 0, 100)); // a failure is no empty result
		ocr.closeOCR();

		// At 300 dpi a pixel is 0.24 pt: x 300 px gives 72 pt, and baselines 200 and 250 px give
		// 48 and 60 pt.
		float pt = 72f / 300;
		WordOCR first = find(words, "The"), next = find(words, "and");
		assertEquals(300 * pt, first.xmin, 1);
		assertEquals(first.linenum, next.linenum); // one paragraph
		assertEquals(200 * pt, first.liney, 3);
		assertEquals(250 * pt, next.liney, 3);
		assertTrue(find(words, "2024").quality > 50);
		WordOCR total = find(words, "1234.56");
		// Page numbers count from zero, so the second image is 1.
		assertEquals(1, total.pageno);
		// The second page is 200 dpi: 100 px × 0.36 = 36 pt.
		assertEquals(100 * 72f / 200, find(words, "Total").xmin, 1);

		String rtf = Files.readString(Path.of("AbbyyOCR.rtf"));
		// \page is the RTF page break expected between the two pages.
		assertTrue(rtf.startsWith("{\\rtf1") && rtf.contains("and its second line 2024") && rtf.contains("\\page"), rtf);
		assertTrue(Files.readString(Path.of("AbbyyOCR.pdf"), StandardCharsets.ISO_8859_1).startsWith("%PDF"));
	}
}
