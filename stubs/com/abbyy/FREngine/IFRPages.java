// Stand-in for ABBYY FineReader Engine's Java API (com.abbyy.FREngine), not the product: the pages of a document.
package com.abbyy.FREngine;

public class IFRPages extends Elements<IFRPage> {
}
