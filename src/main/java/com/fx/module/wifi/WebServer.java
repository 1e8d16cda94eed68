/*
 * Runs a blocking HTTP server on port 8080 with the Apache HttpCore classes, routing every URI to
 * a single WebRequestHandler. start sets the running flag and schedules run in the background. run
 * accepts sockets in a loop and hands each one to a ClientConnection task. close clears the flag
 * and closes the listening socket to unblock accept. The processor, registry, service and one
 * HttpContext are built once in the constructor and shared by all connections.
 */
package com.fx.module.wifi;

import android.content.Context;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

import org.apache.http.impl.DefaultConnectionReuseStrategy;
import org.apache.http.impl.DefaultHttpResponseFactory;
import org.apache.http.impl.DefaultHttpServerConnection;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.BasicHttpProcessor;
import org.apache.http.protocol.HttpRequestHandlerRegistry;
import org.apache.http.protocol.HttpService;
import org.apache.http.protocol.ResponseConnControl;
import org.apache.http.protocol.ResponseContent;
import org.apache.http.protocol.ResponseDate;
import org.apache.http.protocol.ResponseServer;

import app.module.AppController;

public class WebServer implements Runnable {
	private BasicHttpProcessor httpProcessor;
	private BasicHttpContext httpContext;
	private HttpService httpService;
	private HttpRequestHandlerRegistry handlerRegistry;
	private ServerSocket serverSocket;
	private boolean running = false;
	
	public WebServer(Context context){
		this.httpProcessor = new BasicHttpProcessor();
		this.httpProcessor.addInterceptor(new ResponseDate());
		this.httpProcessor.addInterceptor(new ResponseServer());
		this.httpProcessor.addInterceptor(new ResponseContent());
		this.httpProcessor.addInterceptor(new ResponseConnControl());
		this.handlerRegistry = new HttpRequestHandlerRegistry();
		// The "*" pattern sends every request path to this handler, which is given the same port
		// 8080 that run listens on.
		this.handlerRegistry.register("*", new WebRequestHandler(context, 8080));
		this.httpService = new HttpService(this.httpProcessor, new DefaultConnectionReuseStrategy(),  new DefaultHttpResponseFactory());
		this.httpService.setHandlerResolver(this.handlerRegistry);
		this.httpContext = new BasicHttpContext();
	}
	
	public synchronized void start(){
		// Set before the task is queued, so the accept loop does not exit on its first check.
		running = true;
		AppController.getInstance().getToolbar().runInBackground(this);
	}
	
	public synchronized void close(){
		// Closing the socket makes a blocked accept throw; the loop catches that, sees running is
		// false and stops.
		running = false;
		if(this.serverSocket != null){
			try {
				this.serverSocket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void run() {
		try {
			this.serverSocket = new ServerSocket(8080);
			//设置为true，socket被关闭时才能立即释放此套字节，否则有的时间会处于TIME_WAIT等待状态
			this.serverSocket.setReuseAddress(true);
			while (running) {
				
                try {
                    // Each socket is served on its own background task, so a slow client does not
                    // hold up later accepts.
                    Socket socket = this.serverSocket.accept();//accept 阻塞
                	AppController.getInstance().getToolbar().runInBackground(new ClientConnection(socket));
                } catch (IOException e) {
                    e.printStackTrace();
                }
			}
			this.serverSocket.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * Serves exactly one request per connection: binds the socket, handles a single request with
	 * the shared service and context, then shuts the connection down, so keep-alive is never used.
	 */
	private class ClientConnection implements Runnable {
		private Socket socket;
		private DefaultHttpServerConnection connection;
		public ClientConnection(Socket socket) {
			this.socket = socket;
			this.connection = new DefaultHttpServerConnection();
		}
		
		@Override
		public void run() {
			try{
				if (!this.connection.isOpen()) {
					this.connection.bind(socket, new BasicHttpParams());
				}
				httpService.handleRequest(this.connection, httpContext);
				this.connection.shutdown();
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
}
