/*
 * Signs RS512 JWTs with an RSA key pair loaded from PEM properties and verifies them with the
 * public key. generateToken picks an expiry, signs the token and records that expiry in a static
 * map. When kickout is enabled, isTokenExpired and expireToken consult that map, so a token can be
 * revoked before its exp claim passes. afterPropertiesSet must run before any signing or parsing,
 * because it loads the keys and publishes the static instance.
 */
package com.mirario.institute.cas.site.common.util;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;

import java.security.KeyPair;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.time.ZonedDateTime;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.apereo.cas.ticket.ExpirationPolicy;
import org.apereo.cas.util.DateTimeUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Value;

public class JJWTTokenUtil implements InitializingBean {

	private final static Logger log = LoggerFactory.getLogger(JJWTTokenUtil.class);
	
	/**
	 * Set in afterPropertiesSet, so instance() returns null until Spring has initialized the bean.
	 */
	private static JJWTTokenUtil instance;
	
	private ExpirationPolicy expirationPolicy;
	
	/**
	 * Static, so it is shared by all instances; keyed by the compact token string, with the expiry
	 * in epoch millis, or -1 for a token revoked by expireToken.
	 */
	private static ConcurrentMap<String, Long> mapTokenExpiration = new ConcurrentHashMap<String, Long>();
	
	public static JJWTTokenUtil instance() {
		return instance;
	}
	
   @Value("${cas-server.jwt.iss:cas.idp-vendor.example}")
   private String iss;
   
   @Value("${cas-server.jwt.kickout.enabled:false}")
   private boolean kickoutEnabled;
   
   @Value("${cas-server.jwt.timeToExpirationInSeconds:0}")
   private Long timeToExpiration;
   
   @Value("${cas-server.jwt.public-key-pem:}")
    private String publicKeyPem;
    @Value("${cas-server.jwt.private-key-pem-pkcs8:}")
    private String privateKeyPemPKCS8;
    
    @Override
	public void afterPropertiesSet() throws Exception {
    	initKey();
    	// The instance is published only after the key pair load has been attempted.
    	instance = this;
	}
    
    private KeyPair keyPair;

    public void initKey() {
    	// On a key-spec or algorithm error the exception is only printed and keyPair stays null,
    	// so the key getters then throw NullPointerException.
    	try {
    		keyPair = CertUtil.initKeyFromPem(publicKeyPem, privateKeyPemPKCS8);
    		log.debug("init keyPair from pem");
    	} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (InvalidKeySpecException e) {
			e.printStackTrace();
		}
    }
    
    public RSAPublicKey getPublicKey() {
    	return (RSAPublicKey) this.keyPair.getPublic();
    }
    
    public RSAPrivateKey getPrivateKey() {
    	return (RSAPrivateKey) this.keyPair.getPrivate();
    }
    
    public String getPublicKeyPem() {
    	return CertUtil.publicKeyToPem(this.getPublicKey());
    }
    
    public String getPrivateKeyPem() {
    	return CertUtil.privateKeyToPem(this.getPrivateKey());
    }
   
	private void storeTokenExpiration(String token, Long expiration) {

		// With kickout disabled nothing is recorded, and loadTokenExpiration never reads the map.
		if(!kickoutEnabled) return;
		
		log.debug("store <token, expiration> to Map");

		mapTokenExpiration.put(token, expiration);
	}

	private Long loadTokenExpiration(String token) {
		
		// Long.MAX_VALUE keeps the map check in isTokenExpired from ever firing when kickout is
		// off.
		if(!kickoutEnabled) return Long.MAX_VALUE;
		
		log.debug("load <token, expiration> from Map");

		// A token absent from the map gets -1, so with kickout on, tokens built by bulidToken,
		// which are never stored, count as expired.
		return mapTokenExpiration.getOrDefault(token, -1L);
	}

	/**
	 * Unlike generateToken, the caller supplies every registered claim, and the token is not
	 * recorded in the expiration map.
	 */
	public String bulidToken(String jti, String sub, String aud, String iss, Date issueDate,
			Date expirationDate, Map<String, Object> claims) {
		
		String token = Jwts.builder()
				//body
                .setClaims(claims)
                .setId(jti)
                .setSubject(sub)
                .setAudience(aud)
                .setIssuer(iss)
                .setIssuedAt(issueDate)
                .setExpiration(expirationDate)
                //sign
                .signWith(SignatureAlgorithm.RS512, this.getPrivateKey())
                .compact();
		return token;
	}
	
