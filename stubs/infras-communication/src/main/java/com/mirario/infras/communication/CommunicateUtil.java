package com.mirario.infras.communication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stand-in for the proprietary CommunicateUtil (sends a text by SMS to a mobile number or by mail to an
 * e-mail address). No gateway is reached: each message is logged and recorded in memory, where
 * {@link #sent()} reads it back.
 */
public class CommunicateUtil {

	private static final Logger log = LoggerFactory.getLogger(CommunicateUtil.class);

	private static final List<Message> SENT = Collections.synchronizedList(new ArrayList<>());

	public static void sendContentByMobile(String title, String content, String mobile) {
		send("mobile", title, content, mobile);
	}

	public static void sendContentByEmailAddress(String title, String content, String emailAddress) {
		send("emailAddress", title, content, emailAddress);
	}

	/** The messages sent so far, oldest first. */
	public static List<Message> sent() {
		synchronized (SENT) {
			return new ArrayList<>(SENT);
		}
	}

	private static void send(String channel, String title, String content, String to) {
		if (to == null || to.isEmpty()) {
			throw new IllegalArgumentException("no " + channel + " to send to");
		}
		SENT.add(new Message(channel, title, content, to));
		log.info("{} to {}: [{}] {}", channel, to, title, content);
	}

	/** One message as it was handed over. */
	public static class Message {

		public final String channel;
		public final String title;
		public final String content;
		public final String to;

		Message(String channel, String title, String content, String to) {
			this.channel = channel;
			this.title = title;
			this.content = content;
			this.to = to;
		}

	}

}
