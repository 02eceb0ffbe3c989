/*
 * Checks that split, join, insertchar and truncate keep a word's string, chars and edges in step.
 * It also checks how words sort, that clone is shallow, and the toString form, using the cleaner
 * test's word helper.
 */
package com.dalmezo.ocr;

import static com.dalmezo.ocr.AbstractOCRTest.word;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

class WordOCRTest {

	@Test
	void splitJoinInsertAndTruncateKeepTextCharsAndEdges() {
		// "Total1234" at 100 has chars every 10 units up to 190. Splitting at index 5 starts the
		// number at its 1 at 150, and the first part's xmax becomes 149.
		WordOCR word = word("Total1234", 100);
		WordOCR number = word.split(5);
		assertEquals("Total", word.str);
		assertEquals("1234", number.str);
		assertEquals(150, number.xmin);
		assertEquals(149, word.xmax);
		assertEquals(5, word.chars.size());

		// The " " separator becomes a char of its own, so the word has 5 + 1 + 4 = 10 chars and
		// takes the number's xmax of 190.
		assertEquals("Total 1234", word.join(number, " "));
		assertEquals(10, word.chars.size());
		assertEquals(190, word.xmax);
		assertEquals(" ", word.chars.get(5).str);

		WordOCR amount = word("1234", 100);
		// Inserting at index 2 adds a char there: "1234" becomes "12.34" with 5 chars.
		assertEquals("12.34", amount.insertchar(2, "."));
		assertEquals(".", amount.chars.get(2).str);
		assertEquals(5, amount.chars.size());

		// Truncating to two chars is expected to return 119.2, and truncating to zero the left
		// edge, 100.
		assertEquals(119.2f, amount.truncate(2), 0.01f);
		assertEquals("12", amount.str);
		assertEquals(100f, amount.truncate(0));

		WordOCR stars = word("**Total", 100);
		// A negative count drops chars from the front: "**Total" loses both stars and xmin moves
		// to 120.
		stars.truncate(-2);
		assertEquals("Total", stars.str);
		assertEquals(5, stars.chars.size());
		assertEquals(120, stars.xmin);
	}

	@Test
	void joinWithoutInsertAddsNoChar() {
		WordOCR word = word("Form", 100);
		assertEquals("Form1040", word.join(word("1040", 145), ""));
		assertEquals(8, word.chars.size());
	}

	@Test
	void wordsSortByPageThenLineThenLeftEdge() {
		WordOCR first = word("a", 90), second = word("b", 10), third = word("c", 50), fourth = word("d", 0);
		second.liney = third.liney = 20;
		fourth.pageno = 1;
		List<WordOCR> words = new ArrayList<WordOCR>(List.of(fourth, third, second, first));
		Collections.sort(words);
		assertEquals(List.of(first, second, third, fourth), words);
		// compare ranks two words the same way, so c against b is positive.
		assertTrue(first.compare(third, second) > 0);
	}

	@Test
	void cloneSharesCharsAndToStringShowsPlace() {
		WordOCR word = word("Total", 100);
		// The copy shares the chars list, so editing one word's chars changes the other's too.
		assertSame(word.chars, word.clone().chars);
		assertEquals("WordOCR Total at 100.0, 0.0 size 10.0, xmax 150.0", word.toString());
	}
}
