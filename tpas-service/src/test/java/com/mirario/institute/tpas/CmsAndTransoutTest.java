/*
 * Checks two endpoints of the running service: a paged slide list read back from documents seeded
 * into the vendor stub, and a transout push judged by its fixed result text. Both tests go through
 * the shared post and put helpers of TpasTest, and the slide test keeps its data apart from
 * earlier runs by a unique code.
 */
package com.mirario.institute.tpas;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.Map;

import com.alibaba.fastjson.JSONObject;

import org.junit.jupiter.api.Test;

/**
 * The CMS slide list (GET /biz/cms/ppt/powerpoint) and the transout push.
 */
class CmsAndTransoutTest extends TpasTest {

    @Test
    void listsTheSlidesOfACodeAPageAtATime() {
        // A fresh code per run keeps slides seeded by earlier runs out of the list, since the stub
        // keeps every document it is given.
        String code = "slider-" + unique();
        put(VENDOR_APIS, "powerpoints", Map.of("id", code + "-1", "code", code, "fileurl", "/files/1.png", "url", "/news/1"));
        put(VENDOR_APIS, "powerpoints", Map.of("id", code + "-2", "code", code, "fileurl", "/files/2.png", "url", "/news/2"));
        String path = "/api/v1/tpas/biz/cms/ppt/powerpoint?pageIndex={page}&itemsPerPage=1&code={code}";

        // Page 1 with one item per page is expected to hold the second slide seeded above, so this
        // one assertion pins the service's paging and ordering together.
        JSONObject slide = JSONObject.parseObject(rest.getForObject(path, String.class, 1, code))
                .getJSONObject("data").getJSONArray("items").getJSONObject(0);

        assertThat(slide.getString("id")).isEqualTo(code + "-2");
        assertThat(slide.getString("fileurl")).isEqualTo("/files/2.png");
        assertThat(slide.getString("url")).isEqualTo("/news/2");
    }

    @Test
    void pushIsTaken() {
        // The nested account and group maps are serialised by post as JSON objects; the push is
        // judged by the result text in its data.
        JSONObject answer = post("/api/v1/tpas/transout/console/push", Map.of("operation", "ADD",
                "account", Map.of("id", "1", "accountName", "zhangsan"), "group", Map.of("id", "2", "code", "g")));

        assertThat(answer.getJSONObject("data").getString("result")).isEqualTo("处理成功");
    }

}
