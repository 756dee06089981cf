package com.mirario.institute.personal.security.center.bff;

import org.springframework.context.annotation.Configuration;

import com.mirario.institute.license.EnableLicenseControl;

/**
 * The controllers carry @LicenseControlSwitch: licence control is enabled for them.
 */
@EnableLicenseControl
@Configuration
public class LicenseControlConfiguration {

}
