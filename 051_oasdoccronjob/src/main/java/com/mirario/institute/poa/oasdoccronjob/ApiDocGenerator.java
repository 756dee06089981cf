/*
 * Turns one stored API spec into a doc that carries its OAS text and a rendered page.
 */
package com.mirario.institute.poa.oasdoccronjob;

import com.mirario.institute.poa.domain.apispec.ApiSpec;

public interface ApiDocGenerator {
    ApiDoc generate(ApiSpec apiSpec);
}
