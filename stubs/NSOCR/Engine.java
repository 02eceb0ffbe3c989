// Stand-in for Nicomsoft OCR's Java API (package NSOCR), not the product: only the members that
// NicomOCR calls, written from those calls, handing the OCR to Debian's tesseract. A result above
// 0x70000000 is an error. The stand-in never scales, rotates, mirrors or inverts an image.
package NSOCR;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringJoiner;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import tesseract.Tesseract;
import tesseract.Tesseract.Part;

/**
 * All configurations, OCR objects, images, blocks and PDF servers live in one static table under
 * rising int handles, and each call looks its object up there, answering ERROR for an unknown
 * handle where it checks at all. A configuration's option map is shared, not copied, by the OCR
 * objects and images made from it, so an option set later still reaches the next Img_OCR. Of the
 * library's OCR steps, only two borders count in this stub: a range starting below 112 finds the
 * blocks again with tesseract, and one ending above 127 recognises them.
 */
public class Engine {
	static final int ERROR = 0x70000001, ERROR_INITIALIZED = 0x70000016, ERROR_BUSY = 0x7000001B;
	private static final int MINLINE = 20; // shortest run of dark pixels that can be part of a ruled line
	private static final Map<Integer, Object> objects = new ConcurrentHashMap<Integer, Object>();
	private static int lastHandle;
	private static volatile boolean initialized;

	/** A page image with the blocks found on it; steps up to 111 (or 127) find the blocks, later steps recognise them. */
	private static class Img {
		final Map<String, String> options;
		File file;
		int width, height;
		int[] rgb;
		List<int[]> pixlines = new ArrayList<int[]>(); // x1, y1, x2, y2, width
		final List<Blk> blocks = new ArrayList<Blk>();
		Set<String> dictionary = Set.of();
		Thread ocr;
		volatile int percent, result;

		Img(Map<String, String> options) {
			this.options = options;
		}

		int ocr(int from, int to) {
			percent = 0;
			try {
				if (from < 112) {
					clear();
					int psm = "1".equals(options.get("Zoning/OneColumn")) ? 4 : 3;
					for (Part part : Tesseract.read(file, languages(options), psm, vars(options)))
						blocks.add(new Blk(this, part.kind.equals("ocr_carea") ? 1 : 7, part.left, part.top,
								part.right - part.left, part.bottom - part.top, part));
				}
				if (to > 127) {
					dictionary = dictionary(options);
					for (int i = 0; i < blocks.size(); i++) {
						percent = i * 100 / blocks.size();
						blocks.get(i).recognise();
					}
				}
			} catch (IOException e) {
				System.err.println(e.getMessage());
				return ERROR;
			}
			percent = 100;
			return 0;
		}

		// an added block is recognised on its own crop
		List<Part> crop(int x, int y, int w, int h) throws IOException {
			int x0 = Math.max(0, x), y0 = Math.max(0, y), x1 = Math.min(width, x + w), y1 = Math.min(height, y + h);
			if (x1 <= x0 || y1 <= y0)
				return List.of();
			BufferedImage crop = new BufferedImage(x1 - x0, y1 - y0, BufferedImage.TYPE_INT_RGB);
			crop.setRGB(0, 0, x1 - x0, y1 - y0, rgb, y0 * width + x0, width);
			File png = File.createTempFile("block", ".png");
			try {
				ImageIO.write(crop, "png", png);
				List<Part> blocks = Tesseract.read(png, languages(options), 6, vars(options));
				for (Part block : blocks)
					shift(block, x0, y0);
				return blocks;
			} finally {
				png.delete();
			}
		}

		void clear() {
			for (Blk blk : blocks)
				objects.remove(blk.handle);
			blocks.clear();
		}
	}

	/** A block found on the page (source) or added at a rect, with its lines once recognised. */
	private static class Blk {
		final Img img;
		final int handle;
		int type, left, top, width, height;
		final Part source;
		String regex;
		List<Part> lines = new ArrayList<Part>();

		Blk(Img img, int type, int left, int top, int width, int height, Part source) {
			this.img = img;
			this.type = type;
			this.left = left;
			this.top = top;
			this.width = width;
			this.height = height;
			this.source = source;
			handle = register(this);
		}

		void recognise() throws IOException {
			lines = new ArrayList<Part>();
			if (type == 3) // ignored
				return;
			for (Part block : source != null ? List.of(source) : img.crop(left, top, width, height))
				for (Part par : block.children)
					for (Part line : par.children) {
						line.children.removeIf(word -> regex != null && !word.text.matches(regex));
						if (!line.children.isEmpty())
							lines.add(line);
					}
		}
	}

