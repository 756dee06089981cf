/*
 * Turns on component scanning for this package tree so its services and configuration classes
 * become beans.
 */
package com.lanlalix.uidws.autoconfigure;

import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@Configuration
@ComponentScan(basePackages = { "com.lanlalix.uidws" })
public class UidwsAutoConfiguration {
	
}
