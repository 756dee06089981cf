/*
 * Fills {key} placeholders in a template with values from a map, logging the text before and after
 * at debug level; main shows a verification-code message.
 */
package com.mirario.institute.developer.center.bff.portal.domain.utils;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TemplateUtil {
    private static final Logger log = LoggerFactory.getLogger(TemplateUtil.class);

    public static String replaceParams(String template, Map<String, String> tplParams) {
        log.debug("template is [{}]", template);
        String text = template;
        // Keys apply one at a time in map order, so a value containing another key's placeholder
        // may get replaced too; unmatched placeholders stay, and a null value throws.
        for (String key : tplParams.keySet()) {
            // literal replacement, so keys and values may contain regex characters such as '$'
            text = text.replace("{" + key + "}", tplParams.get(key));
        }
        log.debug("text is [{}]", text);
        return text;
    }

    public static void main(String[] args) {
        String template = "{name}：您正在找回密码，须验证身份，验证码{code}，有效期5分钟，请尽快完成验证。";
        Map<String, String> tplParams = new HashMap<>();
        tplParams.put("name", "smartadmin");
        tplParams.put("code", "123456");
        String text = replaceParams(template, tplParams);
        System.out.println(text);
    }

}