	/** The pages of a searchable PDF. */
	private static class Svr {
		final Map<String, String> options;
		final List<String> pages = new ArrayList<String>();
		String title = "";

		Svr(Map<String, String> options) {
			this.options = options;
		}
	}

	public static boolean IsDllLoaded() {
		return Tesseract.version() != null;
	}

	public static int Engine_GetVersion(StringBuffer ver) {
		String version = Tesseract.version();
		if (version == null)
			return ERROR;
		ver.append(version);
		return 0;
	}

	// the licence check stays in force: every key is refused
	public static int Engine_SetLicenseKey(String key) {
		return ERROR;
	}

	public static int Engine_InitializeAdvanced(HCFG cfg, HOCR ocr, HIMG img) {
		if (initialized)
			return ERROR_INITIALIZED;
		initialized = true;
		Map<String, String> options = new ConcurrentHashMap<String, String>();
		create(cfg, options);
		create(ocr, options);
		return create(img, new Img(options));
	}

	public static int Engine_Uninitialize() {
		initialized = false;
		return 0;
	}

	/**
	 * blockType is ignored in this stub, so an option holds for every block, whereas the library's
	 * call takes it to pick the block type the option applies to.
	 */
	public static int Cfg_SetOption(HCFG cfg, int blockType, String name, String value) {
		Map<String, String> options = get(cfg);
		if (options == null)
			return ERROR;
		options.put(name, value);
		return 0;
	}

	public static int Cfg_Destroy(HCFG cfg) {
		return destroy(cfg);
	}

	public static int Ocr_Create(HCFG cfg, HOCR ocr) {
		Map<String, String> options = get(cfg);
		return options == null ? ERROR : create(ocr, options);
	}

	public static int Ocr_Destroy(HOCR ocr) {
		return destroy(ocr);
	}

	public static int Img_Create(HOCR ocr, HIMG img) {
		Map<String, String> options = get(ocr);
		return options == null ? ERROR : create(img, new Img(options));
	}

	public static int Img_Destroy(HIMG himg) {
		Img img = get(himg);
		if (img != null)
			img.clear();
		return destroy(himg);
	}

	public static int Img_LoadFile(HIMG himg, String filename) {
		Img img = get(himg);
		try {
			BufferedImage image = ImageIO.read(new File(filename));
			if (img == null || image == null)
				return ERROR;
			img.file = new File(filename);
			img.width = image.getWidth();
			img.height = image.getHeight();
			img.rgb = image.getRGB(0, 0, img.width, img.height, null, 0, img.width);
			img.pixlines = pixlines(img);
			return 0;
		} catch (IOException e) {
			return ERROR;
		}
	}

	public static int Img_GetSize(HIMG himg, NSInt width, NSInt height) {
		Img img = get(himg);
		if (img == null)
			return ERROR;
		width.value = img.width;
		height.value = img.height;
		return 0;
	}

	public static int Img_GetScaleFactor(HIMG img) {
		return 1000;
	}

	/** flags 0 runs the steps from..to, 1 starts them in the background, 2 waits for them, 3 gives their percentage. */
	public static int Img_OCR(HIMG himg, int from, int to, int flags) {
		Img img = get(himg);
		if (img == null)
			return ERROR;
		if (flags == 3)
			return img.percent;
		if (img.ocr != null && img.ocr.isAlive())
			return ERROR_BUSY;
		if (flags == 2)
			return img.result;
		if (flags != 1)
			return img.result = img.ocr(from, to);
		img.ocr = new Thread(() -> img.result = img.ocr(from, to));
		img.ocr.setDaemon(true);
		img.ocr.start();
		return 0;
	}

	public static int Img_GetBlockCnt(HIMG himg) {
		Img img = get(himg);
		return img == null ? ERROR : img.blocks.size();
	}

	public static int Img_GetBlock(HIMG himg, int index, HBLK blk) {
		Img img = get(himg);
		if (img == null || index < 0 || index >= img.blocks.size())
			return ERROR;
		blk.value = img.blocks.get(index).handle;
		return 0;
	}

	public static int Img_AddBlock(HIMG himg, int x, int y, int width, int height, HBLK blk) {
		Img img = get(himg);
		if (img == null)
			return ERROR;
		Blk block = new Blk(img, 1, x, y, width, height, null);
		img.blocks.add(block);
		blk.value = block.handle;
		return 0;
	}

