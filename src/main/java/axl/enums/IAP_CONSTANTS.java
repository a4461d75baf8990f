/*
 * In-app purchase identifiers; the constructor accepts a numeric id but does not store it.
 */
package axl.enums;

public enum IAP_CONSTANTS {
	removeads(0);

	IAP_CONSTANTS(int id) {}
};
