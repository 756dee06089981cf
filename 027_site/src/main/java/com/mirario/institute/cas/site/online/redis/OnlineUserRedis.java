/*
 * Keeps a Redis index of online users: one entry per ticket-granting ticket (TGT) id holding the
 * whole OnlineUser, plus secondary sets that map a username, username+fingerprint, username+client
 * type, IP+client type or fingerprint+client type to the TGT ids under it. Lookups by attribute
 * return only id strings, which callers resolve with loadByTgt. Each set method writes one entry
 * and each del method removes one, and no method updates more than one index, so callers must call
 * the matching set and del for every index they keep. Write failures are logged and returned as
 * false rather than thrown.
 */
package com.mirario.institute.cas.site.online.redis;

import com.mirario.institute.cas.core.redis.utils.RedisUtils;
import com.mirario.institute.cas.site.online.OnlineUser;

import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.core.StringRedisTemplate;

public class OnlineUserRedis {
	private static final Logger log = LoggerFactory.getLogger(OnlineUserRedis.class);

	/**
	 * Full primary key is this prefix plus the raw TGT id, e.g. TGT id "abc" gives
	 * "CAS_SERVER_ONLINE_USER_LIST:tgt:abc".
	 */
	public static final String ONLINE_USER_LIST_BY_TGT_PREFIX = "CAS_SERVER_ONLINE_USER_LIST:tgt:";
	
	/**
	 * Secondary set prefixes; composite ones get two values joined by "__", e.g. username "alice"
	 * and client type "web" give
	 * "CAS_SERVER_ONLINE_USER_TGT_LIST:username__clientType:alice__web".
	 */
	public static final String ONLINE_USER_TGT_LIST_BY_USERNAME_PREFIX = "CAS_SERVER_ONLINE_USER_TGT_LIST:username:";
	public static final String ONLINE_USER_TGT_LIST_BY_USERNAME_FINGERPRINT_ID_PREFIX = "CAS_SERVER_ONLINE_USER_TGT_LIST:username__fingerprintId:";
	public static final String ONLINE_USER_TGT_LIST_BY_USERNAME_CLIENTTYPE_PREFIX = "CAS_SERVER_ONLINE_USER_TGT_LIST:username__clientType:";
	public static final String ONLINE_USER_TGT_LIST_BY_IP_CLIENTTYPE_PREFIX = "CAS_SERVER_ONLINE_USER_TGT_LIST:ip__clientType:";
	public static final String ONLINE_USER_TGT_LIST_BY_FINGERPRINTID_CLIENTTYPE_PREFIX = "CAS_SERVER_ONLINE_USER_TGT_LIST:fingerprintId__clientType:";
	
	/**
	 * The typed template stores whole OnlineUser values under the primary key, while the string
	 * template below holds the TGT id members of the secondary sets; both are field-injected, so
	 * the class only works as a Spring-managed bean.
	 */
	@Autowired
	private RedisTemplate<String, OnlineUser> onlineUserRedisTemplate;
	@Autowired
	private StringRedisTemplate stringRedisTemplate;
	
	/**
	 * Plain concatenation with no separator added; each prefix already ends in ":".
	 */
	private static String getRedisKey(String prefix, String key) {
		return prefix + key;
	}

	/**
	 * Returns null for a null or empty id without calling Redis; otherwise returns whatever
	 * getValue yields, and any exception from it reaches the caller because reads are not wrapped
	 * in try/catch.
	 */
	public OnlineUser loadByTgt(String ticketGrantingTicketId) {
		if (ticketGrantingTicketId == null || ticketGrantingTicketId.isEmpty()) {
			return null;
		}

	    String redisKey = getRedisKey(ONLINE_USER_LIST_BY_TGT_PREFIX, ticketGrantingTicketId);
        OnlineUser onlineUser = com.mirario.institute.cas.core.redis.utils.RedisUtils.redisTemplate(onlineUserRedisTemplate).getValue(redisKey);
    	return onlineUser;
	}

