/*
 * Reads the four-byte signature and the version, then walks a counted list of blocks, each a type
 * and a length-prefixed body. Colour blocks are parsed from their own byte buffer and added to the
 * palette in file order; any other block type is skipped whole. The loader declares no
 * dependencies, so the AssetManager only needs to call load.
 */
package game.core;

import axl.editor.io.Palette;
import axl.editor.io.RgbColor;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Loads a color palette of the project (color_palettes/*.ase, Adobe Swatch Exchange) as a Palette
 * named after its file. RGB, CMYK and gray swatches become 0-255 RgbColors; LAB swatches are
 * skipped.
 */
public class PaletteLoader extends SynchronousAssetLoader<Palette, PaletteLoader.PaletteParameter> {

	/** block type of a swatch; group start (0xC001) and end (0xC002) blocks are skipped */
	private static final int BLOCK_COLOR = 0x0001;

	public PaletteLoader(FileHandleResolver resolver) {
		super(resolver);
	}

	@Override
	public Palette load(AssetManager assetManager, String fileName, FileHandle file, PaletteParameter parameter) {
		Palette palette = new Palette();
		palette.setName(file.nameWithoutExtension());
		DataInputStream in = new DataInputStream(file.read());
		// The finally block closes the file stream on every path, including a bad signature.
		try {
			byte[] signature = new byte[4];
			in.readFully(signature);
			if (!"ASEF".equals(new String(signature, "US-ASCII"))) {
				throw new GdxRuntimeException("Not a swatch exchange file: " + file);
			}
			in.readUnsignedShort(); // version major
			in.readUnsignedShort(); // version minor
			int blocks = in.readInt();
			for (int i = 0; i < blocks; i++) {
				int type = in.readUnsignedShort();
				// Reading the whole block by its stated length keeps the outer stream on the next
				// block header, whatever the block holds or leaves unread.
				byte[] block = new byte[in.readInt()];
				in.readFully(block);
				if (type != BLOCK_COLOR) {
					continue;
				}
				DataInputStream entry = new DataInputStream(new ByteArrayInputStream(block));
				int nameLength = entry.readUnsignedShort();
				// The name is a count of two-byte UTF-16 units; it is skipped because the palette
				// keeps only colours.
				entry.skipBytes(nameLength * 2);
				byte[] model = new byte[4];
				entry.readFully(model);
				// The model is four ASCII bytes, space-padded, so "RGB " trims to "RGB".
				String colorModel = new String(model, "US-ASCII").trim();
				if (colorModel.equals("RGB")) {
					float r = entry.readFloat();
					float g = entry.readFloat();
					float b = entry.readFloat();
					palette.addColor(new RgbColor(channel(r), channel(g), channel(b)));
				} else if (colorModel.equals("CMYK")) {
					float c = entry.readFloat();
					float m = entry.readFloat();
					float y = entry.readFloat();
					float k = entry.readFloat();
					// Example: c=0, m=0.5, y=1, k=0.2 gives 0.8, 0.4 and 0, which become 204, 102
					// and 0.
					palette.addColor(new RgbColor(channel((1 - c) * (1 - k)), channel((1 - m) * (1 - k)), channel((1 - y) * (1 - k))));
				} else if (colorModel.equals("Gray")) {
					int gray = channel(entry.readFloat());
					palette.addColor(new RgbColor(gray, gray, gray));
				}
			}
		} catch (IOException e) {
			throw new GdxRuntimeException("Error reading palette: " + file, e);
		} finally {
			try {
				in.close();
			} catch (IOException ignored) {
			}
		}
		return palette;
	}

	private static int channel(float value) {
		// Clamps to 0..1 before scaling, so 1.2 gives 255 and 0.5 rounds 127.5 up to 128.
		return Math.round(Math.max(0f, Math.min(1f, value)) * 255f);
	}

	@Override
	public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, PaletteParameter parameter) {
		// Null tells the AssetManager there is nothing to load first.
		return null;
	}

	public static class PaletteParameter extends AssetLoaderParameters<Palette> {
	}
}
