/*
 * Activates the module only when face.aipface.autoconfigure.enabled is exactly "true". If the
 * property is absent, nothing in the package is scanned or registered.
 */
package com.mirario.institute.tpas.face.aipface.autoconfigure;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConditionalOnProperty(name="face.aipface.autoconfigure.enabled", havingValue="true", matchIfMissing=false)
@ComponentScan({
  "com.mirario.institute.tpas.face.aipface"
})
public class FaceAipfaceAutoConfiguration {

	public FaceAipfaceAutoConfiguration() {
	}
}
