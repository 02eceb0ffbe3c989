// Stand-in for ABBYY FineReader Engine's Java API (com.abbyy.FREngine), not the product: the page
// images, read by tesseract in Process and exported as RTF text or a searchable PDF.
package com.abbyy.FREngine;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import tesseract.Tesseract;

public class IFRDocument {
	private final List<String> files = new ArrayList<String>();
	private final IFRPages pages = new IFRPages();
	private String languages = "";

	/**
	 * Prepare mode and page indices are ignored in this stub, unlike FineReader Engine, which uses
	 * them to prepare images and pick pages of multipage files.
	 */
	public void AddImageFile(String path, Object prepareMode, Object pageIndices) {
		files.add(path);
	}

	public void Process(IDocumentProcessingParams params) throws IOException {
		IRecognizerParams recognizer = params.getPageProcessingParams().getRecognizerParams();
		languages = recognizer.getTextLanguage().languages();
		pages.items.clear();
		for (String file : files)
			pages.items.add(new IFRPage(Tesseract.read(new File(file), languages, 3, Map.of()), recognizer));
	}

	public IFRPages getPages() {
		return pages;
	}

	/**
	 * The export params are ignored too, unlike FineReader Engine, which applies them.
	 */
	public void Export(String path, FileExportFormatEnum format, Object params) throws IOException {
		if (format == FileExportFormatEnum.FEF_PDF) {
			Tesseract.pdf(files, languages, "", new File(path));
			return;
		}
		StringBuilder rtf = new StringBuilder("{\\rtf1\\ansi\n");
		for (IFRPage page : pages.items) {
			if (page != pages.items.get(0))
				rtf.append("\\page\n");
			for (IBlock block : page.getLayout().getBlocks().items)
				if (block.GetAsTextBlock() != null)
					for (IParagraph paragraph : block.GetAsTextBlock().getText().getParagraphs().items)
						rtf.append(rtf(paragraph.text)).append("\\par\n");
		}
		Files.writeString(Path.of(path), rtf.append("}\n"), StandardCharsets.US_ASCII);
	}

	public void Close() {
		files.clear();
		pages.items.clear();
	}

	private static String rtf(String text) {
		StringBuilder escaped = new StringBuilder();
		for (char c : text.toCharArray()) {
			if (c == '\\' || c == '{' || c == '}')
				escaped.append('\\').append(c);
			else if (c > 127)
				escaped.append("\\u").append((int) (short) c).append('?');
			else
				escaped.append(c);
		}
		return escaped.toString();
	}
}
