package com.mirario.institute.authx.log.sa.example;

import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.scheduling.annotation.EnableScheduling;

/**
 * A host for the authx-log-sa domain library: the library comes in through its auto-configuration;
 * scheduling is on so that ConfigManager reloads.
 */
@SpringBootApplication
@EnableScheduling
public class AuthxLogSaDomainExampleApplication {
}
