/*
 * Drives the plug-in end to end through the Server class. Each test writes a config.yml into a
 * temporary plugins folder, starts a server that enables the plug-in, and feeds it "NAME TEXT"
 * console lines. It then checks the captured console text. Mute.verification and Mute.muted are
 * static and shared by every test, so each test uses its own player names.
 */
package com.telvito.AntiSpamPlus;

import static org.junit.jupiter.api.Assertions.*;

import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.InetSocketAddress;
import java.nio.file.*;
import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AntiSpamPlusTest {
	@TempDir
	Path dir;
	ByteArrayOutputStream out = new ByteArrayOutputStream();
	Server server;

	/**
	 * This must run before say(), and the config file is written first because enabling the
	 * plug-in reads it.
	 */
	void start(String config) throws Exception {
		Files.createDirectories(dir.resolve("AntiSpamPlus"));
		Files.writeString(dir.resolve("AntiSpamPlus/config.yml"), config);
		server = new Server(dir.toFile(), new PrintStream(out, true));
	}

	/**
	 * Clears earlier output so the returned text holds only what these lines printed.
	 */
	String say(String... lines) throws Exception {
		out.reset();
		for(String line : lines) server.line(line);
		return out.toString();
	}

	@Test
	void enablingWritesEverySettingAndKeepsTheFileValues() throws Exception {
		start("match: 90\n");
		// Enabling rewrites the file with every bundled default while keeping the file's match
		// value; the expected text swaps 80 for 90, so 80 must appear only once in the bundled
		// file.
		assertEquals(Files.readString(Path.of("src/main/resources/config.yml")).replace("80", "90"), Files.readString(dir.resolve("AntiSpamPlus/config.yml")));
	}

	@Test
	void repeatsMuteEveryPlayerOfThatOffense() throws Exception {
		start("");
		say("m1 win free diamonds", "m2 win free diamonds", "m1 win free diamonds");
		// Empty output means this near-repeat was cancelled with no reply, even though m2 said it
		// too.
		assertEquals("", say("m1 win free diamonds!"));
		assertTrue(say("m1 hi").contains("Type /asp verify " + Mute.verification.get("m1")));
		assertTrue(say("m2 hi").contains("muted"));
	}

	@Test
	void verifyUnmutesOnlyWithTheRightCode() throws Exception {
		start("");
		say("v1 buy gold", "v1 buy gold", "v1 buy gold", "v1 buy gold");
		assertTrue(say("v1 /asp verify x").contains("Wrong Code!"));
		assertTrue(say("v1 /asp verify").contains("may not use"));
		// The code stored in Mute.verification unmutes v1, so the following chat line is printed
		// again.
		assertTrue(say("v1 /asp verify " + Mute.verification.get("v1"), "v1 hi").endsWith("<v1> hi\n"));
	}

	@Test
	void furtherRepeatsKickThenBan() throws Exception {
		start("");
		// Each round's message is followed by the current code to unmute again; after five rounds
		// the next repeat kicks, and later ones ban.
		for(int i = 0; i < 5; i++){
			say("k1 spam");
			say("k1 /asp verify " + Mute.verification.get("k1"));
		}
		assertTrue(say("k1 spam").contains("k1 kicked"));
		assertTrue(say("k1 spam", "k1 spam", "k1 hi").endsWith("k1 is banned\n"));
	}

	@Test
	void offensesExpireAndStoredMessagesKeepCounting() throws Exception {
		start("message-interval: 2\n");
		say("e1 hello", "e2 hello", "e6 lonely");
		// Sleeps just past the two-second message-interval, so lines said before it no longer add
		// to e1's and e6's repeats below.
		Thread.sleep(2100);
		say("e3 first new", "e4 second new", "e5 third new");
		say("e3 first new", "e3 first new", "e3 first new");
		assertTrue(Mute.muted.containsKey("e3"));
		assertTrue(say("e1 hello", "e1 hello").endsWith("<e1> hello\n"));
		say("e6 lonely", "e6 lonely", "e6 lonely");
		assertFalse(Mute.muted.containsKey("e6"));
	}

	@Test
	void dataLoggingPostsToTheUrlAndLogsTheReply() throws Exception {
		// Port 0 lets the system pick a free port, and naming this server as the HTTP proxy routes
		// the plug-in's post here whatever its URL.
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// One-element array so the handler lambda can pass the request body back.
		String[] body = new String[1];
		http.createContext("/", x -> {
			body[0] = new String(x.getRequestBody().readAllBytes());
			x.sendResponseHeaders(200, 2);
			x.getResponseBody().write("ok".getBytes());
			x.close();
		});
		http.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + http.getAddress().getPort());
		start("data-logging: true\n");
		// Stopping at once is enough because the post and its reply finish inside onEnable.
		http.stop(0);
		assertTrue(body[0].contains("plugin=AntiSpamPlus") && body[0].contains("version=0.1.4"));
		assertTrue(out.toString().contains("ok"));
		// The proxy still points at the stopped server, so this post fails and the plug-in reports
		// its error.
		start("data-logging: true\n");
		System.clearProperty("http.proxyHost");
		assertTrue(out.toString().contains("Something has gone wrong!"));
	}

	@Test
	void checkSpamScoresLikeness() {
		assertEquals(100, Spam.checkSpam("buy cheap gold", "buy cheap gold"));
		// Two extra characters over 16 score 87.
		assertTrue(Spam.checkSpam("buy cheap gold", "buy cheap gold!!") >= 80);
		assertTrue(Spam.checkSpam("hello there", "buy cheap gold") < 50);
	}
}
