/*
 * Captures the frame buffer at window size, flips its rows, and writes it as a PNG, either to the
 * next unused numbered file or to a given file. Errors are printed, not thrown.
 */
package axl.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.utils.ScreenUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class Screenshots {

	static private int counter = 1;

	static public void saveScreenshot () {
		try {
			FileHandle file;
			while (true) {
				// counter is static and post-incremented, so the next call resumes after the last
				// name it tried.
				file = new FileHandle("screenshot" + counter++ + ".png");
				if (!file.exists()) break;
			}
			Pixmap pixmap = readFramebufferPixmap(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
			try {
				PixmapIO.writePNG(file, pixmap);
			} finally {
				// Disposing in finally frees the pixmap's native memory even when writing fails.
				pixmap.dispose();
			}
			System.out.println("Screenshot saved at " + Gdx.files.absolute(file.path()));
		} catch (Exception ex) {
			System.out.println(ex);
		}
	}

	static public FileHandle saveScreenshotTo (FileHandle file) {
		try {
			Pixmap pixmap = readFramebufferPixmap(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
			try {
				PixmapIO.writePNG(file, pixmap);
			} finally {
				pixmap.dispose();
			}
			System.out.println("Screenshot saved at " + file.path());
			return file;

		} catch (Exception ex) {
			System.out.println(ex);
			// Null tells the caller that capture or writing failed.
			return null;
		}
	}

	// reads the frame buffer and flips its rows vertically
	static private Pixmap readFramebufferPixmap (int x, int y, int width, int height, boolean invertY) {
		Pixmap pixmap = ScreenUtils.getFrameBufferPixmap(0, 0, width, height);
		ByteBuffer pixels = pixmap.getPixels();
		byte[] lines = new byte[width * height * 4];
		int numBytes = width * 4;
		for (int i = 0; i < height; i++) {
			((Buffer) pixels).position((height - i - 1) * numBytes);
			pixels.get(lines, i * numBytes, numBytes);
		}
		((Buffer) pixels).clear();
		pixels.put(lines);
		return pixmap;
	}
}
