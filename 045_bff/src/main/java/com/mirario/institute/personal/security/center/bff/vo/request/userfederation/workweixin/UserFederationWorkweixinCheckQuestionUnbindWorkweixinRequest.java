package com.mirario.institute.personal.security.center.bff.vo.request.userfederation.workweixin;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

/**
 * Groups a nonce, a question and an answer in one request. All three are mutable and unchecked, so
 * null, empty or unmatched question and answer strings are kept exactly as supplied by the caller.
 */
public class UserFederationWorkweixinCheckQuestionUnbindWorkweixinRequest implements IApiRequest {

	private static final long serialVersionUID = 8523645573264762929L;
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
