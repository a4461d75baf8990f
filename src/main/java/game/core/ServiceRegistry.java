package game.core;

import axl.actors.generators.actionsPhysics.PhysicsContactAction;

import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.Registration;
import com.esotericsoftware.kryo.Serializer;
import com.esotericsoftware.kryo.factories.SerializerFactory;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;
import com.esotericsoftware.kryo.serializers.CompatibleFieldSerializer;

/**
 * The application's Kryo: it reads and writes scene files (Savefile) and makes the deep copies the
 * engine and the game logics ask for. Fields are written with their names, so classes can gain or
 * drop fields and still read older files. Class IDs are handed out in registration order, so the
 * order of initialize() and of each logic's onLoadProjectKryo is part of the file format; game
 * logics register their own classes with fixed IDs.
 */
public final class ServiceRegistry extends Kryo {

	/**
	 * Every class registered through this registry, in registration order.
	 */
	public Array<Class> classes = new Array<Class>();

	public ServiceRegistry() {
		super();
		setDefaultSerializer(new SerializerFactory() {
			@Override
			public Serializer makeSerializer(Kryo kryo, Class<?> type) {
				CompatibleFieldSerializer serializer = new CompatibleFieldSerializer(kryo, type);
				// A copy leaves the runtime state behind (transient fields: the owner actor,
				// bodies, caches), as files do.
				serializer.setCopyTransient(false);
				return serializer;
			}
		});
		// Classes that are not registered are written with their name, so copies of any project
		// object work.
		setRegistrationRequired(false);
		addDefaultSerializer(Array.class, new ArraySerializer());
	}

	/**
	 * libGDX arrays by their elements (each with its class) and element type, not by their fields:
	 * an array's cached iterators can't be created by Kryo. Copies are deep.
	 */
	static final class ArraySerializer extends Serializer<Array> {

		ArraySerializer() {
			setAcceptsNull(true);
		}

		@Override
		public void write(Kryo kryo, Output output, Array array) {
			output.writeInt(array.size, true);
			output.writeBoolean(array.ordered);
			kryo.writeClass(output, array.items.getClass().getComponentType());
			for (Object item : array) {
				kryo.writeClassAndObject(output, item);
			}
		}

		@Override
		public Array read(Kryo kryo, Input input, Class<Array> type) {
			int size = input.readInt(true);
			boolean ordered = input.readBoolean();
			Array array = new Array(ordered, Math.max(size, 1), kryo.readClass(input).getType());
			kryo.reference(array);
			for (int i = 0; i < size; i++) {
				array.add(kryo.readClassAndObject(input));
			}
			return array;
		}

		@Override
		public Array copy(Kryo kryo, Array original) {
			Array array = new Array(original.ordered, Math.max(original.size, 1), original.items.getClass().getComponentType());
			kryo.reference(array);
			for (Object item : original) {
				array.add(kryo.copy(item));
			}
			return array;
		}
	}

	/**
	 * Registers the application's registries in the order GameApplication fills them: joint
	 * classes, physics actions, actions, components, events.
	 */
	public void initialize() {
		GameApplication application = GameApplication.instance;
		for (Class jointClass : application.jointClasses) {
			register(jointClass);
		}
		for (PhysicsContactAction physicsAction : application.physicsActions) {
			register(physicsAction.getClass());
		}
		for (Class actionClass : application.actionClasses) {
			register(actionClass);
		}
		for (Class componentClass : application.componentClasses) {
			register(componentClass);
		}
		for (Class eventClass : application.eventClasses) {
			register(eventClass);
		}
	}

	@Override
	public Registration register(Class type) {
		Registration registration = super.register(type);
		classes.add(type);
		return registration;
	}

	@Override
	public Registration register(Class type, int id) {
		Registration registration = super.register(type, id);
		classes.add(type);
		return registration;
	}

	/**
	 * Same as register(type, id).
	 */
	public Registration registerClass(Class type, int id) {
		return register(type, id);
	}
}
