/*
 * Declares a lookup that returns the last IP address recorded for a given username.
 */
package com.mirario.institute.cas.site.account.service;

public interface IpService {

    String searchLastIpByUsername(String username);

}
