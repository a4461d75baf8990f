/*
 * Edits an actor's action list in a dialog that shows the actions as a tree beside a settings
 * panel for the selected entry. The button handlers, the tree selection listener and the settings
 * panel listener do not rebuild widgets themselves. They change the list or the selection and set
 * treeDirty or panelDirty, and act() then rebuilds the tree and the panel at most once per frame.
 * The bracket-key reordering in act() follows the same pattern. The tree rebuild reselects the
 * node for selected, and show() sets both flags and calls act(0) so the dialog is filled before it
 * is first drawn.
 */
package app.editor;

import axl.actors.EditorActor;
import axl.actors.actions.ActorAction;
import axl.actors.actions.ClippedActionListAction;
import axl.editor.io.DefinitionActionsList;
import axl.editor.io._SharedDefinition;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Tree;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;
import com.gdx.extension.ui.panel.Panel;

import java.util.Collections;

public final class ActionEditorDialog extends Dialog {

	/**
	 * Set by any change that affects the tree; act() clears it and rebuilds every node from
	 * actionsList.
	 */
	public transient boolean treeDirty;
	/**
	 * Set when the settings panel must show a new or changed selection; act() consumes it after
	 * the tree rebuild.
	 */
	public boolean panelDirty = false;
	/**
	 * Holds an ActorAction, a DefinitionActionsList (the root list or a nested one), or null when
	 * nothing is selected.
	 */
	protected transient _SharedDefinition selected;
	/**
	 * Most recently selected action. When it is still in the top-level list, the next tree rebuild
	 * makes it the selection again and resets this field to null.
	 */
	public transient ActorAction lastAction;
	private transient DefinitionActionsList actionsList;
	private ChangeListener selectionListener;
	private Tree<Tree.Node, Object> tree;
	/**
	 * Created on the first tree rebuild and reused afterwards. Its value is the root list, so
	 * findNode and the parent lookups in act() can reach every action.
	 */
	private Tree.Node rootNode;
	private transient EditorActor owner;
	private Panel settingsPanel;
	private ScrollPane treeScroll;

	Skin skin;

