/*
 * Registers AuthxLogCallbackPoa as the Spring bean for the AuthxLogCallback type, so any component
 * injecting that interface receives this implementation.
 */
package com.mirario.institute.user.authorization.service.poa.configuration;

import com.mirario.institute.common.authx.log.callback.AuthxLogCallback;
import com.mirario.institute.common.authx.log.callback.AuthxLogCallbackPoa;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class AuthxLogCallbackConfig {
    @Bean
    public AuthxLogCallback authxLogCallback() {
        return new AuthxLogCallbackPoa();
    }
}
