/*
 * Mouse-driven editing of a flat vertex array stored as x,y pairs relative to an owner actor. It
 * supports dragging one anchor vertex or box-selecting several. A vertex's stage position is its
 * local value plus the owner's and the parent's positions; findAnchor and onTouchUp add that
 * offset, and setAnchorPosition removes it. onTouch, onDrag and onTouchUp run in that order and
 * share the drag flags, dragStart, dragEnd and draggedAnchor. getVertices and getOwner return null
 * here, so anchors and box selection take effect only when a subclass supplies them.
 */
package app.editor;

import axl.actors.EditorActor;
import game.stages.StageEditor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

public class VertexEditor {
	public transient boolean pendingDrag;
	public transient Vector2 dragStart;
	public transient Vector2 dragEnd;
	public transient boolean dragging;
	/**
	 * Holds even indices, each the x slot of a pair; y is in the next slot.
	 */
	public transient    Array<Integer> selectedVertices;
	
	public float[] getVertices() {
		return null;
	}
	
	public EditorActor getOwner() {
		return null;
	}
	
	public  transient Vector2 draggedAnchor;
	
	public transient Vector2 offset=new Vector2();
	
	 /**
	  * Even index of the picked anchor's x slot, or -1 when none is picked.
	  */
	 public transient  int selectedAnchorIndex=-1;
	 
	 /**
	  * The hit radius is 5 units times the camera zoom, so zoom 2 gives 10 units; the first vertex
	  * in range wins. Expects an orthographic camera and an owner with a parent.
	  */
	 public final boolean findAnchor(Vector2 loc) {
		 float[] v=getVertices();
		 if (v!=null) {
		 v=v.clone();
		 selectedAnchorIndex=-1;
		 for (int i=0;i<v.length;i+=2) {
			 v[i+0]=((v[i+0]));
			 v[i+1]=((v[i+1]));
			 
			 
			 Vector2 pos=new Vector2(v[i]+getOwner().getX(), v[i+1]+getOwner().getY());
			 pos.add(getOwner().getParent().getX(), getOwner().getParent().getY());
			 
			 if (loc.dst(pos)<5*((OrthographicCamera)getOwner().getStage().getViewport().getCamera()).zoom) {
				 selectedAnchorIndex=i;
				System.out.println("Anchor Select");
				return true;
			}
		}
		}
		 return false;
	 }
	 public final void moveAnchor(float dx,float dy) {
		if (selectedAnchorIndex>=0) {
			getVertices()[selectedAnchorIndex]+=dx;
			getVertices()[selectedAnchorIndex+1]+=dy;
		}
	}
	 /**
	  * type 1 ends an anchor drag. type 0 starts an anchor drag, or a pending box selection when
	  * no anchor is near. Nothing starts unless an actor is selected.
	  */
	 public final void onTouch(Vector2 stageCoords,int type) {
		 
		 if (type == 1) {
			
				  draggedAnchor=null;
				 
			} else if (type==0) {
				pendingDrag = false;
				dragging = false;
				if (StageEditor.getSelectedActor()!=null) {
				
				findAnchor(stageCoords);
				
				if(selectedAnchorIndex>=0) {
					// Keeps the caller's vector itself, not a copy.
					draggedAnchor=stageCoords;
				}
				
				if (draggedAnchor == null) {
					 
					pendingDrag = true;
					 
					dragging = true;
					
					// Allocated on first use, then reused across drags.
					if (dragStart == null)
						dragStart = new Vector2();
					if (dragEnd == null)
						dragEnd = new Vector2();

					dragStart.set(stageCoords);
					dragEnd.set(stageCoords);

				

			}
		}
		 
		  }
		 }
	 
		 
		
	 
	  
		 /**
		  * Acts only while the left button is held in VERTICES or PATHS mode. An anchor follows
		  * the pointer. A box grows only once the pointer is more than 10 units from dragStart, so
		  * a short jitter leaves dragEnd at the start point.
		  */
		 public final void  onDrag(Vector2 stageCoords) {
			    
				// check if can start drag looking by threshold
				if (Gdx.input.isButtonPressed(Buttons.LEFT) && (EditorSettings.getEditMode() == EDIT_MODE.VERTICES || EditorSettings.getEditMode() == EDIT_MODE.PATHS)) {
					if (draggedAnchor != null) {
						setAnchorPosition(stageCoords.x, stageCoords.y);
					} else if (dragging || pendingDrag) {
						if (stageCoords.dst(dragStart) > 10) {
							
							dragging = true;
							pendingDrag=false;
							dragEnd = stageCoords.cpy();
						}
					}
				}
			 }
			 
