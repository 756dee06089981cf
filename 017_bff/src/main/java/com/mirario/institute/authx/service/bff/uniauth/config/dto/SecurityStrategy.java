/*
 * Holds twelve integer limits for sign-in throttling, grouped as a capacity, a window size in
 * seconds and a timeout in seconds for each of four scopes: failures, login name, session and IP.
 * It converts them to and from a list of Config key/value pairs. converFromConfigKVs parses each
 * recognised entry with Integer.parseInt into its field, and convertToConfigKVs writes all twelve
 * pairs back in a fixed order on every call. Because the fields are primitive ints, an unset limit
 * cannot be told apart from 0: it reads as 0 and is emitted as '0'. The list constructor builds an
 * all-zero object and then applies the list.
 */
package com.mirario.institute.authx.service.bff.uniauth.config.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SecurityStrategy implements Serializable {

	private static final long serialVersionUID = -6465402358860838854L;
	
	/**
	 * Each scope has three keys ending in capacity, window-size-sec and timeout-sec. Matching
	 * against them is exact and case-sensitive.
	 */
	public static final String SECURITY_LOGIN_FAIL_RATE_LIMIT_CAPACITY = "security.login-fail.rate-limit.capacity";
	public static final String SECURITY_LOGIN_FAIL_RATE_LIMIT_WINDOW_SIZE_SEC = "security.login-fail.rate-limit.window-size-sec";
	public static final String SECURITY_LOGIN_FAIL_RATE_LIMIT_TIMEOUT_SEC = "security.login-fail.rate-limit.timeout-sec";
	public static final String SECURITY_LOGIN_NAME_RATE_LIMIT_CAPACITY = "security.login-name.rate-limit.capacity";
	public static final String SECURITY_LOGIN_NAME_RATE_LIMIT_WINDOW_SIZE_SEC = "security.login-name.rate-limit.window-size-sec";
	public static final String SECURITY_LOGIN_NAME_RATE_LIMIT_TIMEOUT_SEC = "security.login-name.rate-limit.timeout-sec";
	public static final String SECURITY_LOGIN_SESSION_RATE_LIMIT_CAPACITY = "security.login-session.rate-limit.capacity";
	public static final String SECURITY_LOGIN_SESSION_RATE_LIMIT_WINDOW_SIZE_SEC = "security.login-session.rate-limit.window-size-sec";
	public static final String SECURITY_LOGIN_SESSION_RATE_LIMIT_TIMEOUT_SEC = "security.login-session.rate-limit.timeout-sec";
	public static final String SECURITY_LOGIN_IP_RATE_LIMIT_CAPACITY = "security.login-ip.rate-limit.capacity";
	public static final String SECURITY_LOGIN_IP_RATE_LIMIT_WINDOW_SIZE_SEC = "security.login-ip.rate-limit.window-size-sec";
	public static final String SECURITY_LOGIN_IP_RATE_LIMIT_TIMEOUT_SEC = "security.login-ip.rate-limit.timeout-sec";
	
	/**
	 * All twelve keys, in the order convertToConfigKVs emits them and converFromConfigKVs tests
	 * them.
	 */
	public static final String[] keys = {SECURITY_LOGIN_FAIL_RATE_LIMIT_CAPACITY
			, SECURITY_LOGIN_FAIL_RATE_LIMIT_WINDOW_SIZE_SEC
			, SECURITY_LOGIN_FAIL_RATE_LIMIT_TIMEOUT_SEC
			, SECURITY_LOGIN_NAME_RATE_LIMIT_CAPACITY
			, SECURITY_LOGIN_NAME_RATE_LIMIT_WINDOW_SIZE_SEC
			, SECURITY_LOGIN_NAME_RATE_LIMIT_TIMEOUT_SEC
			, SECURITY_LOGIN_SESSION_RATE_LIMIT_CAPACITY
			, SECURITY_LOGIN_SESSION_RATE_LIMIT_WINDOW_SIZE_SEC
			, SECURITY_LOGIN_SESSION_RATE_LIMIT_TIMEOUT_SEC
			, SECURITY_LOGIN_IP_RATE_LIMIT_CAPACITY
			, SECURITY_LOGIN_IP_RATE_LIMIT_WINDOW_SIZE_SEC
			, SECURITY_LOGIN_IP_RATE_LIMIT_TIMEOUT_SEC
	};
	
	/**
	 * Primitive ints default to 0, and nothing marks a limit that was never configured.
	 */
	private int failRateLimitCapacity;
	private int failRateLimitWindowSizeSec;
	private int failRateLimitTimeoutSec;
	
	private int nameRateLimitCapacity;
	private int nameRateLimitWindowSizeSec;
	private int nameRateLimitTimeoutSec;
	
	private int sessionRateLimitCapacity;
	private int sessionRateLimitWindowSizeSec;
	private int sessionRateLimitTimeoutSec;
	
	private int ipRateLimitCapacity;
	private int ipRateLimitWindowSizeSec;
	private int ipRateLimitTimeoutSec;

	/**
	 * All limits start at 0.
	 */
	public SecurityStrategy() {
		super();
	}

	/**
	 * Equivalent to new SecurityStrategy() followed by converFromConfigKVs(configs). A parse
	 * failure propagates out of the constructor, so no object is returned.
	 */
	public SecurityStrategy(List<Config> configs) {
		this.converFromConfigKVs(configs);
	}
	
	public void converFromConfigKVs(List<Config> kvs) {
		// Null or empty input does nothing, keeping current values rather than zeroing them.
		if(kvs == null || kvs.isEmpty()) {
			return;
		}
		
		Iterator<Config> iterator = kvs.iterator();
		
		// Unknown keys are ignored, and a repeated key keeps its last value. Entries are applied
		// one by one, so if a later value fails to parse, fields assigned before it stay changed
		// and fields after it are never reached.
		while (iterator.hasNext()) {
			Config config = iterator.next();
			
			// The constant on the left keeps a null key from throwing.
			if(SecurityStrategy.SECURITY_LOGIN_FAIL_RATE_LIMIT_CAPACITY.equals(config.getKey())) {
				// Integer.parseInt accepts only an optional sign followed by decimal digits: '60'
				// gives 60 and '-5' gives -5. ' 5', '5s', an empty string, null, or a value beyond
				// the int range throws NumberFormatException. No range check follows, so zero or
				// negative values are stored as given.
				this.failRateLimitCapacity = Integer.parseInt(config.getValue());
			} else if(SecurityStrategy.SECURITY_LOGIN_FAIL_RATE_LIMIT_WINDOW_SIZE_SEC.equals(config.getKey())) {
				this.failRateLimitWindowSizeSec = Integer.parseInt(config.getValue());
			} else if(SecurityStrategy.SECURITY_LOGIN_FAIL_RATE_LIMIT_TIMEOUT_SEC.equals(config.getKey())) {
				this.failRateLimitTimeoutSec = Integer.parseInt(config.getValue());
			} else if(SecurityStrategy.SECURITY_LOGIN_NAME_RATE_LIMIT_CAPACITY.equals(config.getKey())) {
				this.nameRateLimitCapacity = Integer.parseInt(config.getValue());
			} else if(SecurityStrategy.SECURITY_LOGIN_NAME_RATE_LIMIT_WINDOW_SIZE_SEC.equals(config.getKey())) {
				this.nameRateLimitWindowSizeSec = Integer.parseInt(config.getValue());
			} else if(SecurityStrategy.SECURITY_LOGIN_NAME_RATE_LIMIT_TIMEOUT_SEC.equals(config.getKey())) {
				this.nameRateLimitTimeoutSec = Integer.parseInt(config.getValue());
			} else if(SecurityStrategy.SECURITY_LOGIN_SESSION_RATE_LIMIT_CAPACITY.equals(config.getKey())) {
				this.sessionRateLimitCapacity = Integer.parseInt(config.getValue());
			} else if(SecurityStrategy.SECURITY_LOGIN_SESSION_RATE_LIMIT_WINDOW_SIZE_SEC.equals(config.getKey())) {
				this.sessionRateLimitWindowSizeSec = Integer.parseInt(config.getValue());
			} else if(SecurityStrategy.SECURITY_LOGIN_SESSION_RATE_LIMIT_TIMEOUT_SEC.equals(config.getKey())) {
				this.sessionRateLimitTimeoutSec = Integer.parseInt(config.getValue());
			} else if(SecurityStrategy.SECURITY_LOGIN_IP_RATE_LIMIT_CAPACITY.equals(config.getKey())) {
				this.ipRateLimitCapacity = Integer.parseInt(config.getValue());
			} else if(SecurityStrategy.SECURITY_LOGIN_IP_RATE_LIMIT_WINDOW_SIZE_SEC.equals(config.getKey())) {
				this.ipRateLimitWindowSizeSec = Integer.parseInt(config.getValue());
			} else if(SecurityStrategy.SECURITY_LOGIN_IP_RATE_LIMIT_TIMEOUT_SEC.equals(config.getKey())) {
				this.ipRateLimitTimeoutSec = Integer.parseInt(config.getValue());
			}
			
		}
		
	}
	
	/**
	 * Returns a fresh list of exactly twelve pairs on every call, no matter which keys were read,
	 * with each value in decimal. Example: after parsing only
	 * (security.login-ip.rate-limit.capacity, 10), the output still lists all twelve keys, eleven
	 * of them with '0' and that one with '10'.
	 */
	public List<Config> convertToConfigKVs() {
		
		List<Config> kvs = new ArrayList<Config>();
		
		// The order of these adds sets the output order and matches the keys array.
		kvs.add(new Config(SecurityStrategy.SECURITY_LOGIN_FAIL_RATE_LIMIT_CAPACITY, String.valueOf(this.failRateLimitCapacity)));
		kvs.add(new Config(SecurityStrategy.SECURITY_LOGIN_FAIL_RATE_LIMIT_WINDOW_SIZE_SEC, String.valueOf(this.failRateLimitWindowSizeSec)));
		kvs.add(new Config(SecurityStrategy.SECURITY_LOGIN_FAIL_RATE_LIMIT_TIMEOUT_SEC, String.valueOf(this.failRateLimitTimeoutSec)));
		kvs.add(new Config(SecurityStrategy.SECURITY_LOGIN_NAME_RATE_LIMIT_CAPACITY, String.valueOf(this.nameRateLimitCapacity)));
		kvs.add(new Config(SecurityStrategy.SECURITY_LOGIN_NAME_RATE_LIMIT_WINDOW_SIZE_SEC, String.valueOf(this.nameRateLimitWindowSizeSec)));
		kvs.add(new Config(SecurityStrategy.SECURITY_LOGIN_NAME_RATE_LIMIT_TIMEOUT_SEC, String.valueOf(this.nameRateLimitTimeoutSec)));
		kvs.add(new Config(SecurityStrategy.SECURITY_LOGIN_SESSION_RATE_LIMIT_CAPACITY, String.valueOf(this.sessionRateLimitCapacity)));
		kvs.add(new Config(SecurityStrategy.SECURITY_LOGIN_SESSION_RATE_LIMIT_WINDOW_SIZE_SEC, String.valueOf(this.sessionRateLimitWindowSizeSec)));
		kvs.add(new Config(SecurityStrategy.SECURITY_LOGIN_SESSION_RATE_LIMIT_TIMEOUT_SEC, String.valueOf(this.sessionRateLimitTimeoutSec)));
		kvs.add(new Config(SecurityStrategy.SECURITY_LOGIN_IP_RATE_LIMIT_CAPACITY, String.valueOf(this.ipRateLimitCapacity)));
		kvs.add(new Config(SecurityStrategy.SECURITY_LOGIN_IP_RATE_LIMIT_WINDOW_SIZE_SEC, String.valueOf(this.ipRateLimitWindowSizeSec)));
		kvs.add(new Config(SecurityStrategy.SECURITY_LOGIN_IP_RATE_LIMIT_TIMEOUT_SEC, String.valueOf(this.ipRateLimitTimeoutSec)));
		
		return kvs;
		
	}

	/**
	 * Returns 0 both when the limit was configured as 0 and when it was never set.
	 */
	public int getFailRateLimitCapacity() {
		return failRateLimitCapacity;
	}

	public void setFailRateLimitCapacity(int failRateLimitCapacity) {
		this.failRateLimitCapacity = failRateLimitCapacity;
	}

	public int getFailRateLimitWindowSizeSec() {
		return failRateLimitWindowSizeSec;
	}

	public void setFailRateLimitWindowSizeSec(int failRateLimitWindowSizeSec) {
		this.failRateLimitWindowSizeSec = failRateLimitWindowSizeSec;
	}

	public int getFailRateLimitTimeoutSec() {
		return failRateLimitTimeoutSec;
	}

	public void setFailRateLimitTimeoutSec(int failRateLimitTimeoutSec) {
		this.failRateLimitTimeoutSec = failRateLimitTimeoutSec;
	}

	public int getNameRateLimitCapacity() {
		return nameRateLimitCapacity;
	}

	public void setNameRateLimitCapacity(int nameRateLimitCapacity) {
		this.nameRateLimitCapacity = nameRateLimitCapacity;
	}

	public int getNameRateLimitWindowSizeSec() {
		return nameRateLimitWindowSizeSec;
	}

	public void setNameRateLimitWindowSizeSec(int nameRateLimitWindowSizeSec) {
		this.nameRateLimitWindowSizeSec = nameRateLimitWindowSizeSec;
	}

	public int getNameRateLimitTimeoutSec() {
		return nameRateLimitTimeoutSec;
	}

	public void setNameRateLimitTimeoutSec(int nameRateLimitTimeoutSec) {
		this.nameRateLimitTimeoutSec = nameRateLimitTimeoutSec;
	}

	public int getSessionRateLimitCapacity() {
		return sessionRateLimitCapacity;
	}

	public void setSessionRateLimitCapacity(int sessionRateLimitCapacity) {
		this.sessionRateLimitCapacity = sessionRateLimitCapacity;
	}

	public int getSessionRateLimitWindowSizeSec() {
		return sessionRateLimitWindowSizeSec;
	}

	public void setSessionRateLimitWindowSizeSec(int sessionRateLimitWindowSizeSec) {
		this.sessionRateLimitWindowSizeSec = sessionRateLimitWindowSizeSec;
	}

	public int getSessionRateLimitTimeoutSec() {
		return sessionRateLimitTimeoutSec;
	}

	public void setSessionRateLimitTimeoutSec(int sessionRateLimitTimeoutSec) {
		this.sessionRateLimitTimeoutSec = sessionRateLimitTimeoutSec;
	}

	public int getIpRateLimitCapacity() {
		return ipRateLimitCapacity;
	}

	public void setIpRateLimitCapacity(int ipRateLimitCapacity) {
		this.ipRateLimitCapacity = ipRateLimitCapacity;
	}

	public int getIpRateLimitWindowSizeSec() {
		return ipRateLimitWindowSizeSec;
	}

	public void setIpRateLimitWindowSizeSec(int ipRateLimitWindowSizeSec) {
		this.ipRateLimitWindowSizeSec = ipRateLimitWindowSizeSec;
	}

	public int getIpRateLimitTimeoutSec() {
		return ipRateLimitTimeoutSec;
	}

	/**
	 * Like the other setters, it stores the value without validation, and the value appears in the
	 * next convertToConfigKVs output.
	 */
	public void setIpRateLimitTimeoutSec(int ipRateLimitTimeoutSec) {
		this.ipRateLimitTimeoutSec = ipRateLimitTimeoutSec;
	}

}
