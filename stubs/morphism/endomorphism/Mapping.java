// Stands in for morphism.endomorphism.Mapping of the UV-mapping helper MorphMesh calls (served by
// no registry): a map of the plane onto itself, which MorphMesh uses to turn mesh positions into
// texture coordinates.
package morphism.endomorphism;

import morphism.point.UVPoint;

public interface Mapping {

	UVPoint apply(UVPoint point);
}
