/*
 * Registers every component under the Aliyun SMS package, including the send endpoint, only when
 * the property sms.aliyun.autoconfigure.enabled is exactly true. If the property is absent, none
 * of them are registered.
 */
package com.mirario.institute.tpas.sms.aliyun.autoconfigure;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConditionalOnProperty(
    name = "sms.aliyun.autoconfigure.enabled",
    havingValue = "true",
    matchIfMissing = false
)
@ComponentScan(
    basePackages = {
        "com.mirario.institute.tpas.sms.aliyun"
    }
)
public class SmsAliyunAutoConfiguration {
}
