// Stand-in for ABBYY FineReader Engine's Java API (com.abbyy.FREngine), not the product: the variants of a word.
package com.abbyy.FREngine;

public class IWordRecognitionVariants extends Elements<IWordRecognitionVariant> {
}
