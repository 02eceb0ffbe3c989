// Stand-in for ABBYY FineReader Engine's Java API (com.abbyy.FREngine), not the product: the export
// formats.
package com.abbyy.FREngine;

public enum FileExportFormatEnum {
	FEF_RTF, FEF_PDF
}
