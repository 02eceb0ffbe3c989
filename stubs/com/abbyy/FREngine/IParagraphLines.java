// Stand-in for ABBYY FineReader Engine's Java API (com.abbyy.FREngine), not the product: the lines of a paragraph.
package com.abbyy.FREngine;

public class IParagraphLines extends Elements<IParagraphLine> {
}
