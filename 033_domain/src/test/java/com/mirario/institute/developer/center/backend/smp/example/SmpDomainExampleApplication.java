package com.mirario.institute.developer.center.backend.smp.example;

import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * A host for the SMP domain library (and the flow domain it records applications in), which come
 * in through their auto-configuration.
 */
@SpringBootApplication
public class SmpDomainExampleApplication {
}
