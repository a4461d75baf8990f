/*
 * Builds region and mesh attachments from a TextureAtlas, looking up each path as given and, if no
 * region matches, again in lowercase, so "Hero/Arm" can resolve to a region named "hero/arm". When
 * neither lookup finds a region it throws at once, naming the path and the attachment kind, so
 * skeleton loading fails instead of producing an attachment without a region.
 */
package app.spine;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.Skin;
import com.esotericsoftware.spine.attachments.AtlasAttachmentLoader;
import com.esotericsoftware.spine.attachments.MeshAttachment;
import com.esotericsoftware.spine.attachments.RegionAttachment;

import java.util.Locale;

public final class SpineAtlasAttachmentLoader extends AtlasAttachmentLoader {
    private final TextureAtlas atlas;

    public SpineAtlasAttachmentLoader(TextureAtlas atlas) {
        super(atlas);
        this.atlas = atlas;
    }

    @Override
    public final RegionAttachment newRegionAttachment(Skin skin, String name, String path) {
        TextureAtlas.AtlasRegion region = atlas.findRegion(path);
        if (region == null) {
            region = atlas.findRegion(path.toLowerCase(Locale.US));
        }
        if (region == null)
            throw new RuntimeException("Region not found in atlas: " + path + " (region attachment: " + name + ")");
        RegionAttachment attachment = new RegionAttachment(name);
        attachment.setRegion(region);
        return attachment;
    }

    @Override
    public final MeshAttachment newMeshAttachment(Skin skin, String name, String path) {
        TextureAtlas.AtlasRegion region = atlas.findRegion(path);
        if (region == null) {
            region = atlas.findRegion(path.toLowerCase(Locale.US));
        }

        if (region == null)
            throw new RuntimeException("Region not found in atlas: " + path + " (mesh attachment: " + name + ")");

        MeshAttachment attachment = new MeshAttachment(name);
        attachment.setRegion(region);
        return attachment;
    }

    /**
     * Same lookup and error as newMeshAttachment, differing only in the kind named in the message.
     */
    public final MeshAttachment newSkinnedMeshAttachment(Skin skin, String name, String path) {
        TextureAtlas.AtlasRegion region = atlas.findRegion(path);
        if (region == null) {
            region = atlas.findRegion(path.toLowerCase(Locale.US));
        }

        if (region == null)
            throw new RuntimeException("Region not found in atlas: " + path + " (skinned mesh attachment: " + name + ")");
        MeshAttachment attachment = new MeshAttachment(name);
        attachment.setRegion(region);
        return attachment;
    }
}