	public String generateToken(String jti, Map<String, Object> claims) {
	  
		Date expirationDate = null;
		
	  // Precedence: a positive timeToExpirationInSeconds wins, then the next-02:00 rule when no
	  // policy is set, otherwise the policy's time-to-idle in seconds.
	  if(timeToExpiration != null && timeToExpiration > 0) {
	      ZonedDateTime dt = ZonedDateTime.now().plusSeconds(timeToExpiration);
          Date validUntilDate = DateTimeUtils.dateOf(dt);
          expirationDate = validUntilDate;
	  } else if(expirationPolicy == null) {
	        Calendar cal = Calendar.getInstance();
	        cal.add(Calendar.DATE, 1);
	        // The hour is read after adding a day, and adding a day keeps the hour; at 21:30 on
	        // day D the token expires on D+2 at 02:00, and at 10:00 on D+1 at 02:00.
	        if(cal.get(Calendar.HOUR_OF_DAY)>20) {
	          cal.add(Calendar.DATE, 1);
	        }
	        cal.set(Calendar.HOUR_OF_DAY, 2);
	        cal.set(Calendar.MINUTE, 0);
	        cal.set(Calendar.SECOND, 0);
	        cal.set(Calendar.MILLISECOND, 0);
	        expirationDate = cal.getTime();
	  } else {
	        ZonedDateTime dt = ZonedDateTime.now().plusSeconds(expirationPolicy.getTimeToIdle());
            Date validUntilDate = DateTimeUtils.dateOf(dt);
            expirationDate = validUntilDate;
          }
	  
	  if(expirationDate == null) return null;
	  
	  // setClaims comes first because it replaces the whole body; the id, issuer and date setters
	  // after it overwrite any same-named entries in claims.
	  String token = Jwts.builder()
                //body
                .setClaims(claims)
                .setId(jti)
                .setIssuer(iss)
                .setIssuedAt(new Date(System.currentTimeMillis()))
                .setExpiration(expirationDate)
                //sign
                .signWith(SignatureAlgorithm.RS512, this.getPrivateKey())
                .compact();
	  
      storeTokenExpiration(token, expirationDate.getTime());
      
      return token;
	}

	public Claims getClaimsFromToken(String token) {
		
		Claims claims;
		
		try {
			claims = Jwts.parser()
				  .setSigningKey(this.getPublicKey())
				  .parseClaimsJws(token)
				  .getBody();
			
		} catch( Exception e) {
			
			// Any parse or signature failure, including an exp already in the past, yields null
			// instead of an exception.
			claims = null;
		}
		
		return claims;
	}

	public Boolean isTokenExpired(String token) {
		try {
			// A null claims object throws on the next line and lands in the catch, so an invalid
			// token reports as expired.
			Claims claims = getClaimsFromToken(token);
			Date expiration = claims.getExpiration();
			Date now = new Date();
			
			Long expirationTimeMillis = loadTokenExpiration(token);
			// The stored expiry is checked first, so a revoked token (-1) is expired even while
			// its exp claim is still ahead.
			if(expirationTimeMillis < now.getTime()) return true;
			
			return expiration.before(now);
		}catch(Exception e) {
			return true;
		}
	}
	
    public String refreshToken(String jti, String token) {
    	String refreshedToken;
        try {
            Claims claims = getClaimsFromToken(token);
            // The old claims, including subject and custom entries, are reused; generateToken then
            // assigns the new jti, issue time and expiry.
            refreshedToken = generateToken(jti, claims);
        } catch (Exception e) {
            refreshedToken = null;
        }
        return refreshedToken;
    }
    
    public Boolean validateToken(String token, String username) {
        Claims claims = getClaimsFromToken(token);
        String sub = claims.getSubject();
        return (sub.equals(username) && !isTokenExpired(token));
    }
    
    public void expireToken(String token) {
    	// Already-expired tokens are left alone; the stored -1 takes effect only when kickout is
    	// enabled, because storeTokenExpiration returns early otherwise.
    	if(isTokenExpired(token)) return;
    	storeTokenExpiration(token, -1L);
    }
    
    /**
     * generateToken consults this policy only when no positive timeToExpiration is configured.
     */
    public void setExpirationPolicy(ExpirationPolicy expirationPolicy) {
		this.expirationPolicy = expirationPolicy;
	}
}
