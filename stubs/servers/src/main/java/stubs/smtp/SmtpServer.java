/*
 * This stub tells each command by its first four letters only, so a line such as "MAILX" counts as
 * MAIL, where a real SMTP server rejects it as unrecognized.
 */
package stubs.smtp;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import org.springframework.beans.factory.annotation.Value;

import stubs.Documents;

/**
 * Stand-in for an SMTP server (plain, no TLS): EHLO/HELO, AUTH PLAIN or LOGIN (any password),
 * MAIL FROM, RCPT TO, DATA, RSET, NOOP, QUIT. Mail is taken only after AUTH; each accepted mail is
 * kept in the collection "mails" (user, from, to, data as sent). Listens on stubs.smtp.port.
 */
public class SmtpServer {

	private final Documents documents;

	@Value("${stubs.smtp.port:2525}")
	private int port;

	private ServerSocket serverSocket;

	public SmtpServer(Documents documents) {
		this.documents = documents;
	}

	@PostConstruct
	public void start() throws IOException {
		serverSocket = new ServerSocket(port);
		Thread acceptor = new Thread(() -> {
			while (!serverSocket.isClosed()) {
				try {
					Socket socket = serverSocket.accept();
					Thread session = new Thread(() -> serve(socket), "smtp-session");
					session.setDaemon(true);
					session.start();
				} catch (IOException e) {
					// closed
				}
			}
		}, "smtp-acceptor");
		acceptor.setDaemon(true);
		acceptor.start();
	}

	@PreDestroy
	public void stop() throws IOException {
		serverSocket.close();
	}

	private void serve(Socket socket) {
		try (Socket s = socket;
				BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
				PrintWriter out = new PrintWriter(s.getOutputStream(), true)) {
			String user = null;
			String from = null;
			List<String> to = new ArrayList<>();
			reply(out, "220 stubs SMTP ready");
			String line;
			while ((line = in.readLine()) != null) {
				String command = line.length() < 4 ? line.toUpperCase() : line.substring(0, 4).toUpperCase();
				if (command.equals("EHLO")) {
					reply(out, "250-stubs\r\n250-AUTH PLAIN LOGIN\r\n250 8BITMIME");
				} else if (command.equals("HELO") || command.equals("NOOP")) {
					reply(out, "250 OK");
				} else if (command.equals("AUTH")) {
					// AUTH is taken again after a successful one, where a real SMTP server rejects
					// any further AUTH with 503.
					String[] words = line.split(" ");
					if (words.length > 1 && words[1].equalsIgnoreCase("PLAIN")) {
						String credentials = words.length > 2 ? words[2] : prompt(out, in, "334 ");
						user = decode(credentials).split("\0", -1)[1];
					} else if (words.length > 1 && words[1].equalsIgnoreCase("LOGIN")) {
						user = decode(words.length > 2 ? words[2] : prompt(out, in, "334 VXNlcm5hbWU6"));
						prompt(out, in, "334 UGFzc3dvcmQ6");
					} else {
						reply(out, "504 mechanism not supported");
						continue;
					}
					reply(out, "235 authenticated");
				} else if (command.equals("MAIL")) {
					if (user == null) {
						reply(out, "530 authentication required");
						continue;
					}
					from = address(line);
					to.clear();
					reply(out, "250 OK");
				} else if (command.equals("RCPT")) {
					String recipient = address(line);
					// RCPT before MAIL FROM answers 501 here, where SMTP calls for 503, bad
					// sequence of commands.
					if (from == null || recipient.isEmpty()) {
						reply(out, "501 recipient needed after MAIL FROM");
						continue;
					}
					to.add(recipient);
					reply(out, "250 OK");
				} else if (command.equals("DATA")) {
					if (to.isEmpty()) {
						reply(out, "503 RCPT first");
						continue;
					}
					reply(out, "354 end with <CRLF>.<CRLF>");
					StringBuilder data = new StringBuilder();
					while ((line = in.readLine()) != null && !line.equals(".")) {
						data.append(line.startsWith("..") ? line.substring(1) : line).append("\r\n");
					}
					Map<String, Object> mail = new HashMap<>();
					mail.put("user", user);
					mail.put("from", from);
					mail.put("to", new ArrayList<>(to));
					mail.put("data", data.toString());
					reply(out, "250 OK " + documents.save("mails", mail).get("id"));
					from = null;
					to.clear();
				} else if (command.equals("RSET")) {
					from = null;
					to.clear();
					reply(out, "250 OK");
				} else if (command.equals("QUIT")) {
					reply(out, "221 bye");
					return;
				} else {
					reply(out, "500 command not recognized");
				}
			}
		} catch (IOException | RuntimeException e) {
			// session ended
		}
	}

	private static String prompt(PrintWriter out, BufferedReader in, String question) throws IOException {
		reply(out, question);
		return in.readLine();
	}

	private static void reply(PrintWriter out, String text) {
		out.print(text + "\r\n");
		out.flush();
	}

	private static String decode(String base64) {
		return new String(Base64.getDecoder().decode(base64.trim()), StandardCharsets.UTF_8);
	}

	/** The address between &lt; and &gt; of MAIL FROM / RCPT TO. */
	private static String address(String line) {
		int start = line.indexOf('<');
		int end = line.indexOf('>', start + 1);
		return start < 0 || end < 0 ? "" : line.substring(start + 1, end).trim();
	}

}
