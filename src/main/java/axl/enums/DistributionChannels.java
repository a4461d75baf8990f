package axl.enums;

/**
 * Store channel a link is resolved for; auto_guess leaves the choice to the running platform.
 */
public enum DistributionChannels {
	auto_guess
}
