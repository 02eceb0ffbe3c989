// Stand-in for ABBYY FineReader Engine's Java API (com.abbyy.FREngine), not the product: the words of a paragraph.
package com.abbyy.FREngine;

public class IWords extends Elements<IWord> {
}
