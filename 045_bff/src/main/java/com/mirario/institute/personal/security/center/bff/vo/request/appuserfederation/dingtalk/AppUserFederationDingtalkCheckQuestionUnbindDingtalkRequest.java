/*
 * Same three-field shape as the question check request, but for unbinding: a nonce, a question and
 * an answer, each null until its setter runs.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.appuserfederation.dingtalk;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class AppUserFederationDingtalkCheckQuestionUnbindDingtalkRequest implements IApiRequest {

	private static final long serialVersionUID = -6343022232319331906L;
	
	private String nonce;
	private String question;
	/**
	 * Stored exactly as given, empty or whitespace-only strings included, since no comparison or
	 * trimming happens here.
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
