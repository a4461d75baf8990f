/*
 * Builds the Kryo setup that ProjectManager.loadKryoProject uses to read the project binary.
 * Fields are written by name, every class must be registered, and shared objects are not tracked.
 * The constructor registers the project's definition classes plus libGDX and JDK types. libGDX
 * Array, IntArray, FloatArray and Color get their own compact serializers. The two overrides at
 * the end only delegate to Kryo.
 */
package game.core;

import app.editor.ClippedFileType;
import app.editor.ProjectExport;
import app.editor.ProjectRuntimeConfig;
import axl.editor.io.DefinitionActionsList;
import axl.editor.io.DefinitionFileSourceBase;
import axl.editor.io.DefinitionFileSourceSound;
import axl.editor.io.DefinitionFileSourceTexture;
import axl.editor.io.DefinitionGameEventActionListMap;
import axl.editor.io.DefinitionMaterial;
import axl.editor.io.DefinitionMaterialInstance;
import axl.editor.io.DefinitionMaterialNinePatch;
import axl.editor.io.DefinitionMaterialPhysics;
import axl.editor.io.DefinitionMaterialSound;
import axl.editor.io.DefinitionPlatform;
import axl.editor.io.DefinitionProject;
import axl.editor.io.DefinitionProjectLevel;
import axl.editor.io.DefinitionProjectPlatform;
import axl.editor.io.DefinitionProjectVersionInfo;
import axl.editor.io.DefinitionProjectWorldItem;
import axl.editor.io.DefinitionScenario;
import axl.editor.io.DefinitionScenarioList;
import axl.editor.io.DefinitionScenarioStageOptions;
import axl.editor.io.DefinitionUUIDList;
import axl.editor.io.ProjectBuildMode;
import axl.editor.io.SaveFileCacheDataMeshOutline;
import axl.editor.io.SavefileCacheData;
import axl.editor.io._SharedDefinition;
import axl.editor.io.pshInfo;
import axl.enums.Platforms;
import axl.scenarios.ScenarioLoadMode;
import axl.scenarios.ScenarioType;
import game.stages.ClippedStates;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.FloatArray;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.OrderedMap;
import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.Registration;
import com.esotericsoftware.kryo.Serializer;
import com.esotericsoftware.kryo.io.Output;
import com.esotericsoftware.kryo.serializers.CompatibleFieldSerializer;

import java.util.ArrayList;
import java.util.HashMap;

public final class ProjectKryo extends Kryo {

