/*
 * Describes a user's security state: a numeric level, which of mobile, email, questions and OTP
 * are bound, the bound values themselves, the settings config and related flags. An instance is
 * either filled through setters or made with builder(), whose nested builder creates one instance
 * up front and writes each chained value into it through the matching setter. build() hands back
 * that same instance rather than a copy. Use each builder once, because chained calls made after
 * build() change the object already returned.
 */
package com.mirario.institute.personal.security.center.bff.vo.response.usersecurity.data;

import com.mirario.institute.personal.security.center.bff.base.vo.response.data.IApiResponseData;
import com.mirario.institute.personal.security.center.bff.modal.SecuritySettingConfig;

import java.util.List;

public class UserSecurityResponseData implements IApiResponseData {
    
    private static final long serialVersionUID = -3330225587952010806L;
	/**
	 * The primitive int and booleans default to 0 and false when neither a setter nor the builder
	 * sets them, so an unset flag cannot be told apart from one set to false.
	 */
	private int securityLevel;
    private boolean mobileBinded;
    private boolean emailAddressBinded;
    private boolean questionBinded;
    private boolean otpBinded;
    private String mobile;
    private String emailAddress;
    private String question1;
    private String question2;
    private String otpSecret;
    private SecuritySettingConfig securitySettingConfig;
    private String certificateNumber;
    /**
     * Kept as a String rather than a number and passed through without parsing or range checks.
     */
    private String passwordScore;
    /**
     * Stored by reference. The builder and the setter keep the caller's list, so changes made to
     * that list after building are seen through getQuestionList.
     */
    private List<String> questionList;
    private boolean communicatorSmsSendByUsernameEnabled;
    /**
     * A boxed Boolean, unlike the other flags: it is null if never set. The builder method takes a
     * primitive, so a value that goes through the builder is always true or false.
     */
    private Boolean identityAuthCheckPasswordEnabled;
    
    private String userId;

    /**
     * Each call returns a fresh builder, and with it a fresh UserSecurityResponseData, so builders
     * share no state with each other.
     */
    public static UserSecurityResponseDataBuilder builder() {
    	 UserSecurityResponseDataBuilder builder = new UserSecurityResponseDataBuilder();
    	return builder;
    }
    
    public static class UserSecurityResponseDataBuilder {
    	/**
    	 * Created when the builder is constructed and never replaced, so every chained call on
    	 * this builder writes into this one object.
    	 */
    	private UserSecurityResponseData data = new UserSecurityResponseData();

        /**
         * Each builder method calls the setter of the same name and returns this. Calls can
         * therefore be chained in any order, and a repeated call overwrites the earlier value.
         */
        public UserSecurityResponseDataBuilder securityLevel(int securityLevel) {
    		data.setSecurityLevel(securityLevel);
    		return this;
    	}
        public UserSecurityResponseDataBuilder mobileBinded(boolean mobileBinded) {
    		data.setMobileBinded(mobileBinded);
    		return this;
    	}
        public UserSecurityResponseDataBuilder emailAddressBinded(boolean emailAddressBinded) {
    		data.setEmailAddressBinded(emailAddressBinded);
    		return this;
    	}
        public UserSecurityResponseDataBuilder questionBinded(boolean questionBinded) {
    		data.setQuestionBinded(questionBinded);
    		return this;
    	}
        public UserSecurityResponseDataBuilder otpBinded(boolean otpBinded) {
    		data.setOtpBinded(otpBinded);
    		return this;
    	}
        public UserSecurityResponseDataBuilder mobile(String mobile) {
    		data.setMobile(mobile);
    		return this;
    	}
        public UserSecurityResponseDataBuilder emailAddress(String emailAddress) {
    		data.setEmailAddress(emailAddress);
    		return this;
    	}
        public UserSecurityResponseDataBuilder question1(String question1) {
    		data.setQuestion1(question1);
    		return this;
    	}
        public UserSecurityResponseDataBuilder question2(String question2) {
    		data.setQuestion2(question2);
    		return this;
    	}
        public UserSecurityResponseDataBuilder otpSecret(String otpSecret) {
    		data.setOtpSecret(otpSecret);
    		return this;
    	}
        public UserSecurityResponseDataBuilder securitySettingConfig(SecuritySettingConfig securitySettingConfig) {
    		data.setSecuritySettingConfig(securitySettingConfig);
    		return this;
    	}
        public UserSecurityResponseDataBuilder certificateNumber(String certificateNumber) {
    		data.setCertificateNumber(certificateNumber);
    		return this;
    	}
        public UserSecurityResponseDataBuilder passwordScore(String passwordScore) {
    		data.setPasswordScore(passwordScore);
    		return this;
    	}
        public UserSecurityResponseDataBuilder questionList(List<String> questionList) {
    		data.setQuestionList(questionList);
    		return this;
    	}
        public UserSecurityResponseDataBuilder communicatorSmsSendByUsernameEnabled(boolean communicatorSmsSendByUsernameEnabled) {
    		data.setCommunicatorSmsSendByUsernameEnabled(communicatorSmsSendByUsernameEnabled);
    		return this;
    	}
        /**
         * Takes a primitive boolean, which is autoboxed when passed to the Boolean setter; to
         * leave the field null, skip this call.
         */
        public UserSecurityResponseDataBuilder identityAuthCheckPasswordEnabled(boolean identityAuthCheckPasswordEnabled) {
    		data.setIdentityAuthCheckPasswordEnabled(identityAuthCheckPasswordEnabled);
    		return this;
    	}
        public UserSecurityResponseDataBuilder userId(String userId) {
    		data.setUserId(userId);
    		return this;
    	}
        /**
         * Returns the object the builder has been filling, not a copy. Fields that were never set
         * keep their defaults, for example securityLevel 0 and mobile null.
         */
        public UserSecurityResponseData build() {
        	return data;
        }
    }

