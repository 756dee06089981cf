/*
 * Registers the components under the cms package, including the ppt controller and service, only
 * when biz.cms.autoconfigure.enabled is true; if the property is absent, nothing is scanned.
 */
package com.mirario.institute.tpas.biz.cms.autoconfigure;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConditionalOnProperty(name = {"biz.cms.autoconfigure.enabled"}, havingValue = "true", matchIfMissing = false)
@ComponentScan(basePackages = {
        "com.mirario.institute.tpas.biz.cms"
})
public class BizCMSAutoConfiguration {
    
}
