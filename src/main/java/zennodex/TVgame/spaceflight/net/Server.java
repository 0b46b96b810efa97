/*
 * Accepts a single TCP client on port 8099, then runs a reader thread and a writer thread on that
 * socket. run blocks in accept on its own thread, starts both tasks once a client connects, and
 * stops listening. The reader passes received text to the Android Handler, but answers Flash
 * policy requests through the writer's queue, which addSendMessage also feeds. Failures on either
 * side post an "end" message, and destroy tears everything down.
 */
package zennodex.TVgame.spaceflight.net;

import android.os.Handler;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.ConcurrentLinkedQueue;

public class Server implements Runnable {
	static final String TAG = "Server";
	static final int PORT = 8099;

	volatile Handler handler;
	volatile boolean isRun = true;

	ServerSocket serverSocket;
	Socket socket;
	WriteTask writeTask;
	ReadTask readTask;
	Thread writeThread;
	Thread readThread;

	@Override
	public void run() {
		Log.d(TAG, "Listen start...");

		while (isRun) {
			try {
				// Each attempt binds a fresh listener. A bind or accept failure, including the one
				// caused by destroy closing it, is logged and retried after 100 ms while isRun
				// holds, so call setRun(false) to stop retrying.
				serverSocket = new ServerSocket(PORT);
				socket = serverSocket.accept();
				Log.i(TAG, "==accepted========");
				startReadWrite();
				// stop listening once a client is connected
				break;
			} catch (IOException e1) {
				e1.printStackTrace();
			} finally {
				// This also runs after the break, so the listener is closed once a client is
				// accepted and no second client can connect.
				if (serverSocket != null) {
					try {
						serverSocket.close();
					} catch (Exception e2) {
						e2.printStackTrace();
					}
				}

				try {
					Thread.sleep(100);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		Log.d(TAG, "Listen end...");
	}

	private void startReadWrite() {
		Log.d(TAG, "startReadWrite");
		// Both tasks receive the handler that is current at connect time. A later setHandler
		// reaches disconnect reports but not forwarded data.
		readTask = new ReadTask(socket, handler);
		writeTask = new WriteTask(socket, handler);
		readThread = new Thread(readTask);
		writeThread = new Thread(writeTask);

		writeThread.start();
		readThread.start();
	}

	public void stopReadWriteThread() {
		if (readThread != null && readThread.isAlive()) {
			// Both loops end on this interrupt, in their sleep, or earlier on an IO error.
			readThread.interrupt();
		}
		if (writeThread != null && writeThread.isAlive()) {
			writeThread.interrupt();
		}
	}

	public Handler getHandler() {
		return handler;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public boolean isRun() {
		return isRun;
	}

	public void setRun(boolean isRun) {
		this.isRun = isRun;
	}

	public void addSendMessage(String msg) {
		// Messages sent before a client connects are dropped, because the writer does not exist
		// yet.
		if (writeTask != null) {
			writeTask.addMessage(msg);
		}
	}

	public void disconnected() {
		// read once, as destroy() may clear it meanwhile
		Handler handler = this.handler;
		if (handler != null) {
			android.os.Message msg = handler.obtainMessage();
			msg.obj = "end";
			// Uses the same what value as forwarded data, so receivers tell the two apart by the
			// obj string "end".
			msg.what = 0;
			handler.sendMessage(msg);
		}
	}

	public void destroy() {
		Log.i(TAG, "destroy");

		// Clearing the handler first means the IO failures caused by closing the socket below post
		// no end message.
		handler = null;
		stopReadWriteThread();
		if (this.socket != null) {
			try {
				this.socket.shutdownInput();
				this.socket.shutdownOutput();
				this.socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		try {
			// also ends a listener still waiting for its client
			if (serverSocket != null) serverSocket.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public class ReadTask implements Runnable {
		static final String TAG = "ReadTask";
		/**
		 * At most 128 chars are read at once. A longer message reaches the handler in several
		 * pieces, and messages that arrive together may share one piece.
		 */
		static final int BUFF_SIZE = 128;
		static final long SLEEP_TIME = 50;
		static final long READ_TIMEOUT = 10000;

		final static String policyFile = "<?xml version='1.0'?>"
				+ "<!DOCTYPE cross-domain-policy SYSTEM '/xml/dtds/cross-domain-policy.dtd'>"
				+ "<cross-domain-policy><allow-access-from domain='*' to-ports='8099' /></cross-domain-policy>";

		Socket socket;
		boolean isConnected = false;
		Handler handler;
		BufferedReader in;

		public ReadTask(Socket client, Handler handler) {
			super();
			this.socket = client;
			this.handler = handler;
		}

		@Override
		public void run() {
			if (this.socket != null) {
				try {
					in = new BufferedReader(new InputStreamReader(this.socket
							.getInputStream()));
				} catch (IOException e) {
					disconnected();
					e.printStackTrace();
					return;
				}
				char[] buffer = new char[BUFF_SIZE];

				int readLength = 0;
				String message;

				while (in != null) {
					try {
						readLength = in.read(buffer);
					} catch (IOException e) {
						disconnected();
						break;
					}
					if (readLength > 0) {
						isConnected = true;
						message = new String(buffer, 0, readLength);
						Log.d(TAG, "$$$$$message:" + message);

						// answer Flash policy requests directly, forward everything else
						if (message.matches("(?i).*<policy-file-request/>.*")) {
							addSendMessage(policyFile);
						} else {
							if (this.handler != null) {
								android.os.Message msg = handler.obtainMessage();
								msg.obj = message;
								msg.what = 0;
								handler.sendMessage(msg);
							}
						}
					} else {
						// A read of -1 at end of stream reports the disconnect and ends the reader.
						isConnected = false;
						disconnected();
						break;
					}

					try {
						// An interrupt during this 50 ms pause ends the loop without reporting a
						// disconnect.
						Thread.sleep(SLEEP_TIME);
					} catch (InterruptedException e) {
						break;
					}
				}
				Log.d(TAG, "ReadTask finish");

				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	public class WriteTask implements Runnable {
		final long SLEEP_TIME = 20;
		final long SKIP_TIME = 50;
		Socket socket;
		BufferedWriter out;
		Handler handler;
		ConcurrentLinkedQueue<Message> messageQ = new ConcurrentLinkedQueue<Message>();

		class Message {
			public String msgStr;
			public long timestamp;

			public Message(String msg, long timestamp) {
				this.msgStr = msg;
				this.timestamp = timestamp;
			}
		}

		public WriteTask(Socket client, Handler handler) {
			super();
			this.socket = client;
			this.handler = handler;
		}

		@Override
		public void run() {
			if (this.socket != null) {
				try {
					out = new BufferedWriter(new OutputStreamWriter(this.socket
							.getOutputStream()));
				} catch (IOException e1) {
					disconnected();
					e1.printStackTrace();
				}
				// If opening the stream failed, out stays null and the loop never runs. Each pass
				// sends at most one message and then sleeps 20 ms, which caps output near 50
				// messages a second.
				while (out != null) {
					if (!messageQ.isEmpty()) {
						try {
							Log.d(TAG, System.currentTimeMillis() + ": send");
							Message msg = messageQ.poll();
							if (msg != null) {
								out.write(msg.msgStr);
								out.flush();
							}
						} catch (IOException e) {
							disconnected();
							e.printStackTrace();
							break;
						}
					}

					try {
						Thread.sleep(SLEEP_TIME);
					} catch (InterruptedException e) {
						break;
					}
				}
				Log.d(TAG, "WriteTask finished");

				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		public void addMessage(String msgStr) {
			long now = System.currentTimeMillis();
			Message msg = new Message(msgStr, now);

			// drop a queued "1" message if a newer "1"/"2" message arrives within SKIP_TIME
			if (msgStr.startsWith("1") || msgStr.startsWith("2")) {
				Log.d(TAG, "addMessage q size=" + messageQ.size());
				if (!messageQ.isEmpty()) {
					Message prevMsg = messageQ.peek();
					// Only the head of the queue is checked. With "1a" queued at 1000 ms, a "2b"
					// at 1030 removes it since 30 < 50, while at 1060 both are kept. If the writer
					// has already taken the head, remove finds nothing.
					if (prevMsg != null && prevMsg.msgStr.startsWith("1")
							&& now - prevMsg.timestamp < SKIP_TIME) {
						Log.d(TAG, "skip send msgStr=" + prevMsg.msgStr
								+ ", interval="
								+ (now - prevMsg.timestamp));
						messageQ.remove(prevMsg);
					}
				}
			}

			Log.d(TAG, "addMessage msg=" + msgStr + ", now=" + now);
			messageQ.add(msg);
		}

		public void destory() {
			// Closing the writer makes the next queued write in run fail, which reports a
			// disconnect and ends the loop. With an empty queue, the loop keeps sleeping until a
			// message or an interrupt arrives.
			if (this.out != null) {
				try {
					this.out.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
