/*
 * Holds two security question and answer pairs plus a nonce for a reset in the security-question
 * flow; the fields match the password-reset variant but belong to a separate type.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.usersecurity;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class UserSecurityQuestionResetCheckQuestionRequest implements IApiRequest {
	private static final long serialVersionUID = -2871010499123538310L;

	// 会话串
	private String nonce;

	// 问题1
	private String question1;

	// 答案1
	private String question1Answer;

	// 问题2
	private String question2;

	// 答案2
	private String question2Answer;

	public void setNonce(final String nonce) {
		this.nonce = nonce;
	}

	public String getNonce() {
		return this.nonce;
	}

	public void setQuestion1(final String question1) {
		this.question1 = question1;
	}

	public String getQuestion1() {
		return this.question1;
	}

	/**
	 * Answer 1 is matched to question 1 only by field name, so swapping the setter calls would
	 * pair the answers with the wrong questions.
	 */
	public void setQuestion1Answer(final String question1Answer) {
		this.question1Answer = question1Answer;
	}

	public String getQuestion1Answer() {
		return this.question1Answer;
	}

	public void setQuestion2(final String question2) {
		this.question2 = question2;
	}

	public String getQuestion2() {
		return this.question2;
	}

	/**
	 * Null is accepted, and there is no cross-check with question2.
	 */
	public void setQuestion2Answer(final String question2Answer) {
		this.question2Answer = question2Answer;
	}

	public String getQuestion2Answer() {
		return this.question2Answer;
	}
}
