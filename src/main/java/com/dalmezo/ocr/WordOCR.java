package com.dalmezo.ocr;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Comparator;

/////////////////////
//
// container used for each word of an OCR page
// ranges over a single word

public class WordOCR implements Comparable<Object>, Comparator<Object>, Cloneable {// sorted by pageno, liney, xmin
	public String str;
	public float xmin, ymin, liney, fontsize, xscale, yscale, xmax, ymax;
	public boolean bold, underlined, dict, corrected;
	public int pageno, linenum, quality;
	public ArrayList<CharOCR> chars = new ArrayList<CharOCR>();

	static DecimalFormat df1, df3;
	static {
		WordOCR.df1 = new DecimalFormat("##0.0");
		df3 = new DecimalFormat("##0.000");
	}

	public WordOCR(String str, float xmin, float ymin, float liney, float height, float width, float fontsize,
			boolean bold, boolean underline, int quality, boolean dict, int pagenum, int block, int linenum,
			float xscale, float yscale) {
		this.str = str;
		this.xmin = xmin;
		this.ymin = ymin;
		this.xmax = xmin + width;
		this.ymax = ymin + height;
		this.liney = liney;
		this.fontsize = fontsize;
		this.bold = bold;
		this.underlined = underline;
		this.dict = dict;
		this.pageno = pagenum;
		this.quality = quality;
		// Packs page, block and line into one id, e.g. page 3, block 2, line 5 gives 3205;
		// negative linenum passes through unchanged.
		this.linenum = (linenum >= 0) ? pagenum * 1000 + block * 100 + linenum : linenum;
		this.xscale = xscale;
		this.yscale = yscale;
	}

	public WordOCR(String str, int xmin, int ymin, int xmax, int ymax, int liney, float fontsize, boolean bold,
			boolean underlined, int quality, boolean dict, int pagenum, int block, int linenum, float xscale,
			float yscale) {
		this.str = str;
		// Stored values are the int inputs times xscale or yscale; liney and fontsize follow the
		// vertical scale.
		this.xmin = xmin * xscale;
		this.ymin = ymin * yscale;
		this.xmax = xmax * xscale;
		this.ymax = ymax * yscale;
		this.liney = liney * yscale;
		this.fontsize = fontsize * yscale;
		this.bold = bold;
		this.underlined = underlined;
		this.dict = dict;
		this.pageno = pagenum;
		this.quality = quality;
		this.linenum = (linenum >= 0) ? pagenum * 1000 + block * 100 + linenum : linenum;
		this.xscale = xscale;
		this.yscale = yscale;
	}

	@Override
	public int compareTo(Object o) {
		return this.compare(this, o);
	}

	@Override
	public int compare(Object o, Object o1) {
		int c;
		// Orders by page, then liney, then left edge; any argument that is not a WordOCR throws
		// ClassCastException.
		if ((c = Integer.compare(((WordOCR) o).pageno, ((WordOCR) o1).pageno)) != 0)
			return c;
		else if ((c = Float.compare(((WordOCR) o).liney, ((WordOCR) o1).liney)) != 0)
			return c;
		else
			return Float.compare(((WordOCR) o).xmin, ((WordOCR) o1).xmin);
	}

	@Override
	public WordOCR clone() {
		try {
			// Shallow copy: the clone shares the chars list, so in-place changes such as the add
			// in join show in both.
			return (WordOCR) super.clone();
		} catch (CloneNotSupportedException ex) {
			return null;
		}
	}//clone()

	public String toString() {
		return "WordOCR " + str + " at " + WordOCR.df1.format(xmin) + ", " + WordOCR.df1.format(ymin) + " size "
				+ WordOCR.df1.format(fontsize) + ", xmax " + WordOCR.df1.format(xmax);
	}

	///////////////////////
	//
	// split a word at the given character index