	/**
	 * onlineUser itself must be non-null, since it is dereferenced before any check; expireTime
	 * goes to setValue unchanged, so its unit is whatever RedisUtils uses.
	 */
	public boolean setByTgt(OnlineUser onlineUser, Long expireTime) {
		if (onlineUser.getTicketGrantingTicketId() == null || onlineUser.getTicketGrantingTicketId().isEmpty()) {
			return false;
		}

		String redisKey = getRedisKey(ONLINE_USER_LIST_BY_TGT_PREFIX, onlineUser.getTicketGrantingTicketId());

		boolean result = false;
    	// Only the Redis call sits in the try, so result stays false when it throws; only the
    	// exception message is logged, not the stack trace.
    	try {
			com.mirario.institute.cas.core.redis.utils.RedisUtils.redisTemplate(onlineUserRedisTemplate).setValue(redisKey, expireTime, onlineUser);
			result = true;
		} catch (Exception e) {
			log.error("RedisUtils setValue: {}", e.getMessage());
		}
    	
		return result;
	}

	/**
	 * Removal goes through expireValue rather than a direct delete; true means the call did not
	 * throw, not that the key existed.
	 */
	public boolean delByTgt(OnlineUser onlineUser) {
		if (onlineUser.getTicketGrantingTicketId() == null || onlineUser.getTicketGrantingTicketId().isEmpty()) {
			return false;
		}

	    String redisKey = getRedisKey(ONLINE_USER_LIST_BY_TGT_PREFIX, onlineUser.getTicketGrantingTicketId());

	    boolean result = false;
    	try {
			com.mirario.institute.cas.core.redis.utils.RedisUtils.redisTemplate(onlineUserRedisTemplate).expireValue(redisKey);
			result = true;
		} catch (Exception e) {
			log.error("RedisUtils expireValue: {}", e.getMessage());
		}
    	
		return result;
	}

	/**
	 * Returns the TGT ids recorded for this username, or null for a blank username; each id can be
	 * passed to loadByTgt to get the full OnlineUser.
	 */
	public Set<String> loadByUsername(String username) {
		if (username == null || username.isEmpty()) {
			return null;
		}

		String redisKey = getRedisKey(ONLINE_USER_TGT_LIST_BY_USERNAME_PREFIX, username);
		Set<String> ticketGrantingTicketIds = com.mirario.institute.cas.core.redis.utils.RedisUtils.redisTemplate(stringRedisTemplate).getAllFromSet(redisKey);
		return ticketGrantingTicketIds;
	}

	/**
	 * Only the username is checked; the TGT id is handed to addToSet as is, and the same
	 * expireTime convention as setByTgt applies.
	 */
	public boolean setByUsername(OnlineUser onlineUser, Long expireTime) {
		if (onlineUser.getUsername() == null || onlineUser.getUsername().isEmpty()) {
			return false;
		}

		String redisKey = getRedisKey(ONLINE_USER_TGT_LIST_BY_USERNAME_PREFIX, onlineUser.getUsername());
		
		boolean result = false;
    	try {
			com.mirario.institute.cas.core.redis.utils.RedisUtils.redisTemplate(stringRedisTemplate).addToSet(redisKey, expireTime, onlineUser.getTicketGrantingTicketId());
			result = true;
		} catch (Exception e) {
			log.error("RedisUtils addToSet: {}", e.getMessage());
		}
    	
		return result;
	}

	/**
	 * Removes just this user's TGT id from the set, so other sessions under the same username stay
	 * listed.
	 */
	public boolean delByUsername(OnlineUser onlineUser) {
		if (onlineUser.getUsername() == null || onlineUser.getUsername().isEmpty()) {
			return false;
		}

		String redisKey = getRedisKey(ONLINE_USER_TGT_LIST_BY_USERNAME_PREFIX, onlineUser.getUsername());

		boolean result = false;
    	try {
			com.mirario.institute.cas.core.redis.utils.RedisUtils.redisTemplate(stringRedisTemplate).remFromSet(redisKey, onlineUser.getTicketGrantingTicketId());
			result = true;
		} catch (Exception e) {
			log.error("RedisUtils remFromSet: {}", e.getMessage());
		}
    	
		return result;
	}
	
