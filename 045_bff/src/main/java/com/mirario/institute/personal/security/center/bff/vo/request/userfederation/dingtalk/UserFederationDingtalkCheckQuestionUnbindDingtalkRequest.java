/*
 * Mirrors the question-check request for the unbind flow: a nonce, a question and an answer in one
 * IApiRequest. All three start null, setters store values unchanged, and no pairing or emptiness
 * rule is enforced.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.userfederation.dingtalk;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class UserFederationDingtalkCheckQuestionUnbindDingtalkRequest implements IApiRequest{
	private static final long serialVersionUID = 8061137308134448643L;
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