	public WordOCR split(int index) {
		WordOCR nword = null;
		try {// copy fields of word
			nword = (WordOCR) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}

		// A tenth of the average character width, e.g. 50 wide over 5 chars gives 1.0; this gap is
		// left before the new word.
		float delta = (xmax - xmin) / str.length() / 10.0f;
		// Needs 0 < index < str length and chars matching str one to one, or substring or get
		// throws.
		nword.str = str.substring(index);
		str = str.substring(0, index);
		nword.chars = new ArrayList<WordOCR.CharOCR>(chars.subList(index, chars.size()));
		chars = new ArrayList<WordOCR.CharOCR>(chars.subList(0, index));
		nword.xmin = nword.chars.get(0).x; 
		nword.xmax = xmax;
		CharOCR lastchr = chars.get(chars.size() - 1);
		xmax = nword.xmin - delta;
		return nword;
	}

	///////////////////////
	//
	// append word to end of this word using the given insert chars between

	public String join(WordOCR nword, String insert) {
		if (insert.length() > 0) {
			float delta = Math.abs(nword.xmin - xmax)/10.0f;
			// The inserted char spans the gap between the words less a tenth of it at each side;
			// e.g. xmax 100 and next xmin 120 give x 102, width 16.
			chars.add(new CharOCR(insert, xmax + delta, ymin, nword.xmin - delta - (xmax + delta), ymax - ymin));
		}
		chars.addAll(nword.chars);
		xmax = nword.xmax;
		return str = str + insert + nword.str;
	}

	///////////////////////
	//
	// append/insert char before last character

	public String insertchar(int rindex, String insert) {
		// rindex counts from the end and must be at least 1 and below the char count.
		str = str.substring(0, str.length() - rindex) + insert + str.substring(str.length() - rindex);
		ArrayList<CharOCR> nchars = new ArrayList<CharOCR>(chars.subList(0, chars.size() - rindex));
		ArrayList<CharOCR> echars = new ArrayList<CharOCR>(chars.subList(chars.size() - rindex, chars.size()));
		// Taken after the insert, so it uses the new length; the new char takes delta from each
		// neighbour.
		float delta = (xmax - xmin) / str.length() / 10.0f;
		nchars.get(nchars.size()-1).width -= delta;
		nchars.add(new CharOCR(insert, echars.get(0).x - delta, ymin, delta*2, ymax - ymin));
		echars.get(0).x += delta;
		echars.get(0).width -= delta;
		nchars.addAll(echars);
		chars = nchars;
		return str;
	}

	///////////////////////
	//
	// remove unwanted characters from start or end based on index value

	public float truncate(int index) {
		// A positive index keeps the first index chars and moves xmax to the right edge of the
		// last one kept; a negative index drops the first -index chars and moves xmin to the
		// first one kept; zero collapses the box to xmin.
		if (index > 0) {
			CharOCR lastchar = chars.get(index-1);
			xmax = lastchar.x + lastchar.width;
			chars = new ArrayList<WordOCR.CharOCR>(chars.subList(0, index));
			str = str.substring(0, index);
		} else if (index < 0) {
			CharOCR firstchar = chars.get(-index);
			xmin = firstchar.x;
			chars = new ArrayList<WordOCR.CharOCR>(chars.subList(-index, chars.size()));
			str = str.substring(-index);
		} else 
			xmax = xmin;
		return xmax;
	}

	///// //for each character in word, as determined by OCR
	public class CharOCR {
		public String str;
		public float x; 
		public float y;
		public float width;
		public float height;

		/////////////////////
		//
		// container used to store individual character bounding box and string from OCR
		// ranges over a single character

		public CharOCR(String str, float x, float y, float width, float height) {
			this.str = str;
			this.x = x;
			this.y = y;
			this.width = width;
			this.height = height;
		}

		public String toString() {
			return "CharOCR " + str + " at " + WordOCR.df1.format(x) + ", " + WordOCR.df1.format(y) + " size "
					+ WordOCR.df1.format(height) + ", width " + WordOCR.df1.format(width);
		}
	}//CharOCR
	
}
