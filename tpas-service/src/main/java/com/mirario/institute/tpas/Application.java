package com.mirario.institute.tpas;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;

/**
 * tpas-agent-service. Scans nothing itself: each adapter plug-in registers its auto-configuration,
 * which takes effect when its &lt;x&gt;.autoconfigure.enabled is true (application.yml).
 */
@SpringBootConfiguration
@EnableAutoConfiguration
public class Application {

    public static void main(String[] args) {
        SpringApplication.run(Application.class, args);
    }

}
