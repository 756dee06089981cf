/*
 * Bundles a nonce with a question and its answer; the three strings are independent fields set one
 * by one, so any of them may remain null.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.appuserfederation.alipay;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class AppUserFederationAlipayCheckQuestionRequest implements IApiRequest {

	private static final long serialVersionUID = -474080377205954485L;
	
	private String nonce;
	private String question;
	/**
	 * The answer is tied to the question only by sitting in the same instance; nothing here checks
	 * that they match.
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
