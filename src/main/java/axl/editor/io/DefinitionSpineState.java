/*
 * Stores a default mix time, a list of track configs and a clear flag, and configureSpine applies
 * them to a Spine AnimationState.
 */
package axl.editor.io;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.esotericsoftware.spine.AnimationState;

import java.util.ArrayList;

public class DefinitionSpineState extends _SharedDefinition
{

    public DefinitionSpineState() {
    }

    public float defaultMix;
    public ArrayList<DefinitionSpineTrackConfig> tl = new ArrayList<DefinitionSpineTrackConfig>();
    public boolean clearTracks = true;

    @Override
    public void onCreateUI(final Table pRoot, Skin skin, boolean multiSelection) {
        super.onCreateUI(pRoot, skin, multiSelection);
    }

    /**
     * Optionally clears all tracks first, then sets the default mix on the state's shared data. It
     * then queues each config on track 0 in list order, so they play one after another, each with
     * its own loop flag and delay.
     */
    public void configureSpine(AnimationState pobjectAnimationState) {
        if (clearTracks) {
            pobjectAnimationState.clearTracks();
        }
        pobjectAnimationState.getData().setDefaultMix(defaultMix);

        for (DefinitionSpineTrackConfig tc : tl) {
            pobjectAnimationState.addAnimation(0, tc.animation, tc.getLoop(), tc.getDelay());
        }
    }
}
