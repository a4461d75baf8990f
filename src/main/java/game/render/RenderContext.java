package game.render;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.utils.GdxRuntimeException;

/**
 * Batch for MorphMesh triangles. Every vertex is x, y, packed color, u, v (the layout of
 * MeshInstance), and the vertices are sent as a plain triangle list, three per triangle, so no
 * index buffer is needed. Draws are collected until the texture changes, the buffer is full or
 * flush/end is called; each of those submissions counts as one render call.
 */
public class RenderContext {
	private static final int VERTEX_SIZE = 5;

	private final Mesh mesh;
	private final float[] vertices;
	private final int maxVertices;
	private int idx = 0;
	private Texture lastTexture = null;
	private boolean drawing = false;

	private final Matrix4 transformMatrix = new Matrix4();
	private final Matrix4 projectionMatrix = new Matrix4();
	private final Matrix4 combinedMatrix = new Matrix4();

	private boolean blendingDisabled = false;
	public int blendSrcFunc = GL20.GL_SRC_ALPHA;
	public int blendDstFunc = GL20.GL_ONE_MINUS_SRC_ALPHA;
	/**
	 * The blend function in force when begin was called, so a draw can put it back after using
	 * its own.
	 */
	public int savedSrc = GL20.GL_SRC_ALPHA;
	public int savedDst = GL20.GL_ONE_MINUS_SRC_ALPHA;

	private final ShaderProgram meshShader;
	private ShaderProgram customShader = null;

	private final Color color = new Color(1, 1, 1, 1);
	private final Color tempColor = new Color();

	/**
	 * Submissions since the last begin.
	 */
	public int renderCalls = 0;
	/**
	 * Blend function changes since the last begin.
	 */
	public int blendCalls = 0;
	/**
	 * Texture switches since the last begin.
	 */
	public int textureSwitchCalls = 0;
	/**
	 * Submissions since this counter was last cleared.
	 */
	public int totalRenderCalls = 0;
	/**
	 * The render calls of the last begin/end pair, set by end.
	 */
	public int lastRenderCalls = 0;
	/**
	 * Draw requests collected since the last submission.
	 */
	public int pendingRenderCalls = 0;

