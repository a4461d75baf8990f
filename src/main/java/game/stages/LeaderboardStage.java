/*
 * Shows a leaderboard dialog on a separate scene2d Stage that sits on top of this layer.
 * applyFromSaveFile sets up the Facebook adapter, loads the skin, builds the dialog and asks for
 * scores. The scores callback is posted to the render thread, where it fills entries and raises
 * needsRefresh. The next act() then rebuilds the score table, using placeholder textures that
 * ImageLoader swaps for each player's picture. Because the inner stage is created in
 * applyFromSaveFile and cleared by dispose, act, draw, resize and input routing may only run
 * between those two calls.
 */
package game.stages;

import game.core.ClippedApplication;
import game.render.ClippedBatchStatus;
import game.core.GameApplication;
import game.core.InputRouter;
import game.core.ProjectManager;
import app.editor.ClippedFileType;
import axl.editor.io.DefinitionScenarioStageOptions;
import axl.editor.io.Savefile;
import axl.enums.ClippedWebServicesConstants;
import axl.enums.STAGESTATE;
import axl.loaders.ImageLoader;
import export.base.adapters.api.LoginCallback;
import export.base.adapters.api.ValueCallback;
import export.base.adapters.internal.FacebookAdapter;
import export.base.adapters.internal.ScoreEntry;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;

import java.util.Arrays;

public class LeaderboardStage extends DestructibleStage implements ScenarioStage {



    /**
     * This inner stage is built on this layer's viewport and receives input, acting and drawing
     * separately from the layer's own actors.
     */
    Stage stage;
    /**
     * The scores are replaced as a whole on the render thread by loadScores' callback and read by
     * act() when needsRefresh is set.
     */
    Array<ScoreEntry> entries;
    /**
     * This dialog cell holds an empty string until the first rebuild, and each rebuild puts a new
     * ScrollPane into it.
     */
    Cell scoreCell;

    /**
     * The label shows loading and login or connection messages, and it is cleared when scores
     * arrive.
     */
    Label statusLabel;

    private Table listTable;
    private Dialog dialog;
    private Skin skin;
    private TextButton inviteButton, refreshButton, connectButton, logoutButton;

    public LeaderboardStage(Savefile save, DefinitionScenarioStageOptions layerOptions){
        super(save, layerOptions);
    }

