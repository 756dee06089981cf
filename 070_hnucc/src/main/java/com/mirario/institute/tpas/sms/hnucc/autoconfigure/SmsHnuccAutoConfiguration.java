/*
 * Turns the hnucc SMS module on only when sms.hnucc.autoconfigure.enabled is exactly "true", and
 * leaves it off when the property is absent. When active, it component-scans the module package so
 * the controller and the sender service are registered.
 */
package com.mirario.institute.tpas.sms.hnucc.autoconfigure;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@Configuration
// 需要配置sms.hnucc.autoconfigure.enabled=true才启用当前自动配置
@ConditionalOnProperty(name = "sms.hnucc.autoconfigure.enabled", havingValue = "true", matchIfMissing = false)
@ComponentScan(basePackages = { "com.mirario.institute.tpas.sms.hnucc" })
public class SmsHnuccAutoConfiguration {

}
