/*
 * Request bean carrying a nonce and two question-and-answer pairs as five separate strings, each
 * with its own getter and setter. The pairs are matched only by field name, and no rule here
 * requires both halves of a pair, or both pairs, to be set.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.userinfomonitor;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class UserInfoMonitorCompletedQuestionBindRequest implements IApiRequest {

	private static final long serialVersionUID = 437576825361372255L;

	private String nonce;
	private String question1;
	private String question1Answer;
	/**
	 * Nothing stops this from equalling question1; this class does not reject duplicate questions.
	 */
	private String question2;
	private String question2Answer;

	public String getNonce() {
		return nonce;
	}

	public void setNonce(String nonce) {
		this.nonce = nonce;
	}

	public String getQuestion1() {
		return question1;
	}

	public void setQuestion1(String question1) {
		this.question1 = question1;
	}

	public String getQuestion1Answer() {
		return question1Answer;
	}

	public void setQuestion1Answer(String question1Answer) {
		this.question1Answer = question1Answer;
	}

	public String getQuestion2() {
		return question2;
	}

	public void setQuestion2(String question2) {
		this.question2 = question2;
	}

	public String getQuestion2Answer() {
		return question2Answer;
	}

	public void setQuestion2Answer(String question2Answer) {
		this.question2Answer = question2Answer;
	}
}
