/*
 * Serves one accepted socket on its own thread: run reads text in chunks of up to 1024 characters
 * and forwards each chunk to the Handler as a what 0 message. A chunk carrying a Flash policy-file
 * request is also answered with policyFile. End of stream or a read error marks MainActivity
 * disconnected, closes and nulls the socket, and posts end. ChatServerThread_AND writes through
 * the same writer via sendMessage.
 */
package zennodex.TVgame.spaceflight;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.util.Arrays;

class Client extends Thread {
	private final String TAG = "Clinet"; 
	public Socket socket;
	public Handler mhandler;
	
	BufferedReader in=null;
	BufferedWriter out=null;
	public String policyFile = "<?xml version='1.0'?><!DOCTYPE cross-domain-policy SYSTEM '/xml/dtds/cross-domain-policy.dtd'><cross-domain-policy><allow-access-from domain='*' to-ports='8099' /></cross-domain-policy>";
	Client(Socket client_socket,Handler handler){
		
		socket=client_socket;
		mhandler=handler;
		
	}
	
	public void Client_UiByDisConnected(){
			
			String message="end";
			Message msg=new Message();
			msg.obj=message;
			msg.what=0;
			mhandler.sendMessage(msg);


	}
	
	public void run() {

		try {
			char[] buffer = new char[1024];
			in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
			out = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()));
			try {
				for(;;){
					// Each read returns whatever has arrived, so a chunk may hold part of a
					// message or several.
					int size = in.read(buffer);
					if(size > 0) {
						String message = new String(buffer, 0, size);
						Log.d(TAG,"$$$$$message:"+message);
						Arrays.fill(buffer, '\0');	
						Message msg=new Message();
						msg.obj=message;
						msg.what=0;
						mhandler.sendMessage(msg);

						// answer Flash policy requests with the policy file
						if (message.matches("(?i).*<policy-file-request/>.*")) {
							// Reached when the case-insensitive match finds the request tag.
							// Because . does not match line breaks and matches() needs the whole
							// chunk, a chunk containing any line break is not answered.
							PolicySendMessage(policyFile);
						}

					} else {
						// read returns -1 at end of stream; throwing here sends that case down the
						// same disconnect path as a read error.
						throw new IOException();
					}
				}
				
			} catch (IOException e) {
				MainActivity.GameState = MainActivity.GAME_STATE_DISCONNECTED;
				socket.close();
				socket=null;
				Client_UiByDisConnected();
			}
		} catch (IOException e) {
			try {
				MainActivity.GameState = MainActivity.GAME_STATE_DISCONNECTED;
				socket.close();
				socket=null;
				Client_UiByDisConnected();
			} catch (IOException e1) {
				MainActivity.GameState = MainActivity.GAME_STATE_DISCONNECTED;
				Client_UiByDisConnected();
				e1.printStackTrace();
			}			
		}
	}
	
	/**
	 * Writes the message followed by a NUL character, which ends a Flash policy reply, and ignores
	 * any write error.
	 */
	public void PolicySendMessage(String message){
		
		try {

			out.write(message);
			out.write(0); 
			out.flush();
			
		} catch (IOException e) {
		}
	}
	
	/**
	 * Before run() has opened the writer, and after a disconnect (socket is null), the call does
	 * nothing. Write errors are thrown to the caller.
	 */
	public void sendMessage(String message) throws IOException{
		if(socket != null && out != null){
			out.write(message);
			out.flush();
		}
	}
	
}
