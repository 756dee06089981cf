/*
 * Gathers a nonce, one security question and its answer for the unbind path into one IApiRequest
 * object. It has the same fields as the check-question request but is kept as its own type.
 * Question and answer are separate strings with no check that both are present, and each stays
 * null until set.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.userfederation.alipay;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

/**
 * UserFederationAlipayCheckQuestionUnbindAlipayRequest
 */
public class UserFederationAlipayCheckQuestionUnbindAlipayRequest implements IApiRequest {
    private static final long serialVersionUID = -5593597927827885579L;
    

    /**
     * 随机数
     */
    private String nonce;

    /**
     * 安全问题
     */
    private String question;

    /**
     * 安全问题答案
     */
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
