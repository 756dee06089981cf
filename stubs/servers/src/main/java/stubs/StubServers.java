package stubs;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.context.annotation.ClassPathScanningCandidateComponentProvider;
import org.springframework.core.type.filter.AnnotationTypeFilter;

/**
 * Starts stand-ins for servers that the programs call and that are not in the tree, each in its own
 * Spring context on its own port, all in one JVM. Arguments: the stand-ins' names, or "all".
 * The port of a stand-in can be changed with -Dstubs.&lt;name&gt;.port=N.
 */
public class StubServers {

	public static void main(String[] args) throws Exception {
		Map<String, Class<?>> stubs = find();
		List<String> names = new ArrayList<>();
		for (String arg : args) {
			if ("all".equals(arg)) {
				names.addAll(stubs.keySet());
			} else if (stubs.containsKey(arg)) {
				names.add(arg);
			} else {
				throw new IllegalArgumentException("unknown stand-in " + arg + ", known: " + stubs.keySet());
			}
		}
		for (String name : names) {
			Class<?> type = stubs.get(name);
			int port = Integer.getInteger("stubs." + name + ".port", type.getAnnotation(Stub.class).port());
			try {
				new SpringApplicationBuilder(type)
						.properties("server.port=" + port, "spring.application.name=" + name,
								"spring.jmx.enabled=false", "spring.main.banner-mode=off")
						.run();
			} catch (RuntimeException e) {
				// One stand-in that can't start (its port taken, say) leaves the others running.
				System.err.println("stand-in " + name + " did not start: " + e);
			}
		}
	}

	static Map<String, Class<?>> find() throws ClassNotFoundException {
		ClassPathScanningCandidateComponentProvider scanner = new ClassPathScanningCandidateComponentProvider(false);
		scanner.addIncludeFilter(new AnnotationTypeFilter(Stub.class));
		Map<String, Class<?>> stubs = new TreeMap<>();
		for (BeanDefinition definition : scanner.findCandidateComponents("stubs")) {
			Class<?> type = Class.forName(definition.getBeanClassName());
			stubs.put(type.getAnnotation(Stub.class).name(), type);
		}
		return stubs;
	}

}
