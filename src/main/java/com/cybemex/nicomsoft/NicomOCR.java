package com.cybemex.nicomsoft;

import NSOCR.Engine;
import NSOCR.HBLK;
import NSOCR.HCFG;
import NSOCR.HIMG;
import NSOCR.HOCR;
import NSOCR.HSVR;
import NSOCR.NSInt;

import com.dalmezo.ocr.AbstractOCR;
import com.dalmezo.ocr.PageOCR;
import com.dalmezo.ocr.SetProgressOCR;
import com.dalmezo.ocr.WordOCR;

import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

/**
 * NicomOCR.java: PDF+ OCR
 *
 * OCR engine based on Nicomsoft PDF+ library
 *
 */
public class NicomOCR extends AbstractOCR
{
  private HCFG CfgObj;
  private HSVR SvrObj;
  private HIMG ImgObj;
  private HOCR OcrObj;

  public int pmBlockTag;
  private BufferedOutputStream fos;
  private boolean inited;

  private float yscaleadjust = 1f;
  ArrayList<ArrayList<Line2D.Float>> lines;
  static DecimalFormat df1 = new DecimalFormat("##0.0");

  boolean savepdf = true;
  boolean useoptions = true;
  boolean removebarcodes = true;
  boolean bintwicefilters = false;
  boolean bintwicelast = true;
  boolean zoning = false;
  boolean onecolumn = true;
  boolean taxform = false;

