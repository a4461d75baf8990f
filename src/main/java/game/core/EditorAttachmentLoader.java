package game.core;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.Skin;
import com.esotericsoftware.spine.attachments.AttachmentLoader;
import com.esotericsoftware.spine.attachments.BoundingBoxAttachment;
import com.esotericsoftware.spine.attachments.MeshAttachment;
import com.esotericsoftware.spine.attachments.PathAttachment;
import com.esotericsoftware.spine.attachments.RegionAttachment;

/**
 * Spine attachment loader of the editor: while authoring a skeleton's images are the loose
 * textures of the project's texture folder (the exporter packs them into atlases for the player),
 * so each attachment's region is the texture file its path names, through AssetStore.loadRegion.
 */
public final class EditorAttachmentLoader implements AttachmentLoader {

	@Override
	public RegionAttachment newRegionAttachment(Skin skin, String name, String path) {
		RegionAttachment attachment = new RegionAttachment(name);
		attachment.setRegion(findRegion(path, name));
		return attachment;
	}

	@Override
	public MeshAttachment newMeshAttachment(Skin skin, String name, String path) {
		MeshAttachment attachment = new MeshAttachment(name);
		attachment.setRegion(findRegion(path, name));
		return attachment;
	}

	@Override
	public BoundingBoxAttachment newBoundingBoxAttachment(Skin skin, String name) {
		return new BoundingBoxAttachment(name);
	}

	@Override
	public PathAttachment newPathAttachment(Skin skin, String name) {
		return new PathAttachment(name);
	}

	private static TextureAtlas.AtlasRegion findRegion(String path, String name) {
		TextureAtlas.AtlasRegion region = GameApplication.instance.assets.loadRegion(path, null);
		if (region == null) {
			throw new RuntimeException("Texture not found: " + path + " (attachment: " + name + ")");
		}
		return region;
	}
}