  /**
   * Kryo gives each newly registered class the next ID in call order, and the binary stores those
   * IDs instead of class names, so the side that writes a project and the side that reads it must
   * register the same classes in this order.
   */
  @SuppressWarnings({ "unchecked", "rawtypes" }) 
  public ProjectKryo() {
    super();
  setAsmEnabled(true);
  // CompatibleFieldSerializer stores each field's name with its data, so a reader can skip fields
  // it does not know and leave absent ones at their defaults.
  setDefaultSerializer(CompatibleFieldSerializer.class);
  // Writing or reading any class that is not registered here throws, because only registration IDs
  // identify classes in the stream.
  setRegistrationRequired(true);
  // With reference tracking off, an object reached twice is written twice and read back as two
  // separate instances.
  setReferences(false);
  register(ArrayList.class);
  register(DefinitionProject.class);
  register(DefinitionMaterial.class);
  register(DefinitionMaterialPhysics.class);
  register(DefinitionProjectWorldItem.class);
  register(DefinitionScenarioList.class);
  register(pshInfo.class);
  register(float[].class);
  register(Object[].class);
  register(DefinitionFileSourceTexture.class);
  register(Pixmap.Format.class);
  register(Texture.TextureFilter.class);
  register(Texture.TextureWrap.class);
  register(boolean[].class);
  register(ClippedStates.class);
  register(DefinitionScenario.class);
  register(ScenarioLoadMode.class);
  register(ScenarioType.class);
  register(DefinitionScenarioStageOptions.class);
  register(Input.Orientation.class);
  register(boolean[][].class);
  register(ObjectMap.class);
  register(DefinitionPlatform.class);
  register(ClippedFileType.class);
  register(DefinitionFileSourceTexture.class);
  register(DefinitionFileSourceSound.class);
  register(DefinitionFileSourceBase.class);
  register(HashMap.class);
  register(DefinitionProjectLevel.class);
  register(DefinitionMaterialInstance.class);
  register(DefinitionMaterialSound.class);
  register(DefinitionMaterialNinePatch.class);
  register(ProjectBuildMode.class);
  register(OrderedMap.class);
  register(_SharedDefinition.class);
  // Writes a libGDX Array as a variable-length count followed by its items; a pending element
  // class from setGenerics decides whether each item carries a class tag.
  register(Array.class, new Serializer() {
    {
      this.setAcceptsNull(true);
    }
    // Set by setGenerics just before one Array is written or read, and cleared by that call, so it
    // never carries over to the next Array.
    private Class elementClass;
    @Override
    public Object copy(Kryo kryo, Object original) {
      Array array = (Array) original;
      return new Array(array);
    }
    @SuppressWarnings({ "unchecked" })
	@Override
    public Object read(Kryo kryo, com.esotericsoftware.kryo.io.Input input, Class arrayClass) {
      Array array = new Array();
      kryo.reference(array);
      int length = input.readInt(true);
      array.ensureCapacity(length);
      // With a final element type the writer stored no class tags, so the reader must use that
      // class's serializer; otherwise every item is read with its own class tag.
      if (this.elementClass != null) {
        Class elementClass = this.elementClass;
        Serializer serializer = kryo.getSerializer(elementClass);
        // Cleared before the loop, so nested Arrays read inside an element do not pick up this
        // type.
        this.elementClass = null;
        for (int i = 0; i < length; i++)
          array.add(kryo.readObjectOrNull(input, elementClass, serializer)); 
      } else {
        for (int i = 0; i < length; i++)
          array.add(kryo.readClassAndObject(input)); 
      } 
      return array;
    }
    public void write(Kryo kryo, Output output, Object object) {
      Array array = (Array)object;
      int length = array.size;
      output.writeInt(length, true);
      // An empty Array is just the count 0; the pending element class is still cleared so it
      // cannot apply to a later Array.
      if (length == 0) {
        this.elementClass = null;
        return; 
      }
      if (this.elementClass != null) {
        Serializer serializer = kryo.getSerializer(this.elementClass);
        this.elementClass = null;
        for (Object item : array) {
    	  kryo.writeObjectOrNull(output, item, serializer);
  		}
      } else {
        for (Object item : array) {
		kryo.writeClassAndObject(output, item);
        }
      } 
    }
    // Only a final type is kept, because a subclass instance could not be written without its
    // class tag.
    public void setGenerics(Kryo kryo, Class[] generics) {
      if (kryo.isFinal(generics[0]))
        this.elementClass = generics[0]; 
    }
  });
  // Stores the count, then each int as a varint; for example 5 takes one byte, while any negative
  // value takes five.
  register(IntArray.class, new Serializer() {
    {
      this.setAcceptsNull(true);
    }
    public Object read(Kryo kryo, com.esotericsoftware.kryo.io.Input input, Class c) {
      IntArray array = new IntArray();
      kryo.reference(array);
      int length = input.readInt(true);
      array.ensureCapacity(length);
      for (int i = 0; i < length; i++)
        array.add(input.readInt(true)); 
      return array;
    }
    public void write(Kryo kryo, Output output, Object object) {
      IntArray array = (IntArray)object;
      int length = array.size;
      output.writeInt(length, true);
      if (length == 0)
        return; 
      for (int i = 0, n = array.size; i < n; i++)
        output.writeInt(array.get(i), true); 
    }
  });
  // Stores a varint count, then each float as four fixed bytes; for example three floats take 1 +
  // 12 = 13 bytes.
  register(FloatArray.class, new Serializer() {
    {
      this.setAcceptsNull(true);
    }
    public Object read(Kryo kryo, com.esotericsoftware.kryo.io.Input input, Class c) {
      FloatArray array = new FloatArray();
      kryo.reference(array);
      int length = input.readInt(true);
      array.ensureCapacity(length);
      for (int i = 0; i < length; i++)
        array.add(input.readFloat()); 
      return array;
    }
    public void write(Kryo kryo, Output output, Object object) {
      FloatArray array = (FloatArray)object;
      int length = array.size;
      output.writeInt(length, true);
      if (length == 0)
        return; 
      for (int i = 0, n = array.size; i < n; i++)
        output.writeFloat(array.get(i)); 
    }
  });
  // Packs a Color into one 32-bit int with 8 bits per channel. This rounds each component to a
  // step of 1/255: r = 0.5 becomes (int)(0.5 × 255) = 127, which reads back as 127/255 ≈ 0.498.
  register(Color.class, new Serializer() {
    public Object copy(Kryo kryo, Object object) {
      Color color = (Color)object;
      return new Color(color);
    }
    public Object read(Kryo kryo, com.esotericsoftware.kryo.io.Input input, Class type) {
      Color color = new Color();
      // Unlike the array counts, this int is fixed width, four bytes, matching the plain writeInt
      // in write.
      Color.rgba8888ToColor(color, input.readInt());
      return color;
    }
    @Override
    public void write(Kryo kryo, Output output, Object object) {
      output.writeInt(Color.rgba8888((Color) object));
    }
  });
  register(DefinitionPlatform.class);
  // Registered so that fields typed Class can be serialized, since registration is required.
  register(Class.class);
  register(DefinitionUUIDList.class);
  
  register(DefinitionActionsList.class);
  register(DefinitionGameEventActionListMap.class);
  
  register(DefinitionProjectVersionInfo.class);
  register(Platforms.class);
  register(DefinitionProjectPlatform.class);
  
  register(SavefileCacheData.class);
  register(SaveFileCacheDataMeshOutline.class);
  register(Vector2.class);
  register(ProjectExport.class);
  register(ProjectRuntimeConfig.class);
  }

  
  /**
   * Only delegates to Kryo; it changes nothing about how class IDs are resolved.
   */
  @Override
public Registration readClass(com.esotericsoftware.kryo.io.Input input) {
	return super.readClass(input);
}

  
  /**
   * ProjectManager reads the whole project through this call, which expects a class tag first and
   * then that class's fields.
   */
  @Override
public Object readClassAndObject(com.esotericsoftware.kryo.io.Input input) {
	return super.readClassAndObject(input);
}
}
