/*
 * Progress callback that AbstractOCR keeps as progressBar; implementations receive a page number.
 */
package com.dalmezo.ocr;

public interface SetProgressOCR {
	
	void bkSetProgress(int npage);
	
}
