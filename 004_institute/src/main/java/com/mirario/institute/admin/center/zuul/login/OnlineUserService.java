package com.mirario.institute.admin.center.zuul.login;

import com.mirario.institute.base.redis.utils.RedisUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.redis.core.RedisTemplate;

/**
 * The signed-in sessions (one per id token, by its jti) in Redis. An account is online in one
 * session at a time: a token seen for the first time kicks out the account's previous one.
 */
public class OnlineUserService {

	private static final String JTI_REDIS_KEY_PREFIX = "ONLINE_USER:jti:";

	private static final String SUB_REDIS_KEY_PREFIX = "ONLINE_USER:sub:";

	@Autowired
	private RedisTemplate<String, OnlineUser> jtiOnlineUserRedisTemplate;

	/** Seconds without a request after which a session expires; 0 or less: never. */
	@Value("${admin-center-zuul.online-user.idle-time-in-seconds:1800}")
	private long idleTimeInSeconds;

	public long getIdleTimeInSeconds() {
		return idleTimeInSeconds;
	}

	public OnlineUser load(String jti) {
		return RedisUtils.redisTemplate(jtiOnlineUserRedisTemplate).getValue(JTI_REDIS_KEY_PREFIX + jti);
	}

	/** Keeps the session until its token expires. */
	public void save(OnlineUser onlineUser) {
		long ttl = Math.max(1, onlineUser.getExpTimeInSeconds() - System.currentTimeMillis() / 1000);
		RedisUtils.redisTemplate(jtiOnlineUserRedisTemplate).setValue(JTI_REDIS_KEY_PREFIX + onlineUser.getJti(), ttl, onlineUser);
	}

	/** Makes the session the account's online one; the session that was so before is kicked out. */
	public void online(OnlineUser onlineUser) {
		RedisUtils<OnlineUser> redis = RedisUtils.redisTemplate(jtiOnlineUserRedisTemplate);
		OnlineUser previous = redis.getValue(SUB_REDIS_KEY_PREFIX + onlineUser.getSub());
		if (previous != null && !previous.getJti().equals(onlineUser.getJti())) {
			OnlineUser previousSession = load(previous.getJti());
			if (previousSession != null) {
				previousSession.kickOut();
				save(previousSession);
			}
		}
		onlineUser.used();
		save(onlineUser);
		long ttl = Math.max(1, onlineUser.getExpTimeInSeconds() - System.currentTimeMillis() / 1000);
		redis.setValue(SUB_REDIS_KEY_PREFIX + onlineUser.getSub(), ttl, onlineUser);
	}
}
