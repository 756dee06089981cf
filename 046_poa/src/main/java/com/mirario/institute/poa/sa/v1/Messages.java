/*
 * Fixed English messages placed into error envelopes by the v1 controllers, grouped by resource:
 * clients, services, API versions and API specs.
 */
package com.mirario.institute.poa.sa.v1;

/**
 * Holds only constants; the shown controllers reference the fields statically and never
 * instantiate it.
 */
public class Messages {

  public static final String CLIENT_NOT_FOUND = "Client not exist";
  public static final String CLIENT_CREATION_FAILED = "Client create failed";

  public static final String SERVICE_ID_DUPLICATED = "Service ID duplicated";
  public static final String SERVICE_ID_NOT_LOWER_CAMEL_CASE = "Service ID is not lower camel case";
  public static final String SERVICE_NOT_FOUND = "Service not exist";

  public static final String API_VERSION_DUPLICATED = "ApiVersion duplicated";
  public static final String API_VERSION_NOT_FOUND = "ApiVersion not exist";

  public static final String API_SPEC_NOT_FOUND = "ApiSpec not exist";

}
