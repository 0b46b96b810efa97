/*
 * Runs a TCP server on port 8099 in its own thread and hands each accepted connection to a Client
 * thread, keeping at most one live Client. It reports to the Handler as what 0 messages carrying a
 * String: server_socket_error when the port cannot be opened, and end when the connection is lost.
 * server_write sends text through the live Client. close() shuts both sockets and marks
 * MainActivity as disconnected.
 */
package zennodex.TVgame.spaceflight;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Timer;

public class ChatServerThread_AND extends Thread{
	private final String TAG = "ChatServerThread_AND";
	
	public static int server_port = 8099;
	/**
	 * Static, so it is shared by every instance; close() nulls it.
	 */
	public static ServerSocket server_socket=null;
	public Client Client;
	public Handler mHandler;
	public String message;
	public Timer timer;
	public Socket client_socket=null;
	
	public ChatServerThread_AND(Handler handler){

		mHandler=handler;

	}
	
	/**
	 * Each socket's finally sets GameState to disconnected even when its close throws.
	 */
	public void close(){

		try {
			if(client_socket!=null){
				client_socket.close();
				client_socket=null;
			}	
		}catch (IOException socket_close) {
			socket_close.printStackTrace();
		}finally{
			MainActivity.GameState = MainActivity.GAME_STATE_DISCONNECTED;
		}
		
		try {
			if(server_socket!=null){
				server_socket.close();
				server_socket=null;
			}
		}catch (IOException socket_close) {
			socket_close.printStackTrace();
		}finally{
			MainActivity.GameState = MainActivity.GAME_STATE_DISCONNECTED;
		}
	}
	
	public void UiByDisconnect(){
		message="end";
		Message msg=new Message();
		msg.obj=message;
		msg.what=0;
		mHandler.sendMessage(msg);
	}
	
	public void run(){	
		
		try {
			server_socket = new ServerSocket(server_port);
			Log.i(TAG, "ok@@@@@@@@@@@");
		} catch (IOException Serversocket_error) {		
			Log.i(TAG, "error@@@@@@@@@@@");
			server_socket=null;
			
			message="server_socket_error";
			Message msg=new Message();
			msg.obj=message;
			msg.what=0;
			mHandler.sendMessage(msg);

			Serversocket_error.printStackTrace();
			return;
		}

		// only one client at a time; extra connections are closed
		try{
			while(true) {
				client_socket = server_socket.accept();
				// A new Client starts when none exists or the last one's thread has ended; while
				// one is alive, the new socket is closed at once.
				if(Client==null){
					Client = new Client(client_socket,mHandler);
					Client.start();
				}else if(Client.isAlive()==true){
					client_socket.close();
					// the field goes on naming the connected client's socket
					client_socket = Client.socket;
				}else{
					Client=null;
					Client = new Client(client_socket,mHandler);
					Client.start();
				}	
			}
		}catch (IOException e) {
			// Reached when accept fails, for example after close() closes the server socket.
			// Pending what 0 messages, such as unhandled client data, are removed before end is
			// posted.
			try{
				if(client_socket!=null){
					client_socket.close();
					mHandler.removeMessages(0);
					UiByDisconnect();
				}
			}catch (IOException socket_close) {
				MainActivity.GameState = MainActivity.GAME_STATE_DISCONNECTED;
				UiByDisconnect();
				socket_close.printStackTrace();
			}
		}
	}
	
	/**
	 * Does nothing when no Client exists; a write failure closes client_socket and posts end.
	 */
	public void server_write(String SendMsg){
		
		try {
			if(Client!=null){
				Client.sendMessage(SendMsg);	
			}	
		} catch (IOException e) {
			try {
				client_socket.close();
				UiByDisconnect();	
			} catch (IOException ee) {
				MainActivity.GameState = MainActivity.GAME_STATE_DISCONNECTED;
				UiByDisconnect();
				ee.printStackTrace();
			}
			
		}
	}
}
