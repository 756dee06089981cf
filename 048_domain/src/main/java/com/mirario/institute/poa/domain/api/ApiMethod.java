/*
 * HTTP request methods an API operation can be declared with.
 */
package com.mirario.institute.poa.domain.api;

public enum ApiMethod {
    GET
   ,HEAD
   ,POST
   ,PUT
   ,PATCH
   ,DELETE
   ,OPTIONS
   ,TRACE
   ;
}
