// Stand-in for ABBYY FineReader Engine's Java API (com.abbyy.FREngine), not the product: the variants of a char.
package com.abbyy.FREngine;

public class ICharacterRecognitionVariants extends Elements<ICharacterRecognitionVariant> {
}
