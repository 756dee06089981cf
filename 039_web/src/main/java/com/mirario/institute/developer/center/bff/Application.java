/*
 * Starts the Spring Boot service with component scanning limited to the listed packages, Feign
 * clients found anywhere under the root package, scheduling enabled and the user transmit filter
 * on. It also adds a password encoder bean and an initializer that controls bean naming.
 */
package com.mirario.institute.developer.center.bff;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.context.ApplicationContextInitializer;
import org.springframework.context.annotation.AnnotationConfigUtils;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.FullyQualifiedAnnotationBeanNameGenerator;
import org.springframework.context.support.GenericApplicationContext;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.security.crypto.factory.PasswordEncoderFactories;
import org.springframework.security.crypto.password.PasswordEncoder;

import com.mirario.institute.developer.center.backend.common.transmit.annotation.EnableSimpleUserTransmitFilter;

/**
 * developer-center-bff：开发者中心的后端。扫描不由插件自动装配扫描的各包（远程调用、公共、管理域、SMP 等），
 * 插件（cas、user 能力，管理接口，门户域）由各自的自动装配类载入。两个 DevelopmentDomainAutoConfigure
 * 同名，所以组件以全限定类名为 bean 名称（见 {@link FullyQualifiedBeanNames}）。
 */
@SpringBootApplication(scanBasePackages = {
		"com.mirario.institute.developer.center.bff.common",
		"com.mirario.institute.developer.center.bff.utils",
		"com.mirario.institute.developer.center.bff.remote",
		"com.mirario.institute.developer.center.bff.poaapi",
		"com.mirario.institute.developer.center.bff.ability.common",
		"com.mirario.institute.developer.center.bff.administrator.domain",
		"com.mirario.institute.developer.center.bff.third.party" })
@EnableFeignClients(basePackages = "com.mirario.institute.developer.center.bff")
@EnableScheduling
@EnableSimpleUserTransmitFilter
public class Application {

	public static void main(String[] args) {
		SpringApplication.run(Application.class, args);
	}

	@Bean
	public PasswordEncoder passwordEncoder() {
		// The delegating encoder writes an algorithm id in braces before each hash and uses bcrypt
		// for new hashes, so hashes made by the other encoders it knows still match.
		return PasswordEncoderFactories.createDelegatingPasswordEncoder();
	}

	/**
	 * 组件扫描以全限定类名命名 bean（登记在 META-INF/spring.factories）
	 */
	public static class FullyQualifiedBeanNames implements ApplicationContextInitializer<GenericApplicationContext> {

		@Override
		public void initialize(GenericApplicationContext context) {
			// Registered as a singleton under CONFIGURATION_BEAN_NAME_GENERATOR before refresh,
			// the generator names scanned beans by full class name, so classes with the same
			// simple name in different packages no longer clash.
			context.getBeanFactory().registerSingleton(AnnotationConfigUtils.CONFIGURATION_BEAN_NAME_GENERATOR,
					FullyQualifiedAnnotationBeanNameGenerator.INSTANCE);
		}
	}
}
