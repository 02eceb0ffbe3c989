// Stand-in for ABBYY FineReader Engine's Java API (com.abbyy.FREngine), not the product: the PDF
// export scenarios.
package com.abbyy.FREngine;

public enum PDFExportScenarioEnum {
	PES_Balanced
}
