/*
 * Drives the API version and spec endpoints through the web test client from PoaSaTestSupport,
 * then checks the files ApiDocCronjob writes. Each test starts from a fresh service id from
 * newServiceId, creates version v1 with createServiceWithVersion, imports specs built from
 * demoSpec and reads the results back through the API. The three tests cover version lifecycle and
 * publishing, spec import checks (syntax first, then compliance rules, then the saved spec and the
 * APIs derived from it), and compatibility checks on a published version together with the doc
 * mirror.
 */
package com.mirario.institute.poa;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.equalTo;

import com.mirario.institute.poa.oasdoccronjob.ApiDocCronjob;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;

class ApiVersionsAndSpecsTest extends PoaSaTestSupport {

  /**
   * Called directly so that docs are generated at a known point in the test.
   */
  @Autowired
  private ApiDocCronjob apiDocCronjob;

  /**
   * Root directory the doc job writes to; the tests read files under it laid out as
   * service/version/edit-or-latest.
   */
  @Value("${api-doc-cronjob.basedir}")
  private String docBaseDir;

  /** Each violation of the answer as "location: error", its location's path names joined by dots. */
  private static List<String> described(Object violations) {
    // Uses location, else rightLocation, else leftLocation; e.g. path names paths, /users/{id},
    // get, security give "paths./users/{id}.get.security: " plus the error. An entry without these
    // map shapes fails the test with a cast or null error.
    return ((List<?>) violations).stream().map(o -> (Map<?, ?>) o).map(v -> {
      Object location = v.get("location") != null ? v.get("location") : v.get("rightLocation") != null ? v.get("rightLocation") : v.get("leftLocation");
      return ((List<?>) ((Map<?, ?>) location).get("path")).stream().map(p -> String.valueOf(((Map<?, ?>) p).get("name")))
          .collect(Collectors.joining(".")) + ": " + v.get("error");
    }).collect(Collectors.toList());
  }

  @Test
  void apiVersionsListGetCreateDeletePublish() {
    // Creating a version for a service that does not exist yet gives 412; once the service exists,
    // the same version gives 409 and a new one succeeds.
    String svc = newServiceId();
    web.post().uri("/v1/services/{s}/apiVersions/v1", svc).exchange().expectStatus().isEqualTo(412);
    createServiceWithVersion(svc);
    web.post().uri("/v1/services/{s}/apiVersions/v1", svc).exchange().expectStatus().isEqualTo(409);
    web.post().uri("/v1/services/{s}/apiVersions/v2", svc).exchange().expectStatus().isOk();

    // Versions list in the order v1, v2, and a new version starts unpublished.
    web.get().uri("/v1/services/{s}/apiVersions", svc).exchange().expectStatus().isOk().expectBody()
        .jsonPath("$.data[*].version").value(equalTo(List.of("v1", "v2")))
        .jsonPath("$.data[0].published").isEqualTo(false);
    // Publish and unPublish toggle the published flag, and publishing an unknown version gives
    // 404.
    web.post().uri("/v1/services/{s}/apiVersions/v1/publish", svc).exchange().expectStatus().isOk();
    web.get().uri("/v1/services/{s}/apiVersions/v1", svc).exchange().expectBody().jsonPath("$.data.published").isEqualTo(true);
    web.post().uri("/v1/services/{s}/apiVersions/v1/unPublish", svc).exchange().expectStatus().isOk();
    web.get().uri("/v1/services/{s}/apiVersions/v1", svc).exchange().expectBody().jsonPath("$.data.published").isEqualTo(false);
    web.post().uri("/v1/services/{s}/apiVersions/v9/publish", svc).exchange().expectStatus().isNotFound();

    // A deleted version is gone, and deleting it a second time gives 404 rather than success.
    web.delete().uri("/v1/services/{s}/apiVersions/v2", svc).exchange().expectStatus().isOk();
    web.get().uri("/v1/services/{s}/apiVersions/v2", svc).exchange().expectStatus().isNotFound();
    web.delete().uri("/v1/services/{s}/apiVersions/v2", svc).exchange().expectStatus().isNotFound();
  }

