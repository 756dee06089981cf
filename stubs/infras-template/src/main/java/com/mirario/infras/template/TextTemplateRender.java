package com.mirario.infras.template;

import freemarker.template.Configuration;
import freemarker.template.Template;
import freemarker.template.TemplateException;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Map;

/**
 * Stand-in for the infras template library's renderer: renders a FreeMarker template given as
 * text with the given model.
 */
public class TextTemplateRender {

	private final Configuration configuration = new Configuration(Configuration.VERSION_2_3_30);

	public String render(String template, Map<String, ?> model) {
		try {
			StringWriter out = new StringWriter();
			new Template("text", template, configuration).process(model, out);
			return out.toString();
		} catch (IOException | TemplateException e) {
			throw new IllegalStateException(e);
		}
	}
}
