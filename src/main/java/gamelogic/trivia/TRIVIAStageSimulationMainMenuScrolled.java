/*
 * Builds the trivia main menu as one full-screen scene2d Window and keeps its two match lists in
 * step with the server. buildMenuWindow lays out a header row, a scrolling ad strip, the New game
 * and refreshMatches buttons, and a scrolling column with the "my turn" list, a free-prizes row
 * and the "other turn" list. refreshMatches requests the player's matches, and parseMatches fills
 * the static caches in TRIVIA and raises matchListNeedUIRefresh. The next act call then rebuilds
 * both lists into the cells kept from the first layout. Playing a "my turn" match stores it and
 * its opponent in TRIVIAStageSimulationNewGameForm and loads scenario 2.
 */
package gamelogic.trivia;

import game.core.ClippedApplication;
import game.core.GameApplication;
import game.core.InputRouter;
import game.core.ProjectManager;
import axl.records.RecordEntry;
import axl.editor.io.DefinitionScenarioStageOptions;
import axl.editor.io.Savefile;
import game.render.RenderBatch;
import game.render.RenderContext;
import game.stages.ScreenScenarioManager;
import game.stages.SpineDrawable;
import game.stages.StageLayer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import export.base.adapters.internal.HttpResponseHandler;
import export.base.adapters.internal.IClippedMultiplayerAdapter;

public class TRIVIAStageSimulationMainMenuScrolled extends StageLayer
{
    private Window windowFS;
    /**
     * Top padding above each list header; the two buttons use half of it, 10.
     */
    float PADROW_HEADER = 20f;
    /**
     * Raised by parseMatches once both caches are filled and cleared by act after it rebuilds the
     * lists, so parseMatches itself never touches the UI.
     */
    public static boolean matchListNeedUIRefresh;

    /**
     * Groups a match list can show; finished has no table or cell, so createMatchList returns at
     * once for it.
     */
    enum matches_groups{myTurns,otherTurns,finished}

    public String STYLE_IMIE_NAZWISKO;
    public String STYLE_LINE0;
    public String STYLE_LINE1;
    /**
     * Each list keeps its table and the Cell holding it in matchesTable, so a rebuilt table can be
     * put into the same slot without redoing the layout.
     */
    private Table matchesListTable_YourTurn;
    private Cell<Table> matchesListCell_YourTurn;

    private Table matchesListTable_OtherTurn;
    private Cell<Table> matchesListCell_OtherTurn;


    public TRIVIAStageSimulationMainMenuScrolled(Savefile file, DefinitionScenarioStageOptions definitionStage2D)
    {
        super(file,definitionStage2D);
    }

    public TRIVIAStageSimulationMainMenuScrolled(Savefile _savefile, Viewport _viewPort, GameApplication _gameApplication, RenderContext _renderContext, ShapeRenderer _shapeRp, DefinitionScenarioStageOptions _options) {
        super(_savefile,_viewPort,_gameApplication,_renderContext,_shapeRp,_options);
    }

    @Override
    public void applyFromSaveFile(Savefile savefile)
    {
        // Skin style names for the three text lines of each match entry. They must be set before
        // buildMenuWindow builds the lists.
        STYLE_IMIE_NAZWISKO="match_id_title";
        STYLE_LINE0="match_id_line_roundx";
        STYLE_LINE1="match_id_extra_info";
        TRIVIAStageSimulationQuestionForm.timeleft = 10000.0f;
        super.applyFromSaveFile(savefile);
        // Sizes the viewport to the current screen before buildMenuWindow reads the stage width
        // and height for the window.
        getStage2D().getViewport().update(
                Gdx.graphics.getWidth(),
                Gdx.graphics.getHeight());
        buildMenuWindow();
    }


