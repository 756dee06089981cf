/*
 * Declares a public class with no fields or methods.
 */
package com.mirario.institute.personal.security.center.bff.third.openweixin;

public class OpenWeixinUtils {

}
