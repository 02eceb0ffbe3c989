/*
 * Runs OCR over page image files through the engine library and turns each recognized word into a
 * WordOCR carrying its pixel box, baseline, font height, boldness, confidence and page, block and
 * line numbers. The constructor starts the engine and builds one set of document processing
 * parameters, adding a regular-expression dictionary built from wantedcharsregex to the
 * recognition language. doOCR loads every page file into one document and processes it. It then
 * walks each page's layout blocks and hands text blocks and text table cells to readTxtBlock,
 * which appends to the ocrwords list that doOCR creates. finalize releases the engine.
 */
package com.dalmezo.abbyy;

import com.abbyy.FREngine.BaseLanguageLetterSetEnum;
import com.abbyy.FREngine.BlockTypeEnum;
import com.abbyy.FREngine.DictionaryTypeEnum;
import com.abbyy.FREngine.Engine;
import com.abbyy.FREngine.FileExportFormatEnum;
import com.abbyy.FREngine.IBaseLanguage;
import com.abbyy.FREngine.IBaseLanguages;
import com.abbyy.FREngine.IBlock;
import com.abbyy.FREngine.ICharParams;
import com.abbyy.FREngine.ICharacterRecognitionVariant;
import com.abbyy.FREngine.ICharacterRecognitionVariants;
import com.abbyy.FREngine.IDictionaryDescription;
import com.abbyy.FREngine.IDictionaryDescriptions;
import com.abbyy.FREngine.IDocumentProcessingParams;
import com.abbyy.FREngine.IEngine;
import com.abbyy.FREngine.IFRDocument;
import com.abbyy.FREngine.IFRPage;
import com.abbyy.FREngine.IFRPages;
import com.abbyy.FREngine.IFRRectangle;
import com.abbyy.FREngine.IFontStyle;
import com.abbyy.FREngine.ILanguageDatabase;
import com.abbyy.FREngine.ILayout;
import com.abbyy.FREngine.ILayoutBlocks;
import com.abbyy.FREngine.IPDFExportParams;
import com.abbyy.FREngine.IPageProcessingParams;
import com.abbyy.FREngine.IParagraph;
import com.abbyy.FREngine.IParagraphLine;
import com.abbyy.FREngine.IParagraphLines;
import com.abbyy.FREngine.IParagraphStyle;
import com.abbyy.FREngine.IParagraphs;
import com.abbyy.FREngine.IRecognizerParams;
import com.abbyy.FREngine.IRegExpDictionaryDescription;
import com.abbyy.FREngine.IRegion;
import com.abbyy.FREngine.ITableBlock;
import com.abbyy.FREngine.ITableCell;
import com.abbyy.FREngine.ITableCells;
import com.abbyy.FREngine.IText;
import com.abbyy.FREngine.ITextBlock;
import com.abbyy.FREngine.ITextLanguage;
import com.abbyy.FREngine.ITextOrientation;
import com.abbyy.FREngine.IVectorPictureBlock;
import com.abbyy.FREngine.IWord;
import com.abbyy.FREngine.IWordRecognitionVariant;
import com.abbyy.FREngine.IWordRecognitionVariants;
import com.abbyy.FREngine.IWords;
import com.abbyy.FREngine.PDFExportScenarioEnum;
import com.abbyy.FREngine.ReadingTypeEnum;
import com.dalmezo.ocr.AbstractOCR;
import com.dalmezo.ocr.PageOCR;
import com.dalmezo.ocr.SetProgressOCR;
import com.dalmezo.ocr.WordOCR;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class AbbyyOCR extends AbstractOCR{

	/**
	 * Controls whether doOCR exports RTF and PDF copies of the result; the constructor clears it
	 * unless debug is on.
	 */
	boolean savepdf=true;

	private IEngine engine = null;
	/**
	 * Multiplier applied to xscale to get yscale; at 1.0 both axes use the same scale.
	 */
	float yscaleadjust = 1.0f;
	/**
	 * Created fresh by each doOCR call and filled by readTxtBlock, so readTxtBlock relies on doOCR
	 * having set it first.
	 */
	ArrayList<WordOCR> ocrwords;
	/**
	 * Per-page scale factors set in doOCR before that page's blocks are read, and copied into
	 * every WordOCR of the page.
	 */
	float xscale,yscale;
	/**
	 * Running line number: reset to page index times 1000 at each page and incremented once per
	 * paragraph, so the first paragraph of page 2 gets 2001.
	 */
	int linenum;
	/**
	 * Built once in the constructor and reused by every doOCR call.
	 */
	IDocumentProcessingParams docprocessingparams;

	/**
	 * Any failure while starting the engine or building the parameters is printed and replaced by
	 * a generic exception, so callers only learn that loading failed.
	 */
	public AbbyyOCR(String key,SetProgressOCR progressBar,float aspect,boolean onecolumn,int blur,boolean dogarbage,boolean debug) throws Exception{
		super(key,progressBar,aspect,onecolumn,blur,dogarbage,debug);
		if (!debug)
		savepdf=false;
		
		try{
			displayMessage("Initializing Engine...");
			engine = Engine.GetEngineObject("C:\\Program Files\\ABBYY SDK\\11\\FineReader Engine\\Bin64",key);
			ILanguageDatabase languageDatabase = engine.CreateLanguageDatabase();

			displayMessage("Loading predefined profile...");
			engine.LoadPredefinedProfile("DocumentConversion_Accuracy");
			docprocessingparams=engine.CreateDocumentProcessingParams();
			engine.ConvertLCIDToLanguageId(1033);

			IPageProcessingParams pageprocessingparams=docprocessingparams.getPageProcessingParams();
			pageprocessingparams.getPagePreprocessingParams();
			pageprocessingparams.getPageAnalysisParams();
			IRecognizerParams recognizerparams=pageprocessingparams.getRecognizerParams();

			// Keeping word and character variants is what lets readTxtBlock read confidences and
			// per-character alternatives later.
			recognizerparams.setSaveCharacterRecognitionVariants(true);
			recognizerparams.setSaveWordRecognitionVariants(true);
			recognizerparams.SetPredefinedTextLanguage("English");
			ITextLanguage textLang=recognizerparams.getTextLanguage();
			ITextLanguage newTextLang = languageDatabase.CreateTextLanguage();

			// We copy the existing text language into a new language in order not to change the default one    
			newTextLang.CopyFrom(textLang);
			IBaseLanguages baseLanguages = newTextLang.getBaseLanguages();
			IBaseLanguage lang0=baseLanguages.getElement(0);
			System.out.println("First Language is named "+lang0.getInternalName());
			IBaseLanguage newBaseLang = baseLanguages.AddNew();
			newBaseLang.setInternalName( "Acme Regex");
			newBaseLang.setLetterSet(BaseLanguageLetterSetEnum.BLLS_Alphabet, "abc123");
			// The regular-expression dictionary is added to the first base language, whose
			// existing dictionary types are only printed.
			IDictionaryDescriptions dictdescrips=lang0.getDictionaryDescriptions();
			int dcount=dictdescrips.getCount();
			for (int i=0;i<dcount;i++) {
				DictionaryTypeEnum type=dictdescrips.getElement(i).getType();
				System.out.println("Existing dictionary type "+type.toString()+", value "+type.getValue());
			}
			// The dictionary text comes from wantedcharsregex, held by the base class.
			IDictionaryDescription dictdescr=dictdescrips.AddNew(DictionaryTypeEnum.DT_RegularExpression);
			IRegExpDictionaryDescription regexdict=dictdescr.GetAsRegExpDictionaryDescription();
			regexdict.SetText(wantedcharsregex);
			// The edited copy is written back down the chain of parameter objects so that the
			// shared document parameters carry it.
			recognizerparams.setTextLanguage(newTextLang);
			pageprocessingparams.setRecognizerParams(recognizerparams);
			docprocessingparams.setPageProcessingParams(pageprocessingparams);	
		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception("PDF+ could not be loaded");
		}

	}

	/**
	 * All files go into one document and are processed together; the result lists the words of
	 * every page, or is null if any engine call throws. The document is closed in every case, and
	 * currpage is reset to -1 after the run.
	 */
	@Override
	public ArrayList<WordOCR> doOCR(List<PageOCR> ocrpages,int sper,int eper){
		super.doOCR(ocrpages,sper,eper);
		ocrwords = new ArrayList<WordOCR>(); 
		IFRDocument document = engine.CreateFRDocument();
		try{
			for (PageOCR ocrpage : ocrpages) {
				displayMessage("Loading image...");
				document.AddImageFile(ocrpage.getfilepath(), null, null);
			}
			displayMessage("Process...");
			document.Process(docprocessingparams);
			displayMessage("Saving results...");
			IFRPages pages=document.getPages();
			int pagecount=pages.getCount();
			for (int i=0;i<pagecount;i++){
				// Pages are matched to files by index, so each file must yield exactly one page.
				xscale = PTS/ocrpages.get(i).resolution;
				yscale = xscale*yscaleadjust;
				linenum=i*1000;
				IFRPage page=pages.getElement(i);
				page.getPageStructure();
				ILayout layout=page.getLayout();
				ILayoutBlocks blocks=layout.getBlocks();
				int bcount=blocks.getCount();
				for (int j=0;j<bcount;j++){
					IBlock block=blocks.getElement(j);
					BlockTypeEnum type=block.getType();
					// Block types are compared by enum name: text blocks are read directly, tables
					// are read cell by cell, vector pictures only have their region rectangles
					// printed, and other types are just reported.
					if (type.name().equals("BT_Text"))
						readTxtBlock(i,j,block);
					else if (type.name().equals("BT_Table")){
						ITableBlock tableblock=block.GetAsTableBlock();
						ITableCells cells=tableblock.getCells();
						int ccount=cells.getCount();
						// Each text cell is read with its cell index k as the block number, so
						// cell numbers and block numbers on the same page can coincide.
						for (int k=0;k<ccount;k++){
							ITableCell cell=cells.getElement(k);
							int liney=cell.getBottom();
							IBlock cellblock=cell.getBlock();
							BlockTypeEnum ctype=cellblock.getType();
							displayMessage("Cell Block of type "+ctype+" with liney of "+liney);
							if (ctype.name().equals("BT_Text"))
								readTxtBlock(i,k,cellblock);
							else
								displayMessage("Block of type "+type);
						}
					} else if (type.name().equals("BT_VectorPicture")){
						IVectorPictureBlock vectorblock=block.GetAsVectorPictureBlock();
						IRegion region=vectorblock.getRegion();
						int rcount=region.getCount();
						for (int k=0;k<rcount;k++){
							int xmin = region.getLeft(k);
							int ymin = region.getTop(k);
							int xmax = region.getRight(k);
							int ymax = region.getBottom(k);
							System.out.println("Vector from "+xmin+", "+ymin+" to "+xmax+", "+ymax);
						}
						IFRRectangle rect = region.getBoundingRectangle();
						System.out.println("Vector bounds from"+rect.getLeft()+", "+rect.getTop()+" to "+rect.getRight()+", "+rect.getBottom());
					} else
						displayMessage("Block of type "+type.name());

				}
			}
			// In debug mode, exports go to the working directory and replace the files from any
			// earlier run.
			if (savepdf){
				String rtfExportPath = "AbbyyOCR.rtf";
				document.Export(rtfExportPath, FileExportFormatEnum.FEF_RTF, null);
			
				IPDFExportParams pdfParams = engine.CreatePDFExportParams();
				pdfParams.setScenario(PDFExportScenarioEnum.PES_Balanced);
				String pdfExportPath = "AbbyyOCR.pdf";
				document.Export(pdfExportPath, FileExportFormatEnum.FEF_PDF, pdfParams);
			}
		}catch(Exception e){
			e.printStackTrace();
			ocrwords = null;
		}
		finally
		{
			document.Close();
		}
		currpage=-1;
		return ocrwords;
	}

	/**
	 * Adds one WordOCR per word of each paragraph to ocrwords; the paragraph's base-font boldness
	 * applies to all its words, and linenum advances per paragraph, not per printed line.
	 */
	private void readTxtBlock(int pageno,int blockno,IBlock block) {
		ITextBlock textblock=block.GetAsTextBlock();
		IText text=textblock.getText();
		ITextOrientation orient = textblock.getTextOrientation();
		ReadingTypeEnum readorient = orient.getReadingType();
		readorient.getValue();
		orient.getRotationType();
		IParagraphs paras=text.getParagraphs();
		int pcount=paras.getCount();
		for (int k=0;k<pcount;k++){
			IParagraph para=paras.getElement(k);
			IParagraphStyle style=para.getParagraphStyle();
			IFontStyle font=style.getBaseFont();
			boolean bold=font.getIsBold();
			IParagraphLines lines=para.getLines();
			int lcount=lines.getCount();
			for (int l=0;l<lcount;l++){
				IParagraphLine line=lines.getElement(l);
				line.getBaseLine();
				line.getFirstCharIndex();
				line.getCharactersCount();
				line.getBottom();
			}
			IWords words=para.getWords();
			int wcount=words.getCount();
			linenum++;
			for (int m=0;m<wcount;m++){
				IWord word=words.getElement(m);
				String str=word.getText();
				IRegion region = word.getRegion();
				IFRRectangle bounds = region.getBoundingRectangle();
				boolean dict = word.getIsWordFromDictionary();
				int ymin=bounds.getTop();
				int xmin=bounds.getLeft();
				int xmax=bounds.getRight();
				int ymax=bounds.getBottom();
				// Stays 75 only when the word has no recognition variants; otherwise the loop
				// below leaves it at the last variant's confidence.
				int quality=75;
				int liney=bounds.getBottom();
				// The baseline and height default to the word's own box and are kept when no
				// paragraph line contains the word.
				int fontsize=bounds.getBottom()-ymin;
				// Take baseline and height from the first paragraph line the word starts in
				for (int l=0;l<lcount;l++){
					IParagraphLine line=lines.getElement(l);
					// A line ends before FirstCharIndex plus CharactersCount. With lines starting
					// at 0 (10 chars) and at 10 (8 chars), a word starting at 12 skips the first
					// line and matches the second.
					if (word.getFirstSymbolPosition()>=line.getFirstCharIndex()+line.getCharactersCount())
						continue;
					// A baseline shift of more than 2 pixels is only logged; the line's values are
					// taken either way.
					if (Math.abs(line.getBottom()-liney)>2){
						displayMessage("Adjusting '"+str+"'liney from "+liney+" to "+line.getBottom()+", fontsize from "+fontsize+" to "+(line.getBottom()-line.getTop()));
					}
					liney=line.getBottom();
					fontsize=line.getBottom()-line.getTop();
					break;
				}
				IWordRecognitionVariants recogs=word.GetRecognitionVariants();
				int rcount=recogs.getCount();
				for (int r=0;r<rcount;r++){
					IWordRecognitionVariant recog=recogs.getElement(r);
					quality=recog.getWordConfidence();
				}
				displayMessage("Word  '"+str+"'  at "+xmin+", "+ymin+" to "+xmax+", "+ymax);
				// The box stays in pixels, and xscale and yscale travel with the word for later
				// conversion.
				WordOCR ocrword = new WordOCR(str, xmin, ymin, xmax, ymax,liney,fontsize,bold,false,quality,dict,pageno,blockno,linenum,xscale,yscale);
				ocrwords.add(ocrword);
				// The variants are read a second time only to log the first character's box and
				// its character alternatives; nothing here changes the stored word.
				IWordRecognitionVariants variants=word.GetRecognitionVariants();
				int vcount=variants.getCount();
				for (int v=0;v<vcount;v++) {
					IWordRecognitionVariant variant=variants.getElement(v);
					int confidence=variant.getWordConfidence();
					ICharParams charparams=engine.CreateCharParams();
					variant.GetCharParams(0, charparams);
					int cxmin=charparams.getLeft();
					int cymin=charparams.getTop();
					int cxmax=charparams.getRight();
					int cymax=charparams.getBottom();
					displayMessage("Variant  '"+v+"'  at "+cxmin+", "+cymin+" to "+cxmax+", "+cymax+" confidence:"+confidence);
					ICharacterRecognitionVariants charvariants=charparams.getCharacterRecognitionVariants();
					int ccount=charvariants.getCount();
					for (int c=0;c<ccount;c++){
						ICharacterRecognitionVariant charp=charvariants.getElement(c);
						displayMessage("Char Variant "+charp.getCharacter());
					}
				}

			}

		}
	}

	@Override
	public void finalize() {
		displayMessage("Deinitializing Engine...");
		engine = null;
		try {
		Engine.DeinitializeEngine();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Progress messages are printed to standard output only.
	 */
	private void displayMessage(String message) {
		System.out.println(message);
	}
}
