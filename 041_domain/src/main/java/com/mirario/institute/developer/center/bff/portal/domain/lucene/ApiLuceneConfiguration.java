/*
 * Registers the search engine as a Spring bean, so Spring injects its paths and then runs
 * afterPropertiesSet, which opens the index.
 */
package com.mirario.institute.developer.center.bff.portal.domain.lucene;

import java.io.IOException;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class ApiLuceneConfiguration {
    
    @Bean
    public ApiLuceneSearchEngine apiLuceneSearchEngine() throws IOException {
        return new ApiLuceneSearchEngine();
    }
}