	public static int Img_DeleteBlock(HIMG himg, HBLK blk) {
		Img img = get(himg);
		if (img == null || !img.blocks.remove(get(blk)))
			return ERROR;
		return destroy(blk);
	}

	public static int Img_GetPixLineCnt(HIMG himg) {
		Img img = get(himg);
		return img == null ? ERROR : img.pixlines.size();
	}

	public static int Img_GetPixLine(HIMG himg, int index, NSInt x1, NSInt y1, NSInt x2, NSInt y2, NSInt width) {
		Img img = get(himg);
		if (img == null || index < 0 || index >= img.pixlines.size())
			return ERROR;
		int[] line = img.pixlines.get(index);
		x1.value = line[0];
		y1.value = line[1];
		x2.value = line[2];
		y2.value = line[3];
		width.value = line[4];
		return 0;
	}

	public static int Blk_GetType(HBLK hblk) {
		Blk blk = get(hblk);
		return blk == null ? ERROR : blk.type;
	}

	public static int Blk_SetType(HBLK hblk, int type) {
		Blk blk = get(hblk);
		if (blk == null)
			return ERROR;
		blk.type = type;
		return 0;
	}

	public static int Blk_GetRect(HBLK hblk, NSInt x, NSInt y, NSInt width, NSInt height) {
		Blk blk = get(hblk);
		if (blk == null)
			return ERROR;
		x.value = blk.left;
		y.value = blk.top;
		width.value = blk.width;
		height.value = blk.height;
		return 0;
	}

	/**
	 * line, word and flags are ignored in this stub, whereas the library sets the expression for
	 * the word those indices name. Here the regex holds for the whole block and takes effect only
	 * when its lines are next read, by an Img_OCR call whose steps end above 127. At that point it
	 * drops each word that does not match it whole; a null regex keeps every word.
	 */
	public static int Blk_SetWordRegEx(HBLK hblk, int line, int word, String regex, int flags) {
		Blk blk = get(hblk);
		if (blk == null)
			return ERROR;
		blk.regex = regex;
		return 0;
	}

	public static int Blk_Inversion(HBLK blk, int inversion) {
		return 0;
	}

	public static int Blk_Rotation(HBLK blk, int rotation) {
		return 0;
	}

	public static int Blk_Mirror(HBLK blk, int mirror) {
		return 0;
	}

	/**
	 * This and most of the Blk_ getters below look up their block, line, word or char without
	 * checks. In this stub an unknown handle or an out-of-range index therefore throws a Java
	 * exception, where the library answers with an error code.
	 */
	public static int Blk_GetBackgroundColor(HBLK hblk) {
		Blk blk = get(hblk);
		return color(blk.img, blk.left, blk.top, blk.width, blk.height, false);
	}

	public static int Blk_GetText(HBLK hblk, StringBuffer text, int flags) {
		Blk blk = get(hblk);
		text.setLength(0);
		for (Part line : blk.lines) {
			StringJoiner words = new StringJoiner(" ", "", "\n");
			for (Part word : line.children)
				words.add(word.text);
			text.append(words);
		}
		return 0;
	}

	public static int Blk_GetLineCnt(HBLK hblk) {
		Blk blk = get(hblk);
		return blk == null ? ERROR : blk.lines.size();
	}

	public static int Blk_GetWordCnt(HBLK hblk, int line) {
		return ((Blk) get(hblk)).lines.get(line).children.size();
	}

	/** the rect of a word, or of the whole line for word -1 */
	public static int Blk_GetTextRect(HBLK hblk, int line, int word, NSInt x, NSInt y, NSInt width, NSInt height) {
		Part part = ((Blk) get(hblk)).lines.get(line);
		return rect(word < 0 ? part : part.children.get(word), x, y, width, height);
	}

	public static int Blk_GetWordFontColor(HBLK hblk, int line, int word) {
		Part part = word(hblk, line, word);
		return color(((Blk) get(hblk)).img, part.left, part.top, part.right - part.left, part.bottom - part.top, true);
	}

	/** the font size in pixels times 1000 */
	public static int Blk_GetWordFontSize(HBLK hblk, int line, int word) {
		return Math.round(((Blk) get(hblk)).lines.get(line).size * 1000);
	}

