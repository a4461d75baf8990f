/*
 * Draws a textured, filled shape whose centre follows one physics body and whose rim follows a
 * list of other bodies. The constructor compiles a small color-times-texture shader, loads the
 * material's texture region, and builds a triangle-fan mesh. draw then moves every vertex to the
 * current body positions, refreshes the color, sets blending from the definition and renders the
 * mesh. dispose frees the shader and the mesh.
 */
package axl.actors.mesh;

import game.core.GameApplication;
import axl.editor.io.DefinitionRender;
import game.render.ClippedBatchStatus;
import axl.utils.GeneralUtils;


import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.utils.Array;

public class RealtimeMesh {
	private Mesh mesh;
	private float vertices[];
	private float scratch[];
	private float tmp[];
	private float texCoords[];
	private Color defaultColor = new Color(1f, 1f, 1f, 1f);
	/**
	 * Packed vertex color written into every vertex; setColor replaces it from the material color.
	 */
	public float colorBits = Color.WHITE.toFloatBits();
	private Vector2 position = new Vector2();
	private ShaderProgram shader;
	/**
	 * One rim body per fan vertex; draw writes one vertex per body, so the list must keep the size
	 * it had when the mesh was built.
	 */
	private final Array<Body> bodies;
	/**
	 * The body that places the fan's centre vertex.
	 */
	private Body body;
	private TextureRegion region;
	public DefinitionRender definition;

	public RealtimeMesh(Array<Body> bodies, Vector2 origin, Body body,DefinitionRender definition) {

		// The vertex shader multiplies the position by u_projectionViewMatrix, and the fragment
		// shader multiplies the vertex color by the texture sample.
		final String VERT = "attribute vec4 a_position;\n" + "attribute vec4 a_color;\n"
				+ "attribute vec2 a_texCoord0;\n" + "uniform mat4 u_projectionViewMatrix;\n"
				+ "varying vec4 v_color;\n" + "varying vec2 v_texCoords;\n" + "\n" + "void main()\n" + "{\n"
				+ "   v_color = a_color;\n" + "   v_texCoords = a_texCoord0;\n"
				+ "   gl_Position =  u_projectionViewMatrix * a_position;\n" + "}\n";

		final String FRAG = ""
				+ "#ifdef GL_ES\n"
				+ "precision mediump float;\n"
				+ "#endif\n"
				+ "varying vec4 v_color;\n"
				+ "varying vec2 v_texCoords;\n"
				+ "uniform sampler2D u_texture;\n"
				+ "void main()\n"
				+ "{\n"
				+ "  gl_FragColor =  v_color*texture2D(u_texture, v_texCoords);\n"
				+ "}";

		ShaderProgram s2 = new ShaderProgram(VERT, FRAG);
		// An uncompiled shader fails the constructor with the compiler log instead of failing
		// later at draw time.
		if (!s2.isCompiled()) {
			throw new IllegalArgumentException("Error compiling shader: " + s2.getLog());
		}
		this.shader = s2;

		this.bodies = bodies;
		this.body = body;
		// The region must be loaded before buildMesh, which maps texture coordinates into it.
		region = GameApplication.instance.assets.loadRegion(definition.getMaterial().getTexture().getFilename(),
				definition.getMaterial());
		this.definition = definition;
		// The color is set before buildMesh because buildMesh writes colorBits into every vertex.
		setColor(definition.getMaterialColor());
		buildMesh(origin);
	}