			 /**
			  * Reports a finished anchor drag to the owner, then turns any box drag into a
			  * selection. Finally zeroes the caller's touchCoords vector.
			  */
			 public final void onTouchUp(Vector2 touchCoords) {
				    if (draggedAnchor != null) {
						getOwner().onFinishAnchorRepositionFromEditor(draggedAnchor);
						draggedAnchor = null;
					}
					
				 	if (dragging) {
						 
						 // Normalizes the corners: start (10,20) and end (4,30) give x 4, y 20,
						 // width 6 and height 10.
						 float width=Math.abs(dragEnd.x-dragStart.x);
					 float height=Math.abs(dragEnd.y-dragStart.y);
					 Rectangle pointMesh=new Rectangle(-Float.MIN_VALUE, -Float.MIN_VALUE, 1, 1);
					 float x1=Math.min(dragStart.x, dragEnd.x);
					 float y1=Math.min(dragStart.y, dragEnd.y);
					 Rectangle selection=new Rectangle(x1,y1,width,height);
					 if (getVertices()!=null) {
					 // Holding left Shift adds to the existing selection instead of replacing it.
					 if (!Gdx.input.isKeyPressed(Keys.SHIFT_LEFT)) {
						 getSelectedVertices().clear();
					}
					 
					 Vector2 point=new Vector2();
					 for (int i=0;i<getVertices().length;i+=2) {
						point.set(getVertices()[i], getVertices()[i+1]);
						 getOwner().getStage();
						// This adds the owner and parent positions, as findAnchor and
						// setAnchorPosition do.
						Vector2 actorPos=new Vector2(getOwner().getX(), getOwner().getY());
							if (getOwner()!=null&&getOwner().getParent()!=null) {
								 
								
								point.add(actorPos.x+getOwner().getParent().getX(),actorPos.y+getOwner().getParent().getY());
								
								Rectangle r=new Rectangle();
								 
									// Each vertex is tested as a 1x1 square at its stage position;
									// vertices of an owner without a parent are never selected.
									if (Intersector.intersectRectangles(new Rectangle(point.x, point.y, 1,1),selection, r)) {
										// Skips indices that are already selected, comparing with
										// equals.
										if (!getSelectedVertices().contains(i, false)) {
											Integer index=i;
											if (selectedVertices==null) {
												selectedVertices=new Array<>();
											}
											selectedVertices.add(index);
											
										}
										
									
								}
							}
					}
					System.out.println("selected vertices:"+getSelectedVertices().size);
				 }
				 }
				    
				    dragging = false;
				    pendingDrag = false;
				    touchCoords.set(0,0);
			 }
			 
			  
			 /**
			  * Inverse of the findAnchor offset: the stage point minus the owner and parent
			  * positions.
			  */
			 public final void setAnchorPosition(float cx,float cy) {
				if (selectedAnchorIndex>=0) {
					getVertices()[selectedAnchorIndex]=cx-getOwner().getX()-getOwner().getParent().getX();
					getVertices()[selectedAnchorIndex+1]=cy-getOwner().getY()-getOwner().getParent().getY();
				}
				
			}
			 
			 /**
			  * Shifts each selected pair by the same delta, in local coordinates.
			  */
			 public final void moveSelectedVertices(float deltaX, float deltaY) {
					for (Integer index:selectedVertices) {
						if(index >= 0) {
							if(getVertices() != null) {
						getVertices()[index]+=deltaX;
						getVertices()[index+1]+=deltaY;
							}
						}
						 
						
				}
				
				}
			 
			 /**
			  * Creates the list on first use so callers never get null.
			  */
			 public final  Array<Integer> getSelectedVertices(){if (selectedVertices==null) {
					selectedVertices=new Array<>();
				}
			 return selectedVertices;
			 }
}
