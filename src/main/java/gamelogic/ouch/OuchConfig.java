/*
 * Keeps the player settings in the local file user.cfg and serialises them with Kryo through a
 * ServiceRegistry that has OuchConfig registered. read returns a default instance when the file is
 * missing or any exception occurs while reading. save overwrites the whole file each time, and
 * setHighScore saves at once.
 */
package gamelogic.ouch;

import game.core.ServiceRegistry;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;

public class OuchConfig {
    public long highScore = 0;
    public int audioMute = 0;
    public float audioVolumeSfx = 1.0f;
    public float audioVolumeMfx = 1.0f;
    public boolean gpgs_autoLoginGoogle = false;
    public OuchConfig() {}
    public static void save(OuchConfig cfg) {
        ServiceRegistry kryon = new ServiceRegistry();
        // The registry is created fresh here, so the check only guards against it already listing
        // OuchConfig.
        if(!kryon.classes.contains(OuchConfig.class, true)) {
            kryon.register(OuchConfig.class);
        }

        FileHandle filehandle = Gdx.files.local("user.cfg");
        final Output output = new Output(filehandle.write(false));

        kryon.writeObject(output, cfg);
        output.close();
    }
    public void setHighScore(int score) {
        this.highScore = score;
        save(this);
    }
    public static OuchConfig read() {
        OuchConfig cfg = null;
        try {
            Kryo kryo = new ServiceRegistry();
            kryo.register(OuchConfig.class);
            FileHandle filehandle = Gdx.files.local("user.cfg");
            if(filehandle.exists()) {
                final Input input = new Input(filehandle.read());
                try {
                    cfg = kryo.readObject(input, OuchConfig.class);
                } finally {
                    input.close();
                }
            }else {
                cfg = new OuchConfig();
            }
            
        }catch(Exception e) { 
            cfg = new OuchConfig();
        }
        return cfg;
    }
}
