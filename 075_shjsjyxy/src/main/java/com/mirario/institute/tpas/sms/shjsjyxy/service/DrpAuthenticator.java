/*
 * Gives JavaMail fixed SMTP credentials: the mail session calls getPasswordAuthentication when a
 * login is needed, and each call wraps the two constructor values.
 */
package com.mirario.institute.tpas.sms.shjsjyxy.service;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

/**
 * SMTP 身份验证：发件邮箱和密码
 */
public class DrpAuthenticator extends Authenticator {

	private final String username;

	private final String password;

	public DrpAuthenticator(String username, String password) {
		this.username = username;
		this.password = password;
	}

	@Override
	protected PasswordAuthentication getPasswordAuthentication() {
		return new PasswordAuthentication(username, password);
	}
}
