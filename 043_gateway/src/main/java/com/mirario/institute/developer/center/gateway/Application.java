package com.mirario.institute.developer.center.gateway;

import com.mirario.institute.developer.center.gateway.common.transmit.annotation.EnableSimpleUserTransmitZuul;
import com.mirario.institute.developer.center.gateway.zuul.filters.simple.AccountAppAuthFilter;
import com.mirario.institute.developer.center.gateway.zuul.route.DevAbilityRouteLocator;
import com.mirario.institute.developer.center.gateway.zuul.route.listener.DevAbilityRouteRefreshListener;
import com.mirario.institute.developer.center.gateway.zuul.sa.backend.listener.ApplicationRefreshListener;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.web.ServerProperties;
import org.springframework.cloud.netflix.zuul.EnableZuulProxy;
import org.springframework.cloud.netflix.zuul.filters.ZuulProperties;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.context.annotation.Bean;
import org.springframework.web.client.RestTemplate;

/**
 * developer-center-gateway: the developer center's gateway. Signs users in (id tokens), authorises
 * URLs by the resources of admin-center-sa, routes to the developer center and to the abilities,
 * and checks that the account may use the application on the ability integration APIs.
 */
@SpringBootApplication
@EnableZuulProxy
@EnableFeignClients
@EnableSimpleUserTransmitZuul
public class Application {

	public static void main(String[] args) {
		SpringApplication.run(Application.class, args);
	}

	@Bean
	public RestTemplate abilityRestTemplate() {
		return new RestTemplate();
	}

	@Bean
	public DevAbilityRouteLocator devAbilityRouteLocator(ServerProperties server, ZuulProperties zuulProperties) {
		return new DevAbilityRouteLocator(server.getServlet().getContextPath(), zuulProperties);
	}

	@Bean
	public DevAbilityRouteRefreshListener devAbilityRouteRefreshListener() {
		return new DevAbilityRouteRefreshListener();
	}

	@Bean
	public ApplicationRefreshListener applicationRefreshListener() {
		return new ApplicationRefreshListener();
	}

	@Bean
	public AccountAppAuthFilter accountAppAuthFilter() {
		return new AccountAppAuthFilter();
	}
}
