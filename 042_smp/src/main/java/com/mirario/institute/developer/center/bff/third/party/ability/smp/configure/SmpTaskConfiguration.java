/*
 * Creates the auto-refresh task bean only when the property smp.autorefresh.enabled equals true.
 * If the property is missing or holds any other value, no task bean exists.
 */
package com.mirario.institute.developer.center.bff.third.party.ability.smp.configure;

import com.mirario.institute.developer.center.bff.third.party.ability.smp.task.SmpApisMapsAutoRefreshTask;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class SmpTaskConfiguration {
    @ConditionalOnProperty(name="smp.autorefresh.enabled", havingValue="true", matchIfMissing=false)
    @Bean
    public SmpApisMapsAutoRefreshTask smpApisMapsAutoRefreshTask() {
        return new SmpApisMapsAutoRefreshTask();
    }
}
