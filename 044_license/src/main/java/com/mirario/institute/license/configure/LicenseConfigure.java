/*
 * Declares the four license beans: LicenseConstant, which loads the function config, plus
 * LicenseControl, the REST controller and the LicenseControlSwitchAspect.
 */
package com.mirario.institute.license.configure;

import com.mirario.institute.license.LicenseControlController;
import com.mirario.institute.license.LicenseControlSwitchAspect;
import com.mirario.institute.license.constants.LicenseConstant;
import com.mirario.institute.license.service.LicenseControl;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class LicenseConfigure {

	@Bean
	public LicenseConstant licenseConstant() {
		return new LicenseConstant();
	}

	@Bean
	public LicenseControl licenseControl() {
		return new LicenseControl();
	}

	@Bean
	public LicenseControlController licenseControlController() {
		return new LicenseControlController();
	}

	@Bean
	public LicenseControlSwitchAspect licenseControlSwitchAspect() {
		return new LicenseControlSwitchAspect();
	}

}
