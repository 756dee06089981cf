/*
 * Turns on Spring's @Async processing, so methods annotated @Async run on an executor instead of
 * the caller's thread.
 */
package com.mirario.institute.cas.site.configuration;

import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.annotation.EnableAsync;

@EnableAsync
@Configuration("casServerAsyncConfiguration")
public class CasServerAsyncConfiguration {

}