	private void buildMesh(Vector2 origin) {
		// Disposing the old mesh first frees its buffers when the mesh is rebuilt.
		if (mesh != null) {
			mesh.dispose();
			mesh = null;
		}
		int pointsCount = bodies.size;
		// Only the starting rim positions; draw overwrites them with body positions.
		float[] points = GeneralUtils.circlePoints(pointsCount, origin, 10f); // points
																				// for
																				// triangle
																				// fan
		// fan center, the rim points and one closing vertex
		int vertexCount = points.length / 2 + 2;

		// texture coords: fan center followed by the rim points
		texCoords = new float[vertexCount * 2];
		texCoords[0] = 0.5f;
		texCoords[1] = 0.5f;

		for (int i = 0; i < points.length; i += 2) {
			// coordinates ranging from 0 to 1 ( texCoords )
			texCoords[i + 2] = (MathUtils.cosDeg(360f / pointsCount * (i / 2)) * 0.5f) + 0.5f;
			texCoords[i + 3] = (MathUtils.sinDeg(360f / pointsCount * (i / 2)) * 0.5f) + 0.5f;
		}

		// last point reuses the previous texture coordinate
		texCoords[texCoords.length - 2] = texCoords[texCoords.length - 4];
		texCoords[texCoords.length - 1] = texCoords[texCoords.length - 3];

		if (region != null) {
			// u,v is normalized texture coordinates.
			// The texture coords calculated above are in the range 0 to 1,
			// calculate the real coords.

			TextureRegion mRegion = region;
			float[] mVertices = texCoords;

			float u = mRegion.getU();
			float v = mRegion.getV();
			float textureWidth = mRegion.getU2() - u;
			float textureHeight = mRegion.getV2() - v;

			// Maps each 0 to 1 value into the region; with u 0.25 and u2 0.75, 0.5 becomes 0.25 +
			// 0.5*0.5 = 0.5.
			for (int i = 0; i < mVertices.length; i += 2) {
				mVertices[i] = u + mVertices[i] * textureWidth;
				mVertices[i + 1] = v + mVertices[i + 1] * textureHeight;
			}

			texCoords = mVertices;
		}

		tmp = new float[texCoords.length];

		// interleaved layout per vertex: x, y, u, v, packed color
		vertices = new float[vertexCount * 5];

		vertices[0] = origin.x;
		vertices[1] = origin.y;

		vertices[2] = texCoords[0];
		vertices[3] = texCoords[1];
		int indexer = 5;
		vertices[4] = colorBits;

		for (int i = 0; i < points.length; i += 2) {
			vertices[indexer] = points[i];
			vertices[indexer + 1] = points[i + 1];

			vertices[indexer + 2] = (texCoords[i + 2]);
			vertices[indexer + 3] = (texCoords[i + 3]);
			vertices[indexer + 4] = colorBits;

			indexer += 5;
		}
		// close the fan by repeating the first rim vertex
		vertices[indexer++] = vertices[5];
		vertices[indexer++] = vertices[6];
		vertices[indexer++] = vertices[7];
		vertices[indexer++] = vertices[8];
		vertices[indexer++] = vertices[9];

		scratch = new float[vertexCount * 2];

		// No index buffer is used; the attributes take 2 + 2 floats plus one packed color float,
		// matching the stride of 5.
		mesh = new Mesh(false, vertexCount, 0, new VertexAttribute(Usage.Position, 2, ShaderProgram.POSITION_ATTRIBUTE), new VertexAttribute(Usage.TextureCoordinates, 2, ShaderProgram.TEXCOORD_ATTRIBUTE + 0),
				new VertexAttribute(Usage.ColorPacked, 4, ShaderProgram.COLOR_ATTRIBUTE));

		mesh.setVertices(vertices);

	}

	private void setColor(Color color) {
		colorBits = color.toFloatBits();
	}

	public final void draw(DefinitionRender definition, Camera camera, float scale) {
		ClippedBatchStatus.prepare();
		// Blending follows the definition on each draw, and glDisable at the end restores it to
		// off either way.
		if (definition.blendingEnabled) {
			Gdx.gl.glEnable(GL20.GL_BLEND);
			Gdx.gl.glBlendFunc(definition.mBlendSrcFunc, definition.mBlendDstFunc);
		}else{
			Gdx.gl.glDisable(GL20.GL_BLEND);
		}

		// A centre body at (2, 3) with scale 32 and offset (10, 0) draws at (74, 96).
		position.set(body.getPosition());
		position.scl(scale);
		position.add(definition.offsetX, definition.offsetY);

		// Read from the material on each draw, so color changes show without a rebuild.
		setColor(definition.getMaterialColor());

		vertices[0] = position.x;
		vertices[1] = position.y;
		vertices[4] = colorBits;

		int index = 5;
		// Only positions and colors change here; the texture coordinates stay as buildMesh set
		// them.
		for (Body b : bodies) {
			float x = b.getPosition().x * scale + definition.offsetX;
			float y = b.getPosition().y * scale + definition.offsetY;

			vertices[index] = x;
			vertices[index + 1] = y;
			vertices[index + 4] = colorBits;
			index += 5;
		}
		// close the fan by repeating the first rim vertex
		vertices[index++] = vertices[5];
		vertices[index++] = vertices[6];
		vertices[index++] = vertices[7];
		vertices[index++] = vertices[8];
		vertices[index++] = vertices[9];

		mesh.setVertices(vertices);
		shader.begin();
		shader.setUniformMatrix("u_projectionViewMatrix", camera.combined);
		// Texture.bind binds to the active texture unit, which the sampler is set to read as unit
		// 0.
		shader.setUniformi("u_texture", 0); // sampler2D uses texture unit 0

		definition.getMaterial().getTexture().getTextureInstance().bind();

		mesh.bind(shader);
		// The fan makes one triangle from the centre and each pair of neighbouring rim vertices.
		mesh.render(shader, GL20.GL_TRIANGLE_FAN);

		Gdx.gl.glDisable(GL20.GL_BLEND);
		shader.end();
	}

	public final void dispose() {
		// Both GPU objects are freed, so the instance cannot draw afterwards.
		shader.dispose();
		mesh.dispose();
	}
}
