// Stand-in for ABBYY FineReader Engine's Java API (com.abbyy.FREngine), not the product: the PDF
// export parameters; tesseract writes one kind of searchable PDF, whatever the scenario.
package com.abbyy.FREngine;

public class IPDFExportParams {

	public void setScenario(PDFExportScenarioEnum scenario) {
	}
}
