package com.mirario.infras.template;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * Stand-in for the infras template library's Spring set-up: one shared TextTemplateRender bean.
 */
@Configuration
public class TextTemplateRenderConfiguration {

	@Bean
	public TextTemplateRender textTemplateRender() {
		return new TextTemplateRender();
	}
}
