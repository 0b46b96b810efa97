// Stand-in for the TV game, the host program that uses the phone as a touch pad in remote mode.
// That program can't be had here; this plain client only does its transport side. It opens TCP to
// the phone's net.Server (127.0.0.1:8099 unless other host/port args are given), sends the TV
// messages its user gives it and prints every message the phone sends. The phone frames nothing:
// each chunk it reads is one message, and it writes its own messages bare, flushed one by one.
// So a message goes out as its bare UTF-8 text, no terminator, at least GAP_MS after the last
// one, and every chunk read back is one phone message.
// Run it beside the app once the phone is in remote mode (listening on 8099), from /work/main:
//   java stubs/standin/TvClient.java [host] [port]
// then type one TV message a line, the first being what a TV sends on connecting: Connected,
// then e.g. gs01, gs1, hit, gameover350, store, ack, end. End of input (Ctrl-D) closes it.
// Tests drive the same methods in-process: connect, send, nextMessage, close.
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.ConnectException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class TvClient {
	/** The phone reads a chunk, then sleeps 50 ms; a wider gap keeps two messages apart. */
	static final long GAP_MS = 150;
	static final long CONNECT_WAIT_MS = 5000;
	/** Put after the last message once the phone's side is closed (compared by reference). */
	private static final String EOF = new String("EOF");

	private final Socket socket;
	private final OutputStream out;
	private final BlockingQueue<String> received = new LinkedBlockingQueue<String>();
	private long lastSend;

	private TvClient(Socket socket) throws IOException {
		this.socket = socket;
		socket.setTcpNoDelay(true);
		out = socket.getOutputStream();
		final Reader in = new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8);
		Thread reader = new Thread(new Runnable() {
			@Override
			public void run() {
				char[] buffer = new char[1024];
				try {
					int n;
					while ((n = in.read(buffer)) > 0) {
						received.add(new String(buffer, 0, n));
					}
				} catch (IOException e) {
					// closed by either side
				}
				received.add(EOF);
			}
		}, "TvClient-reader");
		reader.setDaemon(true);
		reader.start();
	}

	/** Connects to the phone, retrying while nothing listens yet (the phone binds in its own thread). */
	public static TvClient connect(String host, int port) throws IOException {
		long deadline = System.currentTimeMillis() + CONNECT_WAIT_MS;
		while (true) {
			try {
				return new TvClient(new Socket(host, port));
			} catch (ConnectException e) {
				if (System.currentTimeMillis() > deadline) {
					throw e;
				}
				try {
					Thread.sleep(100);
				} catch (InterruptedException ie) {
					Thread.currentThread().interrupt();
					throw e;
				}
			}
		}
	}

	/** Sends one TV message as bare text, GAP_MS after the previous one. */
	public synchronized void send(String msg) throws IOException {
		long wait = lastSend + GAP_MS - System.currentTimeMillis();
		if (wait > 0) {
			try {
				Thread.sleep(wait);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		out.write(msg.getBytes(StandardCharsets.UTF_8));
		out.flush();
		lastSend = System.currentTimeMillis();
	}

	/** The next chunk the phone sent, or null on timeout or once the connection is closed. */
	public String nextMessage(long timeoutMs) {
		String msg;
		try {
			msg = received.poll(timeoutMs, TimeUnit.MILLISECONDS);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return null;
		}
		if (msg == EOF) {
			received.add(EOF);
			return null;
		}
		return msg;
	}

	public void close() {
		try {
			socket.close();
		} catch (IOException e) {
			// already closed
		}
	}

	public static void main(String[] args) throws IOException {
		String host = args.length > 0 ? args[0] : "127.0.0.1";
		int port = args.length > 1 ? Integer.parseInt(args[1]) : 8099;
		final TvClient client = connect(host, port);
		System.err.println("connected to " + host + ":" + port);
		Thread printer = new Thread(new Runnable() {
			@Override
			public void run() {
				String msg;
				while ((msg = client.nextMessage(Long.MAX_VALUE)) != null) {
					System.out.println(msg);
				}
				System.err.println("connection closed");
				System.exit(0);
			}
		});
		printer.start();
		BufferedReader stdin = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = stdin.readLine()) != null) {
			client.send(line);
		}
		client.close();
	}
}
