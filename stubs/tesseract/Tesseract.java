// Part of the stand-ins in stubs/, not an engine's API: runs Debian's tesseract for the NSOCR and
// com.abbyy.FREngine stand-ins and reads its hOCR output, the one reader that both share.
package tesseract;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Tesseract {

	/** One area of a page in image pixels: a block holds paragraphs, a paragraph lines, a line words, a word chars. */
	public static class Part {
		public String kind, text = "";
		public int left, top, right, bottom, baseline, angle;
		public float size, conf;
		public boolean bold;
		public final List<Part> children = new ArrayList<Part>();
	}

	/** The language names of the engines' settings, with the tesseract language of each. */
	public static final Map<String, String> LANGUAGES = new LinkedHashMap<String, String>();
	static {
		LANGUAGES.put("English", "eng");
		LANGUAGES.put("French", "fra");
		LANGUAGES.put("Spanish", "spa");
		LANGUAGES.put("German", "deu");
		LANGUAGES.put("Dutch", "nld");
		LANGUAGES.put("Portuguese", "por");
		LANGUAGES.put("Italian", "ita");
	}

	private static final Set<String> KINDS = Set.of("ocr_carea", "ocr_photo", "ocr_separator", "ocr_par", "ocr_line",
			"ocr_header", "ocr_caption", "ocr_textfloat", "ocrx_word", "ocrx_cinfo");

	/** The first line of `tesseract --version`, or null when tesseract can't be run. */
	public static String version() {
		try {
			return run(List.of("tesseract", "--version")).lines().findFirst().orElse(null);
		} catch (IOException e) {
			return null;
		}
	}

	/** The blocks that tesseract finds on an image (kind ocr_carea for text, ocr_photo for pictures). */
	public static List<Part> read(File image, String langs, int psm, Map<String, String> vars) throws IOException {
		Path dir = Files.createTempDirectory("tesseract");
		try {
			Map<String, String> all = new LinkedHashMap<String, String>(vars);
			all.put("tessedit_create_hocr", "1");
			all.put("hocr_char_boxes", "1");
			tesseract(image.getPath(), dir, langs, psm, all);
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			Part page = new Part();
			collect(factory.newDocumentBuilder().parse(dir.resolve("out.hocr").toFile()).getDocumentElement(), page);
			return page.children;
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException("hOCR could not be read", e);
		} finally {
			delete(dir);
		}
	}

	/** Writes the images as one searchable PDF. */
	public static void pdf(List<String> images, String langs, String title, File out) throws IOException {
		Path dir = Files.createTempDirectory("tesseract");
		try {
			Path list = Files.write(dir.resolve("pages.txt"), images);
			tesseract(list.toString(), dir, langs, 3, Map.of("tessedit_create_pdf", "1", "document_title", title));
			Files.move(dir.resolve("out.pdf"), out.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} finally {
			delete(dir);
		}
	}

	// the variables go through a config file, so that any char reaches tesseract whatever the locale
	private static void tesseract(String input, Path dir, String langs, int psm, Map<String, String> vars) throws IOException {
		StringBuilder config = new StringBuilder();
		vars.forEach((name, value) -> config.append(name).append(' ').append(value).append('\n'));
		Path file = Files.writeString(dir.resolve("config"), config);
		run(List.of("tesseract", input, dir.resolve("out").toString(), "-l", langs, "--psm", "" + psm, file.toString()));
	}

	private static String run(List<String> command) throws IOException {
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		try {
			if (process.waitFor() != 0)
				throw new IOException("tesseract failed: " + out.trim());
		} catch (InterruptedException e) {
			throw new IOException(e);
		}
		return out;
	}

	private static void collect(Element element, Part parent) {
		for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (!(node instanceof Element))
				continue;
			Element child = (Element) node;
			Part into = parent;
			if (KINDS.contains(child.getAttribute("class"))) {
				into = part(child);
				parent.children.add(into);
			} else if (child.getTagName().equals("strong"))
				parent.bold = true;
			collect(child, into);
		}
	}

	private static Part part(Element element) {
		Part part = new Part();
		part.kind = element.getAttribute("class");
		if (part.kind.startsWith("ocrx_"))
			part.text = element.getTextContent().replaceAll("\\s+", "");
		for (String property : element.getAttribute("title").split(";")) {
			String[] v = property.trim().split("\\s+");
			switch (v[0]) {
			case "bbox":
			case "x_bboxes":
				part.left = Integer.parseInt(v[1]);
				part.top = Integer.parseInt(v[2]);
				part.right = Integer.parseInt(v[3]);
				part.bottom = part.baseline = Integer.parseInt(v[4]);
				break;
			case "baseline":
				part.baseline = part.bottom + Math.round(Float.parseFloat(v[2]));
				break;
			case "textangle":
				part.angle = Integer.parseInt(v[1]);
				break;
			case "x_size":
				part.size = Float.parseFloat(v[1]);
				break;
			case "x_wconf":
			case "x_conf":
				part.conf = Float.parseFloat(v[1]);
				break;
			}
		}
		return part;
	}

	private static void delete(Path dir) {
		for (File file : dir.toFile().listFiles())
			file.delete();
		dir.toFile().delete();
	}
}
