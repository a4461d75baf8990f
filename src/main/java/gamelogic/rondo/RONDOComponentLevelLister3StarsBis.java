/*
 * Builds the level-select screen for the current world. It lays out one button actor per level,
 * either as a paged grid or on the vertices of a geometry component. It pages that grid through
 * two tagged navigation actors and routes taps on buttons to a level launch, a purchase stage or a
 * deferred tutorial scenario. Each frame it redraws two-digit level numbers over the buttons with
 * a distance-field shader. onLoadComponent must run first: it creates the group, the buttons,
 * pageWidth, pageNums and last_with_stars_index, which onPostLoadActor, act and draw then read.
 * The page index is static, so the scroll position is kept across reloads of the screen.
 */
package gamelogic.rondo;

import axl.actors.ActorType;
import axl.actors.InputEvent;
import axl.actors.LevelActor;
import axl.actors.actions.ClippedMoveToAction;
import axl.actors.actions.ClippedScaleToAction;
import axl.actors.actions.ClippedTouchableAction;
import axl.actors.actions.SequenceAction2;
import axl.actors.CullingGroupActor;
import axl.actors.TouchDownListener;
import axl.actors.EditorActor;
import axl.actors.AnchoredActor;
import axl.components.ComponentGeometry;
import axl.components.Component_Text;
import axl.components.TouchAreaComponent;
import game.core.ClippedApplication;
import game.core.GameApplication;
import game.core.ProjectManager;
import app.editor.HsbColorPicker;
import app.editor.FontSelector;
import app.editor.SectionHeader;
import app.editor.SkeletonSelectField;
import app.editor.SliderField;
import app.editor.PropertyTable;
import axl.editor.brushes._BrushItem;
import axl.editor.io.DefinitionActionsList;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.DefinitionProjectLevel;
import axl.editor.io.DefinitionSpineAnimation;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import app.editor.EditorSettings;
import app.editor.CheckBoxProperty;
import game.render.ClippedBatchStatus;
import game.render.RenderType;
import game.stages.ScreenScenarioManager;
import game.stages.DestructibleStage;
import axl.effects.ShaderManager;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.SkeletonData;

import java.util.ArrayList;

import toxi.geom.Rect;
import toxi.geom.Vec2D;

/**
 * Buttons live in getActorsArray(), and every method here casts them to
 * RONDOActorButtonLevelListerBis or LevelActor, so only actors made by onRequestActor should be
 * put there.
 */
