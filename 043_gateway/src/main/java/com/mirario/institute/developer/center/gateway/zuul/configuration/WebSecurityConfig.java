/*
 * Declares the beans for sign-in and URL authorisation: a delegating password encoder, the
 * id-token filter built from the UserDetailsService and IdTokenUtil beans, and one security
 * metadata source shared with its listener.
 */
package com.mirario.institute.developer.center.gateway.zuul.configuration;

import com.mirario.infras.security.configure.idtoken.IdTokenAuthenticationFilter;
import com.mirario.infras.security.configure.idtoken.util.IdTokenUtil;
import com.mirario.institute.developer.center.gateway.zuul.security.listener.MyFilterInvocationSecurityMetadataSourceRefreshListener;
import com.mirario.institute.developer.center.gateway.zuul.security.web.access.intercept.MyFilterInvocationSecurityMetadataSource;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.crypto.factory.PasswordEncoderFactories;
import org.springframework.security.crypto.password.PasswordEncoder;

/**
 * 登录认证（id token）与 URL 授权（自定义权限源数据，定时刷新）配置
 */
@Configuration
public class WebSecurityConfig {

	@Bean
	public PasswordEncoder passwordEncoder() {
		// The delegating encoder reads the {id} prefix of a stored hash to choose the algorithm
		// and encodes new passwords with the factory's default.
		return PasswordEncoderFactories.createDelegatingPasswordEncoder();
	}

	@Bean
	public IdTokenAuthenticationFilter idTokenAuthenticationFilter(UserDetailsService userDetailsService, IdTokenUtil idTokenUtil) {
		return new IdTokenAuthenticationFilter(userDetailsService, idTokenUtil);
	}

	@Bean
	public MyFilterInvocationSecurityMetadataSource securityMetadataSource() {
		return new MyFilterInvocationSecurityMetadataSource();
	}

	@Bean
	public MyFilterInvocationSecurityMetadataSourceRefreshListener securityMetadataSourceRefreshListener(
			MyFilterInvocationSecurityMetadataSource securityMetadataSource) {
		// The listener receives the bean defined above through the method parameter rather than a
		// new instance, so both work on one source.
		MyFilterInvocationSecurityMetadataSourceRefreshListener listener = new MyFilterInvocationSecurityMetadataSourceRefreshListener();
		listener.setSecurityMetadataSource(securityMetadataSource);
		return listener;
	}
}