    private void buildMenuWindow()
    {
        // Without this, a second load would add another window over the first, so the old one is
        // taken off the stage first.
        if (windowFS != null)
        {
            windowFS.remove();
            windowFS = null;
        }
        windowFS = new Window("Trivia MainMenu", skin);
        ImageButton btnClose = new ImageButton(skin);
        btnClose.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, com.badlogic.gdx.scenes.scene2d.Actor actor) {
                windowFS.remove();
            }
        });
        windowFS.setSize (getStage2D().getWidth(),getStage2D().getHeight());
        // Puts the window's lower-left corner at minus half its size, so its centre lies at the
        // stage origin; for a 1080 by 1920 stage that is (-540, -960).
        windowFS.setPosition(-windowFS.getWidth()/2f,-windowFS.getHeight()/2f);

        Table table = new Table(skin);

        {
            ImageButton crown = new ImageButton(skin);
            ImageButton lifes = new ImageButton(skin);
            ImageButton gems = new ImageButton(skin);
            ImageButton cashsilver = new ImageButton(skin);

            // Header row: four icon buttons, each followed by a placeholder value.
            table.add(crown);
            table.add("00:00");
            table.add(lifes);
            table.add("0");
            table.add(gems);
            table.add("0");
            table.add(cashsilver);
            table.add("0");
        }
        windowFS.add(table);
        windowFS.row();

        windowFS.add("Scrollable Custom themed adPoints").row();



        Table adPoints = new Table(skin);
        ImageButton advert0 = new ImageButton(skin);
        ImageButton advert1 = new ImageButton(skin);
        ImageButton advert2 = new ImageButton(skin);
        // Three 556 by 180 ad buttons make a row 1668 wide, which the ScrollPane lets the user
        // scroll through inside a cell 180 high.
        adPoints.add(advert0).width(556).height(180);
        adPoints.add(advert1).width(556).height(180);
        adPoints.add(advert2).width(556).height(180);
        ScrollPane s = new ScrollPane(adPoints);
        windowFS.add(s).height(180);

        final TextButton newGame = new TextButton("New game", skin);
        newGame.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                ScreenScenarioManager.loadScenario(ProjectManager.project.mScenarios.list.get(4), ClippedApplication.instance.player);
            }
        });
        final TextButton refreshMatches = new TextButton("refreshMatches", skin);
        refreshMatches.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                refreshMatches();
            }

        });


        Table matchesTable = new Table(skin);

        windowFS.row();
        windowFS.add(newGame).fillX().height(80).padTop(PADROW_HEADER/2f).row();
        windowFS.add(refreshMatches).fillX().height(80).padTop(PADROW_HEADER/2f).row();



        {
            matchesTable.add(new Table(skin)).expandX().fillX().row();




            {
                matchesListTable_YourTurn = new Table(skin);
                // The empty table added here only reserves the slot; createMatchList puts a fresh
                // table into this cell.
                matchesListCell_YourTurn = matchesTable.add(matchesListTable_YourTurn).expandX().fillX();
            }
            matchesTable.row();

            // Must run after windowFS is created and sized, because the list rows take their
            // widths from windowFS.getWidth().
            createMatchList(matches_groups.myTurns);

            {
                Array<String> prizes = new Array<String>();
                prizes.addAll("prize0","prize1","prize2");

                Table freePrizesScroll = new Table(skin);

                freePrizesScroll.add("Free prizes","headerTurnTitle").colspan(3).padTop(PADROW_HEADER).left().fillX().expandX().row();
                // Three placeholder prize columns, each with a Spine image and a button of size
                // 128, a label and a timer text.
                for(Object prize:prizes){
                    Table prizeTable  =new Table(skin);
                    prizeTable.defaults().pad(10);
                    Image imageActorPrize = new Image( new SpineDrawable(new SkeletonRenderer(),getStage2D()));
                    prizeTable.add(imageActorPrize).size(128).row();

                    ImageButton getFreePrizeButton = new ImageButton(skin);
                    prizeTable.add(getFreePrizeButton).size(128).row();

                    prizeTable.add("Spine Animation").row();
                    prizeTable.add("00:00");
                    freePrizesScroll.add(prizeTable);
                }
                matchesTable.add(freePrizesScroll).expandX().fillX().row();
            }


            {
                matchesListTable_OtherTurn = new Table(skin);
                matchesListCell_OtherTurn = matchesTable.add(matchesListTable_OtherTurn).expandX().fillX();
            }
            createMatchList(matches_groups.otherTurns);



        }
        matchesTable.row();
        matchesTable.padBottom(250f);

        windowFS.add(new ScrollPane(matchesTable));
        getStage2D().addActor(windowFS);

    }


    /**
     * Rebuilds one match list from TRIVIA.matchesLoaded: a header row with the group name, then
     * one row per match with an icon, three text lines and, for myTurns only, a play button. The
     * new table replaces the previous list in the cell saved by buildMenuWindow.
     */
    private void createMatchList(matches_groups _matches_group)
    {
        Table localTable;
        Cell<Table> cell;
        switch (_matches_group)
        {
            case myTurns:
                // A new table on each call, so a rebuild drops the old rows instead of appending
                // to them.
                matchesListTable_YourTurn = new Table(skin);
                localTable = matchesListTable_YourTurn;
                cell = matchesListCell_YourTurn;
                break;
            case otherTurns:
                matchesListTable_OtherTurn = new Table(skin);
                localTable = matchesListTable_OtherTurn;
                cell = matchesListCell_OtherTurn;
                break;
            case finished:
                return;
            default:
                return;

        }

        // The header shows the enum constant's name, for example "myTurns", spanning the three
        // columns of an entry row.
        localTable.add(_matches_group.name(),"headerTurnTitle").padTop(PADROW_HEADER).colspan(3).width(windowFS.getWidth()).left().fillX().expandX().row();

        // Each match goes into exactly one of myTurns or otherTurns, chosen by match_is_my_turn;
        // finished never reaches this loop.
        for(final TRIVIAMatch matchInfo:TRIVIA.matchesLoaded.values()) {
            switch (_matches_group)
            {
                case myTurns:
                {
                    if(!matchInfo.match_is_my_turn)continue;
                    break;
                }
                case otherTurns :
                {
                    if(matchInfo.match_is_my_turn)continue;
                    break;
                }
                case finished:
                {
                    break;
                }
            }

            // The owner's record must already be in usersLoadedCache, because its name and source
            // are read below without a null check; parseMatches fills that cache from the same
            // response before the matches.
            RecordEntry participant_left  = TRIVIA.usersLoadedCache.get(matchInfo.match_owner_id)   ;
            {

                {
                    Table dataListEntry = new Table(skin);
                    dataListEntry.defaults().fillX().expandX().left();

                    String imie_nazwisko = "(match owner)" + participant_left.name + "[" + participant_left.source + "] " + matchInfo;
                    String line0 = "Round " + matchInfo.match_round_number;
                    String line1 = "You have X days left to play (todo)";

                    dataListEntry.add(imie_nazwisko, STYLE_IMIE_NAZWISKO).row();

                    dataListEntry.add(line0, STYLE_LINE0).row();

                    dataListEntry.add(line1, STYLE_LINE1).row();

                    localTable.padTop(5);
                    localTable.padBottom(5);
                    localTable.add(new ImageButton(skin)).maxWidth(64).left();
                    // Entry width is the window width minus two 64-wide columns and four times
                    // each side padding; a 1080-wide window with padding 10 per side gives 1080 -
                    // 128 - 40 - 40 = 872.
                    localTable.add(dataListEntry).left().width(windowFS.getWidth()-64-64-windowFS.getPadLeft()*4-windowFS.getPadRight()*4);
                    // Only matches where it is the player's turn get a play button.
                    if (_matches_group == matches_groups.myTurns)
                    {
                        ImageButton playButton = new ImageButton(skin);
                        {
                            playButton.addListener(new ChangeListener() {
                                @Override
                                public void changed(ChangeEvent event, Actor actor) {

                                    // Both static fields are set before the scenario switch, so
                                    // they are in place when TRIVIAStageSimulationLottoForm's text
                                    // actors read them as their scene loads.
                                    TRIVIAStageSimulationNewGameForm.currentMatchContext = matchInfo;
                                    TRIVIAStageSimulationNewGameForm.currentOpponentContext = TRIVIA.usersLoadedCache.get(matchInfo.getNextTurnUserID());
                                    ScreenScenarioManager.loadScenarioByIndex(2, ClippedApplication.instance.player);
                                }
                            });
                        }
                        {


                            localTable.add(playButton).maxWidth(64).right();



                        }
                    }
                    localTable.row();
                }
            }
        }



        // Cell.setActor swaps the table in while the cell keeps the width and fill settings given
        // in buildMenuWindow.
        if( localTable != null && cell != null) {
            cell.setActor(localTable);
        }
    }

    @Override
    public void act(float dt, SpriteBatch spriteBatch, RenderContext renderContext, ShapeRenderer shapeRenderer, BitmapFont font, RenderBatch renderBatch) {
        super.act(dt, spriteBatch, renderContext, shapeRenderer, font, renderBatch);
        // Lists are rebuilt here, in the per-frame update, and the flag is cleared afterwards; the
        // finished call returns at once.
        if(TRIVIAStageSimulationMainMenuScrolled.matchListNeedUIRefresh) {
            createMatchList(matches_groups.myTurns);
            createMatchList(matches_groups.otherTurns);
            createMatchList(matches_groups.finished);
            TRIVIAStageSimulationMainMenuScrolled.matchListNeedUIRefresh = false;
        }
    }

    protected void  refreshMatches()
    {
        // Old matches are dropped before the request is sent, but the user cache is kept, and its
        // entries are replaced by index when the response arrives.
        TRIVIA.matchesLoaded.clear();
        System.out.println("refreshing");
        IClippedMultiplayerAdapter.multiplayerInternalMessages mtype = IClippedMultiplayerAdapter.multiplayerInternalMessages.myMatches;

        ClippedApplication.instance.getExportAdapter().getMultiplayer().send(mtype, null, new HttpResponseHandler()
        {
            @Override
            public void result(JsonObject result,String response)
            {
                super.result(result,response);
                // The refresh flag is raised inside parseMatches only after both caches are
                // filled.
                parseMatches(result);
            }
        });


    }

    /**
     * Expects an object with "users" and "matches" arrays. Users are cached by index before the
     * matches so createMatchList can find each owner, and both maps are keyed by id, so a repeated
     * id replaces the earlier entry. If either array is missing, Gson's getAsJsonArray returns
     * null and the loop throws; the exception is printed and the refresh flag stays unset.
     */
    public static void parseMatches(JsonObject httpResponse)
    {
        System.out.println("---parseMatches---");
        System.out.println("WWW response: httpResponse:" + httpResponse);

        try {

            JsonArray matches = httpResponse.getAsJsonArray("matches");

            for (JsonElement userInfo : httpResponse.getAsJsonArray("users")) {
                System.out.println("user " + userInfo);
                RecordEntry recordEntry = ClippedApplication.instance.gson.fromJson(userInfo, RecordEntry.class);
                TRIVIA.usersLoadedCache.put(recordEntry.index, recordEntry);
            }

            for (JsonElement matchJson : matches) {
                System.out.println("match " + matchJson);
                TRIVIAMatch match = ClippedApplication.instance.gson.fromJson(matchJson, TRIVIAMatch.class);
                TRIVIA.matchesLoaded.put(match.match_aid,match);
            }
            TRIVIAStageSimulationMainMenuScrolled.matchListNeedUIRefresh = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        if (windowFS!=null) {
            // Keeps the window the size of the stage and centred on the origin after a resize, as
            // buildMenuWindow does.
            windowFS.setSize(getStage2D().getWidth()*1.0f, getStage2D().getHeight()*1.0f);
            windowFS.setPosition(-windowFS.getWidth()/2f,-windowFS.getHeight()/2f);
        }
    }
    @Override
    public int getStageMultiplexerZindex(InputRouter inputRouter) {
        return inputRouter.getStageZindex();
    }
}
