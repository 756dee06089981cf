/*
 * Annotation for a configuration class that turns on license control: importing
 * LicenseMarkerConfiguration registers the marker bean that the condition on
 * LicenseAutoConfiguration requires.
 */
package com.mirario.institute.license;

import com.mirario.institute.license.autoconfigure.LicenseMarkerConfiguration;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Import;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Import(value = {LicenseMarkerConfiguration.class})
public @interface EnableLicenseControl {
}
