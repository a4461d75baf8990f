package axl.enums;

/**
 * Ad formats. The names are read back with valueOf from the ad unit settings, so they are kept as
 * they are spelled there.
 */
public enum ADS_TYPES {
	baner,
	interestial_all,
	rewarded
}