	/**
	 * Both parts are required; if either is null or empty the method returns null instead of an
	 * empty set.
	 */
	public Set<String> loadByUsernameFingerprintId(String username, String fingerprintId) {
		if (username == null || username.isEmpty()) {
			return null;
		}
		
		if (fingerprintId == null || fingerprintId.isEmpty()) {
			return null;
		}
		
		// Order must match setByUsernameFingerprintId: username first, then fingerprint id, e.g.
		// "alice" and "fp1" give "alice__fp1".
		String keyPiece = username + "__" + fingerprintId;
        String redisKey = getRedisKey(ONLINE_USER_TGT_LIST_BY_USERNAME_FINGERPRINT_ID_PREFIX, keyPiece);
        Set<String> ticketGrantingTicketIds = com.mirario.institute.cas.core.redis.utils.RedisUtils.redisTemplate(stringRedisTemplate).getAllFromSet(redisKey);
		return ticketGrantingTicketIds;
	}

	/**
	 * Returns false without writing if username or fingerprint id is blank, so a user with no
	 * fingerprint never enters this index.
	 */
	public boolean setByUsernameFingerprintId(OnlineUser onlineUser, Long expireTime) {
		if (onlineUser.getUsername() == null || onlineUser.getUsername().isEmpty()) {
			return false;
		}
		
		if (onlineUser.getFingerprintId() == null || onlineUser.getFingerprintId().isEmpty()) {
			return false;
		}
		
		String keyPiece = onlineUser.getUsername() + "__" + onlineUser.getFingerprintId();
		String redisKey = getRedisKey(ONLINE_USER_TGT_LIST_BY_USERNAME_FINGERPRINT_ID_PREFIX, keyPiece);
		
		boolean result = false;
    	try {
			com.mirario.institute.cas.core.redis.utils.RedisUtils.redisTemplate(stringRedisTemplate).addToSet(redisKey, expireTime, onlineUser.getTicketGrantingTicketId());
			result = true;
		} catch (Exception e) {
			log.error("RedisUtils addToSet: {}", e.getMessage());
		}
    	
		return result;
	}

	/**
	 * The key is rebuilt from the object's current fields, so if its username or fingerprint id
	 * differs from what was used at set time, the old set keeps the TGT id.
	 */
	public boolean delByUsernameFingerprintId(OnlineUser onlineUser) {
		if (onlineUser.getUsername() == null || onlineUser.getUsername().isEmpty()) {
			return false;
		}
		
		if (onlineUser.getFingerprintId() == null || onlineUser.getFingerprintId().isEmpty()) {
			return false;
		}

		String keyPiece = onlineUser.getUsername() + "__" + onlineUser.getFingerprintId();
		String redisKey = getRedisKey(ONLINE_USER_TGT_LIST_BY_USERNAME_FINGERPRINT_ID_PREFIX, keyPiece);

		boolean result = false;
    	try {
			com.mirario.institute.cas.core.redis.utils.RedisUtils.redisTemplate(stringRedisTemplate).remFromSet(redisKey, onlineUser.getTicketGrantingTicketId());
			result = true;
		} catch (Exception e) {
			log.error("RedisUtils remFromSet: {}", e.getMessage());
		}
    	
		return result;
	}
	
	/**
	 * Same shape as the fingerprint lookup, keyed by username then client type; a blank part
	 * returns null.
	 */
	public Set<String> loadByUsernameClientType(String username, String clientType) {
		if (username == null || username.isEmpty()) {
			return null;
		}
		
		if (clientType == null || clientType.isEmpty()) {
			return null;
		}

		String keyPiece = username + "__" + clientType;
		String redisKey = getRedisKey(ONLINE_USER_TGT_LIST_BY_USERNAME_CLIENTTYPE_PREFIX, keyPiece);
		Set<String> ticketGrantingTicketIds = com.mirario.institute.cas.core.redis.utils.RedisUtils.redisTemplate(stringRedisTemplate).getAllFromSet(redisKey);
		return ticketGrantingTicketIds;
	}

