/*
 * Configuration that imports LicenseConfigure and its license beans only when a
 * LicenseMarkerConfiguration.Marker bean exists, which @EnableLicenseControl supplies; without the
 * marker this class contributes nothing.
 */
package com.mirario.institute.license.autoconfigure;

import com.mirario.institute.license.configure.LicenseConfigure;

import org.springframework.boot.autoconfigure.condition.ConditionalOnBean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

@Configuration
@ConditionalOnBean(value = LicenseMarkerConfiguration.Marker.class)
@Import(value = {LicenseConfigure.class})
public class LicenseAutoConfiguration {

}
