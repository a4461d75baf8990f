/*
 * Generator with no effect: it is marked as not usable, applies nothing to bodies and registers a
 * SensorDumb as its only collision sensor.
 */
package axl.components;

import axl.actors.generators.sensors.BodySensor;
import axl.actors.generators.sensors.ICollisionSensor;
import axl.actors.generators.sensors.SensorDumb;
import axl.actors.AnchoredActor;

import java.util.ArrayList;

public class ComponentGeneratorNull extends GeneratorComponent {
	/**
	 * Sets usable to false on every instance.
	 */
	public ComponentGeneratorNull(){
		usable=false;
	}
	
	private static final long serialVersionUID = 3989199244434726518L;

	@Override
	public boolean applyGeneratorToWater(AnchoredActor owner, BodySensor body,boolean continuous) {
		// Does nothing to the body and returns false.
		return false;
	}

	@Override
	public String toString() {
		return this.getClass().getSimpleName();
	}
	
	@Override
	public void onCreateCollisionSensors(ArrayList<ICollisionSensor> list){
		list.add(new SensorDumb());
	}	
}
