/*
 * Fills a message template by plain text replacement of each {key} with its mapped value, logging
 * the template and the result at debug level.
 */
package com.mirario.institute.personal.security.center.bff.utils;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 消息模板：以参数替换模板中的 {key} 占位符
 */
public class TemplateUtil {

    private static final Logger log = LoggerFactory.getLogger(TemplateUtil.class);

    private TemplateUtil() {
    }

    /**
     * @param templateType 模板类型（sms-template、email-template）
     * @param templateCode 模板的配置项名称
     * @param template     模板
     * @param tplParams    参数；没有对应参数的占位符保留原样，值为 null 时替换为空
     */
    public static String replaceParams(String templateType, String templateCode, String template, Map<String, String> tplParams) {
        log.debug("{} [{}] is [{}]", templateType, templateCode, template);
        String text = template;
        // Entries are applied one after another to the running text in the map's iteration order,
        // so a value containing another placeholder may be replaced later. For example, with a={b}
        // and b=x, {a} ends as x only if a comes first. tplParams must not be null.
        for (Map.Entry<String, String> param : tplParams.entrySet()) {
            text = text.replace("{" + param.getKey() + "}", StringUtils.defaultString(param.getValue()));
        }
        log.debug("text is [{}]", text);
        return text;
    }

}
