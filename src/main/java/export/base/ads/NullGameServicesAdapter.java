package export.base.ads;

import game.core.ClippedApplication;
import axl.editor.io.DefinitionProject;

import export.base.adapters.api.AdapterMarker;
import export.base.adapters.internal.GameServicesAdapter;

/**
 * EMPTY ADAPTER
 */
public final class NullGameServicesAdapter implements GameServicesAdapter {

    @Override
    public void initialize(Object config) {
    }


    @Override
    public void onAfterInitialize(AdapterRegistry adapterRegistry, AdapterMarker parent, ClippedApplication instance, boolean inEditor) {

    }


    @Override
    public void onProjectLoaded(DefinitionProject project) {

    }

    @Override
    public void dispose() {

    }

    /**
     * Every call here is a no-op, so sign in and out, achievements and leaderboards leave no
     * trace.
     */
    @Override
    public void login() {

    }

    @Override
    public void logout() {

    }

    @Override
    public void unlockAchievement(String achievementId) {

    }

    @Override
    public void showAchievements() {

    }

    @Override
    public void showLeaderboards() {

    }

    @Override
    public void showLeaderboard(String id) {

    }

    /**
     * The score is dropped along with the leaderboard identifier.
     */
    @Override
    public void submitScore(String leaderboardId, long score) {

    }
}
