/*
 * Stores generated docs as files under a base directory laid out as
 * service/apiVersion/editVersion, with each folder holding oas.yaml and index.html. Each version
 * also gets a latest sibling folder, and the root holds an index.html. Existence checks and
 * version listing read the directory tree, so the files themselves are the state shared between
 * runs. The index page is rendered from a classpath template loaded once in the constructor. IO
 * failures while writing or deleting are logged and swallowed, so callers never see them.
 */
package com.mirario.institute.poa.oasdoccronjob;

import com.mirario.infras.template.TextTemplateRender;
import com.mirario.institute.poa.domain.apispec.ApiSpec;
import com.mirario.institute.poa.domain.apiversion.ApiVersion;
import com.mirario.institute.poa.oasdoccronjob.dto.ApiSpecDto;
import com.mirario.institute.poa.oasdoccronjob.dto.ApiVersionDto;
import com.mirario.institute.poa.oasdoccronjob.dto.ServiceDto;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.StringJoiner;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.io.filefilter.FileFilterUtils;
import org.apache.commons.io.filefilter.TrueFileFilter;
import org.apache.commons.lang3.builder.CompareToBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.ResourceUtils;

public class FileBasedApiDocRepository implements ApiDocRepository {

    private static final Logger LOGGER = LoggerFactory.getLogger(FileBasedApiDocRepository.class);

    /**
     * listApiVersions compares this value with absolute paths and cuts off its length plus one. It
     * must therefore be absolute and have no trailing separator for listing to skip the root and
     * split correctly.
     */
    private final String baseDir;
    private TextTemplateRender textTemplateRender;
    private final String indexTemplate;

