/*
 * Bundles a nonce with a question and its answer; the three strings are set separately, so any of
 * them may still be null when read.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.appuserfederation.dingtalk;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class AppUserFederationDingtalkCheckQuestionRequest implements IApiRequest {

	private static final long serialVersionUID = 3463924770708466525L;
	
	private String nonce;
	private String question;
	/**
	 * Linked to the question only by sharing this instance; nothing here checks that the two
	 * belong together.
	 */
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
