/*
 * Stores the actor's basic layout: parent id, position, rotation, anchor, scale and size, with a
 * default size of 128 by 128. Once all of an actor's components have loaded, the stored position,
 * rotation, scale and size are pushed onto the owner. The editor UI adds a transform panel and an
 * anchor selector that writes straight into the anchor field.
 */
package axl.components;

import axl.actors.EditorActor;
import axl.actors.AnchoredActor;
import game.core.ClippedAnchorType;
import app.editor.TransformPanel;
import app.editor.ObjectSelector;
import app.editor.PropertyTable;
import axl.editor.brushes._BrushItem;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import game.stages.DestructibleStage;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;

public class ComponentMain extends DefinitionComponent {

    public String actorParentUUID;
    /**
     * Only x and y are read here and by the physics component; the two-argument constructor sets z
     * to 0.
     */
    public Vector3 transform = new Vector3(0,0,0);
    public float rotationDeg = 0 ;
    public ClippedAnchorType anchor = ClippedAnchorType.base;
    public float scaleX = 1;
    public float scaleY = 1;
    /**
     * Width and height are applied to the owner after load, so these defaults give a new actor a
     * 128 by 128 size.
     */
    public float w = 128;
    public float h = 128;

    public ComponentMain(){}

    /**
     * Sets the position only; rotation, anchor, scale and size keep their field defaults.
     */
    public ComponentMain(float x, float y) {
        super();
        this.transform.set(x, y, 0);
    }

    @Override
    public void onCreateComponentUI(final PropertyTable table, final Skin skin, final EditorActor owner) {

        new TransformPanel(table, skin, owner);


        // The anonymous selector shows the current anchor through getValue and stores the chosen
        // enum value in anchor through onSetValue.
        new ObjectSelector(table, skin,  ClippedAnchorType.class, "Anchor") {
            @Override
            public void onSetValue(Object object) {
                final ClippedAnchorType myValue = (ClippedAnchorType) object;
                super.onSetValue(myValue);
                anchor = myValue;
            }

            @Override
            public Object getValue() {
                return anchor;
            }
        };

    }

    @Override
    public void act(float delta, AnchoredActor owner, DestructibleStage stage) {
        super.act(delta, owner, stage);
    }


    @Override
    public boolean onLoadComponent(EditorActor owner, DestructibleStage stage, boolean reload, ExplosionSaveable saveable, _BrushItem brush, Savefile savefile) {
        // Reports success whatever the base load returns.
        super.onLoadComponent(owner, stage, reload, saveable, brush, savefile);

        return true;
    }


    @Override
    public void onPostLoadAllComponents(ExplosionSaveable def, DestructibleStage stage) {
        super.onPostLoadAllComponents(def, stage);

        // These stored values overwrite whatever position, rotation, scale and size the owner
        // holds once every component has loaded.
        getOwner().setPosition(transform.x, transform.y);
        getOwner().setRotation(rotationDeg);
        getOwner().setScale(scaleX, scaleY );
        getOwner().setWidth(w);
        getOwner().setHeight(h);
    }

    @Override
    public Array<Class<? extends DefinitionComponent>> checkRequirements() {
        return null;
    }

}
