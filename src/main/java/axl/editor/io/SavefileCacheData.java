package axl.editor.io;

import java.util.HashMap;

/**
 * Results computed in the editor for one scene and stored beside it (.js_cache as json,
 * .kr_cache as kryo), so the player reads them instead of computing them again. Keys are the
 * Arrays.hashCode of the source vertices, or a component UUID.
 */
public class SavefileCacheData {

	public HashMap<Integer, float[]> geometryIntFloatsKeyToTriangulatedIntMap = new HashMap<Integer, float[]>();

	public HashMap<Integer, SaveFileCacheDataMeshOutline> geometryIntFloatsKeyToCachedMesh = new HashMap<Integer, SaveFileCacheDataMeshOutline>();

	public HashMap<Integer, float[]> geometryIntFloatsKeyToOriginalGemetry = new HashMap<Integer, float[]>();

	public HashMap<String, float[]> uuidStringToFloat = new HashMap<String, float[]>();

	/** how many entries the components found already collected */
	public int optimizedCountPerComponent = 0;

	public SavefileCacheData() {
	}

}
