package game.core;

import java.io.IOException;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.utils.DataOutput;

import app.editor.ClippedFileType;

/**
 * Asset files an artist drops into the open project's folders (what the editor then lists and the
 * exporter packs): a Spine 3.5 binary skeleton, a texture. Call on the application's thread.
 */
public final class ProjectFiles {

    /**
     * spine/&lt;name&gt;.skel: one bone "root", one event "play.sound" (string value: the sound's
     * name, or none), and the named animations, each turning the root bone for 0.1 s and, when a
     * sound is given, firing the event at 0.05 s.
     */
    public static FileHandle skeleton(String name, String sound, String... animations) {
        return skeleton(ProjectManager.getTypeDir(ClippedFileType.spine).child(name + ".skel"), sound, animations);
    }

    private static FileHandle skeleton(FileHandle file, String sound, String... animations) {
        try (DataOutput out = new DataOutput(file.write(false))) {
            out.writeString(file.nameWithoutExtension()); // hash
            out.writeString("3.5.51");
            out.writeFloat(10);
            out.writeFloat(10);
            out.writeBoolean(false); // no nonessential data
            out.writeInt(1, true); // bones
            out.writeString("root");
            for (int i = 0; i < 8; i++) out.writeFloat(i == 3 || i == 4 ? 1 : 0); // rotation x y scaleX scaleY shearX shearY length
            out.writeInt(0, true); // transform mode
            for (int i = 0; i < 4; i++) out.writeInt(0, true); // slots, ik, transform, path constraints
            out.writeInt(0, true); // default skin without slots
            out.writeInt(0, true); // skins
            out.writeInt(1, true); // events
            out.writeString("play.sound");
            out.writeInt(0, false);
            out.writeFloat(0);
            out.writeString(null);
            out.writeInt(animations.length, true);
            for (String animation : animations) {
                out.writeString(animation);
                out.writeInt(0, true); // slot timelines
                out.writeInt(1, true); // bone timelines: root rotates
                out.writeInt(0, true);
                out.writeInt(1, true);
                out.writeByte(0); // rotate
                out.writeInt(2, true);
                out.writeFloat(0);
                out.writeFloat(0);
                out.writeByte(0); // linear
                out.writeFloat(0.1f);
                out.writeFloat(90);
                for (int i = 0; i < 4; i++) out.writeInt(0, true); // ik, transform, path, deform
                out.writeInt(0, true); // draw order
                out.writeInt(sound == null ? 0 : 1, true);
                if (sound != null) {
                    out.writeFloat(0.05f);
                    out.writeInt(0, true);
                    out.writeInt(0, false);
                    out.writeFloat(0);
                    out.writeBoolean(true);
                    out.writeString(sound);
                }
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return file;
    }

    /** textures_psh/texture0.psh, as the polygon editor traces it: one outline (pixels) of textures/&lt;name&gt;.png. */
    public static FileHandle psh(String name, float... outline) {
        FileHandle file = ProjectManager.getTypeDir(ClippedFileType.textures_psh).child("texture0.psh");
        StringBuilder shape = new StringBuilder();
        for (float value : outline) shape.append(shape.length() == 0 ? "" : ",").append(value);
        file.writeString("i " + name + ".png\ns " + shape + "\n", false);
        return file;
    }

    /**
     * fonts/&lt;name&gt;.fnt, a bitmap font (BMFont text format) with its page &lt;name&gt;.png: the
     * printable ASCII characters, each a 6x8 block.
     */
    public static FileHandle font(String name) {
        FileHandle folder = ProjectManager.getTypeDir(ClippedFileType.fonts);
        Pixmap page = new Pixmap(8, 8, Pixmap.Format.RGBA8888);
        page.setColor(Color.WHITE);
        page.fill();
        PixmapIO.writePNG(folder.child(name + ".png"), page);
        page.dispose();
        StringBuilder fnt = new StringBuilder("info face=\"" + name + "\" size=8 padding=0,0,0,0 spacing=0,0\n"
                + "common lineHeight=10 base=8 scaleW=8 scaleH=8 pages=1\n"
                + "page id=0 file=\"" + name + ".png\"\n"
                + "chars count=95\n");
        for (int c = 32; c < 127; c++) {
            fnt.append("char id=").append(c).append(" x=0 y=0 width=6 height=8 xoffset=0 yoffset=0 xadvance=7 page=0\n");
        }
        FileHandle file = folder.child(name + ".fnt");
        file.writeString(fnt.toString(), false);
        return file;
    }

    /** textures/&lt;name&gt;.png, filled with one color. */
    public static FileHandle texture(String name, int width, int height, Color color) {
        FileHandle file = ProjectManager.getTypeDir(ClippedFileType.textures).child(name + ".png");
        Pixmap pixmap = new Pixmap(width, height, Pixmap.Format.RGBA8888);
        pixmap.setColor(color);
        pixmap.fill();
        PixmapIO.writePNG(file, pixmap);
        pixmap.dispose();
        return file;
    }
}
