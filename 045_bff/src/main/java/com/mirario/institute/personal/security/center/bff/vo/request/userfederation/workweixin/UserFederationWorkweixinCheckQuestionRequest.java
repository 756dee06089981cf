package com.mirario.institute.personal.security.center.bff.vo.request.userfederation.workweixin;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

/**
 * Carries a nonce, a question and an answer as three separate strings. Each setter stores its
 * value unchanged. Updating one field leaves the other two as they were, and unset fields read as
 * null.
 */
public class UserFederationWorkweixinCheckQuestionRequest implements IApiRequest {

	/**
	 * Serialization version number; altering it makes earlier serialized forms fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = -8295697565726427318L;
	private String nonce;
	private String question;
	private String answer;

	public void setNonce(final String nonce) {
		this.nonce = nonce;
	}

	public String getNonce() {
		return this.nonce;
	}

	public void setQuestion(final String question) {
		this.question = question;
	}

	public String getQuestion() {
		return this.question;
	}

	public void setAnswer(final String answer) {
		this.answer = answer;
	}

	public String getAnswer() {
		return this.answer;
	}
}