	/**
	 * Writes the TGT id under username + "__" + clientType; a blank username or client type skips
	 * the write and returns false.
	 */
	public boolean setByUsernameClientType(OnlineUser onlineUser, Long expireTime) {
		if (onlineUser.getUsername() == null || onlineUser.getUsername().isEmpty()) {
			return false;
		}
		
		if (onlineUser.getClientType() == null || onlineUser.getClientType().isEmpty()) {
			return false;
		}
		
		String keyPiece = onlineUser.getUsername() + "__" + onlineUser.getClientType();
        String redisKey = getRedisKey(ONLINE_USER_TGT_LIST_BY_USERNAME_CLIENTTYPE_PREFIX, keyPiece);
        
    	boolean result = false;
    	try {
			com.mirario.institute.cas.core.redis.utils.RedisUtils.redisTemplate(stringRedisTemplate).addToSet(redisKey, expireTime, onlineUser.getTicketGrantingTicketId());
			result = true;
		} catch (Exception e) {
			log.error("RedisUtils addToSet: {}", e.getMessage());
		}
    	
		return result;
	}

	/**
	 * Needs the same username and client type used at set time to hit the same set; otherwise the
	 * removal targets a different key.
	 */
	public boolean delByUsernameClientType(OnlineUser onlineUser) {
		if (onlineUser.getUsername() == null || onlineUser.getUsername().isEmpty()) {
			return false;
		}
		
		if (onlineUser.getClientType() == null || onlineUser.getClientType().isEmpty()) {
			return false;
		}

		String keyPiece = onlineUser.getUsername() + "__" + onlineUser.getClientType();
		String redisKey = getRedisKey(ONLINE_USER_TGT_LIST_BY_USERNAME_CLIENTTYPE_PREFIX, keyPiece);

		boolean result = false;
    	try {
			com.mirario.institute.cas.core.redis.utils.RedisUtils.redisTemplate(stringRedisTemplate).remFromSet(redisKey, onlineUser.getTicketGrantingTicketId());
			result = true;
		} catch (Exception e) {
			log.error("RedisUtils remFromSet: {}", e.getMessage());
		}
    	
		return result;
	}
	
	/**
	 * The ip argument here must match the string stored in OnlineUser.remoteIp at set time, since
	 * both form the key piece verbatim.
	 */
	public Set<String> loadByIpClientType(String ip, String clientType) {
		if (ip == null || ip.isEmpty()) {
			return null;
		}
		
		if (clientType == null || clientType.isEmpty()) {
			return null;
		}

		String keyPiece = ip + "__" + clientType;
		String redisKey = getRedisKey(ONLINE_USER_TGT_LIST_BY_IP_CLIENTTYPE_PREFIX, keyPiece);
		Set<String> ticketGrantingTicketIds = com.mirario.institute.cas.core.redis.utils.RedisUtils.redisTemplate(stringRedisTemplate).getAllFromSet(redisKey);
		return ticketGrantingTicketIds;
	}
	
	public boolean setByIpClientType(OnlineUser onlineUser, Long expireTime) {
		if (onlineUser.getRemoteIp() == null || onlineUser.getRemoteIp().isEmpty()) {
			return false;
		}
		
		if (onlineUser.getClientType() == null || onlineUser.getClientType().isEmpty()) {
			return false;
		}
		
		String keyPiece = onlineUser.getRemoteIp() + "__" + onlineUser.getClientType();
        String redisKey = getRedisKey(ONLINE_USER_TGT_LIST_BY_IP_CLIENTTYPE_PREFIX, keyPiece);
        
    	boolean result = false;
    	try {
			com.mirario.institute.cas.core.redis.utils.RedisUtils.redisTemplate(stringRedisTemplate).addToSet(redisKey, expireTime, onlineUser.getTicketGrantingTicketId());
			result = true;
		} catch (Exception e) {
			log.error("RedisUtils addToSet: {}", e.getMessage());
		}
    	
		return result;
	}

