/*
 * Reads length-prefixed, encoded messages from a TCP socket on its own thread and hands each
 * decoded JSON message to a handler. Each frame is a 4-byte little-endian length followed by that
 * many bytes, and both parts pass through Encrypt.decode before use. dispatchMessage sends replies
 * to client-started messages to TcpMsgResendManager and server-started messages to
 * MsgHandlerManager. A short read, a length over 1 MB or an exception ends the loop and, unless
 * stopped, pushes a TCP-disconnected event and stops the heartbeat.
 */
package com.obvilor.network;

import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.ServiceDispatcher;
import com.obvilor.service.login.HeartManager;
import com.obvilor.service.login.LoginService;
import com.obvilor.service.servermsghandler.MsgHandlerManager;
import com.obvilor.utils.XNMessageHelper;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.Socket;

import org.json.JSONException;
import org.json.JSONObject;

public class SocketReceiver extends Thread {
	
	/**
	 * The starting receive buffer size; ensureCapacity grows msgBuf for longer frames and it never
	 * shrinks.
	 */
	public static final int MAX_RECEIVE_MSG_LENGTH = 1024;
	public static final int MAX_SEND_MSG_LENGTH = 4096;
	public static final int MSG_LENGTH_SIZE = 4;
	public static final String BYTE_FORMAT = "UTF-8";
	
	private final static String LOG_PREFIX = "XNSocket received ";
	
	private volatile boolean stopped = false;
	
	private Socket socket;
	private int socketHash;
	private byte[] lengthBuf;
	private byte[] msgBuf;
	
	public SocketReceiver(Socket socket) {
		this.socket = socket;
		// The hash is kept so the loop can ask TcpManager whether this socket is still the valid
		// one before dispatching.
		socketHash = this.socket.hashCode();
		stopped = false;
		lengthBuf = new byte[MSG_LENGTH_SIZE];
    	msgBuf = new byte[MAX_RECEIVE_MSG_LENGTH];
	}
	
	public void setStop() {
		stopped = true;
	}
	
	public void run() {
		while (!stopped) {
			try {
				InputStream in = socket.getInputStream();
				
				// Keeps reading until all 4 length bytes arrive; if the first read returns 0 or
				// -1, or the stream ends early, readLen stays below 4 and the else branch closes
				// the socket.
				int readLen = in.read(lengthBuf, 0, MSG_LENGTH_SIZE);
				while (readLen > 0 && readLen < MSG_LENGTH_SIZE) {
					int n = in.read(lengthBuf, readLen, MSG_LENGTH_SIZE - readLen);
					if (n < 0) {
						break;
					}
					readLen += n;
				}
				// Decodes all 4 bytes even after a short read, but the value is only used when
				// readLen reached 4.
				Encrypt.getInstance().decode(lengthBuf, lengthBuf.length);
				if (readLen == MSG_LENGTH_SIZE) {
					int totalLen = fromLengthBytes(lengthBuf);
					LogConfig.i("SocketReceiver length: " + XNMessageHelper.byteArrToHexStr(lengthBuf) + ", " + totalLen);
					
					// Caps frames at 1,048,576 bytes. A length with the top bit set is negative
					// and passes this check, but it skips the read loop and, with currLen 0, ends
					// in the incomplete-data branch.
					if (totalLen > 1024 * 1024) {
						LogConfig.i("接收到的数据包长度超过1M： " + totalLen);
						throw new IOException("数据包长度超过1M: " + totalLen + ", " + new String(lengthBuf));
					}
					
					int currLen = 0;
					int leaveLen = totalLen;
					this.msgBuf = ensureCapacity(totalLen, this.msgBuf);
					
					// Reads until currLen reaches totalLen or the stream ends; e.g. total 3000
					// with reads of 1024 then 1976 sets leaveLen to 1976 and then stops. A length
					// of 0 skips the loop and dispatches an empty string, which fails JSON
					// parsing.
					while(totalLen > 0) {
						int tmpLen = in.read(this.msgBuf, currLen, leaveLen);
						LogConfig.i("Socket received temp length " + tmpLen);
						
						if (tmpLen >= 0) {
							currLen += tmpLen;
						} else {
							// 连接已关闭，数据不完整
							break;
						}
						if (currLen == totalLen) {
							break;
						} else {
							leaveLen = totalLen - currLen;
						}
					}
					
					Encrypt.getInstance().decode(this.msgBuf, currLen);
					LogConfig.i("Socket received data after decode: " + new String(this.msgBuf, 0, currLen));
					if (currLen == totalLen) {
						// 检查Socket是否已经是无效的
						if (!TcpManager.getInstance().isValidSocket(socketHash) || stopped) {
							LogConfig.i(LOG_PREFIX + "socket invalid or set stop");
							break;
						}
						
						dispatchMessage(this.msgBuf, 0, currLen);
					} else {
						// A frame cut short by end of stream closes the socket and reports a
						// disconnect.
						socket.close();
						notifyDisconnected();
						LogConfig.i("SocketReceiver read data error! Len:" + currLen + ", " + totalLen);
						break;
					}
				} else {
					socket.close();
					notifyDisconnected();
					LogConfig.i(LOG_PREFIX + "SocketReceiver read data error! readLen:" + readLen);
					break;
				}
			} catch (IOException e) {
				e.printStackTrace();
				LogConfig.i(LOG_PREFIX + "IOException=" + e);
				notifyDisconnected();
				break;
			} catch (Exception e) {
				e.printStackTrace();
				LogConfig.i(LOG_PREFIX + "Exception=" + e);
				notifyDisconnected();
				LogConfig.Assert(false);
				break;
			}
		}
	}

