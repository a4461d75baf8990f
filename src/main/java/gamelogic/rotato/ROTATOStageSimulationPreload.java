/*
 * Fills the text fields of a level's pre-play screen: the stored best time, the level number and
 * the number of stars in the level's save file. applyFromSaveFile finds each display actor by tag,
 * takes its Component_Text and sets the text, skipping actors that are absent. toTime formats
 * seconds as minutes, seconds and a three-digit fraction for the best-time field.
 */
package gamelogic.rotato;

import axl.actors.EditorActor;
import axl.components.Component_Text;
import game.core.ClippedApplication;
import game.core.GameApplication;
import game.core.ProjectManager;
import game.core.SavefileLoader;
import axl.editor.io.DefinitionScenarioStageOptions;
import axl.editor.io.Savefile;
import game.render.RenderContext;
import game.stages.DestructibleStage;
import game.stages.ScreenScenarioManager;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.viewport.Viewport;

import java.util.Locale;

public class ROTATOStageSimulationPreload extends DestructibleStage
{
    /**
     * Display actors and their text components are looked up again on each applyFromSaveFile;
     * transient keeps them out of Java serialization.
     */
    transient EditorActor best_time;

    transient EditorActor level_name;
    transient EditorActor current_leaderboard;
    transient EditorActor current_point_max;
    transient EditorActor current_rank_score;

    transient Component_Text btime;
    transient Component_Text lname;
    transient Component_Text cpoint;
    transient Component_Text rpoint;


    public ROTATOStageSimulationPreload(Savefile mSavefile, Viewport viewport, GameApplication app, RenderContext renderContext, ShapeRenderer mBorderShapeRenderer, DefinitionScenarioStageOptions options)
    {
        super(mSavefile, viewport, app, renderContext, mBorderShapeRenderer, options);
    }

    public ROTATOStageSimulationPreload(Savefile mSavefile, DefinitionScenarioStageOptions options)
    {
        super(mSavefile, options);
    }

    @Override
    public void draw(SpriteBatch batch, PolygonSpriteBatch polygonSpriteBatch)
    {
        super.draw(batch, polygonSpriteBatch);
    }

    /**
     * Formats as MM:SS:fff, and whole hours are dropped because minutes are taken mod 60. With
     * fractionFromText false, the fraction is truncated milliseconds, so 75.25 gives 01:15:250.
     * With it true, the digits after the point in Float.toString are padded to three, so 75.25f
     * gives "25" and then "250", while longer digit strings are kept whole.
     */
    public String toTime(float totalSeconds, boolean fractionFromText)
    {
        long millis = 0;
        String fractionDigits = "000";

        if (fractionFromText == false)
        {
            millis = (long) ((totalSeconds % 1) * 1000);
        } else
        {
            String secondsText = Float.toString(totalSeconds);

            int index = secondsText.indexOf(".") + 1;

            // indexOf gives -1 when there is no point, making index 0, so the fraction stays
            // "000".
            if (index <= 1)
            {

            } else
            {
                fractionDigits = secondsText.substring(index);

                if (fractionDigits.length() == 1)
                {
                    fractionDigits = fractionDigits + "00";
                }

                if (fractionDigits.length() == 2)
                {
                    fractionDigits = fractionDigits + "0";
                }
            }
        }

        // The cast binds before %, so the float is truncated to whole seconds first.
        long seconds = (long) totalSeconds % 60;
        long minutes = (long) totalSeconds / 60 % 60;

        String text = "";

        if (fractionFromText == false)
        {
            text = String.format("%02d:%02d:%03d", minutes, seconds, millis);
        } else
        {
            text = String.format("%02d:%02d:", minutes, seconds) + fractionDigits;
        }

        return text;
    }


    @Override
    public void applyFromSaveFile(Savefile save)
    {
        super.applyFromSaveFile(save);

        if (ScreenScenarioManager.getCurrentWorld() != null)
        {

            // The key names the world and level pair in the config, and the best time is stored in
            // milliseconds under key plus "_bt".
            String key = ROTATO.getKey(ScreenScenarioManager.getCurrentWorld(), ScreenScenarioManager.getCurrentLevel());

            best_time = this.getRoot().findActorByTag(ROTATO.TAGS.TOTAL_TIME.toString());
            if (best_time != null)
            {
                btime = (Component_Text) best_time.mExplosionSaveable.findComponent(Component_Text.class);
                if (ScreenScenarioManager.getCurrentScenario() != null && ScreenScenarioManager.getCurrentWorld() != null)
                {
                    // Dividing by 1000 gives seconds, e.g. 83450 becomes 83.45 and shows as
                    // 01:23:450; the default 0 shows the dashes placeholder.
                    ROTATO.bestTime = (float) ProjectManager.project.getLogic().getConfig().getLong(key + "_bt", 0l) / 1000f;

                    String showTime = ROTATO.bestTime > 0 ? toTime(ROTATO.bestTime, true) : "- - -";

                    btime.setText(showTime, true);
                }

            }

            level_name = this.getRoot().findActorByTag(ROTATO.TAGS.LEVEL_LISTER_EPISODE_NAME.toString());
            if (level_name != null)
            {
                lname = (Component_Text) level_name.mExplosionSaveable.findComponent(Component_Text.class);
                if (ScreenScenarioManager.getCurrentWorld() != null)
                {
                    // Locale.US keeps the upper-casing independent of the device locale.
                    String showLevel = "LEVEL " + ROTATO.currentLevel;
                    lname.setText(showLevel.toUpperCase(Locale.US), true);
                }

            }

            /**czytaj informacje z rozgrywanego poziomu i ustalamy maksymalną liczbe punktow*/


            Savefile savefileTemp = SavefileLoader.loadSavefile(ScreenScenarioManager.getCurrentLevel().fileSource.getFilename(), ClippedApplication.instance.player);


            // Stars are counted from a separately loaded copy of the level's save file rather than
            // live actors, so hidden stars count too. An entry counts when it has a prefab source
            // whose upper-cased name contains the STAR tag text, and getCurrentLevel must be
            // non-null here because only the world was checked.
            int starCount = 0;
            for (int index = 0; index < savefileTemp.mExplosions.size(); index++)
            {


                if (savefileTemp.mExplosions.get(index).mDefinitionPrefabSource != null)
                {
                    if (savefileTemp.mExplosions.get(index).mDefinitionPrefabSource.prefabActorName.toUpperCase().indexOf(ROTATO.TAGS.STAR.toString()) >= 0)
                    {
                        starCount++;
                    }
                }

            }

            current_point_max = this.getRoot().findActorByTag(ROTATO.TAGS.CURRENT_POINT_MAX.toString());
            if (current_point_max != null)
            {
                cpoint = (Component_Text) current_point_max.mExplosionSaveable.findComponent(Component_Text.class);
                cpoint.setText("" + starCount, true);
            }
        }
    }
}
