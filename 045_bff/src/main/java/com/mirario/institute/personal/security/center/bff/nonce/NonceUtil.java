/*
 * Keeps step state in one static concurrent map keyed by a random token: generate stores a copy,
 * verify consumes it, and renewData overwrites it under the same token. Expired entries are swept
 * only inside generate.
 */
package com.mirario.institute.personal.security.center.bff.nonce;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 随机串（nonce）：各步骤的状态数据保存在服务端，以一次性的随机串交给客户端；随机串校验一次即作废，
 * 超过有效期（30 分钟）的随机串无效
 */
public class NonceUtil {

	/** 随机串有效期，单位：毫秒 */
	public static final long EXPIRE_MILLIS = 30 * 60 * 1000L;

	private static final Map<String, State> STATES = new ConcurrentHashMap<>();

	private NonceUtil() {
	}

	/**
	 * 保存状态数据（副本），返回新的随机串
	 */
	public static String generate(Map<String, Object> stateData) {
		purge();
		// A UUID without hyphens gives a 32-character hex token.
		String nonce = UUID.randomUUID().toString().replace("-", "");
		STATES.put(nonce, new State(stateData));
		return nonce;
	}

	/**
	 * 校验随机串：有效时将其状态数据放入 stateData 并作废该随机串
	 */
	public static boolean verify(String nonce, Map<String, Object> stateData) {
		if (nonce == null) {
			return false;
		}
		// Removing before the expiry check makes every token single-use even when expired, and the
		// atomic remove lets only one of two concurrent verifies succeed.
		State state = STATES.remove(nonce);
		if (state == null || state.expired()) {
			return false;
		}
		stateData.putAll(state.data);
		return true;
	}

	/**
	 * 以新的状态数据替换随机串的状态数据（随机串重新计时），返回该随机串
	 */
	public static String renewData(String nonce, Map<String, Object> stateData) {
		STATES.put(nonce, new State(stateData));
		return nonce;
	}

	private static void purge() {
		STATES.values().removeIf(State::expired);
	}

	private static class State {

		private final Map<String, Object> data;

		private final long createdAt = System.currentTimeMillis();

		State(Map<String, Object> data) {
			this.data = new HashMap<>(data);
		}

		boolean expired() {
			// Strictly greater: an entry exactly 1,800,000 ms old is still valid.
			return System.currentTimeMillis() - createdAt > EXPIRE_MILLIS;
		}

	}

}
