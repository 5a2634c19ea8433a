/*
 * Owns the single TCP connection to Config.gTcpIP and Config.gTcpPort and starts a SocketReceiver
 * on each new socket. It sends JSON messages framed as an encoded length prefix followed by the
 * encoded UTF-8 body. A map from client-started message ids to TcpCallback objects lets replies be
 * routed back. Registering an id cancels the callback kept for the id 128 below it. Each
 * connectToServer replaces the previous socket and the hash code that isValidSocket compares
 * against, and sendToServer does nothing until a socket is connected.
 */
package com.obvilor.network;

import com.obvilor.config.Config;
import com.obvilor.config.LogConfig;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class TcpManager 
{
	private static final String sendLogPrefix = "XNSocket send "; 
	/**
	 * Distance between a new message id and the older id whose callback is cancelled when the new
	 * one is registered.
	 */
	private static final int callbackIdOffset = 128;
	
	private static TcpManager instance = null;
	private Socket socket;
	private SocketReceiver socketReceiver;
	private String serverIp = Config.gTcpIP; 
	private int serverPort = Config.gTcpPort;
	private int socketHashCode;
	private ConcurrentHashMap<Integer, TcpCallback> tcpCallbacks;
	
	private TcpManager()
	{
		init();
	}
	
	private static synchronized void createInstance()
	{
		if (null == instance)
		{
			instance = new TcpManager();
		}
	}
	
	public static TcpManager getInstance()
	{
		if (null == instance)
		{
			createInstance();
		}
		return instance;
	}
	
	public void init()
	{
		tcpCallbacks = new ConcurrentHashMap<Integer, TcpCallback>();
	}

	//只能存客户端发出去的ID
	public boolean putTcpCallback(Integer msgId, TcpCallback callback)
	{
		boolean result = true;

		// Example: registering id 200 removes and cancels the callback stored for id 72, if there
		// is one. Ids up to 128 skip this step, because the difference is below 1 and so is not a
		// client id.
		if(TcpMsg.msgStartByClient(msgId-callbackIdOffset))
		{
			TcpCallback tmpCallback = removeTcpCallback(msgId-callbackIdOffset);
			if(tmpCallback!=null)
				tmpCallback.cancel();
		}

		LogConfig.Assert(TcpMsg.msgStartByClient(msgId));
		LogConfig.Assert(null != callback);
		// put returns the callback already stored for this id; in that case it is replaced and
		// false is returned.
		if (null != tcpCallbacks.put(msgId, callback))
		{
			result = false;
		}
		return result;
	}
	
	public boolean hasTcpCallback(Integer msgId)
	{
		return tcpCallbacks.containsKey(msgId);
	}
	
	private TcpCallback removeTcpCallback(Integer msgId)
	{
		LogConfig.Assert(TcpMsg.msgStartByClient(msgId));
		return tcpCallbacks.remove(msgId);
	}
	
	public TcpCallback getTcpCallback(Integer msgId)
	{
		LogConfig.Assert(TcpMsg.msgStartByClient(msgId));
		return tcpCallbacks.get(msgId);
	}
	
	public synchronized boolean connectToServer()
	{
		boolean result = false;
		// Cleared first, so isValidSocket rejects every older socket even when the new connect
		// fails.
		socketHashCode = 0;
		
		if (null != socket)
		{
			disconnectFromServer();
		}
		
		try 
		{
			// The Socket constructor connects and blocks until it succeeds or throws; on an
			// exception result stays false and socketHashCode stays 0.
			socket = new Socket(serverIp, serverPort);
			socketHashCode = socket.hashCode();
			boolean connected = socket.isConnected();
			if (connected)
			{
				socketReceiver = new SocketReceiver(socket);
				socketReceiver.start();
			}
			result = connected;
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return result;
	}
	
	public void disconnectFromServer()
	{
		// The receiver is told to stop before the socket is closed; neither field is set to null
		// here.
		if (null != socketReceiver)
		{
			socketReceiver.setStop();
		}
		if (null != socket)
		{
			try 
			{
				socket.close();
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
				LogConfig.writeLog("******************************************************\n");
				LogConfig.writeLog("**************** 关闭server socket出错了，可能导致ForceLogout ****************\n");
				LogConfig.writeLog("******************************************************\n");
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	public synchronized boolean isValidSocket(int socketHashCode)
	{
		return this.socketHashCode == socketHashCode;
	}
	
	public boolean isServerConnected()
	{
		return isSocketAlive(socket);
	}
	
	private boolean isSocketAlive(Socket socket)
	{
		return (null != socket && socket.isConnected() && !socket.isClosed());
	}
	
	public boolean sendToServer(JSONObject sendJson)
	{
		boolean ret = false;
		
		if (true == isServerConnected())
		{
			try 
			{
				// Example frame: a 30-byte body gets the prefix toLengthBytes(30). The prefix and
				// the body are each encoded in place by Encrypt, then joined and written in one
				// call.
				byte[] bytes = sendJson.toString().getBytes("UTF-8");
				int countInt = bytes.length;
				
				LogConfig.Assert(bytes.length <= 40960);
				LogConfig.i("sendToServer: " + sendJson.toString());
				
				byte[] countBytes = SocketReceiver.toLengthBytes(countInt);
				Encrypt.getInstance().encode(countBytes, countBytes.length);
				Encrypt.getInstance().encode(bytes, bytes.length);
				bytes = concatBytes(countBytes, bytes);
				socket.getOutputStream().write(bytes);
				ret = true;
			} 
			catch (UnsupportedEncodingException e) 
			{
				e.printStackTrace();
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
			}
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
		return ret;
	}
	
	private byte[] concatBytes(byte[] mBytes, byte[] aBytes)
	{
		byte[] cBytes = new byte[mBytes.length + aBytes.length];
		System.arraycopy(mBytes, 0, cBytes, 0, mBytes.length);
		System.arraycopy(aBytes, 0, cBytes, mBytes.length, aBytes.length);
		return cBytes;
	}
	
}