  /**
   * Constructor for NicomOCR
   * @param  key      the pdf+ license key
   * @param  language two letter code for language
   * @param  progressBar optional progress bar
   * @param  aspect correction for non square pixels
   * @param  blur correction for fuzzy images
   */
  public NicomOCR(String key, String language, SetProgressOCR progressBar, float aspect, boolean taxform, int blur, boolean dogarbage, boolean debug) throws Exception
  {
    super(key, progressBar, aspect, taxform, blur, dogarbage, debug);
    this.taxform = taxform;
    this.onecolumn = !taxform;
    CfgObj = new HCFG();
    if (!debug)
      savepdf = false;
    if (savepdf)
    {
      SvrObj = new HSVR();
    }
    OcrObj = new HOCR();
    ImgObj = new HIMG();
    try
    {
      boolean ok = Engine.IsDllLoaded();
      if (!ok)
        throw new Exception("PDF+ library could not be loaded");
    }
    catch (Exception err)
    {
      StackTraceElement[] errTrace = err.getStackTrace();
      System.out.println(err.getMessage());
      for (StackTraceElement e : errTrace)
        System.out.println(e.toString());
      throw new Exception("PDF+ could not be loaded");
    }
    StringBuffer ver = new StringBuffer("");
    int error = Engine.Engine_GetVersion(ver);
    if (error > 0x70000000)
    {
      System.out.println("Error on getversion: " + error);
      return;
    }
    error = Engine.Engine_SetLicenseKey(key);
    if (error > 0x70000000)
    {
      System.out.println("Error on setlicensekey: " + error);
    }
    error = Engine.Engine_InitializeAdvanced(CfgObj, OcrObj, ImgObj);
    if (error == 0x70000016)
    {
      // engine still initialized elsewhere: collect garbage and retry once
      System.gc();
      Thread.sleep(1000); // give gc a second to run
      error = Engine.Engine_InitializeAdvanced(CfgObj, OcrObj, ImgObj);
    }
    if (error > 0x70000000)
    {
      System.out.println("Error on initialize: " + error);
      throw new Exception("PDF+ could not be initialized.");
    }
    inited = true;

    if (useoptions)
    {
      String commaup = taxform ? "-0.3" : "-0.3";
      if (System.getProperty("os.name").contains("Linux"))
      {
        error = Engine.Cfg_SetOption(CfgObj, 0, "Main/MaxKernels", "4");
        if (error > 0x70000000)
        {
          System.out.println("Error on max kernels option: " + error);
        }
      }
      error = Engine.Cfg_SetOption(CfgObj, 0, "WordAlizer/CommaUp", commaup);
      if (error > 0x70000000)
      {
        System.out.println("Error on commaup option: " + error);
      }
      if (blur != 0)
        error = Engine.Cfg_SetOption(CfgObj, 0, "ImgAlizer/Blur", ""+blur);
      if (aspect != 0)
      {
        aspect = Math.max(aspect, 0.75f); // aspect ratio is kept at 3/4 or above
        error = Engine.Cfg_SetOption(CfgObj, 0, "ImgAlizer/AspectRatio", "" + aspect);
        if (error > 0x70000000)
        {
          System.out.println("Error on aspectratio option: " + error);
        }
        error = Engine.Cfg_SetOption(CfgObj, 0, "Spacer/SpaceFactor", "" + (0.9f / aspect));
        if (error > 0x70000000)
        {
          System.out.println("Error on spacefactor option: " + error);
        }
        yscaleadjust = aspect;
      }
      error = Engine.Cfg_SetOption(CfgObj, 0, "Main/DisabledChars", unwantedchars);
      if (error > 0x70000000)
      {
        System.out.println("Error on disablechars option: " + error);
      }

      error = Engine.Cfg_SetOption(CfgObj, 0, "Dictionaries/UseUserDictionary", "1");
      if (error > 0x70000000)
      {
        System.out.println("Error on setting UseUserDictionary: " + error);
      }
      error = Engine.Cfg_SetOption(CfgObj, 0, "Dictionaries/UserDictionary", "MTDict.txt");
      if (error > 0x70000000)
      {
        System.out.println("Error on setting UserDictionary: " + error);
      }
    }

    if (!language.equals("en"))
      Engine.Cfg_SetOption(CfgObj, 0, "Languages/English", "0");
    if (language.equals("fr"))
      Engine.Cfg_SetOption(CfgObj, 0, "Languages/French", "1");
    if (language.equals("es"))
      Engine.Cfg_SetOption(CfgObj, 0, "Languages/Spanish", "1");
    if (language.equals("de"))
      Engine.Cfg_SetOption(CfgObj, 0, "Languages/German", "1");
    if (language.equals("nl"))
      Engine.Cfg_SetOption(CfgObj, 0, "Languages/Dutch", "1");
    if (language.equals("pt"))
      Engine.Cfg_SetOption(CfgObj, 0, "Languages/Portuguese", "1");
    if (language.equals("it"))
      Engine.Cfg_SetOption(CfgObj, 0, "Languages/Italian", "1");
    if (savepdf)
    {
      error = Engine.Svr_Create(CfgObj, 1, SvrObj);
      if (error > 0x70000000)
      {
        System.out.println("Error on call to Svr_Create: " + error);
        return;
      }
      File ocrlog = new File("ocrtext.txt");
      try
      {
        fos = new BufferedOutputStream(new FileOutputStream(ocrlog));
      }
      catch (Exception e)
      {
      };
    }
  };