	/** bit 1: underlined, a ruled line just under the word */
	public static int Blk_GetWordFontStyle(HBLK hblk, int line, int word) {
		Part part = word(hblk, line, word);
		int height = part.bottom - part.top;
		for (int[] l : ((Blk) get(hblk)).img.pixlines)
			if (l[1] == l[3] && l[1] > part.bottom - height / 4 && l[1] <= part.bottom + height / 2
					&& Math.min(l[2], part.right) - Math.max(l[0], part.left) > (part.right - part.left) / 2)
				return 1;
		return 0;
	}

	public static int Blk_GetWordQual(HBLK hblk, int line, int word) {
		return Math.round(word(hblk, line, word).conf);
	}

	/** 1 where the user dictionary holds the word */
	public static int Blk_IsWordInDictionary(HBLK hblk, int line, int word) {
		return ((Blk) get(hblk)).img.dictionary.contains(word(hblk, line, word).text) ? 1 : 0;
	}

	public static int Blk_GetWordText(HBLK hblk, int line, int word, StringBuffer text) {
		text.setLength(0);
		text.append(word(hblk, line, word).text);
		return 0;
	}

	public static int Blk_GetCharCnt(HBLK hblk, int line, int word) {
		return word(hblk, line, word).children.size();
	}

	public static int Blk_GetCharRect(HBLK hblk, int line, int word, int ch, NSInt x, NSInt y, NSInt width, NSInt height) {
		return rect(word(hblk, line, word).children.get(ch), x, y, width, height);
	}

	/**
	 * variant is ignored here and in Blk_GetCharText: tesseract gives one reading per char, so
	 * every variant index returns that reading, while the library can return alternative readings.
	 */
	public static int Blk_GetCharQual(HBLK hblk, int line, int word, int ch, int variant) {
		return Math.round(word(hblk, line, word).children.get(ch).conf);
	}

	public static int Blk_GetCharText(HBLK hblk, int line, int word, int ch, int variant, StringBuffer text) {
		text.setLength(0);
		text.append(word(hblk, line, word).children.get(ch).text);
		return 0;
	}

	public static int Svr_Create(HCFG cfg, int format, HSVR svr) {
		Map<String, String> options = get(cfg);
		return options == null ? ERROR : create(svr, new Svr(options));
	}

	public static int Svr_AddPage(HSVR hsvr, HIMG himg, int flags) {
		Svr svr = get(hsvr);
		Img img = get(himg);
		if (svr == null || img == null || img.file == null)
			return ERROR;
		svr.pages.add(img.file.getPath());
		return 0;
	}

	// tesseract's PDF holds one piece of document info, its title
	public static int Svr_SetDocumentInfo(HSVR hsvr, int type, String value) {
		Svr svr = get(hsvr);
		if (svr == null)
			return ERROR;
		svr.title = value;
		return 0;
	}

	public static int Svr_SaveToFile(HSVR hsvr, String filename) {
		Svr svr = get(hsvr);
		try {
			Tesseract.pdf(svr.pages, languages(svr.options), svr.title, new File(filename));
			return 0;
		} catch (IOException e) {
			System.err.println(e.getMessage());
			return ERROR;
		}
	}

	private static synchronized int register(Object object) {
		objects.put(++lastHandle, object);
		return lastHandle;
	}

	private static int create(Handle handle, Object object) {
		handle.value = register(object);
		return 0;
	}

	private static int destroy(Handle handle) {
		if (objects.remove(handle.value) == null)
			return ERROR;
		handle.value = 0;
		return 0;
	}

	@SuppressWarnings("unchecked")
	private static <T> T get(Handle handle) {
		return (T) objects.get(handle.value);
	}

	private static Part word(HBLK hblk, int line, int word) {
		return ((Blk) get(hblk)).lines.get(line).children.get(word);
	}

	private static int rect(Part part, NSInt x, NSInt y, NSInt width, NSInt height) {
		x.value = part.left;
		y.value = part.top;
		width.value = part.right - part.left;
		height.value = part.bottom - part.top;
		return 0;
	}

	private static void shift(Part part, int dx, int dy) {
		part.left += dx;
		part.right += dx;
		part.top += dy;
		part.bottom += dy;
		part.baseline += dy;
		for (Part child : part.children)
			shift(child, dx, dy);
	}

	// Languages/<name> set to 1 chooses a language; English is on unless set to 0
	private static String languages(Map<String, String> options) {
		StringJoiner langs = new StringJoiner("+");
		Tesseract.LANGUAGES.forEach((name, lang) -> {
			if (options.getOrDefault("Languages/" + name, name.equals("English") ? "1" : "0").equals("1"))
				langs.add(lang);
		});
		return langs.toString();
	}

