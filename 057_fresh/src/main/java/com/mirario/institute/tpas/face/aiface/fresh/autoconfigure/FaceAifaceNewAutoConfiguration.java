/*
 * Component-scans the fresh package only when face.aiface.fresh.autoconfigure.enabled is exactly
 * true; a missing property leaves all of it unregistered.
 */
package com.mirario.institute.tpas.face.aiface.fresh.autoconfigure;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConditionalOnProperty(name = "face.aiface.fresh.autoconfigure.enabled", havingValue = "true", matchIfMissing = false)
@ComponentScan(basePackages = "com.mirario.institute.tpas.face.aiface.fresh")
public class FaceAifaceNewAutoConfiguration {

}
