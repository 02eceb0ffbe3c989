// Stand-in for ABBYY FineReader Engine's Java API (com.abbyy.FREngine), not the product: gives the
// IEngine, which hands the OCR to Debian's tesseract. It loads nothing from the folder and does no
// licensing of its own.
package com.abbyy.FREngine;

import tesseract.Tesseract;

public class Engine {

	public static IEngine GetEngineObject(String folder, String projectId) throws Exception {
		if (Tesseract.version() == null)
			throw new Exception("tesseract could not be run");
		return new IEngine();
	}

	// tesseract runs once a call, so nothing is held between calls
	public static void DeinitializeEngine() {
	}
}
