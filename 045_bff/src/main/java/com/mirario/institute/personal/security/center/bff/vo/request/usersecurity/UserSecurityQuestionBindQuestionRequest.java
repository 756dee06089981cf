/*
 * Carries two new security question and answer pairs to bind, plus the nonce, as five independent
 * string fields exposed by setters and getters.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.usersecurity;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

//密保方式绑定密保
public class UserSecurityQuestionBindQuestionRequest implements IApiRequest {
	/**
	 * An explicit serialization version, so adding fields does not change the identifier that Java
	 * serialization checks on load.
	 */
	private static final long serialVersionUID = 1374919617003118504L;

	// 会话串
	private String nonce;

	// 密保问题
	private String question1;

	// 密保答案
	private String question1Answer;

	// 密保问题
	private String question2;

	// 密保答案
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

	public void setQuestion1Answer(final String question1Answer) {
		this.question1Answer = question1Answer;
	}

	public String getQuestion1Answer() {
		return this.question1Answer;
	}

	/**
	 * question2 is stored apart from question1; equal questions, or a question without an answer,
	 * are not rejected here.
	 */
	public void setQuestion2(final String question2) {
		this.question2 = question2;
	}

	public String getQuestion2() {
		return this.question2;
	}

	public void setQuestion2Answer(final String question2Answer) {
		this.question2Answer = question2Answer;
	}

	public String getQuestion2Answer() {
		return this.question2Answer;
	}

}
