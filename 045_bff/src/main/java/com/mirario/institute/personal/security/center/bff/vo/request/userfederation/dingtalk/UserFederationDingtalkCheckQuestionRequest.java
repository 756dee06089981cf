/*
 * Carries a nonce together with a question and its answer as one IApiRequest. Each of the three
 * fields is set independently, and nothing here checks that a question arrives with a matching
 * answer or that either is non-null.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.userfederation.dingtalk;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class UserFederationDingtalkCheckQuestionRequest implements IApiRequest{
	private static final long serialVersionUID = -2045927071016415643L;
    private String nonce;
    private String question;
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