  @Override
  public ArrayList<WordOCR> doOCR(List<PageOCR> ocrpages, int sper, int eper)
  {
    super.doOCR(ocrpages, sper, eper);
    ArrayList<WordOCR> words = new ArrayList<WordOCR>();
    if (ocrpages.size() <= 0)
      return words;
    lines = new ArrayList<ArrayList<Line2D.Float>>();

    int page = -1;
    NSInt npwidth = new NSInt(0);
    NSInt npheight = new NSInt(0);
    String filename;
    if (useoptions)
    {
      int error = Engine.Cfg_SetOption(CfgObj, 0, "Linezer/SmallGarbageMaxLen", "3");
      error = Engine.Cfg_SetOption(CfgObj, 0, "Linezer/RemoveGarbage", dogarbage ? "1" : "0");
    }

    for (PageOCR ocrpage : ocrpages)
    {
      page++;
      long stime = System.currentTimeMillis();
      int spageper = (int) (((double) page / ocrpages.size()) * (eper - sper)) + sper;
      int epageper = (int) ((((double) (page + 1)) / ocrpages.size()) * (eper - sper)) + sper;

      ArrayList<Line2D.Float> plines = new ArrayList<Line2D.Float>();
      lines.add(plines);
      updatePer(spageper);
      boolean pagebintwicelast = false;
      if ((ocrpage.blacks > 4.0f && ocrpage.whites < 86.0f)
              || (ocrpage.grays > 5.0f && ocrpage.grays > 1.5f * ocrpage.blacks)
              || (ocrpage.grays > 3.5f && ocrpage.grays > 2.0f * ocrpage.blacks)
              || (ocrpage.nongrays > 3.45 && ocrpage.nongrays > ocrpage.blacks + 0.1))
      {
        pagebintwicelast = true;
      }
      if (ImgObj.GetValue() != 0)
        Engine.Img_Destroy(ImgObj);
      if (OcrObj.GetValue() != 0)
        Engine.Ocr_Destroy(OcrObj);
      int error = Engine.Ocr_Create(CfgObj, OcrObj);
      error = Engine.Img_Create(OcrObj, ImgObj);
      filename = ocrpage.getfilepath();
      resolution = ocrpage.resolution;
      error = Engine.Img_LoadFile(ImgObj, filename);
      if (error > 0x70000000)
      {
        System.out.println("Error on call to Img_LoadFile on " + filename + " : " + error);
        continue;
      }
      Engine.Img_GetSize(ImgObj, npwidth, npheight);
      int pwidth = npwidth.GetValue();
      float dpi2pnt = PTS / resolution;

      if (useoptions) {
        error = Engine.Cfg_SetOption(CfgObj, 0, "Zoning/OneZone", "0");
        if (error > 0x70000000)
          System.out.println("Error on call to SetOption: " + error);
        error = Engine.Cfg_SetOption(CfgObj, 0, "Zoning/OneColumn", "0");
        if (error > 0x70000000)
          System.out.println("Error on call to SetOption: " + error);
        error = Engine.Cfg_SetOption(CfgObj, 0, "WordAlizer/GarbageThr", "0");
        if (error > 0x70000000)
          System.out.println("Error on call to SetOption: " + error);
      }
      if (useoptions && onecolumn) {
        error = Engine.Cfg_SetOption(CfgObj, 0, "Zoning/OneColumn", "1");
        if (error > 0x70000000)
          System.out.println("Error on call to SetOption: " + error);
      }

      if (bintwicefilters)
      {
        error = Engine.Cfg_SetOption(CfgObj, 0, "Binarizer/BinTwice", "1");
        if (error > 0x70000000)
          System.out.println("Error on call to SetOption: " + error);
        error = Engine.Img_OCR(ImgObj, 0, 79, 0);
        if (error > 0x70000000)
        {
          System.out.println("Error on call to Img_OCR get Zones: " + error);
          continue;
        }
        error = Engine.Cfg_SetOption(CfgObj, 0, "Binarizer/BinTwice", "0");
        if (error > 0x70000000)
          System.out.println("Error on call to SetOption: " + error);
        error = Engine.Img_OCR(ImgObj, 80, 127, 0);
        if (error > 0x70000000)
        {
          System.out.println("Error on call to Img_OCR get Zones: " + error);
          continue;
        }
      }
      else if (zoning)
      {
        error = Engine.Cfg_SetOption(CfgObj, 0, "Zoning/OneColumn", "0");
        if (error > 0x70000000)
          System.out.println("Error on call to SetOption: " + error);
        error = Engine.Cfg_SetOption(CfgObj, 0, "Binarizer/BinTwice", "0");
        if (error > 0x70000000)
          System.out.println("Error on call to SetOption: " + error);
        error = Engine.Img_OCR(ImgObj, 0, 127, 0);
        if (error > 0x70000000)
        {
          System.out.println("Error on call to Img_OCR get Zones: " + error);
          continue;
        }
      }
      else
      {
        error = Engine.Cfg_SetOption(CfgObj, 0, "Binarizer/BinTwice", "0");
        if (error > 0x70000000)
          System.out.println("Error on call to SetOption: " + error);
        error = Engine.Img_OCR(ImgObj, 0, 127, 0);
        if (error > 0x70000000)
        {
          System.out.println("Error on call to Img_OCR get Zones: " + error + " on page " + page);
          pagebintwicelast = false;
          continue;
        }
      }

      if (removebarcodes)
      {
        NSInt nwidth, nheight, nxpos = new NSInt(0), nypos = new NSInt(0);
        nwidth = new NSInt(0);
        nheight = new NSInt(0);
        int cnt = Engine.Img_GetBlockCnt(ImgObj);
        int iblock;
        HBLK blk = new HBLK();
        for (iblock = 0; iblock < cnt; iblock++)
        {
          error = Engine.Img_GetBlock(ImgObj, iblock, blk);
          if (error > 0x70000000)
            System.out.println("Error on call to Img_GetBlock: " + error);
          int btype = Engine.Blk_GetType(blk);
          Engine.Blk_GetRect(blk, nxpos, nypos, nwidth, nheight);
          int xpos = nxpos.GetValue();
          int ypos = nypos.GetValue();
          int iwidth = nwidth.GetValue();
          int iheight = nheight.GetValue();
          boolean remove = false;
          if ((xpos < 100 || xpos + iwidth > pwidth - 100) && (iwidth < 80 && iheight > 250))
          {
            // narrow, tall blocks at the side of the image are dropped
            remove = true;
          }
          if (btype == 7 && (iheight < 150 || xpos + iwidth < 300 || xpos > pwidth - 300))
          {
            // small or edge non-OCR blocks are dropped; larger ones (like signatures) are kept
            remove = true;
          }
          if (remove)
          {
            if (debug)
              System.out.println("Removing block type " + btype + " on page " + page + " at " + xpos + ", " + ypos + "  size: " + iwidth + ", " + iheight);
            error = Engine.Blk_SetType(blk, 3);
            if (error > 0x70000000)
              System.out.println("Error on call to Blk_SetType: " + error);
          }
        }
      }

      int pixlincnt = Engine.Img_GetPixLineCnt(ImgObj);
      int iscale = Engine.Img_GetScaleFactor(ImgObj);
      if (pixlincnt > 0)
      {
        int bighoriz = 0;
        float xscale = dpi2pnt / (iscale / 1000.0f);
        float yscale = xscale * yscaleadjust;
        float inch2dpi = resolution * (iscale / 1000.0f);
        NSInt nx1 = new NSInt(0);
        NSInt ny1 = new NSInt(0);
        NSInt nx2 = new NSInt(0);
        NSInt ny2 = new NSInt(0);
        NSInt width = new NSInt(0);
        for (int i = 0; i < pixlincnt; i++)
        {
          error = Engine.Img_GetPixLine(ImgObj, i, nx1, ny1, nx2, ny2, width);
          if (error > 0x70000000)
            System.out.println("Error on call to Img_GetPixLine: " + error);
          else
          {
            int x1 = nx1.GetValue();
            int y1 = ny1.GetValue();
            int x2 = nx2.GetValue();
            int y2 = ny2.GetValue();
            int dx = Math.abs(x1 - x2);
            int dy = Math.abs(y1 - y2);
            if (dx <= 1 && dy > 0.21 * inch2dpi && dy < 0.4 * inch2dpi && pagebintwicelast)
            {
              if (debug)
                System.out.println("Cleared bintwice flag on page " + page + " based on small vertical line");
              pagebintwicelast = false;
            }
            // keep all lines on tax forms, otherwise only long vertical lines
            if (taxform || (dx <= 1 && dy > 5 * inch2dpi))
            {
              Line2D.Float line = new Line2D.Float(x1 * xscale, y1 * yscale, x2 * xscale, y2 * yscale);
              plines.add(line);
            }
            if (dy <= 30 && dx > 4.5 * resolution)
              bighoriz++;
          }
        }
        if (debug)
          System.out.println("Number of long horizontal lines on page " + page + ": " + bighoriz);
      }
      int ocrstep = 128;
      if (zoning)
      {
        if (onecolumn) {
          error = Engine.Cfg_SetOption(CfgObj, 0, "Zoning/OneColumn", "1");
          if (error > 0x70000000)
            System.out.println("Error on call to SetOption: " + error);
        }
        ocrstep = 112;
      }
      if (pagebintwicelast)
      {
        if (debug)
          System.out.println("Are using bintwice on page " + page);
        error = Engine.Cfg_SetOption(CfgObj, 0, "Binarizer/BinTwice", "1");
        if (error > 0x70000000)
          System.out.println("Error on call to SetOption: " + error);
        ocrstep = 32;
      }
      else
      {
        if (debug)
          System.out.println("Not using bintwice on page " + page);
      };

      // Do the OCR processing without blocking, then poll until done
      error = Engine.Img_OCR(ImgObj, ocrstep, 255, 1);
      if (error > 0x70000000)
        System.out.println("Error on call to Img_OCR main call: " + error);
      error = waitUntilDone(ImgObj, spageper, epageper);
      if (error > 0x70000000)
        System.out.println("Error on call to Img_OCR wait: " + error);
      int bcnt = Engine.Img_GetBlockCnt(ImgObj);
      for (int i = 0; i < bcnt; i++)
      {
        HBLK BlkObj = new HBLK();
        Engine.Img_GetBlock(ImgObj, i, BlkObj);
        getWords(BlkObj, page, i, words, dpi2pnt, 25);
      }
      if (savepdf)
      {
        error = Engine.Svr_AddPage(SvrObj, ImgObj, 1);
        if (error > 0x70000000)
          System.out.println("Error on call to Svr_AddPage: " + error);
      };
      if (ImgObj.GetValue() != 0)
        Engine.Img_Destroy(ImgObj);
      if (OcrObj.GetValue() != 0)
        Engine.Ocr_Destroy(OcrObj);
      savetext("\n               -------------------- \n\n");
      updatePer(epageper);
      long etime = System.currentTimeMillis();
      System.out.println("Page time: " + df1.format((etime - stime) / 1000.0) + " seconds ");
    }
    if (savepdf)
    {
      int error = Engine.Svr_SetDocumentInfo(SvrObj, 4, "OCR");
      if (error > 0x70000000)
        System.out.println("Error on call to Svr_SetDocumentInfo: " + error);
      error = Engine.Svr_SaveToFile(SvrObj, "OCR.pdf");
      if (error > 0x70000000)
        System.out.println("Error on call to Svr_SaveToFile: " + error);
    };
    if (fos != null)
    {
      try
      {
        fos.close();
      }
      catch (IOException e)
      {
      };
    }
    fos = null;
    currpage = -1;
    return words;
  };

