package app.loaders;

import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;

/**
 * {@code TextAssetLoader} — loads a text asset as a UTF-8 {@code String};
 * yields {@code null} when the file does not exist.
 */
public final class TextAssetLoader extends SynchronousAssetLoader {
    public TextAssetLoader(FileHandleResolver resolver) {
        super(resolver);
    }

    /**
     * The AssetManager calls this synchronously on the rendering thread.
     */
    @Override
    public final Object load(AssetManager assets, String fileName, FileHandle file, AssetLoaderParameters params) {
        // The name is resolved again through the resolver, and the file argument is not used.
        FileHandle assetFile = this.resolve(fileName);
        String text = null;
        if (assetFile.exists()) {
            text = assetFile.readString("utf-8");
        }
        return text;
    }

    @Override
    public final Array getDependencies(String path, FileHandle file, AssetLoaderParameters parameter) {
        // No dependencies.
        return null;
    }
}
