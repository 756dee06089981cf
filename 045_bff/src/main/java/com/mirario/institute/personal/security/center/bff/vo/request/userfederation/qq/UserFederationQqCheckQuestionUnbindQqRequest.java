/*
 * Groups a nonce, a question and an answer as independent mutable strings. Setting one field never
 * touches the others. No setter validates its input, so null, empty or mismatched question and
 * answer values pass through.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.userfederation.qq;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class UserFederationQqCheckQuestionUnbindQqRequest implements IApiRequest {

	private static final long serialVersionUID = -2042959841442565483L;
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
