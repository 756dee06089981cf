/*
 * Builds an ApiDoc from a spec by copying its identity and OAS text, then rendering an HTML page
 * from the doc.ftl template. The template is loaded from the classpath once, at construction.
 */
package com.mirario.institute.poa.oasdoccronjob;

import com.mirario.infras.template.TextTemplateRender;
import com.mirario.institute.poa.domain.apispec.ApiSpec;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.StringJoiner;

import org.apache.commons.io.IOUtils;
import org.springframework.util.ResourceUtils;

public class RedocApiDocGenerator implements ApiDocGenerator {
    private TextTemplateRender textTemplateRender;
    private final String docTemplate;

    public RedocApiDocGenerator(TextTemplateRender textTemplateRender) {
        this.textTemplateRender = textTemplateRender;
        try {
            // A missing doc.ftl makes construction throw a RuntimeException.
            docTemplate = IOUtils.toString(ResourceUtils.getURL("classpath:doc.ftl"), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public ApiDoc generate(ApiSpec apiSpec) {
        ApiDoc apiDoc = new ApiDoc();
        apiDoc.setServiceId(apiSpec.getServiceId());
        apiDoc.setApiVersion(apiSpec.getApiVersion());
        apiDoc.setEditVersion(apiSpec.getEditVersion());
        apiDoc.setOasSpec(apiSpec.getOasSpec());
        // The title joins service id, API version and the edit version as formatted by DateUtils,
        // separated by " - ". Only this title reaches the template; the OAS text goes to disk
        // solely through the oasSpec field.
        String title = new StringJoiner(" - ")
                .add(apiSpec.getServiceId())
                .add(apiSpec.getApiVersion())
                .add(DateUtils.toString(apiSpec.getEditVersion()))
                .toString();
        String content = textTemplateRender.render(docTemplate, Collections.singletonMap("title", title));
        apiDoc.setDocContent(content);
        return apiDoc;
    }
}
