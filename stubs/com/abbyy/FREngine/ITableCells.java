// Stand-in for ABBYY FineReader Engine's Java API (com.abbyy.FREngine), not the product: the cells of a table.
package com.abbyy.FREngine;

public class ITableCells extends Elements<ITableCell> {
}
