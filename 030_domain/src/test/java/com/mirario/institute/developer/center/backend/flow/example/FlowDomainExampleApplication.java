package com.mirario.institute.developer.center.backend.flow.example;

import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * A host for the flow domain library, which comes in through its auto-configuration.
 */
@SpringBootApplication
public class FlowDomainExampleApplication {
}
