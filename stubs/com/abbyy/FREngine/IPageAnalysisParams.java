// Stand-in for ABBYY FineReader Engine's Java API (com.abbyy.FREngine), not the product: the layout
// analysis parameters, of which tesseract takes none.
package com.abbyy.FREngine;

public class IPageAnalysisParams {
}
