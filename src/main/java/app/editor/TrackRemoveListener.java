package app.editor;

import axl.editor.io.DefinitionSpineTrackConfig;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import java.util.ArrayList;

/**
 * The X button of one track pane in SpineTrackDialog: removes the track config from the state's
 * list and its pane from the dialog.
 */
final class TrackRemoveListener extends ChangeListener {
	final SpineTrackDialog owner;
	final ArrayList<DefinitionSpineTrackConfig> tracks;
	final DefinitionSpineTrackConfig config;
	final Table pane;

	TrackRemoveListener(SpineTrackDialog dialog, ArrayList<DefinitionSpineTrackConfig> tracks, DefinitionSpineTrackConfig config, Table pane) {
		this.owner = dialog;
		this.tracks = tracks;
		this.config = config;
		this.pane = pane;
	}

	@Override
	public void changed(ChangeEvent event, Actor actor) {
		tracks.remove(config);
		pane.remove();
	}
}
