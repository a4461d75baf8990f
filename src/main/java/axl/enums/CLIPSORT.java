package axl.enums;

/**
 * Sort orders offered by the editor's file browser: by last modification time or by name, each
 * ascending (A_Z) or descending (Z_A).
 */
public enum CLIPSORT {
	LAST_MODIFIED_A_Z,
	LAST_MODIFIED_Z_A,
	NAME_A_Z,
	NAME_Z_A
}
