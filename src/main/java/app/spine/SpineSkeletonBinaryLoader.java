/*
 * Reads binary Spine skeletons; given an atlas it uses SpineAtlasAttachmentLoader, so region
 * lookups fall back to lowercase paths.
 */
package app.spine;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.SkeletonBinary;
import com.esotericsoftware.spine.attachments.AttachmentLoader;

public final class SpineSkeletonBinaryLoader extends SkeletonBinary {

  public SpineSkeletonBinaryLoader(AttachmentLoader attachmentLoader) {
    super(attachmentLoader);
  }

  public SpineSkeletonBinaryLoader(TextureAtlas atlas) {
    super(new SpineAtlasAttachmentLoader(atlas));
  }
}
