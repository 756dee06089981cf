package com.mirario.institute.cas.common.util.executor;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names each new thread with the prefix and a running number.
 */
public class NamedThreadFactory implements ThreadFactory {

	private final String prefix;

	private final AtomicInteger number = new AtomicInteger(1);

	public NamedThreadFactory(String prefix) {
		this.prefix = prefix;
	}

	@Override
	public Thread newThread(Runnable runnable) {
		return new Thread(runnable, prefix + number.getAndIncrement());
	}
}
