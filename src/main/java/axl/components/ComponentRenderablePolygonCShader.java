/*
 * Draws one material's texture with a normal-mapping shader, lit by a point light that follows the
 * pointer. Each draw swaps the shared polygon batch's shader for ShaderManager.normalMappingShader
 * and fills its light uniforms from the static constants. It then binds materialB's texture to
 * unit 1 as the normal map and materialA's to unit 0, draws, and puts the previous shader back.
 * The light constants are static and mutable Vector3 objects, so LIGHT_POS is shared by every
 * instance and rewritten on every draw.
 */
package axl.components;

import axl.actors.EditorActor;
import app.editor.PropertyTable;
import axl.editor.brushes._BrushItem;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.DefinitionRender;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import axl.effects.ShaderManager;
import game.render.ClippedBatchStatus;
import game.stages.DestructibleStage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;

public class ComponentRenderablePolygonCShader extends DefinitionComponent {


    public DefinitionRender materialA = new DefinitionRender();
    public DefinitionRender materialB = new DefinitionRender();
    public static transient int renderCalls = 0;
    public static final float DEFAULT_LIGHT_Z = 0.075f;
    public static final float LIGHT_INTENSITY = 1f;
    /**
     * Shared, mutable light position: draw overwrites x and y on every frame with normalized
     * pointer coordinates in the range 0..1, and resets z to DEFAULT_LIGHT_Z while the pointer is
     * pressed.
     */
    public static final Vector3 LIGHT_POS = new Vector3(0f, 0f, DEFAULT_LIGHT_Z);
    public static final Vector3 LIGHT_COLOR = new Vector3(1f, 0.8f, 0.6f);
    public static final float AMBIENT_INTENSITY = 0.2f;
    public static final Vector3 AMBIENT_COLOR = new Vector3(0.6f, 0.6f, 1.0f);
    public static final Vector3 FALLOFF = new Vector3(.4f, 3f, 20f);

    private transient ComponentGeometry mGeometryCache;

    private float w = 32;
    private float h = 32;

    @Deprecated
    ShaderProgram shader;

    @Override
    public boolean onLoadComponent(EditorActor owner, DestructibleStage stage,
                                   boolean reload, ExplosionSaveable saveable,
                                   _BrushItem brush, Savefile savefile) {
        super.onLoadComponent(owner, stage, reload, saveable, brush, savefile);
        return true;


    }


    @Override
    public void draw(float parentAlpha, ShapeRenderer shapeRenderer,
                     Camera camera) {


        super.draw(parentAlpha, shapeRenderer, camera);


        PolygonSpriteBatch batch = ClippedBatchStatus.getPolygonBatch();


        // Kept so the batch's own shader can be put back at the end; without that, normal mapping
        // would stay on for everything drawn later through the shared batch.
        ShaderProgram originaBatchShader = batch.getShader();


        batch.setShader(ShaderManager.normalMappingShader);


        if (Gdx.input.isTouched()) {
            LIGHT_POS.z = DEFAULT_LIGHT_Z;
            System.out.println("New light Z: " + LIGHT_POS.z);
        }

        // the light follows the pointer in normalized screen coordinates (y pointing up)
        float deltaX = ((float) Gdx.input.getX() / (float) Gdx.graphics.getWidth());
        float deltaY = ((float) Gdx.input.getY() / (float) Gdx.graphics.getHeight());

        // Example: a pointer at (200, 150) in an 800 by 600 window gives x = 0.25 and y = 1 - 0.25
        // = 0.75, because screen y grows downwards while the light's y grows upwards.
        LIGHT_POS.x = deltaX;
        LIGHT_POS.y = 1f - deltaY;


        ShaderManager.normalMappingShader.begin();


        // The normal map sampler reads texture unit 1, which matches the bind(1) of materialB's
        // texture below.
        ShaderManager.normalMappingShader.setUniformi("u_normals", 1);


        // With LIGHT_INTENSITY at 1 the light colour passed on stays (1, 0.8, 0.6, 1).
        ShaderManager.normalMappingShader.setUniformf("LightColor",
                LIGHT_COLOR.x * LIGHT_INTENSITY,
                LIGHT_COLOR.y * LIGHT_INTENSITY,
                LIGHT_COLOR.z * LIGHT_INTENSITY,
                1f);

        // Ambient intensity travels in the fourth component instead of scaling the rgb values.
        ShaderManager.normalMappingShader.setUniformf("AmbientColor",
                AMBIENT_COLOR.x,
                AMBIENT_COLOR.y,
                AMBIENT_COLOR.z,
                AMBIENT_INTENSITY);
        ShaderManager.normalMappingShader.setUniformf("Falloff", FALLOFF);
        ShaderManager.normalMappingShader.setUniformf("LightPos", LIGHT_POS);

        if (materialB != null)
            materialB.getMaterial().getTexture().getTextureInstance().bind(1);


        // Unit 0 is bound last, so the diffuse texture is the active one when the batch draws; it
        // is placed 150 units left of and 100 units below the owner's position.
        if (materialA != null) {
            Texture monkeyDiffuse = materialA.getMaterial().getTexture().getTextureInstance();
            monkeyDiffuse.bind(0);

            batch.draw(monkeyDiffuse, getOwner().getX() - 150f, getOwner().getY() - 100f);
        }


        ClippedBatchStatus.switchBatchType();

        ShaderManager.normalMappingShader.end();
        batch.setShader(originaBatchShader);


    }

    @Override
    public Array<Class<? extends DefinitionComponent>> checkRequirements() {

        // Returns null rather than an array, so no required components are listed.
        return null;
    }

    @Override
    public void onCreateComponentUI(PropertyTable table, Skin skin, EditorActor owner) {
        // Both material editors go into the same table, with materialA's rows before materialB's.
        materialA.createUI(table, skin, owner, null);
        materialB.createUI(table, skin, owner, null);

    }


}