	private static Map<String, String> vars(Map<String, String> options) {
		Map<String, String> vars = new HashMap<String, String>();
		if (options.containsKey("Main/DisabledChars"))
			vars.put("tessedit_char_blacklist", options.get("Main/DisabledChars"));
		if (options.containsKey("Main/EnabledChars"))
			vars.put("tessedit_char_whitelist", options.get("Main/EnabledChars"));
		return vars;
	}

	// the user dictionary, a word list read from the working directory, where it is used and exists
	private static Set<String> dictionary(Map<String, String> options) throws IOException {
		Path file = Path.of(options.getOrDefault("Dictionaries/UserDictionary", ""));
		if (!"1".equals(options.get("Dictionaries/UseUserDictionary")) || !Files.isRegularFile(file))
			return Set.of();
		Set<String> words = new HashSet<String>();
		for (String word : Files.readAllLines(file))
			words.add(word.strip());
		return words;
	}

	private static boolean dark(int rgb) {
		return (rgb >> 16 & 255) * 299 + (rgb >> 8 & 255) * 587 + (rgb & 255) * 114 < 128000;
	}

	// the mean colour of the dark (or the light) pixels in a rect
	private static int color(Img img, int x, int y, int width, int height, boolean dark) {
		long r = 0, g = 0, b = 0, n = 0;
		for (int j = Math.max(0, y); j < Math.min(img.height, y + height); j++)
			for (int i = Math.max(0, x); i < Math.min(img.width, x + width); i++) {
				int c = img.rgb[j * img.width + i];
				if (dark(c) == dark) {
					r += c >> 16 & 255;
					g += c >> 8 & 255;
					b += c & 255;
					n++;
				}
			}
		n = Math.max(n, 1);
		return (int) (r / n) << 16 | (int) (g / n) << 8 | (int) (b / n);
	}

	private static boolean dark(Img img, boolean across, int row, int col) {
		return dark(img.rgb[across ? row * img.width + col : col * img.width + row]);
	}

	// whether the row (or column) beside a line is mostly light along it, as it is not beside a stroke of a letter
	private static boolean light(Img img, boolean across, int row, int[] line) {
		int dark = 0;
		for (int col = line[0]; row >= 0 && row < (across ? img.height : img.width) && col <= line[1]; col++)
			if (dark(img, across, row, col))
				dark++;
		return dark * 2 < line[1] - line[0] + 1;
	}

	// straight horizontal and vertical runs of dark pixels, joined over neighbouring rows (or columns)
	// into one line with its width; a line is at least 15 times as long as it is wide and stands free
	private static List<int[]> pixlines(Img img) {
		List<int[]> lines = new ArrayList<int[]>();
		for (int pass = 0; pass < 2; pass++) {
			boolean across = pass == 0;
			int rows = across ? img.height : img.width, cols = across ? img.width : img.height;
			List<int[]> open = new ArrayList<int[]>(); // start, end, first row, last row
			for (int row = 0; row <= rows; row++) {
				List<int[]> runs = new ArrayList<int[]>();
				for (int col = 0, start = -1; row < rows && col <= cols; col++) {
					boolean dark = col < cols && dark(img, across, row, col);
					if (dark && start < 0)
						start = col;
					else if (!dark && start >= 0) {
						if (col - start >= MINLINE)
							runs.add(new int[] { start, col - 1 });
						start = -1;
					}
				}
				for (Iterator<int[]> it = open.iterator(); it.hasNext();) {
					int[] line = it.next();
					int[] run = runs.stream().filter(r -> Math.abs(r[0] - line[0]) <= 2 && Math.abs(r[1] - line[1]) <= 2)
							.findFirst().orElse(null);
					if (run != null) {
						runs.remove(run);
						line[3] = row;
						continue;
					}
					it.remove();
					int width = line[3] - line[2] + 1, mid = (line[2] + line[3]) / 2;
					if (line[1] - line[0] + 1 >= 15 * width && light(img, across, line[2] - 1, line) && light(img, across, line[3] + 1, line))
						lines.add(across ? new int[] { line[0], mid, line[1], mid, width } : new int[] { mid, line[0], mid, line[1], width });
				}
				for (int[] run : runs)
					open.add(new int[] { run[0], run[1], row, row });
			}
		}
		return lines;
	}
}
