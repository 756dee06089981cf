package com.mirario.infras.security.configure.idtoken;

import com.mirario.infras.security.configure.idtoken.util.IdTokenUtil;
import java.io.IOException;
import java.util.Map;
import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import org.springframework.security.authentication.AccountStatusException;
import org.springframework.security.authentication.AccountStatusUserDetailsChecker;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.web.filter.OncePerRequestFilter;

/**
 * Stand-in for the proprietary IdTokenAuthenticationFilter: a request that carries
 * "Authorization: Bearer &lt;id token&gt;" runs as the token's user, loaded again through the
 * UserDetailsService (so a disabled, expired or locked account is refused). A token that is bad,
 * expired, or refused by {@link #accept}, ends the request with 401.
 */
public class IdTokenAuthenticationFilter extends OncePerRequestFilter {

	private final UserDetailsService userDetailsService;

	private final IdTokenUtil idTokenUtil;

	public IdTokenAuthenticationFilter(UserDetailsService userDetailsService, IdTokenUtil idTokenUtil) {
		this.userDetailsService = userDetailsService;
		this.idTokenUtil = idTokenUtil;
	}

	@Override
	protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain chain)
			throws ServletException, IOException {
		String header = request.getHeader("Authorization");
		if (header == null || !header.startsWith("Bearer ")) {
			chain.doFilter(request, response);
			return;
		}
		String token = header.substring("Bearer ".length()).trim();
		Map<String, Object> claims = idTokenUtil.parse(token);
		if (claims == null) {
			unauthorized(response, "invalid or expired id token");
			return;
		}
		UserDetails user;
		try {
			user = userDetailsService.loadUserByUsername((String) claims.get("sub"));
			new AccountStatusUserDetailsChecker().check(user);
		} catch (UsernameNotFoundException | AccountStatusException e) {
			unauthorized(response, e.getMessage());
			return;
		}
		if (!accept(request, response, token, claims)) {
			return;
		}
		SecurityContextHolder.getContext().setAuthentication(
				new UsernamePasswordAuthenticationToken(user, null, user.getAuthorities()));
		chain.doFilter(request, response);
	}

	/**
	 * Further checks of a valid token (claims sub, jti, iat, exp); a refusal writes the response
	 * itself and returns false.
	 */
	protected boolean accept(HttpServletRequest request, HttpServletResponse response, String token,
			Map<String, Object> claims) throws IOException {
		return true;
	}

	/** Ends the request with 401 and a JSON body {code: -1, message}. */
	protected void unauthorized(HttpServletResponse response, String message) throws IOException {
		response.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
		response.setContentType("application/json;charset=UTF-8");
		response.getWriter().write("{\"code\":-1,\"message\":\"" + String.valueOf(message).replace("\"", "'") + "\"}");
	}
}
