/*
 * Callback that fills a SavefileCacheData container from a Savefile and returns an int.
 */
package axl.editor.io;

public interface CacheCollector {
    int onCollectCache(Savefile source, SavefileCacheData container);
}
