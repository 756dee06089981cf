/*
 * Holds one login session: the token, its subject and times, the client IP and user agent, plus
 * the last-use time and a status. used() sets the status to NORMAL, kickOut() sets it to KICK_OUT,
 * and isIdleExp sets it to IDLE_EXP.
 */
package com.mirario.institute.admin.center.zuul.login;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class OnlineUser implements Serializable {
	private static final long serialVersionUID = -2818581737481456016L;

	public static final int NORMAL = 1;
	public static final int KICK_OUT = 2;
	public static final int IDLE_EXP = 3;

	private String jti;
	private String sub;
	private long iatTimeInSeconds;
	private long expTimeInSeconds;
	private String token;
	private String ip;
	private String userAgent;
	private long usedTimeInSeconds;
	private int status;

	public void used() {
		this.usedTimeInSeconds = System.currentTimeMillis() / 1000;
		this.status = NORMAL;
	}

	public void kickOut() {
		this.status = KICK_OUT;
	}

	public boolean isKickOut() {
		return this.status == KICK_OUT;
	}

	/**
	 * Once IDLE_EXP, this stays true until used(). A timeout of zero or less turns the check off.
	 * Example: timeout 1800, last used at 1000, now 2801 gives a gap of 1801, which is expired.
	 */
	public boolean isIdleExp(long idleTimeInSeconds) {
		if (this.status == IDLE_EXP) {
			return true;
		}

		if (idleTimeInSeconds <= 0) {
			return false;
		}

		long nowTimeInSeconds = System.currentTimeMillis() / 1000;
		if (nowTimeInSeconds - this.usedTimeInSeconds > idleTimeInSeconds) {
			this.status = IDLE_EXP;
			return true;
		}

		return false;
	}

	// 剩余时间：空闲超时减去自上次使用以来的时间
	public long reserveTimeInSeconds(long idleTimeInSeconds) {
		// With timeout 1800, last use at 1000 and now 1500, the result is 1300. The value goes
		// negative after the timeout, since it is not clamped.
		long nowTimeInSeconds = System.currentTimeMillis() / 1000;
		return idleTimeInSeconds - (nowTimeInSeconds - this.usedTimeInSeconds);
	}

}
