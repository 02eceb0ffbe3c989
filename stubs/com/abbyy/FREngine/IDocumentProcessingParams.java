// Stand-in for ABBYY FineReader Engine's Java API (com.abbyy.FREngine), not the product: the
// parameters that Process takes.
package com.abbyy.FREngine;

public class IDocumentProcessingParams {
	IPageProcessingParams pageProcessingParams = new IPageProcessingParams();

	public IPageProcessingParams getPageProcessingParams() {
		return pageProcessingParams;
	}

	public void setPageProcessingParams(IPageProcessingParams params) {
		pageProcessingParams = params;
	}
}