  @Test
  void specImportChecksSyntaxThenComplianceAndSavesSpecWithOneApiPerOperation() {
    String svc = newServiceId();
    createServiceWithVersion(svc);
    // The demo spec passes every check; the uploads below are built by replacing text in it.
    String spec = demoSpec(svc);

    // Uploading to a missing service gives 404, and an unparsable YAML body gives 400 with exactly
    // one parse error.
    upload(svc + "Missing", spec).expectStatus().isNotFound();
    upload(svc, "openapi: 3.0.1\ninfo: [").expectStatus().isBadRequest()
        .expectBody().jsonPath("$.data.parseErrors.length()").isEqualTo(1);
    // breaks the token URL rule, the scope prefix rule, the version rule, the server rule and
    // the operation scope rule
    String bad = spec.replace("/oauth2/token", "/token")
        .replace("version: v1", "version: v2")
        .replace("url: " + gatewayBaseUrl, "url: http://127.0.0.1:1")
        .replace("- " + svc + ":v1:writeUser", "- " + svc + ":v1:WriteUser")
        .replace("write users", "write users\n            other:v1:unusedScope: x");
    // Each expected violation is matched by a regex over the described "path: error" strings; the
    // scope prefix rule is recognised by a fixed fragment of its message as the service produces
    // it.
    upload(svc, bad).expectStatus().isBadRequest().expectBody()
        .jsonPath("$.data.violations").value(v -> assertThat(described(v)).anyMatch(d -> d.matches(".*tokenUrl.*")))
        .jsonPath("$.data.violations").value(v -> assertThat(described(v)).anyMatch(d -> d.matches(".*info.version.*")))
        .jsonPath("$.data.violations").value(v -> assertThat(described(v)).anyMatch(d -> d.matches(".*servers.*url.*")))
        .jsonPath("$.data.violations").value(v -> assertThat(described(v)).anyMatch(d -> d.matches(".*other:v1:unusedScope.*没有以.*")))
        .jsonPath("$.data.violations").value(v -> assertThat(described(v)).anyMatch(d -> d.matches(".*security.*lower camel case.*")));
    // a second security scheme, and no security on an operation
    String twoSchemes = spec.replace("components:\n  securitySchemes:\n",
        "components:\n  securitySchemes:\n    apiKey:\n      type: apiKey\n      in: header\n      name: X-Key\n");
    // Adding a second scheme to securitySchemes must yield a violation under securitySchemes whose
    // text names oauth2.
    upload(svc, twoSchemes).expectStatus().isBadRequest().expectBody()
        .jsonPath("$.data.violations").value(v -> assertThat(described(v)).anyMatch(d -> d.matches(".*securitySchemes.*oauth2.*")));
    // Drops the security block of the operation that requires the writeUser scope, which must
    // yield a violation at that post operation's security.
    String noSecurity = spec.replace("      security:\n        - oauth2:\n            - " + svc + ":v1:writeUser\n", "");
    upload(svc, noSecurity).expectStatus().isBadRequest().expectBody()
        .jsonPath("$.data.violations").value(v -> assertThat(described(v)).anyMatch(d -> d.matches(".*post.security: 必须提供")));
    // None of the rejected uploads was saved, so the latest spec is still 404.
    web.get().uri("/v1/services/{s}/apiVersions/v1/apiSpecs/latest", svc).exchange().expectStatus().isNotFound();

    // importSpec returns the new edit version; the stored spec equals the uploaded text, and an
    // edit version of 1 that was never created gives 404.
    long edit = importSpec(svc, spec);
    web.get().uri("/v1/services/{s}/apiVersions/v1/apiSpecs?editVersion={e}", svc, edit).exchange()
        .expectStatus().isOk().expectBody().jsonPath("$.data.oasSpec").isEqualTo(spec);
    web.get().uri("/v1/services/{s}/apiVersions/v1/apiSpecs?editVersion=1", svc).exchange().expectStatus().isNotFound();
    // The scopes of the imported spec come back in the order readUser, writeUser.
    web.get().uri("/v1/services/{s}/apiVersions/v1/apiSpecs/scopes?editVersion={e}", svc, edit).exchange()
        .expectBody().jsonPath("$.data[*].name").value(equalTo(List.of(svc + ":v1:readUser", svc + ":v1:writeUser")));
    // One API is saved per operation; each carries its method and scope, and its stored path
    // includes the /apis/<service>/<version> prefix.
    web.get().uri("/v1/services/{s}/apiVersions/v1/apis?editVersion={e}", svc, edit).exchange().expectStatus().isOk()
        .expectBody()
        .jsonPath("$.data.length()").isEqualTo(2)
        .jsonPath("$.data[?(@.operationId == 'getUser')].path").isEqualTo("/apis/" + svc + "/v1/users/{id}")
        .jsonPath("$.data[?(@.operationId == 'getUser')].method").isEqualTo("GET")
        .jsonPath("$.data[?(@.operationId == 'createUser')].scope").isEqualTo(svc + ":v1:writeUser");

    // unpublished versions take any compliant spec; the latest edit wins
    long edit2 = importSpec(svc, spec.replace(svc + ":v1:readUser", svc + ":v1:readUsers"));
    // Edit versions grow with each import and are listed newest first; latest resolves to edit2,
    // and the APIs under latest carry the renamed scope.
    assertThat(edit2).isGreaterThan(edit);
    web.get().uri("/v1/services/{s}/apiVersions/v1/apiSpecs/editVersions", svc).exchange()
        .expectBody().jsonPath("$.data").value(equalTo(List.of(edit2, edit)));
    web.get().uri("/v1/services/{s}/apiVersions/v1/apiSpecs/latest", svc).exchange()
        .expectBody().jsonPath("$.data.editVersion").isEqualTo(edit2);
    web.get().uri("/v1/services/{s}/apiVersions/v1/apis/latest", svc).exchange()
        .expectBody().jsonPath("$.data[?(@.operationId == 'getUser')].scope").isEqualTo(svc + ":v1:readUsers");
  }

