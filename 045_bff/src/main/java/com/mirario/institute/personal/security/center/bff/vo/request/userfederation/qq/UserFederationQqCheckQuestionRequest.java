package com.mirario.institute.personal.security.center.bff.vo.request.userfederation.qq;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

/**
 * Carries three strings, a nonce, a question and an answer. Each has one setter and one getter
 * that store and return the value unchanged. A field left unset reads back as null.
 */
public class UserFederationQqCheckQuestionRequest implements IApiRequest {

	/**
	 * Serialization version; changing it breaks reading of instances serialized earlier.
	 */
	private static final long serialVersionUID = 4439964023627203509L;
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
