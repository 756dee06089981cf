/*
 * Servlet filter on paths under /api/ that stamps each response with the application name and the
 * build version from the classpath manifest, then passes the request on; the manifest is read
 * again on every request, and init and destroy do nothing.
 */
package com.mirario.institute.personal.security.center.bff.filter;

import java.io.IOException;
import java.util.Properties;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.annotation.WebFilter;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Value;

@WebFilter(filterName = "responseHeaderFilter", urlPatterns = "/api/*")
public class ResponseHeaderFilter implements Filter {
    @Value("${spring.application.name}")
    private String applicationName;

    @Override
    public void init(FilterConfig filterConfig) throws ServletException {
    }

    @Override
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
        HttpServletResponse httpServletResponse = (HttpServletResponse) response;
        // Headers are set before chain.doFilter because once downstream code commits the response,
        // headers can no longer be added.
        httpServletResponse.setHeader("X-Spring-Application-Name", applicationName);
        httpServletResponse.setHeader("X-Authx-Service-Version", getPackageVersion());
        chain.doFilter(request, response);
    }

    @Override
    public void destroy() {
    }

    /**
     * Properties can parse the manifest's "Key: Value" lines; the result is null when
     * Implementation-Version is absent, and "" when the resource is missing (load then gets a null
     * stream and throws) or unreadable.
     */
    private static String getPackageVersion() {
        try {
            Properties properties = new Properties();
            properties.load(ResponseHeaderFilter.class.getResourceAsStream("/META-INF/MANIFEST.MF"));
            return properties.getProperty("Implementation-Version");
        } catch (Exception e) {
            return "";
        }
    }
    /**
     * Prints the manifest version so the lookup can be checked outside a servlet container.
     */
    public static void main(String[] args) {
        String ver = getPackageVersion();
        System.out.println(ver);
    }
}