  public ArrayList<ArrayList<Line2D.Float>> getLines()
  {
    return lines;
  };

  /**
   * Returns a list of OCR'd word for the specified rect on the specified page
   * It uses the callers filter and regex to assist - In doing that, it may
   * return an empty list result for some bounds.
   * @param  page    the page number (0 based) where search is to occur
   * @param  rect    region on page where seach is to occur
   * @param  allowedchars string of chars allows (optimization)
   * @param  regex   pattern that result must match
   * @return         An ArrayList of Word values
   */
  public ArrayList<WordOCR> doOCR(int page, Rectangle2D.Float rect, String allowedchars, String regex)
  {
    int error = 0;
    if (page != currpage)
    {
      if (ImgObj.GetValue() != 0)
        error = Engine.Img_Destroy(ImgObj);
      if (OcrObj.GetValue() != 0)
        error = Engine.Ocr_Destroy(OcrObj);
      error = Engine.Ocr_Create(CfgObj, OcrObj);
      error = Engine.Img_Create(OcrObj, ImgObj);
      PageOCR ocrpage = ocrpages.get(page);
      error = Engine.Img_LoadFile(ImgObj, ocrpage.getfilepath());
      if (error > 0x70000000)
      {
        System.out.println("Error on call to Img_LoadFile on " + "pp" + ": " + error);
        return null;
      }
      currpage = page;
      resolution = ocrpage.resolution;
      if (useoptions)
      {
        error = Engine.Cfg_SetOption(CfgObj, 0, "Zoning/OneZone", "0");
        if (error > 0x70000000)
          System.out.println("Error on call to SetOption: " + error);
        error = Engine.Cfg_SetOption(CfgObj, 0, "Zoning/OneColumn", "0");
        if (error > 0x70000000)
          System.out.println("Error on call to SetOption: " + error);
        error = Engine.Cfg_SetOption(CfgObj, 0, "Binarizer/BinTwice", "0");
        if (error > 0x70000000)
          System.out.println("Error on call to SetOption: " + error);

        // allow no garbage threshold
        error = Engine.Cfg_SetOption(CfgObj, 0, "WordAlizer/GarbageThr", "0");
        if (error > 0x70000000)
          System.out.println("Error on call to SetOption: " + error);
      }
      error = Engine.Img_OCR(ImgObj, 0, 111, 0);
      if (error > 0x70000000)
      {
        System.out.println("Error on call to Img_LoadFile: " + error);
        return null;
      }
    }
    HBLK BlkObj = new HBLK();
    int pagescale = Engine.Img_GetScaleFactor(ImgObj);
    float pnt2dpi = resolution / PTS;
    float dpi2pnt = PTS / resolution;
    float xscale = pnt2dpi * (pagescale / 1000.0f);
    float yscale = xscale / yscaleadjust;

    error = Engine.Img_AddBlock(ImgObj, toDPI(xscale, rect.x), toDPI(yscale, rect.y % 1000f), toDPI(xscale, rect.width), toDPI(yscale, rect.height), BlkObj);
    if (error > 0x70000000)
    {
      System.out.println("Error on call to Img_AddBlock: " + error);
      return null;
    }
    if (useoptions)
    {
      error = Engine.Blk_SetType(BlkObj, 1);

      error = Engine.Cfg_SetOption(CfgObj, 0, "Main/EnabledChars", allowedchars + dotchars); // also allow bullet characters
      error = Engine.Cfg_SetOption(CfgObj, 0, "Linezer/RemoveGarbage", allowedchars.contains(".") ? "0" : "1");
      if (error > 0x70000000)
        System.out.println("Error on call to SetOption SmallGarbageMaxLen in " + "pp" + ": " + error);
    }
    if (regex != null)
    {
      error = Engine.Blk_SetWordRegEx(BlkObj, 0, 0, regex, 12);
    }
    error = Engine.Img_OCR(ImgObj, 112, 255, 0);
    if (error > 0x70000000)
    {
      System.out.println("Error on call to OCR for value: " + error);
      return null;
    }
    ArrayList<WordOCR> words = new ArrayList<WordOCR>();
    int cnt = getWords(BlkObj, page, 0, words, dpi2pnt, 0);
    if (BlkObj.GetValue() > 0)
    {
      error = Engine.Img_DeleteBlock(ImgObj, BlkObj);
      if (error > 0x70000000)
        System.out.println("Error on call to Img_DeleteBlock: " + error);
    }
    if (cnt > 0)
      return words;
    return null;
  };