	public ActionEditorDialog(String title,
			DefinitionActionsList actionsList_,
			EditorActor owner,
			Skin skin) {
		super(title+" Action Editor(DialogManagerActionsActorsList)",skin.get( "dialog",Window.WindowStyle.class));

		this.owner=owner;

		this.skin=skin;
		this.actionsList=actionsList_;


		setResizable(true);

		add();
		row();

		Table mTopmostButtons=new Table(skin);
		mTopmostButtons.defaults().left().pad(4f);

		TextButton btnRemoveSelected = new TextButton("Remove selected", this.skin);
		btnRemoveSelected.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// findDefinition fills result for the selected entry, and the first entry is
				// treated as the list holding it. With an empty result nothing is removed, but the
				// selection is still cleared and both views are rebuilt.
				Array result=new Array<>();
				actionsList.findDefinition(selected,result);
				if(result.size>0)((DefinitionActionsList) result.get(0)).getActions().remove(selected);
				tree.getSelection().clear();
				selected=null;

				treeDirty=true;
				panelDirty=true;
				System.out.println("found:"+result);

			}
		});
		mTopmostButtons.add(btnRemoveSelected);
		TextButton btnClear = new TextButton("Clear All", this.skin);
		btnClear.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Only the top-level list is emptied directly. The selection is dropped because
				// the selected entry no longer exists in the tree.
				actionsList.getActions().clear();
				tree.getSelection().clear();
				selected=null;
				treeDirty=true;
				panelDirty=true;

			}});
		mTopmostButtons.add(btnClear);

		add(mTopmostButtons).fillX().left();

		row();
		tree = new Tree(this.skin);

		treeScroll = new ScrollPane(tree, skin);
		settingsPanel = new Panel(skin);
		// A change made in the settings panel (an action registered, a value edited) shows in the
		// tree at the next act().
		settingsPanel.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				treeDirty = true;
			}
		});

		// The tree column is fixed at 300 by 550, and the settings column is held at exactly 620
		// wide.
		add(treeScroll).width(300).height(550f).pad(5f).top();
		add(settingsPanel).minWidth(620).maxWidth(620).fillX().expandX().top();

		// Copies the first selected node's value into selected. An ActorAction also becomes
		// lastAction, while a DefinitionActionsList sets only selected. A value of any other type
		// leaves selected as it was, and an empty selection sets it to null.
		selectionListener= new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {

				if (tree.getSelection().size() > 0) {
					Object action = tree.getSelection().items().first().getValue();
					if (action instanceof ActorAction) {
						selected = (ActorAction) action;
						lastAction = (ActorAction) action;
					}
					if (action instanceof DefinitionActionsList) {
						selected = (DefinitionActionsList) action;
					}
				} else {
					selected = null;
				}
				treeDirty = true;
				panelDirty = true;
			}
		};
		tree.addListener(selectionListener);

		row();

		// Enter and Escape both close the dialog with result false.
		key(Input.Keys.ENTER, false);
        key(Input.Keys.ESCAPE, false);

		row();

		// Sets the initial selection before the first act(). It uses lastAction if it belongs to
		// the top-level list, and otherwise the first action. When the list is empty, the list
		// itself is selected.
		if(this.actionsList.getActions().size() > 0){
			if(this.selected == null){
				if(lastAction != null && this.actionsList.getActions().contains(lastAction)){

					this.selected = lastAction;
				}else {
					this.selected=(_SharedDefinition)this.actionsList.getActions().get(0);
				}
				rebuildSettingsPanel();
			}
		}else{
			// with no actions the list itself is shown
			selected=actionsList;
			rebuildSettingsPanel();
		}

		// The tree itself is first built in act(), which show() runs right away.
		treeDirty = true;

	}

	/**
	 * Clears and refills the panel for selected. A header with its string form comes first. A
	 * DefinitionActionsList then adds its own settings. An ActorAction adds its createUI rows,
	 * preceded by its nested list's settings when it is a ClippedActionListAction. pack() resizes
	 * the dialog to fit the new content.
	 */
	private void rebuildSettingsPanel() {
		settingsPanel.clearChildren();
		settingsPanel.defaults().expandX().fillX().top().left().pad(15f,10f,5f,10f);

		Panel mSingleTopSelectionLabel=new Panel(skin);
		// String concatenation turns a null selection into the text null, so the header row is
		// present even when nothing is selected.
		mSingleTopSelectionLabel.add("[ORANGE][ " + selected + " ]").right().fillX().expandX().pad(0f).padBottom(5f);
		settingsPanel.add(mSingleTopSelectionLabel).right().fill().expand().colspan(3).pad(0f).top();
		settingsPanel.row();
		if(selected!=null){
			if(selected instanceof DefinitionActionsList){
				((DefinitionActionsList) selected).printSettingsUI(
						settingsPanel,skin);
			}
			if(selected instanceof ActorAction){

				if(selected instanceof ClippedActionListAction)
					{
					((ClippedActionListAction) selected).localList.printSettingsUI(
							settingsPanel,skin);
				}
				((ActorAction) selected).createUI(settingsPanel, skin, owner, null);
			}

		}
		this.pack();
	}

	@Override
	public void act(float delta) {
		super.act(delta);



		// Reordering only swaps within the container of the selected node: a
		// ClippedActionListAction parent swaps in its localList, and a DefinitionActionsList
		// parent in its actions. The root list is excluded because it has no parent. Example: with
		// actions [A,B,C] and B selected, pressing '[' swaps indices 1 and 0, giving [B,A,C].
		if(selected!=null){
			// '[' moves the selected action one place up
			if (Gdx.input.isKeyJustPressed(Input.Keys.LEFT_BRACKET) && selected != actionsList) {
			// Searches the last built tree by value to learn which container holds the selection.
			Tree.Node foundNode = rootNode.findNode(selected);

			System.out.println("selected(node):"+foundNode+", parent:"+foundNode.getParent().getValue());

			if(foundNode.getParent().getValue() instanceof ClippedActionListAction){

				final ClippedActionListAction parentOfSelected = (ClippedActionListAction)foundNode.getParent().getValue();
				int indexOf = parentOfSelected.localList.getActions().indexOf(selected);
				// Requiring indexOf > 0 leaves the first item in place and also rejects -1,
				// returned when the action is not in that list.
				if(indexOf>0){
					Collections.swap(parentOfSelected.localList.getActions(),indexOf, indexOf-1);
				}
			}
			if(foundNode.getParent().getValue() instanceof DefinitionActionsList){


				final DefinitionActionsList parentOfSelected = (DefinitionActionsList)foundNode.getParent().getValue();
				int indexOf = parentOfSelected.getActions().indexOf(selected);
				if(indexOf>0){
					Collections.swap(parentOfSelected.getActions(),indexOf, indexOf-1);
				}
			}
			treeDirty=true;
			panelDirty=true;

			System.out.println("selected(action):"+selected);
			}
			// ']' moves the selected action one place down
			if (Gdx.input.isKeyJustPressed(Input.Keys.RIGHT_BRACKET) && selected != actionsList) {

				Tree.Node foundNode = rootNode.findNode(selected);

				System.out.println("selected(node):"+foundNode+", parent:"+foundNode.getParent().getValue());

				if(foundNode.getParent().getValue() instanceof ClippedActionListAction){

					final ClippedActionListAction parentOfSelected = (ClippedActionListAction)foundNode.getParent().getValue();
					int indexOf = parentOfSelected.localList.getActions().indexOf(selected);

					// Example: with size 3 and index 2, the upper bound fails, so the last item
					// stays where it is.
					if(indexOf>=0 && indexOf<parentOfSelected.localList.getActions().size()-1){
						Collections.swap(parentOfSelected.localList.getActions(),indexOf, indexOf+1);
					}
				}
				if(foundNode.getParent().getValue() instanceof DefinitionActionsList){


					final DefinitionActionsList parentOfSelected = (DefinitionActionsList)foundNode.getParent().getValue();
					int indexOf = parentOfSelected.getActions().indexOf(selected);

					if(indexOf>=0 && indexOf<parentOfSelected.getActions().size()-1){
						Collections.swap(parentOfSelected.getActions(),indexOf, indexOf+1);
					}
				}
				treeDirty=true;
				panelDirty=true;

				System.out.println("selected(action):"+selected);
			}
		}


		 if (treeDirty) {
			treeDirty=false;

			// Detached while the tree is rebuilt and its selection set, so those changes do not
			// run the listener and mark the tree dirty again.
			tree.removeListener(selectionListener);
			String postfix="";

			if(lastAction!=null && actionsList.getActions().contains(lastAction)){
				selected=lastAction;
				lastAction=null;
			}

			if(actionsList!=null){
				// The label text is fixed when rootNode is first created, so later rebuilds keep
				// the first run_mode string.
				postfix=actionsList.run_mode.toString();
			}
			// The anonymous subclass is needed because Tree.Node is abstract.
			if(rootNode==null)rootNode = new Tree.Node(new Label("Actions Tree [" + postfix + "]", skin)) {};
			rootNode.clearChildren();
			rootNode.setValue(actionsList);
			rootNode.setExpanded(true);


			// Only top-level actions are added here; each action supplies its own node through
			// getNode.
			for (ActorAction action : actionsList.getActions()) {
				rootNode.add(action.getNode(skin));
			}

			   tree.clearChildren();
			   tree.add(rootNode);
			// If selected is no longer in the tree, for example just after it was removed, the
			// tree selection stays empty.
			if(selected!=null){
				Tree.Node foundNode = rootNode.findNode(selected);
				if(foundNode!=null) {
					tree.getSelection().set(foundNode);
				}
			}
			tree.addListener(selectionListener);
			tree.expandAll();
		}

		// The panel is rebuilt after the tree so that it reflects a selection restored from
		// lastAction.
		if(panelDirty){
			panelDirty=false;
			rebuildSettingsPanel();
		}
	}

	@Override
	protected void result(Object object) {
		super.result(object);
		if (object instanceof Boolean) {
			((Boolean) object).booleanValue();
		}

	}

	/**
	 * Sets both flags and runs act(0) immediately, so the tree and panel are built and the dialog
	 * sized before its first frame.
	 */
	@Override
	public Dialog show(Stage stage) {
		Dialog show = super.show(stage);
		treeDirty=true;
		panelDirty=true;
		act(0f);
		return show;
	}

}