	/**
	 * @param maxRenderables how many vertices the batch holds before it must submit; rounded down
	 *            to whole triangles.
	 */
	public RenderContext(int maxRenderables) {
		maxVertices = maxRenderables - maxRenderables % 3;
		if (maxVertices < 3) {
			throw new IllegalArgumentException("Needs room for at least one triangle: " + maxRenderables);
		}
		Mesh.VertexDataType vertexDataType = Gdx.gl30 != null ? Mesh.VertexDataType.VertexBufferObjectWithVAO
				: Mesh.VertexDataType.VertexArray;
		mesh = new Mesh(vertexDataType, false, maxVertices, 0,
				new VertexAttribute(VertexAttributes.Usage.Position, 2, ShaderProgram.POSITION_ATTRIBUTE),
				new VertexAttribute(VertexAttributes.Usage.ColorPacked, 4, ShaderProgram.COLOR_ATTRIBUTE),
				new VertexAttribute(VertexAttributes.Usage.TextureCoordinates, 2, ShaderProgram.TEXCOORD_ATTRIBUTE + "0"));
		vertices = new float[maxVertices * VERTEX_SIZE];
		projectionMatrix.setToOrtho2D(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		meshShader = createMeshShader();
	}

	/**
	 * The default shader. Its matrix uniform is u_projectionViewMatrix, which the mesh components
	 * also set when they render their own meshes with it.
	 */
	private static ShaderProgram createMeshShader() {
		String vertexShader = "attribute vec4 " + ShaderProgram.POSITION_ATTRIBUTE + ";\n"
				+ "attribute vec4 " + ShaderProgram.COLOR_ATTRIBUTE + ";\n"
				+ "attribute vec2 " + ShaderProgram.TEXCOORD_ATTRIBUTE + "0;\n"
				+ "uniform mat4 u_projectionViewMatrix;\n"
				+ "varying vec4 v_color;\n"
				+ "varying vec2 v_texCoords;\n"
				+ "void main() {\n"
				+ "   v_color = " + ShaderProgram.COLOR_ATTRIBUTE + ";\n"
				+ "   v_color.a = v_color.a * (255.0/254.0);\n"
				+ "   v_texCoords = " + ShaderProgram.TEXCOORD_ATTRIBUTE + "0;\n"
				+ "   gl_Position = u_projectionViewMatrix * " + ShaderProgram.POSITION_ATTRIBUTE + ";\n"
				+ "}\n";
		String fragmentShader = "#ifdef GL_ES\n"
				+ "#define LOWP lowp\n"
				+ "precision mediump float;\n"
				+ "#else\n"
				+ "#define LOWP \n"
				+ "#endif\n"
				+ "varying LOWP vec4 v_color;\n"
				+ "varying vec2 v_texCoords;\n"
				+ "uniform sampler2D u_texture;\n"
				+ "void main() {\n"
				+ "  gl_FragColor = v_color * texture2D(u_texture, v_texCoords);\n"
				+ "}";
		ShaderProgram shader = new ShaderProgram(vertexShader, fragmentShader);
		if (!shader.isCompiled()) {
			throw new GdxRuntimeException("Error compiling mesh shader: " + shader.getLog());
		}
		return shader;
	}

	public void begin() {
		if (drawing) {
			throw new IllegalStateException("RenderContext.end must be called before begin.");
		}
		renderCalls = 0;
		blendCalls = 0;
		textureSwitchCalls = 0;
		savedSrc = blendSrcFunc;
		savedDst = blendDstFunc;
		Gdx.gl.glDepthMask(false);
		getShader().begin();
		setupMatrices();
		drawing = true;
	}

	public void end() {
		if (!drawing) {
			throw new IllegalStateException("RenderContext.begin must be called before end.");
		}
		if (idx > 0) {
			flush();
		}
		lastTexture = null;
		drawing = false;
		lastRenderCalls = renderCalls;

		Gdx.gl.glDepthMask(true);
		if (isBlendingEnabled()) {
			Gdx.gl.glDisable(GL20.GL_BLEND);
		}
		getShader().end();
	}

	public boolean isDrawing() {
		return drawing;
	}

	public void flush() {
		if (idx == 0) {
			return;
		}
		renderCalls++;
		totalRenderCalls++;
		pendingRenderCalls = 0;
		int count = idx / VERTEX_SIZE;

		lastTexture.bind();
		Mesh mesh = this.mesh;
		mesh.setVertices(vertices, 0, idx);

		if (blendingDisabled) {
			Gdx.gl.glDisable(GL20.GL_BLEND);
		} else {
			Gdx.gl.glEnable(GL20.GL_BLEND);
			if (blendSrcFunc != -1) {
				Gdx.gl.glBlendFunc(blendSrcFunc, blendDstFunc);
			}
		}

		mesh.render(getShader(), GL20.GL_TRIANGLES, 0, count);
		idx = 0;
	}

	/**
	 * Draws the mesh untransformed, moved by x, y, with its local vertex and texture offsets.
	 */
	public void draw(MorphMesh mesh, float x, float y) {
		final float[] local = mesh.getLocalVertices();
		final float[] uvs = mesh.getTextureCoords();
		final float[] localOffsets = mesh.getLocalVerticesOffsets();
		final float[] uvOffsets = mesh.getTextureCoordsOffsets();
		final float color = meshColor(mesh);
		final int count = local.length / 2;
		prepare(mesh.getRegion().getTexture());
		for (int first = 0; first < count; ) {
			int n = room(count - first);
			final float[] vertices = this.vertices;
			int idx = this.idx;
			for (int v = first, last = first + n; v < last; v++) {
				int i = v * 2;
				float vx = local[i];
				float vy = local[i + 1];
				float u = uvs[i];
				float uv = uvs[i + 1];
				if (localOffsets != null) {
					vx += localOffsets[i];
					vy += localOffsets[i + 1];
				}
				if (uvOffsets != null) {
					u += uvOffsets[i];
					uv += uvOffsets[i + 1];
				}
				vertices[idx++] = vx + x;
				vertices[idx++] = vy + y;
				vertices[idx++] = color;
				vertices[idx++] = u;
				vertices[idx++] = uv;
			}
			this.idx = idx;
			first += n;
		}
	}

	/**
	 * Draws the mesh stretched to width and height (relative to its region size), scaled and
	 * rotated (degrees) around originX, originY, with its bottom left corner at x, y, like
	 * PolygonSpriteBatch draws a PolygonRegion.
	 */
	public void draw(MorphMesh mesh, float x, float y, float originX, float originY, float width, float height,
			float scaleX, float scaleY, float rotation) {
		final float[] local = mesh.getLocalVertices();
		final float[] uvs = mesh.getTextureCoords();
		final float[] localOffsets = mesh.getLocalVerticesOffsets();
		final float[] uvOffsets = mesh.getTextureCoordsOffsets();
		final float color = meshColor(mesh);
		final int count = local.length / 2;

		final float worldOriginX = x + originX;
		final float worldOriginY = y + originY;
		final float sX = width / mesh.getRegion().getRegionWidth();
		final float sY = height / mesh.getRegion().getRegionHeight();
		final float cos = MathUtils.cosDeg(rotation);
		final float sin = MathUtils.sinDeg(rotation);

		prepare(mesh.getRegion().getTexture());
		for (int first = 0; first < count; ) {
			int n = room(count - first);
			final float[] vertices = this.vertices;
			int idx = this.idx;
			for (int v = first, last = first + n; v < last; v++) {
				int i = v * 2;
				float vx = local[i];
				float vy = local[i + 1];
				float u = uvs[i];
				float uv = uvs[i + 1];
				if (localOffsets != null) {
					vx += localOffsets[i];
					vy += localOffsets[i + 1];
				}
				if (uvOffsets != null) {
					u += uvOffsets[i];
					uv += uvOffsets[i + 1];
				}
				float fx = (vx * sX - originX) * scaleX;
				float fy = (vy * sY - originY) * scaleY;
				vertices[idx++] = cos * fx - sin * fy + worldOriginX;
				vertices[idx++] = sin * fx + cos * fy + worldOriginY;
				vertices[idx++] = color;
				vertices[idx++] = u;
				vertices[idx++] = uv;
			}
			this.idx = idx;
			first += n;
		}
	}

	/**
	 * Draws ready vertices (x, y, packed color, u, v, three vertices per triangle) with the
	 * texture of the mesh's region. count is in floats.
	 */
	public void drawMesh(MorphMesh mesh, float[] meshVertices, int offset, int count) {
		drawVertices(mesh.getRegion().getTexture(), meshVertices, offset, count);
	}

	/**
	 * Draws ready vertices (x, y, packed color, u, v, three vertices per triangle). count is in
	 * floats.
	 */
	public void drawVertices(Texture texture, float[] triangleVertices, int offset, int count) {
		prepare(texture);
		int vertexCount = count / VERTEX_SIZE;
		while (vertexCount > 0) {
			int n = room(vertexCount);
			int floats = n * VERTEX_SIZE;
			System.arraycopy(triangleVertices, offset, vertices, idx, floats);
			idx += floats;
			offset += floats;
			vertexCount -= n;
		}
	}

	/**
	 * Switches texture when needed and counts the request.
	 */
	private void prepare(Texture texture) {
		if (!drawing) {
			throw new IllegalStateException("RenderContext.begin must be called before draw.");
		}
		if (texture != lastTexture) {
			flush();
			lastTexture = texture;
			textureSwitchCalls++;
		}
		pendingRenderCalls++;
	}

	/**
	 * How many of the wanted vertices fit now, in whole triangles; submits first when the buffer
	 * has no room left.
	 */
	private int room(int wanted) {
		int free = (maxVertices - idx / VERTEX_SIZE);
		free -= free % 3;
		if (free == 0) {
			flush();
			free = maxVertices;
		}
		if (wanted <= free) {
			return wanted;
		}
		return free;
	}

	/**
	 * The context color tinted by the mesh's own color.
	 */
	private float meshColor(MorphMesh mesh) {
		return tempColor.set(color).mul(mesh.getColor()).toFloatBits();
	}

	public void setColor(Color tint) {
		color.set(tint);
	}

	public void setColor(float r, float g, float b, float a) {
		color.set(r, g, b, a);
	}

	public void setBlendFunction(int srcFunc, int dstFunc) {
		if (blendSrcFunc == srcFunc && blendDstFunc == dstFunc) {
			return;
		}
		flush();
		blendSrcFunc = srcFunc;
		blendDstFunc = dstFunc;
		blendCalls++;
	}

	public void disableBlending() {
		if (blendingDisabled) {
			return;
		}
		flush();
		blendingDisabled = true;
	}

	public void enableBlending() {
		if (!blendingDisabled) {
			return;
		}
		flush();
		blendingDisabled = false;
	}

	public boolean isBlendingEnabled() {
		return !blendingDisabled;
	}

	/**
	 * The shader draws go through: the one set with setShader, else the mesh shader.
	 */
	public ShaderProgram getShader() {
		return customShader == null ? meshShader : customShader;
	}

	/**
	 * Sets a shader for the following draws; null goes back to the mesh shader. A custom shader
	 * gets the combined matrix as u_projTrans (as with SpriteBatch) and as u_projectionViewMatrix.
	 */
	public void setShader(ShaderProgram shader) {
		if (drawing) {
			flush();
			getShader().end();
		}
		customShader = shader;
		if (drawing) {
			getShader().begin();
			setupMatrices();
		}
	}

	/**
	 * The default shader, also used by components that render their own meshes.
	 */
	public ShaderProgram getMeshShader() {
		return meshShader;
	}

	/**
	 * The projection times the transform matrix, as last sent to the shader.
	 */
	public Matrix4 getProjectionViewMatrix() {
		return combinedMatrix;
	}

	/**
	 * Sets the camera's combined matrix as this context's projection.
	 */
	public void setCombinedMatrix(Matrix4 combined) {
		if (drawing) {
			flush();
		}
		projectionMatrix.set(combined);
		matricesChanged();
	}

	public Matrix4 getTransformMatrix() {
		return transformMatrix;
	}

	public Matrix4 getTransform() {
		return transformMatrix;
	}

	public void setTransformMatrix(Matrix4 transform) {
		if (drawing) {
			flush();
		}
		transformMatrix.set(transform);
		matricesChanged();
	}

	/**
	 * Recomputes the combined matrix, and while drawing also hands it to the shader.
	 */
	private void matricesChanged() {
		if (drawing) {
			setupMatrices();
		} else {
			combinedMatrix.set(projectionMatrix).mul(transformMatrix);
		}
	}

	private void setupMatrices() {
		combinedMatrix.set(projectionMatrix).mul(transformMatrix);
		ShaderProgram shader = getShader();
		if (shader == meshShader) {
			shader.setUniformMatrix("u_projectionViewMatrix", combinedMatrix);
		} else {
			shader.setUniformMatrix("u_projTrans", combinedMatrix);
			shader.setUniformMatrix("u_projectionViewMatrix", combinedMatrix);
		}
		shader.setUniformi("u_texture", 0);
	}
}
