// Stand-in for ABBYY FineReader Engine's Java API (com.abbyy.FREngine), not the product: a vector
// picture, which tesseract never finds.
package com.abbyy.FREngine;

public interface IVectorPictureBlock {

	IRegion getRegion();
}
