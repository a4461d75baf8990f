/*
 * Reacts to Spine animation events; complete and end only delegate to the adapter, and
 * "play.sound" is the only event name acted on. For that event the event's string is taken as a
 * file name in the project's sfx directory, with a platform-specific extension in player mode and
 * ".mp3" otherwise. The sound plays only if the asset manager has already loaded it under exactly
 * that path.
 */
package app.spine;

import game.core.ClippedApplication;
import game.core.GameApplication;
import game.core.ProjectManager;
import game.stages.StageEditor;
import app.editor.ClippedFileType;
import axl.effects.AudioManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Event;

public final class SpineEventListener extends AnimationState.AnimationStateAdapter {

  @Override
  public final void complete(AnimationState.TrackEntry entry) {
    super.complete(entry);
  }

  @Override
  public final void event(AnimationState.TrackEntry entry, Event event) {
    super.event(entry, event);
    if (ClippedApplication.pureMode)
      Gdx.app.debug("SPINE", "event spine:" + event + ", track:" + entry.getTrackIndex() + " =>" + event.getString());
    switch (event.getData().getName()) {
      case "play.sound":
        String sound;
        if (GameApplication.instance.player) {
          sound = ProjectManager.getTypeDir(ClippedFileType.sfx).child(event.getString()).path() + "." + AudioManager.getMusicExtension(Gdx.app.getType());
        } else {
          sound = ProjectManager.getTypeDir(ClippedFileType.sfx).child(event.getString()).path() + ".mp3";
        }
        if (!GameApplication.instance.player)
          if (ClippedApplication.pureMode) System.out.println("Event:" + event + "," + event.getString());

        // Sounds are not loaded here on demand; a missing one raises a fatal editor error in
        // strict projects and is skipped silently otherwise.
        if (GameApplication.instance.assets.isLoaded(sound, Sound.class)) {
          AudioManager.playSound(GameApplication.instance.assets.get(sound, Sound.class), 1f, 1f, 0f);
        } else if (GameApplication.strictProject) {
          StageEditor.instance.showFatalError("event spine ERROR:" + event.getString());
        }
        break;
    }
  }

  @Override
  public final void end(AnimationState.TrackEntry entry) {
    super.end(entry);
  }
}
