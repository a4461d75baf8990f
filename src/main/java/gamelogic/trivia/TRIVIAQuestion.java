/*
 * Holds one trivia question with its four answers, the ok field, a category and an oid. It sends
 * an answer result for the current match through the multiplayer adapter and passes the reply to
 * the main menu's match parser.
 */
package gamelogic.trivia;

import game.core.ClippedApplication;

import com.google.gson.JsonObject;

import export.base.adapters.internal.HttpResponseHandler;
import export.base.adapters.internal.IClippedMultiplayerAdapter;

class TRIVIAQuestion
{
	final int id;

	final String q;
	final String a;
	final String b;
	final String c;
	final String d;
	final String ok;

	/**
	 * Both fields start at -1, but the only constructor overwrites them.
	 */
	int cat = -1;
	int oid = -1;

	public TRIVIAQuestion(int id, String question, String answerA, String answerB, String answerC, String answerD,
			String ok, int cat, int oid)
	{
		this.id = id;
		this.q = question;
		this.a = answerA;
		this.b = answerB;
		this.c = answerC;
		this.d = answerD;
		this.ok = ok;

		this.cat = cat;
		this.oid = oid;
	}

	/**
	 * This acts only while a match context exists. It writes into the shared lastQuestionAnswered
	 * object, which must then be non-null. Values are stored as strings, so secondsElapsed 12 becomes
	 * "12".
	 */
	public void setResult(boolean answeredCorrectly, int secondsElapsed, boolean timedOut)
	{
		if (TRIVIAStageSimulationNewGameForm.currentMatchContext != null)
		{
			TRIVIAQuestionResult newResult = TRIVIAStageSimulationQuestionForm.lastQuestionAnswered;
			newResult.secondsElapsed = Integer.toString(secondsElapsed);
			newResult.answered = Boolean.toString(answeredCorrectly);
			newResult.failBecauseTimeout = Boolean.toString(timedOut);
			newResult.questionID = Integer.toString(id);
			newResult.matchID = Integer.toString(TRIVIAStageSimulationNewGameForm.currentMatchContext.match_aid);
			IClippedMultiplayerAdapter.multiplayerInternalMessages action = IClippedMultiplayerAdapter.multiplayerInternalMessages.respondToQuestion;

			// The result goes out as a respondToQuestion message. A reply's JSON is passed to
			// TRIVIAStageSimulationMainMenuScrolled.parseMatches, while failure and cancel only
			// call the base handler.
			ClippedApplication.instance.getExportAdapter().getMultiplayer().send(action, newResult, new HttpResponseHandler()
			{
				@Override
				public void result(JsonObject result, String response) {
					super.result(result, response);
					TRIVIAStageSimulationMainMenuScrolled.parseMatches(result);

				}

				@Override
				public void failed(Throwable t) {
					super.failed(t);
				}

				@Override
				public void cancelled() {
					super.cancelled();
				}
			});
		}

	}

	/**
	 * Index 0 to 3 selects answer a to d; any other index, such as 4 or -1, returns null.
	 */
	public String getResp(int i) {
		if (i == 0)
			return a;
		if (i == 1)
			return b;
		if (i == 2)
			return c;
		if (i == 3)
			return d;
		return null;
	}

	/**
	 * Uses the same 0 to 3 order as getResp and returns the matching letter key, or null for any
	 * other index.
	 */
	public String getAnswerKey(int i) {
		if (i == 0)
			return "a";
		if (i == 1)
			return "b";
		if (i == 2)
			return "c";
		if (i == 3)
			return "d";
		return null;
	}

	@Override
	public String toString() {
		return "#" + id + ",q=" + q;
	}

	/**
	 * vote only prints the question id and the flag; nothing is stored or sent.
	 */
	public void vote(boolean b) {
		System.out.println("vote-> question id#" + this.id + " is fun=" + b);
	}
}
