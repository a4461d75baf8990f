package axl.enums;

/**
 * Ad networks an ad unit belongs to. The names are read back with valueOf from the ad unit
 * settings; undefined marks a unit or adapter bound to no network.
 */
public enum ADS_NETWORKS {
	admob,
	chartboost,
	undefined
}