  @Test
  void publishedVersionKeepsScopesAndDocJobMirrorsPublishedSpecs() throws Exception {
    String svc = newServiceId();
    createServiceWithVersion(svc);
    String spec = demoSpec(svc);
    long edit = importSpec(svc, spec);
    // Once v1 is published, later imports are compared with the last published spec.
    web.post().uri("/v1/services/{s}/apiVersions/v1/publish", svc).exchange().expectStatus().isOk();

    // compatibility with the last published spec: an operation may not change its scope
    upload(svc, spec.replace(svc + ":v1:readUser", svc + ":v1:readUsers")).expectStatus().isBadRequest()
        .expectBody().jsonPath("$.data.diffViolations").value(v -> assertThat(described(v).get(0)).contains("/users/{id}").contains("get.security"));
    // Changing only a summary stays compatible, so it is saved as edit2 although v1 is published.
    long edit2 = importSpec(svc, spec.replace("summary: Get a user", "summary: Get one user"));

    // One generate run writes oas.yaml and index.html for both edits, a latest copy and a root
    // index.
    apiDocCronjob.generate();
    File versionDir = new File(docBaseDir, svc + "/v1");
    for (long e : new long[] {edit, edit2}) {
      assertThat(new File(versionDir, e + "/oas.yaml")).exists();
      assertThat(new File(versionDir, e + "/index.html")).exists();
    }
    // The latest copy holds edit2, shown by its changed summary, and its page title starts with
    // the service and version.
    assertThat(FileUtils.readFileToString(new File(versionDir, "latest/oas.yaml"), StandardCharsets.UTF_8)).contains("Get one user");
    assertThat(FileUtils.readFileToString(new File(versionDir, "latest/index.html"), StandardCharsets.UTF_8))
        .contains("<title>" + svc + " - v1 - ");
    // The root index links both the edit2 page and the latest page.
    assertThat(FileUtils.readFileToString(new File(docBaseDir, "index.html"), StandardCharsets.UTF_8))
        .contains(svc + "/v1/" + edit2 + "/index.html").contains(svc + "/v1/latest/index.html");

    // unpublished versions leave the docs
    web.post().uri("/v1/services/{s}/apiVersions/v1/unPublish", svc).exchange().expectStatus().isOk();
    // After unPublish, the next generate run removes the whole version directory.
    apiDocCronjob.generate();
    assertThat(versionDir).doesNotExist();

    // Deleting the version also drops its edit versions and the APIs derived from them.
    web.delete().uri("/v1/services/{s}/apiVersions/v1", svc).exchange().expectStatus().isOk();
    web.get().uri("/v1/services/{s}/apiVersions/v1/apiSpecs/editVersions", svc).exchange()
        .expectBody().jsonPath("$.data.length()").isEqualTo(0);
    web.get().uri("/v1/services/{s}/apiVersions/v1/apis/latest", svc).exchange()
        .expectBody().jsonPath("$.data.length()").isEqualTo(0);
  }
}
