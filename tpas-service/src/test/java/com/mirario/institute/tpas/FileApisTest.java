/*
 * Stores files through the db, minio and weburl endpoints and reads them back by the returned id.
 * content() makes a unique text as standard Base64, create() posts it under a fixed name and type
 * and requires code 0, and loaded() converts it to the URL-safe, unpadded form the read answers
 * use so the two compare equal. The weburl test also builds an OUTURL_base64 id pointing at the
 * MinIO address of a stored file.
 */
package com.mirario.institute.tpas;

import static org.assertj.core.api.Assertions.assertThat;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

import com.alibaba.fastjson.JSONObject;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpStatus;

/**
 * Files in the database (/file/db), in MinIO (/file/minio) and by web address (/file/weburl).
 */
class FileApisTest extends TpasTest {

    static String content() {
        // "file " plus twelve unique characters is 17 bytes, which standard Base64 turns into 24
        // characters ending in one "=".
        return Base64.getEncoder().encodeToString(("file " + unique()).getBytes(StandardCharsets.UTF_8));
    }

    /** The content as the load answers give it: URL-safe Base64 without padding. */
    static String loaded(String base64) {
        // The 17-byte content above becomes 23 characters here: the "=" is dropped and any "+" or
        // "/" turn into "-" and "_".
        return Base64.getUrlEncoder().withoutPadding().encodeToString(Base64.getDecoder().decode(base64));
    }

    JSONObject create(String path, String content) {
        // The space in the filename matters: the minio id below shows it replaced by an
        // underscore.
        JSONObject created = post(path, Map.of("filename", "face photo.png", "filetype", "png", "filecontentBase64", content));
        assertThat(created.getIntValue("code")).isZero();
        return created.getJSONObject("data");
    }

    @Test
    void dbStoresAndLoadsAFile() {
        String content = content();
        String id = create("/api/v1/tpas/file/db", content).getString("id");

        JSONObject loaded = JSONObject.parseObject(rest.getForObject("/api/v1/tpas/file/db/" + id, String.class))
                .getJSONObject("data");

        assertThat(loaded.getString("filecontentBase64")).isEqualTo(loaded(content));
        assertThat(loaded.getString("filename")).isEqualTo("face photo.png");
        assertThat(loaded.getBoolean("deleted")).isFalse();
        // An unknown id gives HTTP 500 rather than a not-found status.
        assertThat(rest.getForEntity("/api/v1/tpas/file/db/" + unique(), String.class).getStatusCode())
                .isEqualTo(HttpStatus.INTERNAL_SERVER_ERROR);
    }

    @Test
    void minioStoresAFileInTheBucketOfItsType() {
        String content = content();
        String id = create("/api/v1/tpas/file/minio", content).getString("id");

        // The id joins the type, eight digits, a 36-character UUID and the filename with its space
        // turned into an underscore, each separated by a double underscore.
        assertThat(id).matches("png__\\d{8}__[0-9a-f-]{36}__face_photo\\.png");
        assertThat(JSONObject.parseObject(rest.getForObject("/api/v1/tpas/file/minio/" + id, String.class))
                .getJSONObject("data").getString("filecontentBase64")).isEqualTo(loaded(content));
        // An id of the right shape that names no stored object gives HTTP 500.
        assertThat(rest.getForEntity("/api/v1/tpas/file/minio/png__20200101__none", String.class).getStatusCode())
                .isEqualTo(HttpStatus.INTERNAL_SERVER_ERROR);
    }

    @Test
    void weburlLoadsStoredFilesAndWebAddresses() {
        String content = content();
        String id = create("/api/v1/tpas/file/weburl", content).getString("id");
        // Replacing the first two double underscores by slashes turns
        // png__12345678__<uuid>__face_photo.png into png/12345678/<uuid>__face_photo.png on the
        // MinIO address at port 9000.
        String address = "http://localhost:9000/" + id.replaceFirst("__", "/").replaceFirst("__", "/");
        // The URL-safe alphabet keeps "/" out of the encoded address, so it stays one path segment
        // when rest expands {id} below.
        String outside = "OUTURL_base64(" + Base64.getUrlEncoder().encodeToString(address.getBytes(StandardCharsets.UTF_8)) + ")";

        assertThat(JSONObject.parseObject(rest.getForObject("/api/v1/tpas/file/weburl/" + id, String.class))
                .getJSONObject("data").getString("filecontentBase64")).isEqualTo(loaded(content));
        JSONObject fetched = JSONObject.parseObject(rest.getForObject("/api/v1/tpas/file/weburl/{id}", String.class, outside))
                .getJSONObject("data");
        assertThat(fetched.getString("filecontentBase64")).isEqualTo(loaded(content));
        // The answer echoes the OUTURL id exactly as sent while its content is the stored file's.
        assertThat(fetched.getString("id")).isEqualTo(outside);
    }

}
