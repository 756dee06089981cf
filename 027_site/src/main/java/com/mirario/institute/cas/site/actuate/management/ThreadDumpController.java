/*
 * Serves GET /management/threadDump as plain text: the ThreadInfo text of every live thread,
 * appended one after another.
 */
package com.mirario.institute.cas.site.actuate.management;

import java.lang.management.ManagementFactory;
import java.lang.management.ThreadInfo;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * A thread dump of the server, as text, for diagnosis.
 */
@Controller("threadDumpController")
public class ThreadDumpController {

	@GetMapping(path = "/management/threadDump", produces = "text/plain")
	@ResponseBody
	public String threadDump() {
		StringBuilder dump = new StringBuilder();
		// The two true arguments add the locked monitors and ownable synchronizers of each thread
		// to its entry.
		for (ThreadInfo threadInfo : ManagementFactory.getThreadMXBean().dumpAllThreads(true, true)) {
			dump.append(threadInfo.toString());
		}
		return dump.toString();
	}

}
