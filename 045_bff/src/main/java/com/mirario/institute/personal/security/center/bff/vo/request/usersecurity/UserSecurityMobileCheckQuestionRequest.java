/*
 * Holds a nonce, one question and its answer for the mobile flow's question check. The answer is
 * kept as given, so no case or whitespace handling for matching is done here, and both fields may
 * stay null.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.usersecurity;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class UserSecurityMobileCheckQuestionRequest implements IApiRequest {
	
	private static final long serialVersionUID = 8960969639079975611L;

	private String nonce;

	private String question;

	private String answer;

	public void setNonce(String nonce) {
		this.nonce = nonce;
	}
	
	public String getNonce() {
		return this.nonce;
	}
	
	public void setQuestion(String question) {
		this.question = question;
	}
	
	public String getQuestion() {
		return this.question;
	}
	
	public void setAnswer(String answer) {
		this.answer = answer;
	}
	
	public String getAnswer() {
		return this.answer;
	}
	
}
