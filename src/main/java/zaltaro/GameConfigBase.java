/*
 * Settings object stored with Kryo in the local file data.bin, holding audio settings and four
 * typed key-value maps. save lets the save listeners write into this object and copies the mute
 * flag. It then serializes the object and, when a project is ready, writes a JSON copy beside the
 * file. read leaves this instance unchanged and returns a new one: from the file, or a default
 * when the file is missing or unreadable. That instance then goes to the read listeners. Getters
 * store their default under a missing key, so reading a key also creates it.
 */
package zaltaro;

import game.core.GameApplication;
import game.core.ProjectManager;
import axl.effects.AudioManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;
import com.esotericsoftware.kryo.serializers.CompatibleFieldSerializer;

import java.util.HashMap;

public class GameConfigBase {
    /**
     * Also the base name of the JSON debug copy.
     */
    private static final String fname = "data.bin";


    /**
     * 1 means muted; it is synced with AudioManager.muted in both save and read.
     */
    public int audioMute = 0;
    public float audioVolumeSfx = 1.f;
    public float audioVolumeMfx = 1.f;


    /**
     * setNumber and the string, long and bool accessors create a map again when they find it null.
     */
    public HashMap<String, Integer> intMap = new HashMap<String, Integer>();
    public HashMap<String, String> stringMap = new HashMap<String, String>();
    public HashMap<String, Boolean> boolMap = new HashMap<String, Boolean>();
    public HashMap<String, Long> longMap = new HashMap<String, Long>();

    /**
     * transient, so the listeners are neither serialized nor read back; an instance returned by
     * read has its own empty lists.
     */
    transient Array<ReadListener> readListeners = new Array<ReadListener>();
    transient Array<SaveListener> saveListeners = new Array<SaveListener>();

    public void registerReadListener(ReadListener readListener)
    {
        readListeners.add(readListener);
    }
    public void registerSaveListener(SaveListener saveListener)
    {
        saveListeners.add(saveListener);
    }
    public void save(){

        // Listeners run before serializing so the values they set land in the written file.
        for (SaveListener sl : saveListeners) sl.onSave(this);

        // The mute state is taken from the AudioManager at save time, replacing whatever was set
        // on the field.
        audioMute = AudioManager.muted?1:0;

        Kryo k = new Kryo();
        k.setAsmEnabled(true);
        k.register(GameConfigBase.class);
        // CompatibleFieldSerializer writes field names, so files still read after fields are added
        // or removed.
        k.setDefaultSerializer(CompatibleFieldSerializer.class);
        FileHandle fh = Gdx.files.local(fname);
        // write(false) truncates, so each save replaces the previous file.
        Output op = new Output(fh.write(false));
        try {
            k.writeObject(op, this);
        } finally {
            op.close();
        }


        // The JSON copy is written to "data.bin.debug.ini" from a copy made by the application
        // services.
        if (ProjectManager.isProjectReady()) {
            String tmp = GameApplication.instance.gson.toJson(GameApplication.instance.services.copy(this) );
            Gdx.files.local(fname+".debug.ini").writeString(tmp, false);
        }


    }

    public GameConfigBase read() {

        GameConfigBase result = null;
        try {
            Kryo k = new Kryo();
            k.setAsmEnabled(true);
            k.register(GameConfigBase.class);
            k.setDefaultSerializer(CompatibleFieldSerializer.class);
            FileHandle fh = Gdx.files.local(fname);
            // A missing file gives defaults and leaves AudioManager.muted untouched.
            if (!fh.exists()){
                result = new GameConfigBase();
            }else {
                Input input = new Input(fh.read());
                try {
                    result = k.readObject(input, GameConfigBase.class);
                } finally {
                    input.close();
                }
                AudioManager.muted = result.audioMute == 1;

            }
        } catch (Exception e) {
            result = new GameConfigBase();
        }

        // Listeners receive the returned instance, not this one.
        for (ReadListener rl : readListeners) rl.onRead(result);

        return result;
    }

    /**
     * Example with saveMax true: stored 7 and number 5 keeps 7, number 9 stores 9. A missing key
     * is first set to number, so either way it ends as number.
     */
    public void setNumber(String key, int number, boolean saveMax) {

        if (intMap == null) intMap = new HashMap<String, Integer>();
        if (!intMap.containsKey(key))intMap.put(key, number);

        int currentValue = intMap.get(key);

        if (!saveMax) intMap.put(key, number);
        else{
            if (number > currentValue){
                intMap.put(key, number);
            }
        }

    }

    public void setLong(String key, long i) {
        if (longMap == null) longMap = new HashMap<String, Long>();
        longMap.put(key, i);

    }
    public void setBool(String key, boolean b) {
        if (boolMap == null) boolMap = new HashMap<String, Boolean>();

        boolMap.put(key, b);
    }

    public String getString(String key, String def ) {
        if (stringMap == null) stringMap = new HashMap<String, String>();
        // A missing key gets the default stored, and that stored value is returned from then on.
        if (!stringMap.containsKey(key)) stringMap.put(key, def);
        return stringMap.get(key);
    }
    public void setString(String key, String value ) {
        if (stringMap == null) stringMap = new HashMap<String, String>();
        stringMap.put(key, value);
    }


    public long getLong(String key, long defau ) {
        if (longMap == null) longMap = new HashMap<String, Long>();
        if (!longMap.containsKey(key)) longMap.put(key, defau);
        return longMap.get(key);
    }
    public boolean getBool(String key, boolean defau ) {
        if (boolMap == null) boolMap = new HashMap<String, Boolean>();
        if (!boolMap.containsKey(key)) boolMap.put(key, defau);
        return boolMap.get(key);
    }


    public int getNumber(String target) {
       // Shorthand with a default of 0.
       return getNumber(target, 0);
    }

    public int getNumber(String key, int defaultValue) {
            // The default is stored under a missing key, so the next save writes it to the file.
            if (!intMap.containsKey(key)) intMap.put(key, defaultValue);
            return intMap.get(key);
    }


    public interface ReadListener
    {
        public void onRead(GameConfigBase result);
    }
    public interface SaveListener
    {
        public void onSave(GameConfigBase instance);
    }
}
