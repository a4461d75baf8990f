/*
 * Compiles the game's shader programs when constructed and publishes three of them through static
 * fields, also keeping them in a name-keyed map. The distance-field shader reads both of its
 * sources from files. The normal-mapping shader uses the vertex and fragment sources built in
 * code. The displacement shader pairs the in-code vertex source with a fragment file. Each program
 * is checked right after it is built, and a failed compile stops construction with the compiler
 * log.
 */
package axl.effects;

import game.core.GameApplication;
import game.core.ProjectManager;
import app.editor.ClippedFileType;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.ObjectMap;

public final class ShaderManager {

	/**
	 * Holds each program under a short name; it is filled before each compile check, so a failed
	 * program is already in the map when the exception is thrown.
	 */
	ObjectMap<String, ShaderProgram> shaders = new ObjectMap<String, ShaderProgram>();

	public static ShaderProgram distanceShader ;
	public static ShaderProgram normalMappingShader;
    public static ShaderProgram displacementShader;

    final String vertexSource;
    final String fragmentSource;

    /**
     * Construction must precede any use of the static shader fields, which stay null until then.
     */
    public ShaderManager() {
        // use own basic vertex shader, not loading file.
        vertexSource = "attribute vec4 a_position;\n" +
                "attribute vec4 a_color;\n" +
                "attribute vec2 a_texCoord0;\n" +
                "uniform mat4 u_projTrans;\n" +
                " \n" +
                "varying vec4 vColor;\n" +
                "varying vec2 vTexCoord;\n" +
                "void main() {\n" +
                "\tvColor = a_color;\n" +
                "\tvTexCoord = a_texCoord0;\n" +
                "\tgl_Position =  u_projTrans * a_position;\n" +
                "}";
		// Lights each pixel with ambient plus N·L diffuse light scaled by 1/(Falloff.x +
		// Falloff.y·D + Falloff.z·D²). With Falloff (0.4, 3, 20) and D 0.5, attenuation is 1/(0.4
		// + 1.5 + 5) ≈ 0.145. The light's x offset is scaled by width over height, about 1.33 at
		// 800×600.
		fragmentSource = ""
				+"#ifdef GL_ES\n"
				+"#define LOWP lowp\n"
				+"precision mediump float;\n"
				+"#else\n"
				+"#define LOWP \n"
				+"#endif\n"
				+"//attributes from vertex shader\n"
				+"varying LOWP vec4 vColor;\n"
				+"varying vec2 vTexCoord;\n"
				+"\n"
				+"//our texture samplers\n"
				+"uniform sampler2D u_texture;   //diffuse map\n"
				+"uniform sampler2D u_normals;   //normal map\n"
				+"\n"
				+"//values used for shading algorithm...\n"
				+"uniform vec2 Resolution;         //resolution of screen\n"
				+"uniform vec3 LightPos;           //light position, normalized\n"
				+"uniform LOWP vec4 LightColor;    //light RGBA -- alpha is intensity\n"
				+"uniform LOWP vec4 AmbientColor;  //ambient RGBA -- alpha is intensity \n"
				+"uniform vec3 Falloff;            //attenuation coefficients\n"
				+"\n"
				+"void main() {\n"
				+"\t//RGBA of our diffuse color\n"
				+"\tvec4 DiffuseColor = texture2D(u_texture, vTexCoord);\n"
				+"\t\n"
				+"\t//RGB of our normal map\n"
				+"\tvec3 NormalMap = texture2D(u_normals, vTexCoord).rgb;\n"
				+"\t\n"
				+"\t//The delta position of light\n"
				+"\tvec3 LightDir = vec3(LightPos.xy - (gl_FragCoord.xy / Resolution.xy), LightPos.z);\n"
				+"\t\n"
				+"\t//Correct for aspect ratio\n"
				+"\tLightDir.x *= Resolution.x / Resolution.y;\n"
				+"\t\n"
				+"\t//Determine distance (used for attenuation) BEFORE we normalize our LightDir\n"
				+"\tfloat D = length(LightDir);\n"
				+"\t\n"
				+"\t//normalize our vectors\n"
				+"\tvec3 N = normalize(NormalMap * 2.0 - 1.0);\n"
				+"\tvec3 L = normalize(LightDir);\n"
				+"\t\n"
				+"\t//Pre-multiply light color with intensity\n"
				+"\t//Then perform \"N dot L\" to determine our diffuse term\n"
				+"\tvec3 Diffuse = (LightColor.rgb * LightColor.a) * max(dot(N, L), 0.0);\n"
				+"\n"
				+"\t//pre-multiply ambient color with intensity\n"
				+"\tvec3 Ambient = AmbientColor.rgb * AmbientColor.a;\n"
				+"\t\n"
				+"\t//calculate attenuation\n"
				+"\tfloat Attenuation = 1.0 / ( Falloff.x + (Falloff.y*D) + (Falloff.z*D*D) );\n"
				+"\t\n"
				+"\t//the calculation which brings it all together\n"
				+"\tvec3 Intensity = Ambient + Diffuse * Attenuation;\n"
				+"\tvec3 FinalColor = DiffuseColor.rgb * Intensity;\n"
				+"\tgl_FragColor = vColor * vec4(FinalColor, DiffuseColor.a);\n"
				+"}";

        final boolean PEDANTIC = false;
        // Turning pedantic mode off lets libGDX ignore uniforms or attributes that a shader does
        // not declare, instead of throwing when they are set.
        ShaderProgram.pedantic = PEDANTIC;

        // In player mode the shaders come from the project's shaders directory; otherwise they
        // come from the application's internal_shaders folder.
        FileHandle shadersRoot = (GameApplication.instance.player ? ProjectManager.getTypeDir(ClippedFileType.shaders) : Gdx.files.internal("internal_shaders/"));
        FileHandle distanceFragment = shadersRoot.child("distancefield.frag");
        FileHandle distanceVertex = shadersRoot.child("distancefield.vert");
		String fragment = distanceFragment.readString();
        String vertex = distanceVertex.readString();
        // Both distance-field sources are read from files; a missing file fails in readString
        // before any program is built.
        distanceShader = new ShaderProgram(vertex, fragment);
		shaders.put("distancefield", distanceShader);
		if(!distanceShader.isCompiled()) {
			throw new GdxRuntimeException("shader_distance not compiled:" + distanceShader.getLog());
		}

        System.out.println("SHADER: loaded distanceShader=" + distanceShader);
		
		{
			// Built only from the sources in this class, so it needs no shader files.
			normalMappingShader = new ShaderProgram(vertexSource, fragmentSource);
			shaders.put("normalMapping2D", normalMappingShader);
			if(!normalMappingShader.isCompiled()) {
				throw new GdxRuntimeException("shader_normalMapping2d not compiled:" + normalMappingShader.getLog());
			}
			System.out.println("SHADER: loaded shader_normalMapping2d=" + normalMappingShader);
		}

        // Only this fragment source is read from a file; it must accept the varyings vColor and
        // vTexCoord from the shared vertex source.
        FileHandle displacementFragmen = shadersRoot.child("ShaderClippedDisplacementShader.frag");
        String displacementFragmentSource = displacementFragmen.readString();
        displacementShader = new ShaderProgram(vertexSource, displacementFragmentSource);
        shaders.put("displacement", displacementShader);
        if(!displacementShader.isCompiled()) {
            throw new GdxRuntimeException("shader_displacement not compiled:" + displacementShader.getLog());
        }
        System.out.println("SHADER: loaded displacement=" + displacementShader);
    }
}
