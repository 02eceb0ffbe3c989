/*
 * Holds one page image file with its resolution and four float measures, stored as given without
 * checks; the getters return the file's absolute path or its bare name.
 */
package com.dalmezo.ocr;

import java.io.File;

public class PageOCR {
	public File filename;
	public int resolution;
	public float blacks, grays, whites, nongrays;
	
	public PageOCR(File filename, int resolution, float blacks, float grays, float whites, float nongrays) {
		this.filename = filename;
		this.resolution = resolution;
		this.blacks = blacks;
		this.grays = grays;
		this.whites = whites;
		this.nongrays = nongrays;
	}
	public String getfilepath() {
		return filename.getAbsolutePath();
	}
	public String getfilename() {
		return filename.getName();
	}
}
