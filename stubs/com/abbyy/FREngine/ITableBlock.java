// Stand-in for ABBYY FineReader Engine's Java API (com.abbyy.FREngine), not the product: a table,
// which tesseract never finds.
package com.abbyy.FREngine;

public interface ITableBlock {

	ITableCells getCells();
}
