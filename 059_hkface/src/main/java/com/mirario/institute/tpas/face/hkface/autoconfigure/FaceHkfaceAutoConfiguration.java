package com.mirario.institute.tpas.face.hkface.autoconfigure;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

/**
 * 自动配置类
 * 启用需配置示例如下
 * face.hkface.autoconfigure.enabled=true
 */
@Configuration
@ConditionalOnProperty(name = "face.hkface.autoconfigure.enabled", havingValue = "true", matchIfMissing = false)
@ComponentScan(basePackages = "com.mirario.institute.tpas.face.hkface")
public class FaceHkfaceAutoConfiguration {

}
