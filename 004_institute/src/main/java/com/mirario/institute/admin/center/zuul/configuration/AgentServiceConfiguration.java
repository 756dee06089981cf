package com.mirario.institute.admin.center.zuul.configuration;

import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

/**
 * 代理服务配置类
 *
 */
@Configuration
@ComponentScan(basePackages = {"com.mirario.institute.admin.center.agent.service"})
public class AgentServiceConfiguration {
}
