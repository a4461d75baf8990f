/*
 * When it begins, installs a gesture detector on the application's input router. Its pan handler
 * scrolls the owning actor's stage camera sideways. The detector is kept in a static field, so
 * each begin, on any instance, removes the one installed before and adds its own. The other shown
 * gesture callbacks either print or return false, and update, finish and end add nothing to the
 * timed base behaviour.
 */
package axl.actors.actions;

import axl.actors.EditorActor;
import axl.actors.mesh.EditorContext;
import game.core.GameApplication;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class ClippedActionRegisterGestureListener extends TimedAction
{
	
	@Override
	public void finish()
	{
		
		super.finish();
	}
	
	@Override
	public String getGroupName()
	{
		
		return "Input";
	}
	
	@Override
	protected void update(float dt)
	{
		
	}
	
	/**
	 * These four values go to the GestureDetector constructor. They are the half-size of the tap
	 * square, the seconds allowed between taps of a multi-tap, the seconds to hold for a long
	 * press, and the seconds in which a fling must end.
	 */
	private float halfTapSquareSize = 20;
	private float tapCountInterval = 0.4f;
	private float longPressDuration = 1.1f;
	private float maxFlingDelay = 0.11f;
	/**
	 * Static, so it is shared by every instance and is the handle begin uses to find the previous
	 * detector.
	 */
	private static GestureDetector gd;
	
	@Override
	protected void begin()
	{
		super.begin();
		System.out.println("ClippedActionRegisterGestureListener");
		// Captured at begin; the listener keeps using this reference for its camera moves.
		EditorActor owner = this.getActor();
		GestureDetector.GestureListener gl = new GestureDetector.GestureAdapter()
		{
			
			@Override
			public boolean zoom(float initialDistance, float distance)
			{
				
				return false;
			}
			
			@Override
			public boolean touchDown(float x, float y, int pointer, int button)
			{
				
				return false;
			}
			
			@Override
			public boolean tap(float x, float y, int count, int button)
			{
				
				return false;
			}
			
			@Override
			public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2)
			{
				
				return false;
			}
			
			@Override
			public boolean panStop(float x, float y, int pointer, int button)
			{
				
				return false;
			}
			
			@Override
			public boolean pan(float x, float y, float deltaX, float deltaY)
			{
				
				if (owner != null)
				{
					float cameraShiftX = 0;
					// Only drags that are more horizontal than vertical move the camera. A mostly
					// vertical drag leaves the shift at zero but is still reported as handled.
					if (Math.abs(deltaX) > Math.abs(deltaY))
					{
						
						// Both branches move the camera against the drag. With a frame time of
						// 0.016 s, deltaX 5 gives a shift of -8, and deltaX -5 gives +8.
						if (deltaX > 0)
						{
							
							cameraShiftX -=    Gdx.graphics.getDeltaTime() * deltaX * 100; 
						} else if (deltaX < 0)
						{
							
							cameraShiftX = -deltaX * Gdx.graphics.getDeltaTime() * 100; 
						}
					}
				
					Vector3 pos = owner.getStage().getCamera().position;
					pos.x += cameraShiftX;
					// The camera's matrices must be recomputed for the moved position to be drawn.
					owner.getStage().getCamera().update();
				
				} else
				{
					
					System.out.println("action clipped owner :" + ClippedActionRegisterGestureListener.this.getActor());
				}
				// Returning true tells the GestureDetector the drag was handled.
				return true;
			}
			
			@Override
			public boolean longPress(float x, float y)
			{
				System.out.println("// longpress");
				
				return true;
			}
			
			@Override
			public boolean fling(float velocityX, float velocityY, int button)
			{
				System.out.println("fling");
				return false;
			}
		};
		// A further begin, of this action or of a copy that an action list made, replaces the
		// detector that the last one added.
		GameApplication.instance.inputRouter.removeProcessor(gd);
		gd = new GestureDetector(halfTapSquareSize, tapCountInterval, longPressDuration, maxFlingDelay, gl);
		GameApplication.instance.inputRouter.addInputProcessor(gd);
	}
	
	@Override
	public void onCreateUI(Table actionTabsContainer, Skin skin, boolean updateAction)
	{
		
		super.onCreateUI(actionTabsContainer, skin, updateAction);
	}
	
	@Override
	protected void end()
	{
		
		super.end();
	}
	
	@Override
	public void createUI(Table actionsTable, Skin skin, EditorActor actor, EditorContext ctx)
	{
		super.createUI(actionsTable, skin, actor, ctx);
	}
	
}
