/*
 * Registers the endpoint and sender service under the workweixin.custom package by component scan,
 * only when workweixin.custom.autoconfigure.enabled is "true"; a missing property leaves them off.
 */
package com.mirario.institute.tpas.workweixin.custom.autoconfigure;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConditionalOnProperty(name = "workweixin.custom.autoconfigure.enabled",
        havingValue = "true", matchIfMissing = false)
@ComponentScan(basePackages = {"com.mirario.institute.tpas.workweixin.custom"})
public class WorkweixinCustomAutoConfiguration {


}
