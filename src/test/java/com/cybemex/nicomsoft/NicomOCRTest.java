/*
 * Exercises the OCR engine end to end on page images drawn at 200 dpi. A form is drawn once into a
 * temporary directory: text lines, an underline, two ruled lines and a narrow column of numbers.
 * Each test builds an engine and runs full-page or zone recognition on it. It then checks the
 * words read, their positions in points, the ruled lines, the progress values and the files
 * written. A second engine cannot start while one is open, so tests release their engines with
 * closeOCR.
 */
package com.cybemex.nicomsoft;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.dalmezo.ocr.PageOCR;
import com.dalmezo.ocr.Pages;
import com.dalmezo.ocr.WordOCR;

class NicomOCRTest {
	/**
	 * 72 points per inch over 200 pixels per inch gives 0.36 pt per pixel, so text drawn at x =
	 * 300 px is expected near 108 pt.
	 */
	static final float PT = 72f / 200; // the pages are 200 dpi
	@TempDir
	static File dir;
	static File form;

	/**
	 * Coordinates are pixels, and drawString's y is the baseline, so the 40 px glyphs sit above
	 * it. The 340 x 3 bar at y 460 lies just under "Underlined words", which makes that text
	 * underlined. The 1300 x 4 bar is a horizontal rule and the 4 x 1200 bar a vertical one.
	 */
	@BeforeAll
	static void drawForm() throws Exception {
		form = Pages.draw(dir, "form.png", 1700, 1400, g -> {
			g.drawString("Total income 1234.56", 300, 200);
			g.drawString("Second line 2024", 300, 300);
			g.drawString("Underlined words", 300, 450);
			g.fillRect(300, 460, 340, 3);
			g.fillRect(200, 600, 1300, 4);
			g.fillRect(1600, 100, 4, 1200);
			for (int i = 1; i <= 7; i++) // line numbers: a narrow block at the side
				g.drawString("" + i, 20, 100 + i * 60);
		});
	}

	static PageOCR page(File file) {
		return new PageOCR(file, 200, 0, 0, 0, 0);
	}

	/**
	 * Returns the first word whose text equals str. The AssertionError lists every word read, so a
	 * failure shows what the engine saw.
	 */
	static WordOCR find(List<WordOCR> words, String str) {
		return words.stream().filter(w -> w.str.equals(str)).findFirst().orElseThrow(() -> new AssertionError(str + " not in " + words));
	}

	/**
	 * Runs the command-line entry with stdout captured and expects the refused licence key to be
	 * printed while main returns normally rather than throwing.
	 */
	@Test
	void mainStartsPrintsTheRefusedKeyAndReturns() {
		// System.out is put back in finally, so a main that throws still leaves later tests
		// printing to the console.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try {
			Main.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		assertTrue(printed.toString().contains("Error on setlicensekey"), printed.toString());
		assertEquals("5.0.00", OCRVersion.get());
		System.gc(); // Main leaves its engine to the finalizer
		System.runFinalization();
	}

