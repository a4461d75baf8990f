package axl.editor.io;

/**
 * One color of a Palette, with 0-255 channels as read from the palette file.
 */
public class RgbColor {

	private int r;
	private int g;
	private int b;

	public RgbColor(int r, int g, int b) {
		this.r = r;
		this.g = g;
		this.b = b;
	}

	public int getR() {
		return r;
	}

	public int getG() {
		return g;
	}

	public int getB() {
		return b;
	}

}
