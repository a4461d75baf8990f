package axl.actors.mesh;

/**
 * Base of the meshes of the actors package that are tweened through their Morphable values.
 */
public abstract class MeshBase {
}
