package com.dalmezo.ocr;

import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class AbstractOCR {
	protected List<PageOCR> ocrpages;
	protected SetProgressOCR progressBar;
	protected boolean dogarbage, debug, onecolumn;
	protected int currpage = -1, resolution;
	protected static float PTS = 72.0f;

	public AbstractOCR (String key, SetProgressOCR progressBar, float aspect,
							boolean onecolumn, int blur, boolean dogarbage, boolean debug) throws Exception{
		this.progressBar = progressBar;
		this.dogarbage = dogarbage;
		this.debug = debug;
		this.onecolumn = onecolumn;
	}

	public ArrayList<WordOCR> doOCR(List<PageOCR> ocrpages, int sper, int eper) {
		this.ocrpages = ocrpages;
		return null;
	}

	public void savePages(List<PageOCR> ocrpages) {
		this.ocrpages = ocrpages;
	}

	public ArrayList<WordOCR> doOCR(int page, Rectangle2D.Float rect, String allowedchars, String regex) {
		return null;
	}

	public void closeOCR() {
		finalize();
	}

	@Override
	protected void finalize() {
	}

	private final static String badchars = "~^<>=\u00ae\u00b5\u00ab\u00bb\u201a\u2020\u2021\u02c6";
	protected final static String unwantedchars = "[]~^<>=\u00ae\u00b5\u00ab\u00bb\u201a\u2020\u2021\u02c6";  // more characters banned from close to word
	protected final static String wantedcharsregex = "[^\\[\\] []~^<>=\u00ae\u00b5\u00ab\u00bb\u201a\u2020\u2021\u02c6]"; // just for matching
	
	protected final static String dotchars =  "\u2022\u00b7\u0004";
	final static String dotcharsregex =  "[\u2022\u00b7\u0004]";	
	protected final static String unlikelychars = "`'\"\\;_!|";
	final static String allnoisechars = "\\-\\*.,:`'\"\\;_!|\u2022\u00b7\u0004";
	final static Pattern pallnoise = Pattern.compile("["+allnoisechars+"]*");															// only noise
	final static Pattern pallnoisecontext = Pattern.compile("["+allnoisechars.substring(4)+"]*"); 											// close to other words so no dash or asterisk
	
	final static Pattern pfrontnoise = Pattern.compile("^(?<noise>["+allnoisechars+"]{1,})");											// noise at front of word
	final static Pattern pfrontnoisenumb = Pattern.compile("^(?<noise>["+allnoisechars+"]{1,}(?=[.,*]\\w))");							// noise before number
	final static Pattern pbacknoise = Pattern.compile("(?<noise>["+allnoisechars+"]{1,})$");											// noise at back of word
	final static Pattern pfrontkeep = Pattern.compile(".*[-+*]$");
	final static Pattern pfrontkeepnum = Pattern.compile(".*[-+*.,]$");
	final static Pattern pbackkeep = Pattern.compile("^[-+.,*:].*");
	final static Pattern pbackkeepcents = Pattern.compile("^[-+].*");
	final static Pattern pjustcents = Pattern.compile("^[-+]?[\\.,]\\d\\d[-+]?$");	
	final static Pattern psomecents = Pattern.compile(".*[\\.,]\\d\\d$");
	final static Pattern pasterisks = Pattern.compile("^\\*{4,12}$");
		
	protected final static Pattern pnumber = Pattern.compile("^[0-9\\$\u0080\u00a3\u00a4\u00a5\\.,]+$");												// just numbers, $, ., and ,
	protected final static Pattern palpha = Pattern.compile("^[a-zA-Z\\.,]+$");	
	
	protected final static Pattern phead1 = Pattern.compile(".*{0,10}\\d{0,2}1$");																// check for 1. heading chars

	protected final static String emphasisregex = "[\\-*\\s]{5,}";																		/// add emphasis to word
	protected final static Pattern emphasisfront = Pattern.compile("^"+emphasisregex+".*");
	protected final static Pattern emphasisback = Pattern.compile(".*"+emphasisregex+"$");
	
	protected static String cleanword(WordOCR word, WordOCR prevalpha, WordOCR prevnumb) {
		word.str = word.str.replaceAll("\u2014", "-");
		if (pasterisks.matcher(word.str).matches())																							// keep all asterisks
			return word.str;
	
		Pattern allpattern = pallnoise;
		if (prevalpha != null && prevalpha.xmax + 50 > word.xmin)																			// close to alpha word so no dash
			allpattern = pallnoisecontext;		
		if (prevnumb != null && prevnumb.xmax + 10 > word.xmin)																				// close to numb word so no dash
			allpattern = pallnoisecontext;		
		if (allpattern.matcher(word.str).matches())																							// only noise -- delete it
			return null;

		if (pjustcents.matcher(word.str).matches())																							// just cents
			return word.str;
		
		boolean mod = false;
		if (word.str.length() > 1) { 
			Matcher matcher;
			if ((matcher = pfrontnoise.matcher(word.str)).find()) {																			// noise at front of word
				String noise = matcher.group("noise");
				Pattern keep = ((prevnumb != null && prevnumb.xmax + 10 > word.xmin) ? pfrontkeepnum : pfrontkeep);						// close to numb word also keeps trailing . or ,
				if (keep.matcher(noise).matches())
					noise = noise.substring(0, noise.length()-1);																			// delete all but last char
				if (noise.length() > 0) {
					word.str = word.str.substring(noise.length());																			// delete noise
					word.chars = new ArrayList<WordOCR.CharOCR>(word.chars.subList(noise.length(), word.chars.size()));
					mod = true;
				}
			}	
			if ((matcher = pbacknoise.matcher(word.str)).find()) {																			// noise at back
				String noise = matcher.group("noise");
				if (pbackkeep.matcher(noise).matches()) {
					String test = word.str.substring(0, word.str.length()-noise.length());
					if (!psomecents.matcher(test).matches() || pbackkeepcents.matcher(noise).matches()) 
						noise = noise.substring(1);
				}
				if (noise.length() > 0) {
					word.str = word.str.substring(0, word.str.length()-noise.length());												// delete noise
					word.chars = new ArrayList<WordOCR.CharOCR>(word.chars.subList(0, word.chars.size() - noise.length()));
					mod = true;
				}
			}
		}
			
		word.str = word.str.replaceAll(dotcharsregex, " ");																					// make dot-chars spaces

		if (mod) {
			if (word.chars.size() == 0 || word.str.equals("0"))																				// no real chars or zero
				return null;
			else {
				word.xmin = word.chars.get(0).x;
				WordOCR.CharOCR lastchr = word.chars.get(word.chars.size() - 1);
				word.xmax =  lastchr.x + lastchr.width;
			}
		}
		return word.str;
	}
	
	
	public ArrayList<ArrayList<Line2D.Float>> getLines() {
		return new ArrayList<ArrayList<Line2D.Float>>();
	}
}
