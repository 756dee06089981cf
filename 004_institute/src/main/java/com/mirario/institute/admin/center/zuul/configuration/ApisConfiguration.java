package com.mirario.institute.admin.center.zuul.configuration;

import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

/**
 * APIs 配置类
 *
 */
@Configuration
@ComponentScan(basePackages = {"com.mirario.institute.admin.center.apis"})
public class ApisConfiguration {
}
