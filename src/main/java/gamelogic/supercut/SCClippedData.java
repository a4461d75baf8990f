/*
 * Five achievement ID strings, each paired with a point value of 5; SC.addAchievement takes IDs in
 * this string form.
 */
package gamelogic.supercut;

public class SCClippedData {
	public static final String ach1 = "YOUR_ACHIEVEMENT_ID_1";
	public static final int ach1_point = 5;

	public static final String ach2 = "YOUR_ACHIEVEMENT_ID_2";
	public static final int ach2_point = 5;

	public static final String ach3 = "YOUR_ACHIEVEMENT_ID_3";
	public static final int ach3_point = 5;

	public static final String ach4 = "YOUR_ACHIEVEMENT_ID_4";
	public static final int ach4_point = 5;

	public static final String ach5 = "YOUR_ACHIEVEMENT_ID_5";
	public static final int ach5_point = 5;
}
