/*
 * Renders one test page: a white RGB image of the given pixel size, set up for black 40 px text,
 * with whatever the callback draws, saved as PNG under dir.
 */
package com.dalmezo.ocr;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

/** Draws the page images that the tests read: black on white, 40 pixel text. */
public class Pages {

	public static File draw(File dir, String name, int width, int height, Consumer<Graphics2D> content) throws IOException {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, width, height);
		g.setColor(Color.BLACK);
		// If this font is not installed, Java falls back to its Dialog font, so glyph widths can
		// differ between machines.
		g.setFont(new Font("DejaVu Sans", Font.PLAIN, 40));
		content.accept(g);
		File file = new File(dir, name);
		ImageIO.write(image, "png", file);
		return file;
	}
}