public class RONDOComponentLevelLister3StarsBis extends
		TouchAreaComponent {

	/**
	 * Set by the stage touch listener when the placeholder button (index below zero) is tapped,
	 * and cleared by the next act call, which loads the scenario, so the load runs in act rather
	 * than inside the touch callback.
	 */
	protected boolean scheduleCutscene = false;

	@Deprecated
	String scenarioUUID = "";


	/**
	 * Editor range is 0 to 1; draw clamps it and multiplies by 0.3 to get the half-width of the
	 * shader edge band, e.g. 0.5 gives 0.15, so u_lower 0.35 and u_upper 0.65.
	 */
	float smoothing = .5f;

	/**
	 * Font scale applied in draw; the editor sliders ignore 0, so the editor never sets a zero
	 * scale, though values down to -1 are accepted.
	 */
	float scaleX = 1f;
	float scaleY = 1f;
	
	 /**
	  * Looked up by tag in onPostLoadActor and null when no actor carries the tag, which is why
	  * every use is guarded; dropped in releaseHandles.
	  */
	 public transient EditorActor navRight;
	 public transient EditorActor navLeft;
	
	 /**
	  * Colour of the level number; the shadow drawn under it uses a fixed dark translucent colour
	  * instead.
	  */
	 Color color_initial = new Color(1,1,1,1);
	
	
	 String fontName = EditorSettings.defaultFont;

	/**
	 * One animation per star count; all four must exist in the threeStarsSkeletonName skeleton,
	 * otherwise onLoadComponent builds nothing and returns false.
	 */
	DefinitionSpineAnimation animationStar0 = new DefinitionSpineAnimation();
	DefinitionSpineAnimation animationStar1 = new DefinitionSpineAnimation();
	DefinitionSpineAnimation animationStar2 = new DefinitionSpineAnimation();
	DefinitionSpineAnimation animationStar3 = new DefinitionSpineAnimation();
	public String threeStarsSkeletonName = "bondi-gwiazdki_male";

	/**
	 * Lock skeleton shared by the locked, unlock and comics animations; only the locked and unlock
	 * animations are part of the load check.
	 */
	String skeletonLocked = "";
	DefinitionSpineAnimation lockedAnimation = new DefinitionSpineAnimation();
	DefinitionSpineAnimation unlockAnimation = new DefinitionSpineAnimation();

	DefinitionSpineAnimation comicsAnimation = new DefinitionSpineAnimation();

	/**
	 * Actions added to the tapped button after the current level has been set to that button's
	 * level.
	 */
	DefinitionActionsList actionsOnTouchDown = new DefinitionActionsList();

	
	/**
	 * Gates both the number drawing in draw and the text settings section of the editor panel.
	 */
	boolean displayLevelName = true;

	private float spineScale = .09f;
	
	
	float fontOffsetX = 0;
	float fontOffsetY = 0;
	
	/**
	 * Set by the "Stars padding" editor sliders.
	 */
	public float starsOffsetX = 0;
	public float starsOffsetY = 0;
	
	/**
	 * Set by the "Lock padding" editor sliders.
	 */
	public float lockOffsetX = 0;
	public float lockOffsetY = 0;
	
	/**
	 * Highest button index whose saved value is above zero, or any index under RONDO.fullUnlock;
	 * -1 when none qualifies. Reset on each load and passed to isLocked for hit tests and drawing.
	 */
	public transient int last_with_stars_index = -1;

	/**
	 * Static, so it is shared by every instance and survives reloads; onPostLoadActor clamps it to
	 * pageNums and positions the group from it.
	 */
	static transient int current_page = 0;
	
	/**
	 * pageWidth is the scroll stride per page; pageNums is the zero-based index of the last page,
	 * so there are pageNums + 1 pages.
	 */
	float pageWidth = 0;
	int pageNums = 0;
	/**
	 * Virtual culling group holding every button; navigation scrolls it to x = -pageWidth *
	 * current_page.
	 */
	private transient CullingGroupActor  group;
	@Deprecated
	protected String uuid_left;
	@Deprecated
	protected String uuid_right;
	
	/**
	 * Font fetched by fontName during load; draw does nothing while it is null.
	 */
	transient BitmapFont cache;
	
	/**
	 * Created lazily in draw and reused every frame, only to measure text height.
	 */
	transient GlyphLayout layoutglyph;

	/**
	 * Factory for the buttons; onLoadComponent casts the result to RONDOActorButtonLevelListerBis,
	 * so an override must return that type.
	 */
	public LevelActor onRequestActor(DefinitionProjectLevel level, DestructibleStage stage) {
		return new RONDOActorButtonLevelListerBis(this,level,stage);
	}

	/**
	 * Reused for every hit test in the stage listener; the listener is kept so a reload can remove
	 * the previous one.
	 */
	transient Vec2D touch;
	transient TouchDownListener levelTouchListener;

	/**
	 * Runs after the owner is loaded: finds the nav actors, restores the scroll position without
	 * animation and attaches paging listeners to both nav actors.
	 */
	@Override
	public void onPostLoadActor(DestructibleStage stage, boolean reloading, ExplosionSaveable saveable, _BrushItem item,
			Savefile savefile) {
		super.onPostLoadActor(stage, reloading, saveable, item, savefile);
		
		 navLeft = getOwner().getStage().getRoot().findActorByTag(RONDO.TAGS.LEVEL_LISTER_NAV_LEFT.toString());
         navRight = getOwner().getStage().getRoot().findActorByTag(RONDO.TAGS.LEVEL_LISTER_NAV_RIGHT.toString());
         
         // Keeps a page index from an earlier, longer list in range, e.g. page 3 with pageNums 1
         // becomes 1.
         if (current_page > pageNums) current_page = pageNums;
         // group stays null when the required animations are missing, so there is nothing to
         // position.
         if (group != null) group.setX(-pageWidth*current_page);
         if (navRight != null) {
             navRight.addListener( new TouchDownListener() {
             	
     			@Override
     			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
     				boolean r = true;

     				// Under strictProject the tap is not paged and the listener returns false.
     				if (GameApplication.strictProject) {
    						r = false;
     				}else 
     				if (current_page+1 <= pageNums) {
     					current_page++;
     			    	// Pulses the nav button to 1.1 and back in 0.1 s each; clearing first
     			    	// restarts the pulse on quick repeated taps.
     			    	SequenceAction2 l = new SequenceAction2();
     			    
     			    	navRight.clearActions();
						l.addChild(new ClippedScaleToAction(.100f, Interpolation.linear,1.1f,1.1f));
						l.addChild(new ClippedScaleToAction(.100f, Interpolation.linear,1f,1f));
						navRight.addAction(l);
     					
     			    	// Group sequence: touch is disabled for the whole slide so no button can
     			    	// be tapped mid-move, then the group pulses and moves in 0.3 s. For
     			    	// example, with pageWidth 1380 and page 2 the target x is -2760; touch is
     			    	// enabled again at the end.
     			    	SequenceAction2 s = new SequenceAction2();
     			    
     			    	s.addChild(new ClippedTouchableAction(Touchable.disabled));

						s.addChild(new ClippedScaleToAction(.100f, Interpolation.linear,1.1f,1.1f));
						s.addChild(new ClippedScaleToAction(.100f, Interpolation.linear,1f,1f));
							
     			    	ClippedMoveToAction move = new ClippedMoveToAction(.300f,-pageWidth*current_page,0);
							move.setInterpolation(Interpolation.circleOut);
						s.addChild(move);
						s.addChild(new ClippedTouchableAction(Touchable.enabled) {
							
							@Override
							public boolean act (float delta) {
								
								return super.act(delta);
							};
						});
		    			group.addAction(s);
     				}
    				return r;
     			}

     			
     		});
     	} 
         if (navLeft != null) {
             navLeft.addListener( new TouchDownListener() {
             	
     			@Override
     			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
     				boolean r=true;

     				if (GameApplication.strictProject) {
						r = false;
					}else 
     				if (current_page != 0) {
    			    	SequenceAction2 l = new SequenceAction2();
    			    
    			    	navLeft.clearActions();
						l.addChild(new ClippedScaleToAction(.100f, Interpolation.linear,1.1f,1.1f));
						l.addChild(new ClippedScaleToAction(.100f, Interpolation.linear,1f,1f));
						navLeft.addAction(l);
    			        
    			    	// Decremented before the move is built, so the target x uses the new page.
    			    	current_page--;
    			     	SequenceAction2 s = new SequenceAction2();
    			     
    			     	s.addChild(new ClippedTouchableAction(Touchable.disabled));

     			    	ClippedMoveToAction move = new ClippedMoveToAction(.300f,-pageWidth*current_page,0);
							move.setInterpolation(Interpolation.circleIn);
						s.addChild(move);
						s.addChild(new ClippedTouchableAction(Touchable.enabled) {
							
							@Override
							public boolean act (float delta) {
								
								return super.act(delta);
							};
						});
		    			group.addAction(s);
     				}
     				return r;
     			}

     			
     		});
     	}	
	}
	
	
	
	/**
	 * Returns false, without building buttons or installing the touch listener, when any required
	 * star or lock animation is missing.
	 */
	@Override
	public boolean onLoadComponent(EditorActor actor,  final DestructibleStage stage,
			boolean reloading, ExplosionSaveable saveable, _BrushItem item,
			Savefile savefile) {
		super.onLoadComponent(actor, stage, reloading, saveable, item, savefile);
		boolean r = true;
	
        // Shows the current world's name and quoted subname on the tagged episode-name actor; the
        // text is left as is when no world is current.
        EditorActor episodeName = stage.getRoot().findActorByTag(RONDO.TAGS.LEVEL_LISTER_EPISODE_NAME.toString());
        if (episodeName != null) {
        	Component_Text text = (Component_Text) episodeName.mExplosionSaveable.findComponent(Component_Text.class);
        
        	if (ScreenScenarioManager.getCurrentWorld(
        			) != null) 
        	text.setText(ScreenScenarioManager.getCurrentWorld(
        			).worldName + " - \""+ScreenScenarioManager.getCurrentWorld(
        			).worldSubName+"\"",true);
        	
        }
        
        // Used only to place the button group one z-index below this actor.
        EditorActor episodePath = stage.getRoot().findActorByTag(RONDO.TAGS.LEVEL_LISTER_EPISODE_PATH.toString());

		     cache = GameApplication.instance.assets.getFont(fontName);
		     touch = new Vec2D();
		     
				float currentx = 0;
				float currenty = 0;

				int currentColumn = 0;
				int currentRow = 0;

				// Column spacing, e.g. a base minimum world width of 1280 with 5 columns gives
				// 256.
				float spaceX = (ProjectManager.project.getBaseMinWorldWidth()/cols);

				
				last_with_stars_index = -1;
				
				
				//starSpine
				boolean loadedAnim0 = GameApplication.instance.worldManager.hasSkeletonData(threeStarsSkeletonName);
				 boolean loadedAnimSlot0 = GameApplication.instance.worldManager.hasAnimation(threeStarsSkeletonName, animationStar0.animationName);
				 boolean loadedAnimSlot1 = GameApplication.instance.worldManager.hasAnimation(threeStarsSkeletonName, animationStar1.animationName);
				 boolean loadedAnimSlot2 = GameApplication.instance.worldManager.hasAnimation(threeStarsSkeletonName, animationStar2.animationName);
				 boolean loadedAnimSlot3 = GameApplication.instance.worldManager.hasAnimation(threeStarsSkeletonName, animationStar3.animationName);
				 
				 //lockSpine
				boolean loadedAnim1 = GameApplication.instance.worldManager.hasSkeletonData(skeletonLocked);
				 boolean loadedAnim1Slot1 = GameApplication.instance.worldManager.hasAnimation(skeletonLocked, lockedAnimation.animationName);
				 boolean loadedAnim1Slot0 = GameApplication.instance.worldManager.hasAnimation(skeletonLocked, unlockAnimation.animationName);
				 GameApplication.instance.worldManager.hasAnimation(skeletonLocked, comicsAnimation.animationName);
				 
				if (loadedAnimSlot2 && loadedAnimSlot1&& loadedAnim0 && loadedAnimSlot3 &&loadedAnimSlot0 &&    loadedAnim1Slot0   && loadedAnim1Slot1 && loadedAnim1	) {
					// Falls back to the project's first world so the lookups below have a world.
					if (ScreenScenarioManager.getCurrentWorld() == null) {
						ScreenScenarioManager.setCurrentWorld(ProjectManager.project.mWorlds.get(0));
					}
					
					 // The group gets its own fresh saveable, named for identification and typed
					 // VIRTUAL.
					 ExplosionSaveable sav = new ExplosionSaveable();
					 sav.name = "level-list-virtual-holder";
					 group = new CullingGroupActor(sav,0,0);
					 group.type = ActorType.VIRTUAL;
					if (episodePath != null) {
					 	sav.zIndex = episodePath.getZIndex()-1;
						 group.setZIndex(episodePath.getZIndex()-1);
					}
		        	 stage.addActor(group);
					 
					 // Without both a current scenario and a world, the group stays empty and no
					 // buttons exist.
					 if (ScreenScenarioManager.getCurrentScenario()!= null && ScreenScenarioManager.getCurrentWorld() != null) {
	
							// Six rows per page, so, e.g., 5 columns give 30 buttons per page.
							int pageCapacity = cols*6;
							
							float pageW = 0;
							int pageI = 0;
							// Page stride is the base maximum world width plus 100, so pages sit
							// apart by more than a screen width.
							pageW = ProjectManager.project.getBaseMaxWorldWidth()+100;
							
							pageWidth = pageW;

						int index = 0;
						
						 
						ArrayList<DefinitionProjectLevel> levs =new ArrayList<DefinitionProjectLevel>();
						// For these three worlds a placeholder level is put first with index -1,
						// so real levels still start at index 0 and tapping the placeholder
						// schedules the scenario in act.
						if (ScreenScenarioManager.getCurrentWorld().getUUID()
								.equalsIgnoreCase("d5439cc7-6572-42f0-a958-070803591d6e")  ||
								ScreenScenarioManager.getCurrentWorld().getUUID()
								.equalsIgnoreCase("af031de8-99cf-4cb0-8a1e-90b97ef98665")  ||
								ScreenScenarioManager.getCurrentWorld().getUUID()
								.equalsIgnoreCase("6b438f67-6ece-4e64-ba61-119d5050984b")) {
								levs.add(new DefinitionProjectLevel("-1","nol"));
								index = -1;
								 
						 }
						levs.addAll(ScreenScenarioManager.getCurrentWorld(
      ).levels);
						// The placeholder entry takes a slot of the first page too.
						pageNums = (levs.size() - 1) / pageCapacity;
						System.out.println("pageNums="+pageNums);

						// In geometry_points mode, positions come from the owner's
						// ComponentGeometry vertices read as x,y pairs, and splineMax is the pair
						// count minus one.
						if (renderType == RenderType.geometry_points) {
							spline = ((ComponentGeometry) getOwner().mExplosionSaveable.findComponent(ComponentGeometry.class))
									.getVertices();
							splineMax = spline.length / 2 - 1;
							splineIndex = 0;
						}

						for (DefinitionProjectLevel lvl : levs) {


							// Each button starts with an empty component list before
							// loadComponents runs on it.
							RONDOActorButtonLevelListerBis lo = (RONDOActorButtonLevelListerBis) onRequestActor(lvl, stage);
							lo.mExplosionSaveable.mComponents = new ArrayList<>();
							
							if (renderType == RenderType.classic) {
								// Classic grid: the button sits at the owner position plus the
								// running offset, shifted left by half a column.
								float pposx = getOwner().mExplosionSaveable.mComponentMain.transform.x
										+ currentx - spaceX/2;
								float pposy = getOwner().mExplosionSaveable.mComponentMain.transform.y
										+ currenty;

								lo.mExplosionSaveable.mComponentMain.transform.x = pposx;
								lo.mExplosionSaveable.mComponentMain.transform.y = pposy;

								String key = RONDO.getKey(ScreenScenarioManager.getCurrentWorld(),
										lo.getLevel());

								
								// A saved value above zero for this world and level, or
								// fullUnlock, raises last_with_stars_index; since index only
								// grows, it ends as the largest such index.
								if ( ProjectManager.project.getLogic().getConfig().getNumber(key)
										> 0
										|| RONDO.fullUnlock
										) {
									if (index >= last_with_stars_index) {
										last_with_stars_index = index;

									}
								}

								lo.index = index;
								// Touch bounds centred on the button, w by h; the stage listener
								// tests taps against this rectangle.
								lo.setBoundsClippedLocal(new Rect(-touchwidth / 2f, -touchheight / 2f,
										touchwidth, touchheight),false);
								lo.mExplosionSaveable.loadComponents(lo, stage, true, null,
										null);
								lo.onLoadCompleteSceneFile(stage);
								getActorsArray().add(lo);
								
								group.addActor(lo);
								// After cols buttons the row wraps down by 1.25 × touchheight;
								// after 6 rows x moves to pageW × pageI. E.g. with 5 columns,
								// indices 0–4 form row 0, 5–9 row 1, and index 30 starts page 1 at
								// x = pageW.
								currentColumn++;
								
								currentx+=spaceX;
	
								if (currentColumn >= cols) {
	
									currentColumn = 0;
									currentRow++;
									currentx -= currentx;
									currentx+=pageW*pageI;
									currenty -= touchheight * 1.25f;
								}
								
								if (currentRow >= 6) {
									currentRow = 0;
									currentColumn = 0;
									pageI++;
									currentx=0;
									currentx+=pageW*pageI;
									currenty=0;
								}
								
								index++;
							} if (renderType == RenderType.geometry_points) {
								// Placement stops at splineMax; later levels get a button object
								// but it is never loaded or added to the group.
								if (index < splineMax) {
									float pposx = getOwner().mExplosionSaveable.mComponentMain.transform.x
											+ spline[splineIndex];
									float pposy = getOwner().mExplosionSaveable.mComponentMain.transform.y
											+ spline[splineIndex+1];
									splineIndex+=2;

									lo.mExplosionSaveable.mComponentMain.transform.x = pposx;
									lo.mExplosionSaveable.mComponentMain.transform.y = pposy;

									String key = RONDO.getKey(ScreenScenarioManager.getCurrentWorld(),
											lo.getLevel());

									
									if ( ProjectManager.project.getLogic().getConfig().getNumber(key)
											> 0
											|| RONDO.fullUnlock
											) {
										if (index >= last_with_stars_index) {
											last_with_stars_index = index;

										}
									}

									lo.index = index;
									lo.setBoundsClippedLocal(new Rect(-touchwidth / 2f, -touchheight / 2f,
											touchwidth, touchheight),false);
									lo.mExplosionSaveable.loadComponents(lo, stage, true, null,
											null);
									lo.onLoadCompleteSceneFile(stage);
									getActorsArray().add(lo);
									
									group.addActor(lo);
									
									index++;
									
								}
								
							}

						}
						
						// Progress beyond index 4 turns on buyfull once and saves "buyunlock" as
						// true in the config, e.g. a saved value on index 5.
						if (last_with_stars_index > 4 && RONDO.buyfull == false){
							RONDO.buyfull = true;
							ProjectManager.project.getLogic().getConfig().boolMap.put("buyunlock", true);
							ProjectManager.project.getLogic().getConfig().save();
						}
						
						// Runs only after every button is loaded and last_with_stars_index is
						// final.
						for (AnchoredActor l : getActorsArray()) {
						  	((RONDOActorButtonLevelListerBis)l).init();
							 
						}
					 
					 
					 }

				// Removes the listener from an earlier load before adding a new one, so taps are
				// not handled twice.
				if (levelTouchListener != null) stage.getRoot().removeListener(levelTouchListener);
				stage.addListener(levelTouchListener = new TouchDownListener() {

					@Override
					public boolean touchDown(InputEvent event, float x, float y, int pointer,
							int button) {
						
						super.touchUp(event, x, y, pointer, button);

						for (AnchoredActor l_ : getActorsArray()) {
							RONDOActorButtonLevelListerBis l = (RONDOActorButtonLevelListerBis)l_;
							// Converts the tap into button-local space by subtracting the button
							// and group positions, which accounts for the page scroll. E.g. group
							// at -1380 and button at 1500 map a tap at x 120 to local 0.
							if (touch != null )
							{if (l_.getBoundsClipped() != null) {
								// touch position relative to the button
								touch.set(x
										- l_.getX() - l_.getParent().getX(),
										y
												- l_.getY() - l_.getParent().getY());

								if (l_.getBoundsClipped().containsPoint(touch)) {

									// Taps are ignored while the owner's stage is disabled.
									if (RONDOComponentLevelLister3StarsBis.this.getOwner().getStage().isEnabled()) {
										// In this world, buttons past index 4 open the "buy-full"
										// stage until buyfull is set.
										if (l.index > 4 
												 && ScreenScenarioManager.getCurrentWorld().getUUID()
												.contains("d5439cc7-6572-42f0-a958-070803591d6e") 			
												 && !RONDO.buyfull) {
											ScreenScenarioManager.loadStageFromSave("buy-full", GameApplication.instance.player,
													null, -1);
											return true;
										} else {
											boolean locked = false;
											locked = l.isLocked(last_with_stars_index);

											 // Outside pureMode a locked button absorbs the tap
											 // and does nothing.
											 if (!ClippedApplication.pureMode && locked) {
													return true;
												}
											 
											 
											 if (GameApplication.strictProject) {
									    		  return true;
									    		  
									      }else {
											 // The placeholder only raises the flag; act loads the
											 // scenario on the next frame.
											 if (l.index <0) {
												 
												 scheduleCutscene  = true;
												 return true;
												
											 } else {
													int level = RONDO.ballsLeft;

													// The level is set before the actions are added, so
													// those actions see the tapped level as current.
													ScreenScenarioManager.setCurrentLevel(l.getLevel());
													
													
													actionsOnTouchDown.addToActor(l_);
													return true;
											
											 }
									      }
										}

									}
								}
							}}
						}

						// Reached only when no button contains the tap.
						return super.touchDown(event, x, y, pointer, button);
					}

				});

			
				
		} else {
			r = false;
		}
		return r;
	}
	
	/**
	 * Builds the editor panel; the text section is added only if displayLevelName is true when the
	 * panel is built.
	 */
	@Override
	public void onCreateComponentUI(final PropertyTable propertyTable,	Skin skin,EditorActor owner) {
		super.onCreateComponentUI(propertyTable, skin,owner);

		actionsOnTouchDown.onCreateUI("--onTouchDown",propertyTable, skin, false);
		
		new CheckBoxProperty(propertyTable, skin, "displayLevelName") {							
			@Override
			public void onSetValue(boolean b) {
				super.onSetValue(b);
				RONDOComponentLevelLister3StarsBis.this.displayLevelName = b;
				RONDOComponentLevelLister3StarsBis.this.setComponentIsDirty();
			}
			@Override
			public boolean getValue() {

				return RONDOComponentLevelLister3StarsBis.this.displayLevelName;
			}
		};
		
		if (displayLevelName) {
			
	  		new SectionHeader("Text settings", propertyTable, skin);
	  		
	  		new FontSelector(propertyTable,skin){
	  			@Override
	  			public void setValue(String path) {
	  				super.setValue(path);
	  				RONDOComponentLevelLister3StarsBis.this.fontName = path;
	  				
	  				
	  			};
	  			@Override
	  			public String getValue() {
	  				return RONDOComponentLevelLister3StarsBis.this.fontName;
	  			};
	  		};

	  		new SliderField(propertyTable, skin, "Font scale X", -1,
	  				5, .1f) {

	  			@Override
	  			public void onSetValue(float f) {
	  				super.onSetValue(f);
	  				// Zero is ignored so the font scale never becomes 0.
	  				if (f!= 0)
		  			RONDOComponentLevelLister3StarsBis.this.scaleX = f;
	  			}

	  			@Override
	  			public float getValue() {
	  				return RONDOComponentLevelLister3StarsBis.this.scaleX;
	  			}
	  		};
				
	  		new SliderField(propertyTable, skin, "Font scale Y", -1,
	  				5, .1f) {

	  			@Override
	  			public void onSetValue(float f) {
	  				super.onSetValue(f);
	  				if (f!= 0)
		  			RONDOComponentLevelLister3StarsBis.this.scaleY = f;
	  			}

	  			@Override
	  			public float getValue() {
	  				return RONDOComponentLevelLister3StarsBis.this.scaleY;
	  			}
	  		};
				
	  		new SliderField(propertyTable, skin, "Smoothing", 0,
					1, .01f) {

						@Override
						public void onSetValue(float f) {
							super.onSetValue(f);
							RONDOComponentLevelLister3StarsBis.this.smoothing = f;
						}

						@Override
						public float getValue() {
							return RONDOComponentLevelLister3StarsBis.this.smoothing;
						}
					};
				
			// Copies into the existing colour object rather than replacing it.
			new HsbColorPicker(12, 12, propertyTable, skin, "Color") {

	  			@Override
	  			public void onSetValue(Color c) {
	  				
	  				RONDOComponentLevelLister3StarsBis.this.color_initial.set(c);
	  				
	  				
	  			}

	  			@Override
	  			public Color getValue() {
	  				
	  				return RONDOComponentLevelLister3StarsBis.this.color_initial;
	  			}
	  		};
			
			new SliderField(propertyTable, skin, "Font padding X", -155,
					115, 1) {

						@Override
						public void onSetValue(float f) {
							super.onSetValue(f);
							RONDOComponentLevelLister3StarsBis.this.fontOffsetX = f;
						}

						@Override
						public float getValue() {
							return RONDOComponentLevelLister3StarsBis.this.fontOffsetX;
						}
					};
			
			new SliderField(propertyTable, skin, "Font offset Y", -155,
					155, 1) {

						@Override
						public void onSetValue(float f) {
							super.onSetValue(f);
							RONDOComponentLevelLister3StarsBis.this.fontOffsetY = f;
						}

						@Override
						public float getValue() {
							return RONDOComponentLevelLister3StarsBis.this.fontOffsetY;
						}
					};
		} 
		
		

		new SectionHeader("Lock animations", propertyTable, skin);

		// The chosen lock skeleton is copied into all three lock animation definitions, whose own
		// skeleton selectors are hidden below.
		new SkeletonSelectField(propertyTable, skin, "Lock spine skeleton") {

			@Override
			public void onSetValue(SkeletonData f) {
				super.onSetValue(f);

				skeletonLocked = f.getName();

				unlockAnimation.skeletonName = skeletonLocked;
				lockedAnimation.skeletonName = skeletonLocked;
				comicsAnimation.skeletonName = skeletonLocked;

				RONDOComponentLevelLister3StarsBis.this.setComponentIsDirty();
			}

			@Override
			public SkeletonData getValue() {
				return GameApplication.instance.worldManager.getSkeletonData(skeletonLocked);
			}
		};

		new SliderField(propertyTable, skin, "Lock padding X", -155,
				155, 1) {

					@Override
					public void onSetValue(float f) {
						super.onSetValue(f);
						RONDOComponentLevelLister3StarsBis.this.lockOffsetX = f;
					}

					@Override
					public float getValue() {
						return RONDOComponentLevelLister3StarsBis.this.lockOffsetX;
					}
				};
				
		new SliderField(propertyTable, skin, "Lock padding Y", -155,
						155, 1) {

							@Override
							public void onSetValue(float f) {
								super.onSetValue(f);
								RONDOComponentLevelLister3StarsBis.this.lockOffsetY = f;
							}

							@Override
							public float getValue() {
								return RONDOComponentLevelLister3StarsBis.this.lockOffsetY;
							}
						};
						
		new SectionHeader(propertyTable, skin);
		
		
		lockedAnimation.UIskeletonSelectHidden = true;
		unlockAnimation.UIskeletonSelectHidden = true;
		comicsAnimation.UIskeletonSelectHidden = true;
		lockedAnimation.UITitle = "LOCKED";
		lockedAnimation.createUI(propertyTable, skin, getOwner(), null);
		unlockAnimation.UITitle = "UNLOCKED";	 
		
		unlockAnimation.createUI(propertyTable, skin, getOwner(), null);
		
		comicsAnimation.UITitle = "COMICS";	 
		
		comicsAnimation.createUI(propertyTable, skin, getOwner(), null);

		new SectionHeader(propertyTable, skin);
		
		new SectionHeader("Stars animations", propertyTable, skin);

		// The chosen star skeleton is copied into all four star animation definitions, whose own
		// skeleton selectors are hidden below.
		new SkeletonSelectField(propertyTable, skin, "Stars spine skeleton") {

			@Override
			public void onSetValue(SkeletonData f) {
				super.onSetValue(f);

				RONDOComponentLevelLister3StarsBis.this.threeStarsSkeletonName = f.getName();

				animationStar0.skeletonName = threeStarsSkeletonName;
				animationStar1.skeletonName = threeStarsSkeletonName ;	
				animationStar2.skeletonName = threeStarsSkeletonName; 
				animationStar3.skeletonName = threeStarsSkeletonName; 
				RONDOComponentLevelLister3StarsBis.this.setComponentIsDirty();
			}

			@Override
			public SkeletonData getValue() {
				return GameApplication.instance.worldManager.getSkeletonData(
						RONDOComponentLevelLister3StarsBis.this.threeStarsSkeletonName);
			}
		};
		
		new SliderField(propertyTable, skin, "Stars padding X", -155,
				155, 1) {

					@Override
					public void onSetValue(float f) {
						super.onSetValue(f);
						RONDOComponentLevelLister3StarsBis.this.starsOffsetX = f;
					}

					@Override
					public float getValue() {
						return RONDOComponentLevelLister3StarsBis.this.starsOffsetX;
					}
				};
				
		new SliderField(propertyTable, skin, "Stars padding Y", -155,
						155, 1) {

							@Override
							public void onSetValue(float f) {
								super.onSetValue(f);
								RONDOComponentLevelLister3StarsBis.this.starsOffsetY = f;
							}

							@Override
							public float getValue() {
								return RONDOComponentLevelLister3StarsBis.this.starsOffsetY;
							}
						};

		animationStar0.UIskeletonSelectHidden = true;
		animationStar1.UIskeletonSelectHidden = true;
		animationStar2.UIskeletonSelectHidden = true;
		animationStar3.UIskeletonSelectHidden = true;
		
		new SectionHeader(propertyTable, skin);
		animationStar0.UITitle = "0 Stars";	 
		
		
		animationStar0.createUI(propertyTable, skin, getOwner(), null);
		new SectionHeader(propertyTable, skin);
		animationStar1.UITitle = "1 Star";	 
		
		animationStar1.createUI(propertyTable, skin, getOwner(), null);
		new SectionHeader(propertyTable, skin);
		animationStar2.UITitle = "2 Stars";	 
		
		animationStar2.createUI(propertyTable, skin, getOwner(), null);
		new SectionHeader(propertyTable, skin);
		animationStar3.UITitle = "3 Stars";	 
		
		animationStar3.createUI(propertyTable,  skin, getOwner(), null);
	}



	/**
	 * Each frame, refreshes every button's star count from its saved value, then, if
	 * displayLevelName is set, draws the numbers through the distance-field shader.
	 */
	@Override
	public void draw(float delta, ShapeRenderer sh,  Camera camera) {
		super.draw(delta, sh, camera);
		
		if (cache != null) {
		ClippedBatchStatus.prepare();
		if (ScreenScenarioManager.getCurrentScenario() != null) {

			for (AnchoredActor a_ : getActorsArray()) {
				LevelActor l  = (LevelActor) a_;
				
					String key = RONDO.getKey(ScreenScenarioManager.getCurrentWorld(), l.getLevel());

					
					l.stars = RONDOStageHud0.starsFromCoins(
							ProjectManager.project.getLogic().getConfig().getNumber(key));
			}
			
			if (displayLevelName == true) {
			 
			 cache.getData().setScale(scaleX, scaleY);
		     final SpriteBatch sb=ClippedBatchStatus.getBatch();
		      sb.setShader(ShaderManager.distanceShader);
		      final float smoothing = 0.3f * MathUtils.clamp(this.smoothing, 0, 1);
		      ShaderManager.distanceShader.setUniformf("u_lower", 0.5f-smoothing);
		      ShaderManager.distanceShader.setUniformf("u_upper", 0.5f + smoothing);
			 for (AnchoredActor a_ : getActorsArray()) {
				 
				 LevelActor a  = (LevelActor) a_;

					if (layoutglyph == null) {
						layoutglyph = new GlyphLayout();
					}

					// The layout is used only for its height g, which centres the number
					// vertically on the button.
					layoutglyph.setText(cache,
							a.getLevel().levelID);
					float g = (layoutglyph.height);

					a.getLevel();
					// Shows index + 1 as two digits: index 0 gives "01", 8 gives "09", 9 gives
					// "10".
					String number ="";
					 if(a.index <9)
					number = "0"+(a.index+1);
					 else number = ""+(a.index+1);
					
					// Only unlocked real levels get a number; the shadow is drawn first, 2 units
					// left of and 2 above the coloured number.
					if (!a.isLocked(last_with_stars_index)
							 && a.index >=0) {
						// shadow first, then the number in the chosen colour
						cache.setColor(0,0,.2f,.5f);
			                cache.draw(sb, number,
			                		a.getParent().getX() + a.getX() + fontOffsetX+8 ,2+ fontOffsetY+a.getY() +
									g / 2);
			                
			                cache.setColor(color_initial.r,color_initial.g,color_initial.b,color_initial.a);
			                cache.draw(sb, number,
				                		a.getParent().getX() + a.getX() + fontOffsetX+10 ,  fontOffsetY+a.getY() +
										g / 2);
					}

			 }
		      
		      // Resets the shader so later draws on the shared batch do not use the distance
		      // shader.
		      sb.setShader(null);
			}
			}
		}
	}

	void updateBounds() {
	}

	

	/**
	 * Consumes scheduleCutscene at most once per tap, then updates nav visibility while the player
	 * runs or physics simulation is enabled.
	 */
	@Override
	public void act(float delta, AnchoredActor linked, DestructibleStage stage) {

		super.act(delta, linked, stage);
		
		if (scheduleCutscene) {
			scheduleCutscene = false;
			
			// Indices into mScenarios.list; TUTORIAL_0 is the default and two worlds override it.
			int TUTORIAL_0 = 72;
			int TUTORIAL_1 = 73;
			int TUTORIAL_2 = 74;
			
			int scenarioToLoad = TUTORIAL_0;
			if (ScreenScenarioManager.getCurrentWorld().getUUID()
					.equalsIgnoreCase("d5439cc7-6572-42f0-a958-070803591d6e"))
			{
			}
			if (ScreenScenarioManager.getCurrentWorld().getUUID()
					.equalsIgnoreCase("af031de8-99cf-4cb0-8a1e-90b97ef98665"))
			{
				 
				scenarioToLoad = TUTORIAL_1;
			}
			
			if (ScreenScenarioManager.getCurrentWorld().getUUID()
					.equalsIgnoreCase("6b438f67-6ece-4e64-ba61-119d5050984b"))
			{
				 
				scenarioToLoad = TUTORIAL_2;
			}
			
			ScreenScenarioManager.loadScenarioWithTransition(ScreenScenarioManager.getCurrentWorld(
					), ScreenScenarioManager.getCurrentLevel(), 
					ProjectManager.project.mScenarios.list.get(scenarioToLoad),true);
		
		}

		// Hides the right button on the last page and the left button on page 0, so with pageNums
		// 0 both are hidden.
		if (ClippedApplication.instance.player || stage.box2dworld.simulationEnabled) {
			if (current_page == pageNums) {
				
				if (navRight != null) navRight.setVisible(false);
			}else {
				
				if (navRight != null) navRight.setVisible(true);
			}
			
			if (current_page == 0) {
					
				if (navLeft != null) navLeft.setVisible(false);
			}else {
				
				if (navLeft != null) navLeft.setVisible(true);

			}
			
		}
	}

	

	

	@Override
	public void onDependencyChanged() {
		super.onDependencyChanged();
		updateBounds();
	}



	/**
	 * Declares no required components by returning null.
	 */
	@Override
	public Array<Class<? extends DefinitionComponent>> checkRequirements() {

		return null;
	}



	/**
	 * Drops the transient references taken during load; the static current_page is kept so the
	 * scroll position survives.
	 */
	@Override
	public void releaseHandles() {
		super.releaseHandles();
        cache = null;
   	touch = null;

		  navLeft = null;
        group = null;
        layoutglyph = null;
          navRight = null; 
	}




	/**
	 * Filled only in geometry_points mode; splineIndex advances by 2, one x,y pair per placed
	 * button.
	 */
	transient float[] spline  = null;
	int splineIndex  = 0;
	int splineMax = 0;

	
}
