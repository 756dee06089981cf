/*
 * Adds a per-token session check to the id-token filter, run in accept against sessions kept in
 * Redis by OnlineUserService. An unknown jti creates a session from the claims and from the
 * request's host and agent, then makes it the account's online one. A known session is refused if
 * it was kicked out or sat idle too long. Otherwise it is marked used and saved again. Returning
 * false after unauthorized has written the response stops the request.
 */
package com.mirario.institute.admin.center.zuul.security.configure.idtoken;

import com.mirario.infras.security.configure.idtoken.IdTokenAuthenticationFilter;
import com.mirario.infras.security.configure.idtoken.util.IdTokenUtil;
import com.mirario.institute.admin.center.zuul.login.OnlineUser;
import com.mirario.institute.admin.center.zuul.login.OnlineUserService;
import com.mirario.institute.base.utils.RequestUtils;
import java.io.IOException;
import java.util.Map;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import org.springframework.security.core.userdetails.UserDetailsService;

/**
 * The id-token sign-in, with online sessions: a token's first request makes its session the
 * account's online one; a session that was kicked out (the account signed in again) or that sat
 * idle too long is refused.
 */
public class MyIdTokenAuthenticationFilter extends IdTokenAuthenticationFilter {

	private final OnlineUserService onlineUserService;

	public MyIdTokenAuthenticationFilter(UserDetailsService userDetailsService, IdTokenUtil idTokenUtil,
			OnlineUserService onlineUserService) {
		super(userDetailsService, idTokenUtil);
		this.onlineUserService = onlineUserService;
	}

	@Override
	protected boolean accept(HttpServletRequest request, HttpServletResponse response, String token,
			Map<String, Object> claims) throws IOException {
		String jti = (String) claims.get("jti");
		OnlineUser onlineUser = onlineUserService.load(jti);
		if (onlineUser == null) {
			// iat and exp are read through Number because a JSON claim may arrive as Integer or
			// Long. A token missing either one throws here.
			onlineUser = new OnlineUser(jti, (String) claims.get("sub"), ((Number) claims.get("iat")).longValue(),
					((Number) claims.get("exp")).longValue(), token, RequestUtils.getRemoteHost(request),
					RequestUtils.getUserAgent(request), 0, OnlineUser.NORMAL);
			onlineUserService.online(onlineUser);
			return true;
		}
		// Kick-out is checked before idle time, so a replaced session gets the kick-out message
		// even if it has also sat idle.
		if (onlineUser.isKickOut()) {
			unauthorized(response, "kicked out: the account signed in elsewhere");
			return false;
		}
		if (onlineUser.isIdleExp(onlineUserService.getIdleTimeInSeconds())) {
			// Saving before refusing resets the session's Redis expiry to the seconds left until
			// the token's exp.
			onlineUserService.save(onlineUser);
			unauthorized(response, "session expired: idle too long");
			return false;
		}
		onlineUser.used();
		onlineUserService.save(onlineUser);
		return true;
	}
}
