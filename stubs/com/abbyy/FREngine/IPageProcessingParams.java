// Stand-in for ABBYY FineReader Engine's Java API (com.abbyy.FREngine), not the product: the
// parameters of each page.
package com.abbyy.FREngine;

public class IPageProcessingParams {
	IRecognizerParams recognizerParams = new IRecognizerParams();

	public IPagePreprocessingParams getPagePreprocessingParams() {
		return new IPagePreprocessingParams();
	}

	public IPageAnalysisParams getPageAnalysisParams() {
		return new IPageAnalysisParams();
	}

	public IRecognizerParams getRecognizerParams() {
		return recognizerParams;
	}

	public void setRecognizerParams(IRecognizerParams params) {
		recognizerParams = params;
	}
}