	/**
	 * Skipped when stopped, so a deliberate setStop does not report a disconnect or stop the
	 * heartbeat.
	 */
	private void notifyDisconnected() {
		if (!stopped) {
			LoginService.TcpDisconnectedFromServer tcpDis = new LoginService.TcpDisconnectedFromServer();
			ServiceDispatcher.getInstance().serverPushEvent(tcpDis.toJSONObject());
			HeartManager.getInstance().stopHeart();
		}
	}
	
	/**
	 * Expects "pckId" as a string holding an integer; parse failures and any handler exception are
	 * caught here, and the message is dropped.
	 */
	private void dispatchMessage(byte[]data, int offset, int len) {
		if (!stopped) {
			try {
				JSONObject jsonObj = new JSONObject(new String(data, offset, len, BYTE_FORMAT));
				
				int msgId = Integer.parseInt(jsonObj.getString("pckId"));
				LogConfig.Assert(!TcpMsg.msgIsInvalid(msgId));
				
				// 服务端返回Tcp消息处理
				if (TcpMsg.msgStartByClient(msgId)) {
					TcpMsgResendManager.getInstance().handleServerReplyMsg(msgId, jsonObj);
				} else if (TcpMsg.msgStartByServer(msgId)) {
					MsgHandlerManager.getInstance().handleMsg(jsonObj);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Grows to exactly capacity and copies the old contents; a smaller capacity returns the same
	 * array.
	 */
	static byte[] ensureCapacity(int capacity, byte[] buf) {
		if (capacity > buf.length) {
			byte[] buftemp = new byte[capacity];
			System.arraycopy(buf, 0, buftemp, 0, buf.length);
			return buftemp;
		}
		return buf;
	}
	
	// 只考虑数据包小于16M的情况
	static byte[] toLengthBytes(int len) {
		byte[] lengthBuf = new byte[MSG_LENGTH_SIZE];
		lengthBuf[3] = 0;
		lengthBuf[2] = (byte) ((len >> 16) & 0xFF);
		lengthBuf[1] = (byte) ((len >> 8) & 0xFF);
		lengthBuf[0] = (byte) (len & 0xFF);
		return lengthBuf;
	}
	
	/**
	 * Inverse of toLengthBytes: {0x2C, 0x01, 0, 0} gives 300; the &0xff masks stop negative bytes
	 * from sign-extending.
	 */
	static int fromLengthBytes(byte[] lengthBuf) {
		return (lengthBuf[0]&0xff) | (lengthBuf[1]&0xff)<<8 | (lengthBuf[2]&0xff)<<16 | (lengthBuf[3]&0xff)<<24;
	}
}
