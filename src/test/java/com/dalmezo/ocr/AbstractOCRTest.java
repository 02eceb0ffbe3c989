/*
 * Checks the static word cleaner on words whose chars are evenly spaced 10 units apart. Noise is
 * trimmed from both ends together with its chars, and the word's edges follow. A lone dash
 * survives only close to a neighbouring word, passed as the second or third argument (null for
 * none). Signs, cents and asterisks are kept, and dash and bullet characters are replaced.
 */
package com.dalmezo.ocr;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class AbstractOCRTest {

	/** a word at x with a char 10 wide for each of its chars */
	static WordOCR word(String str, float x) {
		// Char i spans x + 10i to x + 10i + 10, so "Total" at 100 has its T at 100 and its l
		// ending at 150.
		WordOCR word = new WordOCR(str, x, 0, 10, 10, 10 * str.length(), 10, false, false, 90, false, 0, 0, 0, 1, 1);
		for (int i = 0; i < str.length(); i++)
			word.chars.add(word.new CharOCR(str.substring(i, i + 1), x + 10 * i, 0, 10, 10));
		return word;
	}

	@Test
	void cleanwordRemovesNoiseAtFrontAndBackWithTheirChars() {
		// Chars start at 100, 110 and so on. Dropping ' and " in front moves xmin to the T at 120,
		// and dropping ; and ! at the back leaves the l ending at 170.
		WordOCR word = word("'\"Total;!", 100);
		assertEquals("Total", AbstractOCR.cleanword(word, null, null));
		assertEquals(5, word.chars.size());
		assertEquals(120, word.xmin);
		assertEquals(170, word.xmax);
	}

	@Test
	void loneNoiseIsDeletedButADashCloseToAWordStays() {
		assertNull(AbstractOCR.cleanword(word("-.", 100), null, null));
		assertNull(AbstractOCR.cleanword(word("'0", 100), null, null));
		// A dash 10 units after a word ending at 90 is kept, while one 50 units after a word
		// ending at 50 is dropped.
		assertEquals("-", AbstractOCR.cleanword(word("-", 100), word("Total", 40), null));
		assertEquals("-", AbstractOCR.cleanword(word("-", 100), null, word("12", 85)));
		assertNull(AbstractOCR.cleanword(word("-", 100), word("Total", 0), null));
	}

	@Test
	void signsCentsAndAsterisksAreKept() {
		assertEquals("**********", AbstractOCR.cleanword(word("**********", 100), null, null));
		assertEquals(".56", AbstractOCR.cleanword(word(".56", 100), null, null));
		assertEquals("-$5", AbstractOCR.cleanword(word("'-$5", 100), null, null));
		assertEquals(".5", AbstractOCR.cleanword(word(":.5", 100), null, word("12", 85)));
		assertEquals("Total:", AbstractOCR.cleanword(word("Total:", 100), null, null));
		// A trailing dot is dropped, but a trailing minus stays as part of the amount.
		assertEquals("12.50", AbstractOCR.cleanword(word("12.50.", 100), null, null));
		assertEquals("12.50-", AbstractOCR.cleanword(word("12.50-", 100), null, null));
	}

	@Test
	void dashesAndDotsBecomeDashesAndSpaces() {
		// The em dash U+2014 becomes a hyphen and the bullet U+2022 a space.
		assertEquals("a-b", AbstractOCR.cleanword(word("a\u2014b", 100), null, null));
		assertEquals("a b", AbstractOCR.cleanword(word("a\u2022b", 100), null, null));
	}
}