  private int getWords(HBLK BlkObj, int page, int iblock, ArrayList<WordOCR> words, float dpi2pnt, int quality)
  {
    int cnt = 0;

    NSInt nwidth = new NSInt(0);
    NSInt nheight = new NSInt(0);
    NSInt xpos = new NSInt(0);
    NSInt ypos = new NSInt(0);
    NSInt nlastlineidx = new NSInt(0);

    int blocktype = Engine.Blk_GetType(BlkObj);
    if (blocktype > 0x70000000)
      return 0;
    Engine.Blk_GetRect(BlkObj, xpos, ypos, nwidth, nheight);
    Engine.Blk_Inversion(BlkObj, -1);
    Engine.Blk_Rotation(BlkObj, -1);
    Engine.Blk_Mirror(BlkObj, -1);
    Engine.Blk_GetBackgroundColor(BlkObj);

    StringBuffer strbuf = new StringBuffer();
    Engine.Blk_GetText(BlkObj, strbuf, 0);

    int lcnt = Engine.Blk_GetLineCnt(BlkObj);
    if (lcnt > 0x70000000)
      return 0;
    int iscale = Engine.Img_GetScaleFactor(ImgObj);
    float xscale = dpi2pnt / (iscale / 1000.0f);
    float yscale = xscale * yscaleadjust;
    savetext("PAGE SCALE " + (iscale / 1000.0) + "\n");
    for (int iline = 0; iline < lcnt; iline++)
    {
      Engine.Blk_GetTextRect(BlkObj, iline, -1, xpos, ypos, nwidth, nheight);
      int lheight = nheight.GetValue();
      int liney = ypos.GetValue() + lheight; // baseline is at bottom of line (y position plus the height)
      int wcnt = Engine.Blk_GetWordCnt(BlkObj, iline);
      if (wcnt > 0x70000000)
        continue;
      int xmin = 100000;
      int ymin = 100000;
      float maxsize = 0;
      String lstr = "";
      WordOCR prevnumb = null;
      WordOCR prevalpha = null;
      WordOCR prevhead1 = null;
      ArrayList<WordOCR> wordsonline = new ArrayList<WordOCR>();
      for (int iword = 0; iword < wcnt; iword++)
      {
        Engine.Blk_GetTextRect(BlkObj, iline, iword, xpos, ypos, nwidth, nheight);
        Engine.Blk_GetWordFontColor(BlkObj, iline, iword);
        float fontsize = Engine.Blk_GetWordFontSize(BlkObj, iline, iword) / 1000.0f;
        int fontstyle = Engine.Blk_GetWordFontStyle(BlkObj, iline, iword);
        int wquality = Engine.Blk_GetWordQual(BlkObj, iline, iword);
        int dict = Engine.Blk_IsWordInDictionary(BlkObj, iline, iword);

        Engine.Blk_GetWordText(BlkObj, iline, iword, strbuf);
        if (strbuf.length() == 0)
        {
          continue;
        }

        int x, y, width, height;
        x = xpos.GetValue();
        y = ypos.GetValue();
        xmin = Math.min(xmin, x);
        ymin = Math.min(ymin, y);
        width = nwidth.GetValue();
        height = nheight.GetValue();
        maxsize = Math.max(fontsize, maxsize);
        String str = new String(strbuf);

        boolean underlined = (fontstyle & 1) != 0;

        int charcnt = Engine.Blk_GetCharCnt(BlkObj, iline, iword);
        if (charcnt < str.length())
        {
          // trim the word text to the reported character count
          str = str.substring(0, charcnt);
        }
        if (wquality >= quality
                || str.matches("([-.]{1}|\\*{1,})")) // allow a single dash or dot, or any number of asterisks
        {
          if (fontsize < height / 2 && str.length() <= 2)
            fontsize = height; // font size looks too small, use the word height
          WordOCR word = new WordOCR(str, x, y, x + width, y + height, liney, fontsize, false, underlined, wquality, dict == 1, page, iblock, iline, xscale, yscale);
          StringBuffer chrbuf = new StringBuffer();
          savetext("    " + str + " at " + x + ", " + y + ", fontsize: " + fontsize + ", quality: " + wquality + ", dict: " + dict + "\n");
          lstr += str + "  ";
          for (int ichar = 0; ichar < charcnt; ichar++)
          {
            Engine.Blk_GetCharRect(BlkObj, iline, iword, ichar, xpos, ypos, nwidth, nheight);
            Engine.Blk_GetCharQual(BlkObj, iline, iword, ichar, 0);
            Engine.Blk_GetCharText(BlkObj, iline, iword, ichar, 0, chrbuf);
            int cwidth = nwidth.GetValue();
            int cheight = nheight.GetValue();
            // on tax forms only, raise the font size to a much taller character height
            if (taxform && cheight - fontsize > 22)
            {
              word.fontsize = Math.max(cheight * yscale, word.fontsize);
            }
            word.chars.add(word.new CharOCR(new String(chrbuf).substring(0, 1), xpos.GetValue() * xscale, ypos.GetValue() * yscale, cwidth * xscale, cheight * yscale));
          }
          if (cleanword(word, prevalpha, prevnumb) != null)
          {
            if (prevhead1 != null && word.str.length() < 4 && word.xmin - prevhead1.xmax < 4.5f)
            {
              prevhead1.join(word, ""); // sometimes words get broken into separate pieces, we might as well put them back together
            }
            else
            {
              wordsonline.add(word);
            }
          }

          prevnumb = pnumber.matcher(str).matches() ? word : null;
          prevalpha = palpha.matcher(str).matches() ? word : null;
          prevhead1 = taxform && y < 400 && phead1.matcher(str).matches() ? word : null;
        }
      }

      if (wordsonline.size() > 0)
      {
        // a line starting and ending with emphasis markers is bold
        if (emphasisfront.matcher(wordsonline.get(0).str).find() && emphasisfront.matcher(wordsonline.get(wordsonline.size() - 1).str).find())
        {
          for (int side = 0; side < 2; side++)
          { // 0 = left, 1 = right
            int index = side == 0 ? 0 : wordsonline.size() - 1;
            WordOCR word = wordsonline.get(index);
            String str = word.str;
            if (str.matches(emphasisregex))
            { // TODO: smaller number of entries might be wrong if line ends or begins with regular text
              wordsonline.remove(index);
              if (wordsonline.size() == 0)
                break;
            }
            else
            {
              if (side == 0)
              {
                Matcher matcher = emphasisfront.matcher(str);
                if (matcher.find())
                  word.truncate(-matcher.group(1).length());
              }
              else
              {
                Matcher matcher = emphasisback.matcher(str);
                if (matcher.find())
                  word.truncate(matcher.group(1).length());
              }
            }
          }
          for (WordOCR word : wordsonline)
          {
            word.bold = true;
          }
        }
      }

      for (WordOCR word : wordsonline)
      {
        words.add(word);
      }
      savetext(lstr + " [@" + xmin + ", " + ymin + " : " + maxsize + "]\n");
    }
    return words.size();
  };

