package export.base.adapters.api;

/**
 * Nop marker interface
 */
public interface AdapterMarker {
}
