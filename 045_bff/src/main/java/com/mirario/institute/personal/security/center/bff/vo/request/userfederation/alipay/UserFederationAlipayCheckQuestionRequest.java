/*
 * Gathers a nonce, one security question and its answer into one IApiRequest object. Unlike the
 * bind-question request, which takes two pairs, it holds a single pair. The question and answer
 * are independent strings, so setting one does not require or change the other.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.userfederation.alipay;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

/**
 * UserFederationAlipayCheckQuestionRequest
 */
public class UserFederationAlipayCheckQuestionRequest implements IApiRequest {
    private static final long serialVersionUID = -2550357655932038764L;
    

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
