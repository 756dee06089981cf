/*
 * Empty class with no fields or methods, so it holds no state.
 */
package com.mirario.institute.developer.center.gateway.zuul.sa.authn.model;

public class PermissionRoleSet {

}
