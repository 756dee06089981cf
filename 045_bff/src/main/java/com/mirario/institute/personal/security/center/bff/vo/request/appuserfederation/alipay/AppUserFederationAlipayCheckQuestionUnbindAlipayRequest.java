/*
 * Same three-field shape as the question check request, but for unbinding: a nonce, a question and
 * an answer, each null until its setter runs.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.appuserfederation.alipay;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class AppUserFederationAlipayCheckQuestionUnbindAlipayRequest implements IApiRequest {

	private static final long serialVersionUID = 3665023150563614008L;
	
	private String nonce;
	private String question;
	/**
	 * Compared against nothing here; the answer is stored as given, including empty or
	 * whitespace-only strings.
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