  private int waitUntilDone(HIMG ImgObj, int spageper, int epageper)
  {
    int error;
    do
    {
      try
      {
        Thread.sleep(500);
      }
      catch (InterruptedException e)
      {
      };
      error = Engine.Img_OCR(ImgObj, 0, 0, 2);
      // query progress percentage
      int val = Engine.Img_OCR(ImgObj, 0, 0, 3);
      if (val > 0 && val < 100)
        updatePer(spageper + (int) ((val / 100.0) * (epageper - spageper)));
    }
    while (error == 0x7000001B);
    return error;
  };

  private void updatePer(int percent)
  {
    if (progressBar != null)
      progressBar.bkSetProgress(percent);
  };

  public void finalize()
  {
    if (ImgObj.GetValue() != 0)
      Engine.Img_Destroy(ImgObj);
    if (OcrObj.GetValue() != 0)
      Engine.Ocr_Destroy(OcrObj);
    if (CfgObj.GetValue() != 0)
      Engine.Cfg_Destroy(CfgObj);
    if (inited)
    {
      Engine.Engine_Uninitialize();
      inited = false;
    }
  };

  private void savetext(String s)
  {
    if (fos != null)
    {
      try
      {
        fos.write(s.getBytes());
      }
      catch (IOException e)
      {
      }
    }
  };

  private static int toDPI(float scale, float pt)
  {
    return (int) (pt * scale + 0.5);
  }
}
