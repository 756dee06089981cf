/*
 * Scans the dingtalk.custom package, which registers the endpoint and the sender service. It does
 * this only when the property dingtalk.custom.autoconfigure.enabled is set to true.
 */
package com.mirario.institute.tpas.dingtalk.custom.autoconfigure;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConditionalOnProperty(name = "dingtalk.custom.autoconfigure.enabled", havingValue = "true")
@ComponentScan(basePackages = {
        "com.mirario.institute.tpas.dingtalk.custom"
})
public class DingtalkCustomAutoConfiguration {

}