	@Test
	void fullPageOCRGivesWordsInPointsLinesProgressAndDebugFiles() throws Exception {
		// The user dictionary is read from the working directory. It holds only "income", so that
		// word should be marked and "Total" should not.
		Files.writeString(Path.of("MTDict.txt"), "income\n");
		File third = Pages.draw(dir, "third.png", 1000, 400, g -> g.drawString("Page three 789", 100, 200));
		List<Integer> progress = new ArrayList<Integer>();
		NicomOCR ocr = new NicomOCR("", "en", progress::add, 0, false, 0, true, true);
		try {
			// The unreadable file sits at index 1. The third image must still come back as page 2,
			// so page numbers count from zero and keep the slot of the failed page.
			List<PageOCR> pages = List.of(page(form), page(new File(dir, "missing.png")), page(third));
			// 10 and 90 bound the progress reports: the first must be 10, the last 90, and none
			// may decrease in between.
			List<WordOCR> words = ocr.doOCR(pages, 10, 90);

			WordOCR total = find(words, "Total");
			// 300 px × 0.36 = 108 pt and the 200 px baseline gives 72 pt, each within 2 pt.
			assertEquals(300 * PT, total.xmin, 2);
			assertEquals(200 * PT, total.liney, 2);
			assertEquals(5, total.chars.size());
			assertFalse(total.dict || total.underlined);
			assertTrue(find(words, "income").dict);
			assertTrue(find(words, "1234.56").quality > 50);
			assertEquals(300 * PT, find(words, "2024").liney, 2);
			assertTrue(find(words, "Underlined").underlined);
			assertEquals(2, find(words, "789").pageno);
			// The digits at x = 20 px (7.2 pt) form the narrow side block. No word may start left
			// of 100 px (36 pt), so the whole block must be dropped.
			assertTrue(words.stream().noneMatch(w -> w.xmin < 100 * PT), "the side block is dropped: " + words);

			assertEquals(10, progress.get(0));
			assertEquals(90, progress.get(progress.size() - 1));
			for (int i = 1; i < progress.size(); i++)
				assertTrue(progress.get(i - 1) <= progress.get(i), progress.toString());

			// One list per page, the unreadable one included, hence three.
			List<ArrayList<Line2D.Float>> lines = ocr.getLines();
			assertEquals(3, lines.size());
			assertEquals(1, lines.get(0).size()); // only the long vertical line
			Line2D.Float line = lines.get(0).get(0);
			// The 4 px bar covers x 1600 to 1603, so its centre is expected near 1601 px (576.4
			// pt). Its length is 1200 px, or 432 pt.
			assertEquals(1601 * PT, line.x1, 2);
			assertEquals(1200 * PT, Math.abs(line.y2 - line.y1), 2);
			assertTrue(lines.get(1).isEmpty() && lines.get(2).isEmpty());

			assertTrue(Files.readString(Path.of("ocrtext.txt")).contains("1234.56"));
			// The file is decoded as ISO-8859-1 because binary PDF bytes would make a UTF-8 read
			// throw. Only the header is checked.
			assertTrue(Files.readString(Path.of("OCR.pdf"), java.nio.charset.StandardCharsets.ISO_8859_1).startsWith("%PDF"));

			// The zone is in points on page 0. 200..270 by 55..75 pt is about 556..750 by 153..208
			// px, around the number on the line with baseline 200. The allowed chars and the regex
			// narrow it to that one word.
			List<WordOCR> zone = ocr.doOCR(0, new Rectangle2D.Float(200, 55, 70, 20), "0123456789.,", "[0-9.,]+");
			assertEquals("1234.56", zone.get(0).str);
			assertEquals(1, zone.size());
			// 90..110 pt is about 250..306 px, the second line around baseline 300. Its only
			// number, "2024", has four digits, so nothing matches \d{9} and null is expected, not
			// an empty list.
			assertNull(ocr.doOCR(0, new Rectangle2D.Float(100, 90, 80, 20), "0123456789.,", "\\d{9}"));
		} finally {
			// Closing in finally keeps a failed assertion from leaving the engine open and making
			// the next test's constructor throw.
			ocr.closeOCR();
			Files.delete(Path.of("MTDict.txt"));
		}
	}

	@Test
	void taxFormZoneAfterSavePagesAndEveryRuledLine() throws Exception {
		// This engine is built with other settings and no progress callback. Here a zone is read
		// after savePages alone, with no full-page doOCR first.
		NicomOCR ocr = new NicomOCR("", "en", null, 0.5f, true, 0, true, false);
		try {
			ocr.savePages(List.of(page(form)));
			List<WordOCR> zone = ocr.doOCR(0, new Rectangle2D.Float(200, 40, 70, 20), "0123456789.,", "[0-9.,]+");
			assertEquals("1234.56", zone.get(0).str);
			// 170 px × 0.36 × 0.75 ≈ 45.9 pt.
			assertEquals(170 * PT * 0.75f, zone.get(0).ymin, 2); // aspect is kept at 0.75

			// With these settings all three ruled lines of the form are expected on page 0, among
			// them the 1300 px rule, about 468 pt long.
			ocr.doOCR(List.of(page(form)), 0, 100);
			List<Line2D.Float> lines = ocr.getLines().get(0);
			assertEquals(3, lines.size(), lines.toString());
			assertTrue(lines.stream().anyMatch(l -> l.y1 == l.y2 && Math.abs(l.x2 - l.x1 - 1300 * PT) < 2));
		} finally {
			ocr.closeOCR();
		}
	}

	@Test
	void aSecondEngineWhileOneIsOpenFailsAndCloseReleasesItForAGermanOne() throws Exception {
		NicomOCR first = new NicomOCR("", "en", null, 0, false, 0, true, false);
		// While first is open, a second constructor must throw with this exact message.
		Exception e = assertThrows(Exception.class, () -> new NicomOCR("", "en", null, 0, false, 0, true, false));
		assertEquals("PDF+ could not be initialized.", e.getMessage());
		first.closeOCR();
		// Once first is closed, a new engine with language "de" can start.
		NicomOCR german = new NicomOCR("", "de", null, 0, false, 0, true, false);
		File page = Pages.draw(dir, "german.png", 1000, 400, g -> g.drawString("Die Größe der Straße", 100, 200));
		find(german.doOCR(List.of(page(page)), 0, 100), "Straße"); // English alone reads no ß
		german.closeOCR();
	}
}
