package com.mirario.institute.license.testapp;

import com.mirario.institute.license.EnableLicenseControl;
import com.mirario.institute.license.LicenseControlSwitch;

import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * A test-only program that enables licence control, with one method under @LicenseControlSwitch
 * and one without.
 */
@SpringBootApplication
@EnableLicenseControl
public class LicenseTestApplication {

	@RestController
	public static class SampleController {

		@LicenseControlSwitch(funcs = "A-02-01")
		@GetMapping("/gated")
		public String gated() {
			return "gated";
		}

		@GetMapping("/open")
		public String open() {
			return "open";
		}
	}
}
