/*
 * Carries a nonce and two question-and-answer pairs, five string properties in all, each set and
 * read separately. Nothing in the class keeps the two questions distinct or requires the answers
 * to be present, so any combination, including duplicates and nulls, can be stored.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.forgotpassword;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class ForgotPasswordSafetyCertificateIdentityResetCheckQuestionRequest implements IApiRequest {

    private static final long serialVersionUID = -8018710957905325900L;

    /**
      * 加密数据
    */
    private String nonce;

    /**
      * 问题1
    */
    private String question1;
    /**
     * Answer belonging to question1; the pairing exists only in the name.
     */
    private String question1Answer;
    /**
     * Second question, independent of the first; with no default, it is null until set.
     */
    private String question2;
    /**
     * Answer belonging to question2, stored without any link to question1Answer.
     */
    private String question2Answer;

    public void setNonce(final String nonce) {
        this.nonce = nonce;
    }
    public String getNonce() {
        return this.nonce;
    }

    public void setQuestion1(final String question1) {
        this.question1 = question1;
    }
    public String getQuestion1() {
        return this.question1;
    }

    /**
     * Replaces the first answer as given and leaves the second pair untouched.
     */
    public void setQuestion1Answer(final String question1Answer) {
        this.question1Answer = question1Answer;
    }
    public String getQuestion1Answer() {
        return this.question1Answer;
    }

    public void setQuestion2(final String question2) {
        this.question2 = question2;
    }
    public String getQuestion2() {
        return this.question2;
    }

    public void setQuestion2Answer(final String question2Answer) {
        this.question2Answer = question2Answer;
    }
    public String getQuestion2Answer() {
        return this.question2Answer;
    }
}