	/**
	 * Mirrors setByIpClientType: returns false if either remote IP or client type is blank,
	 * otherwise removes only this TGT id.
	 */
	public boolean delByIpClientType(OnlineUser onlineUser) {
		if (onlineUser.getRemoteIp() == null || onlineUser.getRemoteIp().isEmpty()) {
			return false;
		}
		
		if (onlineUser.getClientType() == null || onlineUser.getClientType().isEmpty()) {
			return false;
		}

		String keyPiece = onlineUser.getRemoteIp() + "__" + onlineUser.getClientType();
		String redisKey = getRedisKey(ONLINE_USER_TGT_LIST_BY_IP_CLIENTTYPE_PREFIX, keyPiece);

		boolean result = false;
    	try {
			com.mirario.institute.cas.core.redis.utils.RedisUtils.redisTemplate(stringRedisTemplate).remFromSet(redisKey, onlineUser.getTicketGrantingTicketId());
			result = true;
		} catch (Exception e) {
			log.error("RedisUtils remFromSet: {}", e.getMessage());
		}
    	
		return result;
	}
	
	/**
	 * Fingerprint id comes first in this key piece, the reverse of the username+fingerprint index
	 * where it comes second.
	 */
	public Set<String> loadByFingerprintIdClientType(String fingerprintId, String clientType) {
		if (fingerprintId == null || fingerprintId.isEmpty()) {
			return null;
		}
		
		if (clientType == null || clientType.isEmpty()) {
			return null;
		}

		String keyPiece = fingerprintId + "__" + clientType;
		String redisKey = getRedisKey(ONLINE_USER_TGT_LIST_BY_FINGERPRINTID_CLIENTTYPE_PREFIX, keyPiece);
		Set<String> ticketGrantingTicketIds = com.mirario.institute.cas.core.redis.utils.RedisUtils.redisTemplate(stringRedisTemplate).getAllFromSet(redisKey);
		return ticketGrantingTicketIds;
	}
	
	/**
	 * Writes the TGT id under fingerprintId + "__" + clientType, e.g. "fp1" and "web" give
	 * "fp1__web"; blank parts return false with no write.
	 */
	public boolean setByFingerprintIdClientType(OnlineUser onlineUser, Long expireTime) {
		if (onlineUser.getFingerprintId() == null || onlineUser.getFingerprintId().isEmpty()) {
			return false;
		}
		
		if (onlineUser.getClientType() == null || onlineUser.getClientType().isEmpty()) {
			return false;
		}
		
		String keyPiece = onlineUser.getFingerprintId() + "__" + onlineUser.getClientType();
        String redisKey = getRedisKey(ONLINE_USER_TGT_LIST_BY_FINGERPRINTID_CLIENTTYPE_PREFIX, keyPiece);
        
    	boolean result = false;
    	try {
			com.mirario.institute.cas.core.redis.utils.RedisUtils.redisTemplate(stringRedisTemplate).addToSet(redisKey, expireTime, onlineUser.getTicketGrantingTicketId());
			result = true;
		} catch (Exception e) {
			log.error("RedisUtils addToSet: {}", e.getMessage());
		}
    	
		return result;
	}

	/**
	 * Last of the index pairs: same guards and key order as setByFingerprintIdClientType, so both
	 * must change together if the key format changes.
	 */
	public boolean delByFingerprintIdClientType(OnlineUser onlineUser) {
		if (onlineUser.getFingerprintId() == null || onlineUser.getFingerprintId().isEmpty()) {
			return false;
		}
		
		if (onlineUser.getClientType() == null || onlineUser.getClientType().isEmpty()) {
			return false;
		}

		String keyPiece = onlineUser.getFingerprintId() + "__" + onlineUser.getClientType();
		String redisKey = getRedisKey(ONLINE_USER_TGT_LIST_BY_FINGERPRINTID_CLIENTTYPE_PREFIX, keyPiece);

		boolean result = false;
    	try {
			com.mirario.institute.cas.core.redis.utils.RedisUtils.redisTemplate(stringRedisTemplate).remFromSet(redisKey, onlineUser.getTicketGrantingTicketId());
			result = true;
		} catch (Exception e) {
			log.error("RedisUtils remFromSet: {}", e.getMessage());
		}
    	
		return result;
	}
}
