/*
 * Registers every bean under the file.minio package, including the controller and the service,
 * only when file.minio.autoconfigure.enabled is "true". If the property is absent, none of them
 * are registered.
 */
package com.mirario.institute.tpas.file.minio.autoconfigure;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConditionalOnProperty(name = "file.minio.autoconfigure.enabled", havingValue = "true", matchIfMissing = false)
@ComponentScan(basePackages = {"com.mirario.institute.tpas.file.minio"})
public class FileMinIOAutoConfiguration {
}
