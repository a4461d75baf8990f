/*
 * String-only answer report that setResult fills in and sends with the respondToQuestion message.
 */
package gamelogic.trivia;

public class TRIVIAQuestionResult  
{
	public String answered;
	public String failBecauseTimeout;
	public String secondsElapsed;	
	public String matchID;
	public String questionID;
	public String presented;

}
