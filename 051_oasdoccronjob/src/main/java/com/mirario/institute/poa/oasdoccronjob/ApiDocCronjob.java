/*
 * Periodically reconciles stored API documentation with the published API versions. Each run lists
 * the published versions once and first deletes stored docs for any version no longer in that
 * list. It then generates docs for specs that have no stored copy. Last, it rewrites the index
 * when something was deleted or generated, or when the index file is missing. All four
 * collaborators are injected through setters and must be set before the scheduled method first
 * runs.
 */
package com.mirario.institute.poa.oasdoccronjob;

import com.mirario.institute.poa.domain.apispec.ApiSpec;
import com.mirario.institute.poa.domain.apispec.ApiSpecRepository;
import com.mirario.institute.poa.domain.apiversion.ApiVersion;
import com.mirario.institute.poa.domain.apiversion.ApiVersionRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.scheduling.annotation.Scheduled;

public class ApiDocCronjob {

    private static final Logger LOGGER = LoggerFactory.getLogger(ApiDocCronjob.class);

    private ApiVersionRepository apiVersionRepository;
    private ApiSpecRepository apiSpecRepository;
    private ApiDocGenerator apiDocGenerator;
    private ApiDocRepository apiDocRepository;

    /**
     * Runs again a fixed delay after the previous run ends, with the delay read from the property.
     * Clearing must come first so that its result can force the index rewrite.
     */
    @Scheduled(fixedDelayString = "${api-doc-cronjob.fixed-delay}")
    public void generate() {
        List<ApiVersion> publishedVersions = apiVersionRepository.listPublished();
        boolean cleared = clearDeletedOrUnpublished(publishedVersions);
        syncPublished(publishedVersions, cleared);
    }

    /**
     * Returns true when at least one stored version was deleted. removeAll leaves only the
     * versions that are stored but not published. For example, stored {a/v1, a/v2} and published
     * {a/v2} deletes a/v1 and returns true.
     */
    private boolean clearDeletedOrUnpublished(List<ApiVersion> publishedVersions) {
        Set<ApiVersion.Key> existed = apiDocRepository.listApiVersions();
        Set<ApiVersion.Key> published = publishedVersions.stream().map(ApiVersion::key).collect(Collectors.toSet());
        existed.removeAll(published);
        existed.stream().forEach(ver -> apiDocRepository.deleteByVersion(ver));
        return !existed.isEmpty();
    }

    /**
     * Collects the key of every spec in every published version, whether or not its doc already
     * exists, so the index always lists the full current set. forceUpdateIndex carries the
     * deletion result.
     */
    private void syncPublished(List<ApiVersion> publishedVersions, boolean forceUpdateIndex) {
        List<ApiSpec.Key> apiSpecKeys = new ArrayList<>();
        boolean changed = false;
        for (ApiVersion ver : publishedVersions) {
            List<ApiSpec> apiSpecs = apiSpecRepository.listByApiVersion(ver.key());
            // A version without specs adds nothing to the index.
            if (apiSpecs.size() <= 0) {
                continue;
            }
            for (int i = 0; i < apiSpecs.size(); i++) {
                ApiSpec apiSpec = apiSpecs.get(i);
                ApiSpec.Key key = apiSpec.key();
                apiSpecKeys.add(key);

                // the first spec of a version is also published as "latest"
                if (i == 0 && !apiDocRepository.isExists(key)) {
                    // Must run before the save below. Once the spec is saved, isExists returns
                    // true, and the latest copy for a new first spec would never be written.
                    apiDocRepository.updateLatest(apiDocGenerator.generate(apiSpec));
                    changed = true;
                }

                // A spec whose doc folder already exists is never regenerated, so a changed spec
                // is picked up only under a new key.
                if (!apiDocRepository.isExists(key)) {
                    apiDocRepository.save(apiDocGenerator.generate(apiSpec));
                    changed = true;
                }
            }
        }

        // The index is rebuilt from all collected keys, not just new ones, so deleted versions
        // drop out of it. The list can be empty when no published version has specs.
        if (forceUpdateIndex || changed || !apiDocRepository.isIndexFileExists()) {
            apiDocRepository.updateIndexFile(apiSpecKeys);
        }
    }

    public void setApiVersionRepository(ApiVersionRepository apiVersionRepository) {
        this.apiVersionRepository = apiVersionRepository;
    }

    public void setApiSpecRepository(ApiSpecRepository apiSpecRepository) {
        this.apiSpecRepository = apiSpecRepository;
    }

    public void setApiDocGenerator(ApiDocGenerator apiDocGenerator) {
        this.apiDocGenerator = apiDocGenerator;
    }

    public void setApiDocRepository(ApiDocRepository apiDocRepository) {
        this.apiDocRepository = apiDocRepository;
    }
}
