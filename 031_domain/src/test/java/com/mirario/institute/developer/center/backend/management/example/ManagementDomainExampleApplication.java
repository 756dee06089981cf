package com.mirario.institute.developer.center.backend.management.example;

import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * A host for the management domain library, which comes in through its auto-configuration.
 */
@SpringBootApplication
public class ManagementDomainExampleApplication {
}
