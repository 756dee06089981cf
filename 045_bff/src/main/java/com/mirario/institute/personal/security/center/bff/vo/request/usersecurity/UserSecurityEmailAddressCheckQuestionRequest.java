/*
 * Holds a nonce plus one question and its answer for a single-question check in the email-address
 * flow. The question text and the answer travel as two separate strings; nothing here ties the
 * answer to the question or checks either for null.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.usersecurity;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class UserSecurityEmailAddressCheckQuestionRequest implements IApiRequest {
	
	private static final long serialVersionUID = -3219797618219056571L;
	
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
