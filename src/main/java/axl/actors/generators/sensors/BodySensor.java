/*
 * Tracks which other sensors this body currently touches and keeps a fixture list per partner, so
 * that several fixture contacts with one partner produce one start event. It fires pooled
 * EventSensorable start and end events on the actor itself, or on the stage root when it is not an
 * EditorActor. setBody must receive a non-null body before any contact callback, because that call
 * creates both collections. dispose unlinks this sensor from its partners' lists.
 */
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

public abstract class BodySensor implements Disposable
{	
	private transient Body  		mBody ;
	
	public transient Array<BodySensor> 			mSensorableBodiesInContact;
	public transient HashMap<BodySensor,Array<Fixture>> 	mContactFixtures;
	
	public int mContactsCount = 0;
	
	public void setBody(Body b)
	{
		// Each non-null body recreates both collections and drops any contact state held before.
		mBody = b;
		if(mBody != null)
		{
			mSensorableBodiesInContact 	= new Array<BodySensor>();
			mContactFixtures = new HashMap<BodySensor, Array<Fixture>>();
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
	
	public void onBeginContactSensorable(BodySensor other,	Contact contact, DestructibleStage stage,Fixture otherFixture) 
	{
		// Contacts with itself are ignored.
		if(other.equals(this) == false)
		{
			//If they are both ball objects avoid start contact
			if(getBody().getUserData() instanceof SpawnedBallActor)
			{
				if(other.getBody().getUserData() instanceof SpawnedBallActor)
				{
					return;
				}
			}
			

			//Controls simultaneous contact of more than one fixture
			if(mContactFixtures.containsKey(other) == false)
			{
				mContactFixtures.put(other,new Array<Fixture>());
			}
			// Both fixtures of every contact are added. Two contacts with the same partner
			// therefore leave four entries.
			mContactFixtures.get(other).add(contact.getFixtureA());
			mContactFixtures.get(other).add(contact.getFixtureB());
			
			//Notify for the first fixture
			if(mSensorableBodiesInContact.contains(other, true) == false)
			{
				mSensorableBodiesInContact.add(other);
				EventSensorable e = Pools.obtain(EventSensorable.class);
				e.setEventData(PHYSICS_EVENT_TYPE.onStartContact,this,other,contact,otherFixture);
				if(this instanceof EditorActor)
				{
					((EditorActor)this).fire(e);
				}
				else
				{
					stage.getRoot().fire(e);
				}
				// The event goes back to the pool right after firing, so listeners must not keep a
				// reference to it.
				Pools.free(e);
			}
		}
	}
	
	
	public void onEndContactSensorable(BodySensor other, Contact contact, DestructibleStage stage,Fixture otherFixture) 
	{
		if(other.equals(this) == false)
		{
			if(mContactFixtures.containsKey(other))
			{
				mContactFixtures.get(other).removeValue(contact.getFixtureA(), true);
				mContactFixtures.get(other).removeValue(contact.getFixtureB(), true);
				
				// An end event fires for every ended contact with a known partner, not only the
				// last one.
				EventSensorable e = Pools.obtain(EventSensorable.class);
				e.setEventData(PHYSICS_EVENT_TYPE.onEndContact,this,other,contact,otherFixture);
				if(this instanceof EditorActor)
				{
					((EditorActor)this).fire(e);
				}
				else
				{
					stage.getRoot().fire(e);
				}
				Pools.free(e);
			}

			// Two entries leave per ended contact. With two contacts, 4 entries drop to 2 and the
			// partner stays; the next end drops them to 0 and removes the partner.
			if(mContactFixtures.get(other) == null || mContactFixtures.get(other).size <= 1)
			{
				//Remove immediately
				mSensorableBodiesInContact.removeValue(other, true);
				
				if(mContactFixtures != null && mContactFixtures.get(other) != null)
				{
					mContactFixtures.get(other).clear();
				}
			}
		}
		
	}

	public void onDestroyBody	 	(DestructibleStage stage,boolean isStageReset) 
	{
	}
	
	public void actSensorable(float delta, DestructibleStage stage) 
	{
	}

	@Override public void dispose()
	{
		if(mSensorableBodiesInContact != null)
		{
			// Removes this sensor from each partner's contact list, but leaves the partners'
			// fixture maps untouched.
			for(BodySensor a:mSensorableBodiesInContact)
			{
				a.mSensorableBodiesInContact.removeValue(this, true);
			}
		}
		if(mSensorableBodiesInContact != null)
		{
			mSensorableBodiesInContact.clear();
		}
		
		if(mContactFixtures != null)
		{
			mContactFixtures.clear();
		}
	}
}
