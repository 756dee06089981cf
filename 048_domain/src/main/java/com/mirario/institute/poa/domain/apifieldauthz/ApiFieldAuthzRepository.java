/*
 * Contract for setting and checking an on/off flag kept per API key.
 */
package com.mirario.institute.poa.domain.apifieldauthz;

import com.mirario.institute.poa.domain.api.Api;

public interface ApiFieldAuthzRepository {

    void enable(Api.Key apiKey);

    void disable(Api.Key apiKey);

    boolean isEnabled(Api.Key apiKey);
}
