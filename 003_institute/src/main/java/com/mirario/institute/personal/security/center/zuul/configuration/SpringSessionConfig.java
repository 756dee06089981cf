/*
 * Declares an empty deprecated class with no members or configuration.
 */
package com.mirario.institute.personal.security.center.zuul.configuration;

@Deprecated
public class SpringSessionConfig {

}
