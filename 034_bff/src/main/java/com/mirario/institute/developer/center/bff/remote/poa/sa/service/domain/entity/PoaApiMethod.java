/*
 * Eight HTTP request methods, one enum constant each.
 */
package com.mirario.institute.developer.center.bff.remote.poa.sa.service.domain.entity;

public enum PoaApiMethod {

    GET,
    HEAD,
    POST,
    PUT,
    PATCH,
    DELETE,
    OPTIONS,
    TRACE
}
