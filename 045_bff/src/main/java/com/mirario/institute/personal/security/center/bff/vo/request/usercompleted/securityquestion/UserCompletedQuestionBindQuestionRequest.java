/*
 * Gathers a nonce and two question-and-answer pairs into one IApiRequest object, with each
 * question stored beside its own answer field. Nothing links the pairs. The class does not require
 * both pairs to be filled, does not compare the two questions, and leaves every field null until
 * it is set.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.usercompleted.securityquestion;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

/**
 * UserCompletedQuestionBindQuestionRequest
 */
public class UserCompletedQuestionBindQuestionRequest implements IApiRequest {
    private static final long serialVersionUID = -1152966040758622298L;
    

    /**
     * 随机数
     */
    private String nonce;

    /**
     * question1
     */
    private String question1;

    /**
     * question1Answer
     */
    private String question1Answer;

    /**
     * question2
     */
    private String question2;

    /**
     * question2Answer
     */
    private String question2Answer;

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public String getNonce() {
        return this.nonce;
    }

    /**
     * question1 pairs with question1Answer only by name, so setting one leaves the other untouched
     * and possibly null.
     */
    public void setQuestion1(String question1) {
        this.question1 = question1;
    }

    public String getQuestion1() {
        return this.question1;
    }

    public void setQuestion1Answer(String question1Answer) {
        this.question1Answer = question1Answer;
    }

    public String getQuestion1Answer() {
        return this.question1Answer;
    }

    /**
     * The second pair follows the same rule as the first, through question2 and question2Answer.
     */
    public void setQuestion2(String question2) {
        this.question2 = question2;
    }

    public String getQuestion2() {
        return this.question2;
    }

    public void setQuestion2Answer(String question2Answer) {
        this.question2Answer = question2Answer;
    }

    public String getQuestion2Answer() {
        return this.question2Answer;
    }
}
