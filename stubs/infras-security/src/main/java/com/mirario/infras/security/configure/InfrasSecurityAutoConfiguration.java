package com.mirario.infras.security.configure;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.mirario.infras.security.authentication.converter.InfrasUserConverter;
import com.mirario.infras.security.configure.idtoken.IdTokenAuthenticationFilter;
import com.mirario.infras.security.configure.idtoken.util.IdTokenUtil;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.UUID;
import javax.servlet.http.HttpServletResponse;
import org.springframework.beans.factory.ObjectProvider;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.AutoConfigureBefore;
import org.springframework.boot.autoconfigure.condition.ConditionalOnBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.security.servlet.SecurityAutoConfiguration;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.access.AccessDecisionVoter;
import org.springframework.security.access.ConfigAttribute;
import org.springframework.security.access.vote.AffirmativeBased;
import org.springframework.security.authentication.AnonymousAuthenticationToken;
import org.springframework.security.config.annotation.ObjectPostProcessor;
import org.springframework.security.config.annotation.authentication.builders.AuthenticationManagerBuilder;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.configuration.WebSecurityConfigurerAdapter;
import org.springframework.security.config.http.SessionCreationPolicy;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.crypto.factory.PasswordEncoderFactories;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.security.web.access.intercept.FilterInvocationSecurityMetadataSource;
import org.springframework.security.web.access.intercept.FilterSecurityInterceptor;
import org.springframework.security.web.authentication.UsernamePasswordAuthenticationFilter;

/**
 * Stand-in for the proprietary library's sign-in set-up. Gives the IdTokenUtil and
 * InfrasUserConverter beans; when the application declares an IdTokenAuthenticationFilter, it
 * secures the application: POST /login (username, password) checks the account through the
 * UserDetailsService and answers {code: 0, data: {idToken}}; the id-token filter signs requests
 * in; and, with a FilterInvocationSecurityMetadataSource bean, URLs are authorised by its
 * attributes: ACCESS_permitAll, ACCESS_denyAll, ACCESS_anonymous (anonymous users only),
 * ACCESS_authenticate (signed-in users) or authorities the user must hold (any one of them).
 */
@Configuration
@AutoConfigureBefore(SecurityAutoConfiguration.class)
public class InfrasSecurityAutoConfiguration {

	@Bean
	@ConditionalOnMissingBean
	public IdTokenUtil idTokenUtil(@Value("${infras.security.id-token.secret:}") String secret,
			@Value("${infras.security.id-token.expiration-seconds:28800}") long expirationSeconds) {
		return new IdTokenUtil(secret.isEmpty() ? UUID.randomUUID().toString() : secret, expirationSeconds);
	}

	@Bean
	@ConditionalOnMissingBean
	public InfrasUserConverter infrasUserConverter() {
		return new InfrasUserConverter();
	}

	@Configuration
	@ConditionalOnBean(IdTokenAuthenticationFilter.class)
	public static class IdTokenWebSecurityConfiguration extends WebSecurityConfigurerAdapter {

		private static final ObjectMapper JSON = new ObjectMapper();

		@Autowired
		private IdTokenAuthenticationFilter idTokenAuthenticationFilter;

		@Autowired
		private UserDetailsService userDetailsService;

		@Autowired
		private ObjectProvider<PasswordEncoder> passwordEncoder;

		@Autowired
		private ObjectProvider<FilterInvocationSecurityMetadataSource> securityMetadataSource;

		@Autowired
		private IdTokenUtil idTokenUtil;

		@Override
		protected void configure(AuthenticationManagerBuilder auth) throws Exception {
			auth.userDetailsService(userDetailsService)
					.passwordEncoder(passwordEncoder.getIfAvailable(PasswordEncoderFactories::createDelegatingPasswordEncoder));
		}

		@Override
		protected void configure(HttpSecurity http) throws Exception {
			http.csrf().disable()
					.sessionManagement().sessionCreationPolicy(SessionCreationPolicy.STATELESS)
					.and().exceptionHandling()
					.authenticationEntryPoint((request, response, e) -> write(response, 401, -1, e.getMessage(), null))
					.accessDeniedHandler((request, response, e) -> write(response, 403, -1, e.getMessage(), null))
					.and().formLogin().loginPage("/login").permitAll()
					.successHandler((request, response, authentication) -> write(response, 200, 0, null,
							Collections.singletonMap("idToken", idTokenUtil.create(authentication.getName()))))
					.failureHandler((request, response, e) -> write(response, 401, -1, e.getMessage(), null))
					.and().addFilterBefore(idTokenAuthenticationFilter, UsernamePasswordAuthenticationFilter.class);
			FilterInvocationSecurityMetadataSource metadataSource = securityMetadataSource.getIfAvailable();
			if (metadataSource != null) {
				http.authorizeRequests().anyRequest().permitAll()
						.withObjectPostProcessor(new ObjectPostProcessor<FilterSecurityInterceptor>() {
							@Override
							public <O extends FilterSecurityInterceptor> O postProcess(O interceptor) {
								interceptor.setSecurityMetadataSource(metadataSource);
								interceptor.setAccessDecisionManager(new AffirmativeBased(Collections.singletonList(new AccessVoter())));
								return interceptor;
							}
						});
			}
		}

		private static void write(HttpServletResponse response, int status, int code, String message, Object data)
				throws java.io.IOException {
			response.setStatus(status);
			response.setContentType("application/json;charset=UTF-8");
			Map<String, Object> body = new java.util.LinkedHashMap<>();
			body.put("code", code);
			body.put("message", message);
			body.put("data", data);
			response.getWriter().write(JSON.writeValueAsString(body));
		}
	}

	/** Votes on the attributes of the metadata source (see the class comment). */
	static class AccessVoter implements AccessDecisionVoter<Object> {

		@Override
		public boolean supports(ConfigAttribute attribute) {
			return true;
		}

		@Override
		public boolean supports(Class<?> clazz) {
			return true;
		}

		@Override
		public int vote(Authentication authentication, Object object, Collection<ConfigAttribute> attributes) {
			boolean anonymous = authentication == null || authentication instanceof AnonymousAuthenticationToken;
			for (ConfigAttribute attribute : attributes) {
				String access = attribute.getAttribute();
				if ("ACCESS_permitAll".equals(access)
						|| ("ACCESS_anonymous".equals(access) && anonymous)
						|| ("ACCESS_authenticate".equals(access) && !anonymous)) {
					return ACCESS_GRANTED;
				}
				if (!anonymous && !access.startsWith("ACCESS_")) {
					for (GrantedAuthority authority : authentication.getAuthorities()) {
						if (access.equals(authority.getAuthority())) {
							return ACCESS_GRANTED;
						}
					}
				}
			}
			return ACCESS_DENIED;
		}
	}
}
