/*
 * Holds a nonce, one question and its answer for the OTP-secret flow's question check. Question
 * and answer are separate strings set independently; nothing here checks that both are present or
 * that the answer belongs to the question.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.usersecurity;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class UserSecurityOtpSecretCheckQuestionRequest implements IApiRequest {
	
	private static final long serialVersionUID = -1321186780263045407L;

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
