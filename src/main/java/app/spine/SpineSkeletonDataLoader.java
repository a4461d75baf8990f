/*
 * Loads SkeletonData through libGDX's AssetManager in two phases. getDependencies declares the
 * atlas named in the parameters, so the manager has it loaded before loadAsync parses the file:
 * binary when the extension is "skel" in any case, JSON otherwise. The result is stored in a field
 * that loadSync then returns. Parameters must be supplied, since both methods read atlasPath.
 */
package app.spine;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;

public final class SpineSkeletonDataLoader extends AsynchronousAssetLoader<SkeletonData, SpineSkeletonDataLoader.SkeletonLoadParameters> {
    /**
     * Carries the parsed data from loadAsync to loadSync; cleared at the start of each parse.
     */
    SkeletonData skeletonData;

    public SpineSkeletonDataLoader(FileHandleResolver resolver) {
        super(resolver);
    }

    @Override
    public final Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, SkeletonLoadParameters parameter) {
        Array<AssetDescriptor> dependencies = new Array<AssetDescriptor>();
        dependencies.add(new AssetDescriptor<>(parameter.atlasPath, TextureAtlas.class));
        return dependencies;
    }

    @Override
    public final void loadAsync(AssetManager manager, String fileName, FileHandle file, SkeletonLoadParameters parameter) {
        skeletonData = null;
        TextureAtlas atlas = manager.get(parameter.atlasPath, TextureAtlas.class);
        if (file.extension().toLowerCase().equals("skel")) {
            SpineSkeletonBinaryLoader binary = new SpineSkeletonBinaryLoader(atlas);
            binary.setScale(parameter.scale);
            skeletonData = binary.readSkeletonData(file);
        } else {
            // This JSON reader uses the stock atlas attachment lookup, without the lowercase
            // fallback the binary path has.
            SkeletonJson json = new SkeletonJson(atlas);
            json.setScale(parameter.scale);
            skeletonData = json.readSkeletonData(file);
        }
    }

    @Override
    public final SkeletonData loadSync(AssetManager manager, String fileName, FileHandle file, SkeletonLoadParameters parameter) {
        return skeletonData;
    }

    public static final class SkeletonLoadParameters extends AssetLoaderParameters<SkeletonData> {
        public String atlasPath = "";
        /**
         * Applied while reading, so 0.5 halves the coordinates and lengths taken from the file.
         */
        public float scale = 1;
    }
}
