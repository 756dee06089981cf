package stubs.uniauth;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Import;
import org.springframework.web.filter.OncePerRequestFilter;

import stubs.Documents;
import stubs.DocumentsController;
import stubs.Stub;

/**
 * Stand-in for uniauth-server-sa-api, the admin API of the uniauth sign-in server: its OIDC/CAS
 * clients (collection "uniauthClients") and its key/value settings (collection "uniauthConfigs").
 * Every /_sa call must carry HTTP Basic credentials equal to stubs.uniauth.basic-auth
 * (user:password); others get 401.
 */
@Stub(name = "uniauth-server-sa-api", port = 8111)
@SpringBootApplication
@Import({ Documents.class, DocumentsController.class })
public class UniauthServerSaApiStub {

	@Bean
	public OncePerRequestFilter basicAuthFilter(
			@Value("${stubs.uniauth.basic-auth:authx-service-bff:authx-service-bff}") String credentials) {
		String expected = "Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8));
		return new OncePerRequestFilter() {
			@Override
			protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain chain)
					throws ServletException, IOException {
				if (request.getRequestURI().startsWith("/_sa/") && !expected.equals(request.getHeader("Authorization"))) {
					response.sendError(HttpServletResponse.SC_UNAUTHORIZED);
					return;
				}
				chain.doFilter(request, response);
			}
		};
	}

}
