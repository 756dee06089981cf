/*
 * Activates this module only when dingtalk.messagecenter.autoconfigure.enabled equals "true", then
 * component-scans the messagecenter package so the controller and service are registered.
 */
package com.mirario.institute.tpas.dingtalk.messagecenter.autoconfigure;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConditionalOnProperty(name = "dingtalk.messagecenter.autoconfigure.enabled", havingValue = "true")
@ComponentScan(basePackages = {"com.mirario.institute.tpas.dingtalk.messagecenter"})
public class DingtalkMessagecenterAutoConfiguration {

}