    public FileBasedApiDocRepository(String baseDir, TextTemplateRender textTemplateRender) {
        this.baseDir = baseDir;
        this.textTemplateRender = textTemplateRender;
        try {
            // A missing index.ftl fails construction with a RuntimeException instead of failing at
            // the first render.
            indexTemplate = IOUtils.toString(ResourceUtils.getURL("classpath:index.ftl"), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void save(ApiDoc apiDoc) {
        writeFiles(getApiDocDir(apiDoc.key()), apiDoc);
    }

    @Override
    public Set<ApiVersion.Key> listApiVersions() {
        Set<ApiVersion.Key> result = new HashSet<>();
        if (!new File(this.baseDir).isDirectory()) {
            return result;
        }
        Collection<File> apiDocDirs = FileUtils.listFilesAndDirs(new File(this.baseDir), FileFilterUtils.directoryFileFilter(),
                TrueFileFilter.INSTANCE);
        for (File apiDocDir : apiDocDirs) {
            String absolutePath = apiDocDir.getAbsolutePath();
            if (absolutePath.equals(this.baseDir)) {
                continue;
            }
            // layout: <baseDir>/<serviceId>/<apiVersion>/...
            String relativePath = absolutePath.substring(this.baseDir.length() + 1);
            String[] pathParts = relativePath.split(File.separator);
            // A service folder with no version below it has only one segment and is ignored.
            if (pathParts.length < 2) {
                continue;
            }
            result.add(ApiVersion.key(pathParts[0], pathParts[1]));
        }
        return result;
    }

    @Override
    public void deleteByVersion(ApiVersion.Key key) {
        try {
            File apiVersionDir = getApiVersionDir(key);
            if (apiVersionDir.exists()) {
                FileUtils.deleteDirectory(apiVersionDir);
                LOGGER.info("ApiDoc delete: {}", apiVersionDir.getParent());
            }
        } catch (IOException e) {
            LOGGER.error("Delete ApiVersion directory failed", e);
        }
    }

    @Override
    public boolean isExists(ApiSpec.Key apiDocKey) {
        // Only the presence of the edit-version folder counts, not whether both files inside it
        // were written.
        return getApiDocDir(apiDocKey).exists();
    }

    @Override
    public void updateLatest(ApiDoc apiDoc) {
        File apiDocDir = getApiDocDir(apiDoc.key());
        File apiVersionDir = apiDocDir.getParentFile();
        File latestDir = new File(apiVersionDir, "latest");
        writeFiles(latestDir, apiDoc);
    }

    /**
     * Creates the folder if needed, then overwrites oas.yaml and after it index.html. Any
     * IOException is logged, not thrown.
     */
    private void writeFiles(File apiDocDir, ApiDoc apiDoc) {
        File oasFile = new File(apiDocDir, "oas.yaml");
        File htmlFile = new File(apiDocDir, "index.html");
        try {
            if (!apiDocDir.exists()) {
                FileUtils.forceMkdir(apiDocDir);
            }
            FileUtils.write(oasFile, apiDoc.getOasSpec(), StandardCharsets.UTF_8);
            FileUtils.write(htmlFile, apiDoc.getDocContent(), StandardCharsets.UTF_8);
            LOGGER.info("ApiDoc write at: {}/{}, {}", apiDocDir, oasFile.getName(), htmlFile.getName());
        } catch (IOException e) {
            LOGGER.error("ApiDoc save failed", e);
        }
    }

    /**
     * For example, key (a, v1, 1700) becomes <baseDir>/a/v1/1700. The decimal form of the edit
     * version names the folder.
     */
    private File getApiDocDir(ApiSpec.Key apiDocKey) {
        String path = new StringJoiner(File.separator)
                .add(baseDir)
                .add(apiDocKey.getServiceId())
                .add(apiDocKey.getApiVersion())
                .add(apiDocKey.getEditVersion() + "")
                .toString();
        return new File(path);
    }

    private File getApiVersionDir(ApiVersion.Key key) {
        String dir = new StringJoiner(File.separator)
                .add(baseDir)
                .add(key.getServiceId())
                .add(key.getVersion())
                .toString();
        return new File(dir);
    }

    @Override
    public boolean isIndexFileExists() {
        File baseDir = new File(this.baseDir);
        if (!baseDir.exists()) {
            return false;
        }
        File indexFile = new File(baseDir, "index.html");
        return indexFile.exists();
    }

    /**
     * Returns null for an empty list, which updateIndexFile takes as the signal to open its first
     * group.
     */
    private <T> T getLast(List<T> list) {
        if (list.isEmpty()) {
            return null;
        }
        return list.get(list.size() - 1);
    }

    @Override
    public void updateIndexFile(List<ApiSpec.Key> apiSpecKeys) {
        // An empty key list leaves any existing index file untouched.
        if (apiSpecKeys.isEmpty()) {
            return;
        }
        // Sorts a copy, so the caller's list keeps its order. API versions compare as strings, so
        // descending order puts v2 before v10.
        ArrayList<ApiSpec.Key> clonedKeys = new ArrayList<>(apiSpecKeys);
        // service id ascending, api version and edit version descending
        clonedKeys.sort((l, r) -> new CompareToBuilder()
                .append(l.getServiceId(), r.getServiceId())
                .append(r.getApiVersion(), l.getApiVersion())
                .append(r.getEditVersion(), l.getEditVersion())
                .build());
        // Groups the sorted keys in one pass. Equal service ids and API versions are adjacent
        // after sorting, so a new group opens only when a key differs from the last group. For
        // example, a/v2/5, a/v2/3, a/v1/9, b/v1/1 gives service a with v2 [5, 3] and v1 [9], then
        // service b with v1 [1].
        List<ServiceDto> services = new ArrayList<>();
        for (ApiSpec.Key clonedKey : clonedKeys) {
            ServiceDto lastService = getLast(services);
            if (lastService == null || !lastService.getServiceId().equals(clonedKey.getServiceId())) {
                lastService = new ServiceDto();
                lastService.setServiceId(clonedKey.getServiceId());
                services.add(lastService);
            }
            ApiVersionDto lastApiVersion = getLast(lastService.getApiVersions());
            if (lastApiVersion == null || !lastApiVersion.getVersion().equals(clonedKey.getApiVersion())) {
                lastApiVersion = new ApiVersionDto();
                lastApiVersion.setVersion(clonedKey.getApiVersion());
                lastService.getApiVersions().add(lastApiVersion);
            }
            lastApiVersion.getApiSpecs().add(ApiSpecDto.convert(clonedKey));
        }
        // The template receives one variable, services, holding the grouped list.
        String content = textTemplateRender.render(indexTemplate, Collections.singletonMap("services", services));
        try {
            File baseDir = new File(this.baseDir);
            // The root is created here because the index can be written before any doc folder
            // exists.
            if (!baseDir.exists()) {
                FileUtils.forceMkdir(baseDir);
            }
            File indexFile = new File(baseDir, "index.html");
            FileUtils.write(indexFile, content, StandardCharsets.UTF_8);
            LOGGER.info("Update index file at: {}", indexFile);
        } catch (IOException e) {
            LOGGER.error("Update index file failed", e);
        }
    }
}
