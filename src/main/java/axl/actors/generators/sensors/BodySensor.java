package axl.actors.generators.sensors;

import axl.actors.EditorActor;
import axl.actors.EventSensorable;
import axl.ball.SpawnedBallActor;
import axl.enums.PHYSICS_EVENT_TYPE;
import game.stages.DestructibleStage;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Pools;

import java.util.HashMap;

/**
 * Tracks which other sensors overlap this one and which fixtures form each overlap. A start event
 * fires only once per overlapping sensor.
 */
public abstract class BodySensor implements Disposable
{	
	private transient Body  		mBody ;
	
	public transient Array<BodySensor> 			mSensorableBodiesInContact;
	public transient HashMap<BodySensor,Array<Fixture>> 	mContactmFixturesList;
	
	public int mContactsCount = 0;
	
	/**
	 * The contact collections are created only for a non-null body. isInSensor and dispose
	 * tolerate them being null, but the contact handlers require a body to have been set first.
	 */
	public void setBody(Body b)
	{
		mBody = b;
		if(mBody != null)
		{
			mSensorableBodiesInContact 	= new Array<BodySensor>();
			mContactmFixturesList = new HashMap<BodySensor, Array<Fixture>>();
		}
	}
	
	public Body getBody() 
	{
		return mBody;
	}
	
	public boolean hasBody()
	{
		return mBody != null;
	}
	
	public boolean isInSensor()
	{
		return (mSensorableBodiesInContact != null && mSensorableBodiesInContact.size > 0);
	}
	
	public void onBeginContactSensorable(BodySensor d,	Contact c, DestructibleStage p,Fixture f) 
	{
		// Contacts of a sensor with itself are ignored.
		if(d.equals(this) == false)
		{
			//If they are both ball objects avoid start contact
			if(getBody().getUserData() instanceof SpawnedBallActor)
			{
				if(d.getBody().getUserData() instanceof SpawnedBallActor)
				{
					return;
				}
			}
			

			//Controls simultaneous contact of more than one fixture
			if(mContactmFixturesList.containsKey(d) == false)
			{
				mContactmFixturesList.put(d,new Array<Fixture>());
			}
			// Both fixtures are recorded, so each touching fixture pair adds two entries.
			mContactmFixturesList.get(d).add(c.getFixtureA());
			mContactmFixturesList.get(d).add(c.getFixtureB());
			
			//Notify for the first fixture
			if(mSensorableBodiesInContact.contains(d, true) == false)
			{
				mSensorableBodiesInContact.add(d);
				// The event comes from a pool and is freed right after firing, so listeners must
				// not keep it.
				EventSensorable e = Pools.obtain(EventSensorable.class);
				e.setEventData(PHYSICS_EVENT_TYPE.onStartContact,this,d,c,f);
				if(this instanceof EditorActor)
				{
					((EditorActor)this).fire(e);
				}
				else
				{
					p.getRoot().fire(e);
				}
				Pools.free(e);
			}
		}
	}
	
	
	public void onEndContactSensorable(BodySensor d, Contact c, DestructibleStage p,Fixture f) 
	{
		if(d.equals(this) == false)
		{
			if(mContactmFixturesList.containsKey(d))
			{
				mContactmFixturesList.get(d).removeValue(c.getFixtureA(), true);
				mContactmFixturesList.get(d).removeValue(c.getFixtureB(), true);
				
				// Fires on every end contact with a known sensor, not only when the last fixture
				// pair separates.
				EventSensorable e = Pools.obtain(EventSensorable.class);
				e.setEventData(PHYSICS_EVENT_TYPE.onEndContact,this,d,c,f);
				if(this instanceof EditorActor)
				{
					((EditorActor)this).fire(e);
				}
				else
				{
					p.getRoot().fire(e);
				}
				Pools.free(e);
			}

			// After this contact's two entries are removed, one entry or fewer left counts as no
			// remaining overlap.
			if(mContactmFixturesList.get(d) == null || mContactmFixturesList.get(d).size <= 1)
			{
				//Remove immediately
				mSensorableBodiesInContact.removeValue(d, true);
				
				if(mContactmFixturesList != null && mContactmFixturesList.get(d) != null)
				{
					mContactmFixturesList.get(d).clear();
				}
			}
		}
		
	}

	public void onDestroyBody	 	(DestructibleStage p,boolean rip) 
	{
	}
	
	public void actSensorable(float delta, DestructibleStage p) 
	{
	}

	@Override public void dispose()
	{
		if(mSensorableBodiesInContact != null)
		{
			for(BodySensor a:mSensorableBodiesInContact)
			{
				// Removes this sensor from each partner's list so partners drop their reference to
				// it.
				a.mSensorableBodiesInContact.removeValue(this, true);
			}
		}
		if(mSensorableBodiesInContact != null)
		{
			mSensorableBodiesInContact.clear();
		}
		
		if(mContactmFixturesList != null)
		{
			mContactmFixturesList.clear();
		}
	}
}
