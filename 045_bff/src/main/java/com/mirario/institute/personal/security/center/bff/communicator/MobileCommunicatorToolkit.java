/*
 * Chooses the SMS recipient: the mobile number by default, or the username when sending by
 * username is enabled. Static callers use toolkit(), which first returns a plain instance with the
 * flag false. Once Spring injects the property, the setter replaces that instance with the
 * configured bean.
 */
package com.mirario.institute.personal.security.center.bff.communicator;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

import com.mirario.institute.personal.security.center.bff.utils.EncodeUtils;

/**
 * 短信接收方：默认发送到安全手机；开启“按用户名发送短信”（短信网关按账号找到手机）时，接收方为用户名
 */
@Component
public class MobileCommunicatorToolkit {

	private static MobileCommunicatorToolkit toolkit = new MobileCommunicatorToolkit();

	private boolean smsSendByUsernameEnabled;

	public static MobileCommunicatorToolkit toolkit() {
		return toolkit;
	}

	@Value("${communicator.sms.send-by-username.enabled:false}")
	public void setSmsSendByUsernameEnabled(boolean smsSendByUsernameEnabled) {
		this.smsSendByUsernameEnabled = smsSendByUsernameEnabled;
		// After this assignment, toolkit() returns the Spring bean instead of the unconfigured
		// default.
		toolkit = this;
	}

	public boolean communicatorSmsSendByUsernameEnabled() {
		return smsSendByUsernameEnabled;
	}

	/**
	 * 短信接收方：手机号或用户名
	 */
	public String communicator(String mobile, String username) {
		// With the flag on, the username is returned and the mobile number is ignored; with the
		// flag off, the mobile number is returned.
		return smsSendByUsernameEnabled ? username : mobile;
	}

	/**
	 * 脱敏的短信接收方
	 */
	public String encodeCommunicator(String mobile, String username) {
		// Only the mobile number is masked, through EncodeUtils.encodeMobile; a username is
		// returned as it is.
		return smsSendByUsernameEnabled ? username : EncodeUtils.encodeMobile(mobile);
	}

}
