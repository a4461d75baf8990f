/*
 * Classifies the os.name property once, lowercased with the English locale so matching does not
 * depend on the user's locale, and returns the cached answer afterwards; an unset property reads
 * as generic and gives Other.
 */
package axl.utils;

import java.util.Locale;

/**
 * Tells which operating system the editor runs on, from the "os.name" system property.
 */
public final class OsCheck {

	public enum OSType {
		Windows, MacOS, Linux, Other
	}

	private static OSType detectedOS;

	private OsCheck() {
	}

	public static OSType getOperatingSystemType() {
		if (detectedOS == null) {
			String os = System.getProperty("os.name", "generic").toLowerCase(Locale.ENGLISH);
			// The Mac test runs first because darwin contains win and would otherwise be taken for
			// Windows.
			if (os.contains("mac") || os.contains("darwin")) {
				detectedOS = OSType.MacOS;
			} else if (os.contains("win")) {
				detectedOS = OSType.Windows;
			} else if (os.contains("nux") || os.contains("nix")) {
				detectedOS = OSType.Linux;
			} else {
				detectedOS = OSType.Other;
			}
		}
		return detectedOS;
	}
}
