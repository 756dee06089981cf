package com.mirario.institute.tpas;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;

/**
 * The started service (all plug-ins on, as application.yml says) and the stand-ins it calls:
 * message-centre (8120), vendor-apis (8121, SMTP 2525), face-engines (8122), minio (9000).
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public abstract class TpasTest {

    static final String MESSAGE_CENTRE = "http://localhost:8120";

    static final String VENDOR_APIS = "http://localhost:8121";

    static final String FACE_ENGINES = "http://localhost:8122";

    @Autowired
    protected TestRestTemplate rest;

    /** A text no earlier run has used. */
    static String unique() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 12);
    }

    /** A mobile number no earlier run is likely to have used. */
    static String mobile() {
        return "139" + (10000000 + ThreadLocalRandom.current().nextInt(90000000));
    }

    /** POSTs the body as JSON to the service; the answer as JSON. */
    JSONObject post(String path, Object body) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.parseMediaType("application/json;charset=UTF-8"));
        String json = body instanceof String ? (String) body : JSONObject.toJSONString(body);
        return JSONObject.parseObject(rest.postForObject(path, new HttpEntity<>(json, headers), String.class));
    }

    /** The data of a send: statusCode and message. */
    JSONObject send(String path, Map<String, Object> request) {
        return post(path, request).getJSONObject("data");
    }

    /** What a stand-in has kept in a collection. */
    JSONArray kept(String standIn, String collection) {
        return JSONArray.parseArray(rest.getForObject(standIn + "/stub/" + collection, String.class));
    }

    /** Whether a stand-in has kept something that holds the text. */
    boolean kept(String standIn, String collection, String text) {
        return kept(standIn, collection).stream().anyMatch(document -> document.toString().contains(text));
    }

    /** Puts a document into a stand-in. */
    void put(String standIn, String collection, Map<String, Object> document) {
        rest.postForObject(standIn + "/stub/" + collection, document, String.class);
    }

}
