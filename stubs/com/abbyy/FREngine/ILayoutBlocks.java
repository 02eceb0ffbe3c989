// Stand-in for ABBYY FineReader Engine's Java API (com.abbyy.FREngine), not the product: the blocks of a page.
package com.abbyy.FREngine;

public class ILayoutBlocks extends Elements<IBlock> {
}