    @Override
    public void applyFromSaveFile(Savefile savefile) {
        // Any exception during setup is printed and stops setup where it happened, so later fields
        // such as the buttons or scoreCell can stay null.
        try {

            LoginCallback onLogin = new LoginCallback() {
                @Override
                public void onLoggedIn() {}
                @Override
                public void onLoggedOut() {}
                @Override
                public void onError() {}

            };

            FacebookAdapter facebook = ClippedApplication.instance.getExportAdapter().getFacebook();
            Arrays.asList("publish_actions");
            // The adapter is initialized with its permission list before any code below asks
            // whether the user is logged in.
            facebook.initialize(Arrays.asList("publish_actions"));

            entries = new Array<ScoreEntry>();
            stage = new Stage(this.getViewport());

            // The atlas and skin are read from the project's skin directory, and this class owns
            // the skin and disposes it in dispose().
            TextureAtlas atlas = new TextureAtlas(ProjectManager.getTypeDir(ClippedFileType.skin).child("rondo.atlas"));
            skin = new Skin(ProjectManager.getTypeDir(ClippedFileType.skin).child("rondo.json"), atlas);

            statusLabel = new Label("Loading...", skin);

            dialog = new Dialog("", skin);
            dialog.row();

            ImageButton closeButton = new ImageButton(skin, "close");
            closeButton.addListener(new ChangeListener() {

                @Override
                public void changed(ChangeEvent event, Actor actor) {


                    // Closing removes this layer from the stage manager and then turns acting back
                    // on for every stage in the manager's list.
                    ScreenScenarioManager sm =  ClippedApplication.instance.stageManager;
                    LeaderboardStage startAtActivate = LeaderboardStage.this;
                    STAGESTATE onActivate = STAGESTATE.ENABLE_ACT;

                    sm.removeStage(startAtActivate);

                    // game continue state
                    for(ScenarioStage v : GameApplication.instance.stageManager.stages){
                        // onActivate is fixed to ENABLE_ACT above, so of the two branches only the
                        // enabling one runs.
                        if(onActivate == STAGESTATE.DISABLE_ACT){
                            v.setEnabledAct(false);
                        }
                        if(onActivate == STAGESTATE.ENABLE_ACT){
                            v.setEnabledAct(true);
                        }
                    }


                }
            });

            // The close button goes into the title row, and its height matches the dialog's top
            // padding so that it fits the title bar.
            dialog.getTitleTable().add(closeButton).height(dialog.getPadTop());

            inviteButton = new TextButton("INVITE FRIENDS!", skin);
            inviteButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {

                    // Both invite URLs are looked up from the web-services configuration each time
                    // the button is clicked.
                    String appLinkUrl = ClippedApplication.instance.getExportAdapter().getWebServices().getServiceUrl(ClippedWebServicesConstants.facebook_inviteAppLink);
                    String previewImageUrl = ClippedApplication.instance.getExportAdapter().getWebServices().getServiceUrl(ClippedWebServicesConstants.facebook_invitePictureUrl);

                    ValueCallback callback = new ValueCallback() {
                        @Override
                        public void onSuccess(Object object) {
                            System.out.println("didFail.invite:" + object);
                        }
                        @Override
                        public void onFailure(Object object) {
                            System.out.println("didComplete.invite:" + object);
                        }
                    };

                    ClippedApplication.instance.getExportAdapter().getFacebook().sendInvite(appLinkUrl, previewImageUrl, callback);
                }
            });
            refreshButton = new TextButton("Refresh", skin);
            refreshButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    loadScores();
                }
            });

            connectButton = new TextButton("CONNECT", skin);
            connectButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    // On a successful login only the scores are requested. The buttons switch over
                    // later, when act() handles the resulting refresh and calls
                    // updateButtonVisibility.
                    ClippedApplication.instance.getExportAdapter().getFacebook().login(new LoginCallback() {
                        @Override
                        public void onLoggedIn() {
                            loadScores();
                        }
                        @Override
                        public void onLoggedOut() {
                        }
                        @Override
                        public void onError() {
                        }
                    }, null);
                }
            });

            logoutButton = new TextButton("Logout", skin);
            logoutButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    // Visibility changes at once, but the list already shown keeps its entries
                    // until the next successful load.
                    ClippedApplication.instance.getExportAdapter().getFacebook().logout();
                    updateButtonVisibility();
                }
            });

            Table headerTable = new Table(skin);
            headerTable.add(inviteButton).minWidth(300).minHeight(60);

            ImageButton rondoButton = new ImageButton(skin,"ron");

            ImageButton plusRondoButton = new ImageButton(skin,"gwiazdki_leaderboard");
            ImageButton minusRondoButton = new ImageButton(skin,"gwiazdki_leaderboard");

            // The header puts rondoButton across three columns, above a row in which the title
            // label sits between two image buttons.
            Table l3 = new Table(skin);
            l3.defaults().pad(15);
            l3.row();

            float rondoButtonPadY = 2.0f;

            l3.add(rondoButton).colspan(3).pad(rondoButtonPadY);
            l3.row();
            l3.add(plusRondoButton);
            l3.add(new Label("LEADERBOARD", skin));
            l3.add(minusRondoButton);

            dialog.add(l3);

            dialog.row();

            dialog.add(this.statusLabel);
            dialog.row();

            // This placeholder cell is where act() later puts the scrolling score list.
            scoreCell = dialog.add("").center();
            Table buttonsTable = new Table(skin);

            buttonsTable.add(connectButton).pad(20).minHeight(70).minWidth(200);
            buttonsTable.row();

            buttonsTable.add(inviteButton).colspan(3).pad(20).minHeight(70).minWidth(200);
            // row().pad(2) sets the padding for the cells of the next row, not of the row just
            // finished.
            buttonsTable.row().pad(2);

            buttonsTable.add(refreshButton).pad(5).minHeight(50).minWidth(50);
            buttonsTable.row().pad(2);

            buttonsTable.add(logoutButton).pad(5).minHeight(50).minWidth(50);
            buttonsTable.row().pad(2);

            Table config = new Table(skin);
            config.add(buttonsTable);

            dialog.row();

            dialog.add(config);

            dialog.row();

            ImageButton minusRondoBottomButton = new ImageButton(skin,"gwiazdki_leaderboard");
            ImageButton plusRondoBottomButton = new ImageButton(skin,"gwiazdki_leaderboard");

            Table l2 = new Table(skin);
            l2.defaults().pad(15);
            l2.row();
            l2.add(minusRondoBottomButton);
            dialog.add(l2);

            dialog.show(stage);

            // The flag is cleared before loading so that it only becomes true from the scores
            // callback, and no empty list is built first.
            needsRefresh = false;

            updateButtonVisibility();

            // When the user is not logged in, this only shows the login message and builds no
            // list.
            loadScores();

        } catch(Exception e){
            System.out.println(e);
        }
    }

    /**
     * Login state is read fresh on every call. Connect is shown exactly when Logout and Refresh
     * are hidden, and the method is called after setup, after logout and on each rebuild.
     */
    private void updateButtonVisibility(){
        boolean loggedIn = ClippedApplication.instance.getExportAdapter().getFacebook().isLoggedIn();
        logoutButton.setVisible(loggedIn);
        refreshButton.setVisible(loggedIn);
        connectButton.setVisible(!loggedIn);
    }

    /**
     * x is rounded to whole pixels and y is not. For example, with a 1280×720 stage and a 700×600
     * dialog, the position is (290, 60).
     */
    final void centerDialog(){
        dialog.setPosition(
                Math.round((stage.getWidth() - dialog.getWidth()) / 2),
                (stage.getHeight() / 2) - (dialog.getHeight() / 2)
        );
    }

    /**
     * The flag is set by a runnable posted to the render thread and cleared in act() on that same
     * thread.
     */
    boolean needsRefresh=false;

    /**
     * These are the 2×2 placeholder textures of the current list, which this class owns and frees
     * on each rebuild and in dispose().
     */
    private final Array<Texture> placeholderTextures = new Array<Texture>();

    @Override
    public void act (float delta) {

        super.act(delta);
        // The inner stage is acted every frame so that dialog actions keep running even when
        // nothing is rebuilt.
        stage.act(delta);

        try {

            if(needsRefresh) {
                updateButtonVisibility();
                needsRefresh = false;
                // rebuild collection table
                scoreCell.clearActor();
                // The old scroll pane is taken out of its cell first, then the previous rebuild's
                // placeholders are freed before new ones are made.
                for (Texture old : placeholderTextures) {
                    old.dispose();
                }
                placeholderTextures.clear();

                listTable = new Table(skin);
                listTable.defaults().pad(15).center();

                // Ranks follow the order of entries, so the first entry is labelled " 1. name",
                // the second " 2. name", and so on.
                int i = 1; // position label keeper...

                for (final ScoreEntry entry : entries) {

                    // Each entry gets its own tiny texture that ImageLoader is given, and the
                    // pixmap is disposed once the texture exists.
                    Pixmap pixmap = new Pixmap(2, 2, Pixmap.Format.RGB565);
                    Texture t = new Texture(pixmap);
                    pixmap.dispose();
                    placeholderTextures.add(t);
                    Image image = new Image(t);
                    // The cell is kept so that the load callback can put the picture into this
                    // same table position.
                    final Cell imageCell = listTable.add(image);

                    // When the picture arrives, the placeholder is replaced by an image of the
                    // reported width and height. The dialog is then packed and re-centred, because
                    // a taller row changes the dialog's size.
                    new ImageLoader(entry.pictureUrl, t, new ImageLoader.LoadCallback() {
                        @Override
                        public void onImageLoaded(Texture texture, int width, int height) {

                            imageCell.clearActor();

                            TextureRegion region= new TextureRegion(texture, width, height);

                            Image img = new Image(region);
                            img.setWidth(width);
                            img.setHeight(height);
                            imageCell.setActor(img);
                            dialog.pack();
                            centerDialog();
                        }
                    });

                    Label labelEntryName = new Label(" " + (i++) + ". " + entry.name, skin, "row_big");
                    listTable.add(labelEntryName).minWidth(400).height(50);

                    // The score uses the same row_big style as the name, with 30 of right padding
                    // before the row ends.
                    listTable.add(" " + entry.score + " ", "row_big").padRight(30).height(50);
                    listTable.row();
                }

                // A scroll pane keeps long lists inside the fixed 500-high cell set below.
                ScrollPane scrollPane = new ScrollPane(listTable, skin);
                scrollPane.setScrollBarPositions(true, true);

                scoreCell.setActor(scrollPane).height(500).expandX();

                // pack() changes the size but keeps the bottom-left corner in place, so the dialog
                // is re-centred after it.
                dialog.pack();
                centerDialog();
            }

        } catch (Exception e){
            // needsRefresh is already false at this point, so a rebuild that failed is not retried
            // until scores load again.
            System.out.println(e);
        }

    }

    @Override
    public void draw(SpriteBatch batch, PolygonSpriteBatch polygonBatch) {
        super.draw(batch, polygonBatch);
        // What the stage collected is drawn before the dialog, which draws over it.
        ClippedBatchStatus.endAll();
        stage.draw();
    }

    @Override
    public void dispose() {
        // From here on, act, draw, resize and input routing must not run, because each of them
        // uses the inner stage.
        super.dispose();
        stage.dispose();
        stage = null;
        for (Texture old : placeholderTextures) {
            old.dispose();
        }
        placeholderTextures.clear();
        // The skin is still null when setup failed before loading it.
        if (skin != null) {
            skin.dispose();
        }
    }

    private void loadScores(){

        // Without a login, no request is sent and only the status text changes.
        if(ClippedApplication.instance.getExportAdapter().getFacebook().isLoggedIn() == false){
            statusLabel.setText("You must login to Facebook.");
            return;
        }

        ClippedApplication.instance.getExportAdapter().getFacebook().askForScores(new FacebookAdapter.FacebookCallback() {

            @Override
            public void onScores(final Array<ScoreEntry> list) {
                System.out.println("askForScores.onComplete");
                // The score list is handed to the render thread before entries or the flag are
                // touched, since act() reads them there.
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // The entries are replaced rather than added to, so an empty result gives
                        // an empty table on the next rebuild.
                        entries.clear();
                        entries.addAll(list);
                        needsRefresh = true;
                        statusLabel.setText("");
                    }
                });
            }

            @Override
            public void onCancelled() {
                System.out.println("askForScores.onCancel");
            }

            @Override
            public void onFailure() {
                System.out.println("askForScores.onError");
                statusLabel.setText("Cannot connect to Facebook ;(");
            }

        });

    }

    @Override
    public void onConfigureInputMultiplexer(InputRouter inputRouter){
        super.onConfigureInputMultiplexer(inputRouter);
        // Index 0 puts the dialog's stage ahead of the processors that the base class registers,
        // so it sees input first.
        inputRouter.addProcessor(0, stage);
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        // The inner stage was built on this layer's viewport, so this updates that same Viewport
        // object.
        stage.getViewport().update(width, height);
    }

}
