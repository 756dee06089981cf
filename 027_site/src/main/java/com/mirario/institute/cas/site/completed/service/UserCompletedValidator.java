package com.mirario.institute.cas.site.completed.service;

import com.mirario.institute.cas.site.completed.redis.UserCompletedRedis;

/**
 * Whether the profile-completion prompt is still due for a user: a skip silences it for a day,
 * finishing the profile for good.
 */
public class UserCompletedValidator {

	private static final long SKIP_SECONDS = 24 * 3600L;

	private final UserCompletedRedis userCompletedRedis;

	public UserCompletedValidator(UserCompletedRedis userCompletedRedis) {
		this.userCompletedRedis = userCompletedRedis;
	}

	public void setUserCompletedSkiped(String username) {
		userCompletedRedis.setByUsername(username, "SKIPED", SKIP_SECONDS);
	}

	public void setUserCompletedFinished(String username) {
		userCompletedRedis.setByUsername(username, "FINISHED", 0);
	}

	/** True while the user has neither skipped the prompt recently nor finished the profile. */
	public boolean isPromptDue(String username) {
		return userCompletedRedis.loadByUsername(username) == null;
	}

}
