package game.render;

import app.editor.ClippedFileType;
import axl.editor.io.pshInfo;
import axl.utils.GeneralUtils;
import axl.utils.PolygonMesh;
import game.core.ProjectManager;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.BufferedReader;
import java.io.IOException;

/**
 * Reads a psh file (polygon sprite shapes, as libGDX's PolygonRegionLoader reads them): a line
 * "i image.png" names a texture of the project's texture folder, the following line
 * "s x0,y0,x1,y1,..." gives its outline in the image's pixels. Each shape is triangulated into a
 * pshInfo whose texture coordinates are the points divided by the image size (v flipped).
 */
public class PshTextureLoader {

	public Array<pshInfo> parse(FileHandle file) {
		Array<pshInfo> result = new Array<pshInfo>();
		BufferedReader reader = file.reader(256);
		String image = null;
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (line.startsWith("i ")) {
					image = line.substring(2).trim();
				} else if (line.startsWith("s") && image != null) {
					result.add(createInfo(image, line.substring(1).trim()));
					image = null;
				}
			}
		} catch (IOException e) {
			throw new GdxRuntimeException("Error reading psh file: " + file, e);
		} finally {
			try {
				reader.close();
			} catch (IOException ignored) {
			}
		}
		return result;
	}

	private static pshInfo createInfo(String image, String shape) {
		String[] values = shape.split(",");
		PolygonMesh.Contour contour = new PolygonMesh.Contour();
		contour.closed = true;
		float maxX = 0, maxY = 0;
		for (int i = 0; i + 1 < values.length; i += 2) {
			float x = Float.parseFloat(values[i].trim());
			float y = Float.parseFloat(values[i + 1].trim());
			contour.points.add(new Vector2(x, y));
			maxX = Math.max(maxX, x);
			maxY = Math.max(maxY, y);
		}
		// The image size turns pixels into texture coordinates; without the image the outline's
		// extent is used.
		float width = maxX, height = maxY;
		FileHandle imageFile = ProjectManager.getTypeDir(ClippedFileType.textures).child(image);
		if (imageFile.exists()) {
			Pixmap pixmap = new Pixmap(imageFile);
			width = pixmap.getWidth();
			height = pixmap.getHeight();
			pixmap.dispose();
		}
		PolygonMesh mesh = new PolygonMesh(width, height);
		mesh.shapes.add(contour);
		mesh.triangulate();

		pshInfo info = new pshInfo();
		info.filename = image;
		info.label = new FileHandle(image).nameWithoutExtension();
		info.vertices_main = GeneralUtils.toFloatArrayFromArray(contour.points);
		info.texture_main = GeneralUtils.toFloatArrayFromList(mesh.scaledOutline);
		info.vertices_triangulated = GeneralUtils.toFloatArrayFromList(mesh.triangles);
		info.texture_triangulated = GeneralUtils.toFloatArrayFromList(mesh.scaledPoints);
		return info;
	}
}
