/*
 * Holds the same three strings as the question-check request beside it, a nonce, a question and an
 * answer, as its own IApiRequest type; every field starts null and keeps the last value its setter
 * received.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.appuserfederation.qq;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class AppUserFederationQqCheckQuestionUnbindQqRequest implements IApiRequest {

	private static final long serialVersionUID = -6603416139790479322L;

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

	public String getAnswer() {
		return answer;
	}

}
