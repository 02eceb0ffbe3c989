// Stand-in for ABBYY FineReader Engine's Java API (com.abbyy.FREngine), not the product: the paragraphs of a text.
package com.abbyy.FREngine;

public class IParagraphs extends Elements<IParagraph> {
}
