// Stand-in for ABBYY FineReader Engine's Java API (com.abbyy.FREngine), not the product: creates the
// documents and parameters.
package com.abbyy.FREngine;

public class IEngine {

	public ILanguageDatabase CreateLanguageDatabase() {
		return new ILanguageDatabase();
	}

	// tesseract has no profiles
	public void LoadPredefinedProfile(String profile) {
	}

	public IDocumentProcessingParams CreateDocumentProcessingParams() {
		return new IDocumentProcessingParams();
	}

	/** the primary language of a Windows locale id */
	public int ConvertLCIDToLanguageId(int lcid) {
		return lcid & 0x3FF;
	}

	public IFRDocument CreateFRDocument() {
		return new IFRDocument();
	}

	public IPDFExportParams CreatePDFExportParams() {
		return new IPDFExportParams();
	}

	public ICharParams CreateCharParams() {
		return new ICharParams();
	}
}