	public int getSecurityLevel() {
		return securityLevel;
	}

	public void setSecurityLevel(final int securityLevel) {
		this.securityLevel = securityLevel;
	}

	public boolean isMobileBinded() {
		return mobileBinded;
	}

	public void setMobileBinded(final boolean mobileBinded) {
		this.mobileBinded = mobileBinded;
	}

	public boolean isEmailAddressBinded() {
		return emailAddressBinded;
	}

	public void setEmailAddressBinded(final boolean emailAddressBinded) {
		this.emailAddressBinded = emailAddressBinded;
	}

	public boolean isQuestionBinded() {
		return questionBinded;
	}

	public void setQuestionBinded(final boolean questionBinded) {
		this.questionBinded = questionBinded;
	}

	public boolean isOtpBinded() {
		return otpBinded;
	}

	public void setOtpBinded(final boolean otpBinded) {
		this.otpBinded = otpBinded;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(final String mobile) {
		this.mobile = mobile;
	}

	public String getEmailAddress() {
		return emailAddress;
	}

	public void setEmailAddress(final String emailAddress) {
		this.emailAddress = emailAddress;
	}

	public String getQuestion1() {
		return question1;
	}

	public void setQuestion1(final String question1) {
		this.question1 = question1;
	}

	public String getQuestion2() {
		return question2;
	}

	public void setQuestion2(final String question2) {
		this.question2 = question2;
	}

	public String getOtpSecret() {
		return otpSecret;
	}

	public void setOtpSecret(final String otpSecret) {
		this.otpSecret = otpSecret;
	}

	public SecuritySettingConfig getSecuritySettingConfig() {
		return securitySettingConfig;
	}

	public void setSecuritySettingConfig(final SecuritySettingConfig securitySettingConfig) {
		this.securitySettingConfig = securitySettingConfig;
	}

	public void setCertificateNumber(final String certificateNumber) {
		this.certificateNumber = certificateNumber;
	}

	public String getCertificateNumber() {
		return certificateNumber;
	}

	public void setPasswordScore(final String passwordScore) {
		this.passwordScore = passwordScore;
	}

	public String getPasswordScore() {
		return passwordScore;
	}

	public void setQuestionList(final List<String> questionList) {
		this.questionList = questionList;
	}

	public List<String> getQuestionList() {
		return questionList;
	}

	public void setCommunicatorSmsSendByUsernameEnabled(final boolean communicatorSmsSendByUsernameEnabled) {
		this.communicatorSmsSendByUsernameEnabled = communicatorSmsSendByUsernameEnabled;
	}

	public boolean isCommunicatorSmsSendByUsernameEnabled() {
		return communicatorSmsSendByUsernameEnabled;
	}

	/**
	 * May return null; see the field for how this differs from the primitive flags.
	 */
	public Boolean getIdentityAuthCheckPasswordEnabled() {
		return identityAuthCheckPasswordEnabled;
	}

	public void setIdentityAuthCheckPasswordEnabled(final Boolean identityAuthCheckPasswordEnabled) {
		this.identityAuthCheckPasswordEnabled = identityAuthCheckPasswordEnabled;
	}

	public void setUserId(final String userId) {
		this.userId = userId;
	}

	public String getUserId() {
		return userId;
	}

}
