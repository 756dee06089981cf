/*
 * Holds a nonce, a question and its answer as three independent mutable strings under IApiRequest;
 * the class does not check that question and answer are both set or that they belong together.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.appuserfederation.openweixin;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class AppUserFederationOpenweixinCheckQuestionRequest implements IApiRequest {

	private static final long serialVersionUID = -6069887384683224604L;

	/* 一次性随机数，可以使用UUID */
	private String nonce;

	/* 问题 */
	private String question;

	/* 答案 */
	private String answer;

	public void setNonce(String nonce) {
		this.nonce = nonce;
	}

	public String getNonce() {
		return nonce;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getQuestion() {
		return question;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	/**
	 * Returns null if setAnswer was never called, even when a question has been set.
	 */
	public String getAnswer() {
		return answer;
	}

}
