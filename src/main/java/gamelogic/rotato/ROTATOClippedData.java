/*
 * Holds fixed identifier strings for the game services, plus integer values paired by name with
 * the Ach identifiers.
 */
package gamelogic.rotato;

public class ROTATOClippedData {
	
	public static final String Ach_1="CgkI6P_20L4TEAIQAA";
	public static final String Ach_2="CgkI6P_20L4TEAIQAQ";
	public static final String Ach_3="CgkI6P_20L4TEAIQAg";
	public static final String Ach_4="CgkI6P_20L4TEAIQAw";
	public static final String Ach_5="CgkI6P_20L4TEAIQBA";
	public static final String Ach_6="CgkI6P_20L4TEAIQBQ";
	public static final String Ach_7="CgkI6P_20L4TEAIQBg";
	public static final String Ach_8="CgkI6P_20L4TEAIQBw";
	public static final String Ach_9="CgkI6P_20L4TEAIQCA";
	
	/**
	 * Leaderboard identifiers, one per level. The player actor chooses one of them from
	 * ROTATO.currentLevel when the exit is reached and sends the run time to it.
	 */
	public static final String Lb_1="CgkI6P_20L4TEAIQHw";
	public static final String Lb_2="CgkI6P_20L4TEAIQGw";
	public static final String Lb_3="CgkI6P_20L4TEAIQHA";
	public static final String Lb_4="CgkI6P_20L4TEAIQHQ";
	public static final String Lb_5="CgkI6P_20L4TEAIQHg";
	public static final String Lb_6="CgkI6P_20L4TEAIQDg";
	public static final String Lb_7="CgkI6P_20L4TEAIQDw";
	public static final String Lb_8="CgkI6P_20L4TEAIQEA";
	public static final String Lb_9="CgkI6P_20L4TEAIQEQ";
	public static final String Lb_10="CgkI6P_20L4TEAIQEg";
	public static final String Lb_11="CgkI6P_20L4TEAIQEw";
	public static final String Lb_12="CgkI6P_20L4TEAIQFA";
	public static final String Lb_13="CgkI6P_20L4TEAIQFQ";
	public static final String Lb_14="CgkI6P_20L4TEAIQFg";
	public static final String Lb_15="CgkI6P_20L4TEAIQFw";
	
	/**
	 * Each value is paired by name with the Ach identifier of the same number.
	 */
	public static final int Ach_1_point =5;
	public static final int Ach_2_point =10;
	public static final int Ach_3_point =5;
	public static final int Ach_4_point =10;
	public static final int Ach_5_point =15;
	public static final int Ach_6_point =5;
	public static final int Ach_7_point =10;
	public static final int Ach_8_point =15;
	public static final int Ach_9_point =20;
}
