/*
 * Routes HTTP work items onto three single-threaded FIFO queues, one each for album, chat and
 * other traffic, so tasks of one kind run in order and one kind never waits behind another. The
 * singleton is built lazily by getInstance, which also touches HttpHandlerThread; the constructor
 * creates and starts the three workers. Callers hand a Runnable to putTransaction, and a worker
 * takes it and runs it on its own thread. The static user id and email fields are shared state
 * read by getDefaultHttpJSONObject to build the common request head; setUserId fills them and
 * resetUserId puts back "0".
 */
package com.obvilor.network;

import com.obvilor.config.Config;
import com.obvilor.config.LogConfig;
import com.obvilor.storage.GlobalContext;
import com.obvilor.utils.VersionUtils;

import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * HttpManager,处理所有的http事务
 */
public class HttpManager {
	public final static String HEAD_ID = "id";
	public final static String HEAD_EMAIL = "email";
	public final static String HEAD_VERSION = "version";
	public final static String HEAD_CLIENT_TYPE = "clientType";
	
	/**
	 * Copied from Config once, when the class loads; reassigning the Config fields later does not
	 * change these values.
	 */
	public static String HTTP_SERVER = Config.gHttpIP;
	public static String HTTPS_SERVER = Config.gHttpsIP;
	public static int HTTPS_PORT = Config.gHttpsPort;
	
	/**
	 * "0" is the signed-out value that resetUserId restores; getDefaultHttpJSONObject parses
	 * gPrivateId with Long.valueOf, so it must hold a decimal number.
	 */
	public static String gCommonId = "0"; //普通的用户Id
	public static String gPrivateId = "0"; // 私有的用户Id
	public static String gEmail = "0";  // 私有的用户Email
	
	private static HttpManager instance = null;

	/**
	 * Synchronized so that concurrent first calls create only one instance and start only one set
	 * of worker threads.
	 */
	public static synchronized HttpManager getInstance() {
		if (null == instance) {
			instance = new HttpManager();
			HttpHandlerThread.getInstance();
		}
		return instance;
	}

	public enum HttpConnTypes {
		ALBUM,
		CHAT,
		OTHER,
	}

	private WorkerThread albumThread = null;
	private LinkedBlockingQueue<Runnable> albumQueue = null;
	
	private WorkerThread chatThread = null;
	private LinkedBlockingQueue<Runnable> chatQueue = null;

	private WorkerThread otherThread = null;
	private LinkedBlockingQueue<Runnable> otherQueue = null;

	
	/**
	 * The queues are unbounded LinkedBlockingQueues, so putTransaction's put never waits for
	 * space.
	 */
	private HttpManager() {
		// 初始化线程
		albumQueue = new LinkedBlockingQueue<Runnable>();
		chatQueue = new LinkedBlockingQueue<Runnable>();
		otherQueue = new LinkedBlockingQueue<Runnable>();

		albumThread = new WorkerThread(albumQueue);
		albumThread.start();

		chatThread = new WorkerThread(chatQueue);
		chatThread.start();

		otherThread = new WorkerThread(otherQueue);
		otherThread.start();
	}

	/**
	 * Puts a no-op task on each queue, which wakes a worker blocked in take, and then sets each
	 * worker's stop flag, which the run loop checks before its next take.
	 */
	@Override
	protected void finalize() {
		try {
			albumQueue.put(new Runnable() {
				@Override
				public void run() {
				}
			});

			chatQueue.put(new Runnable() {
				@Override
				public void run() {
				}
			});

			otherQueue.put(new Runnable() {
				@Override
				public void run() {
				}
			});
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		albumThread.setStop();
		chatThread.setStop();
		otherThread.setStop();
	}

	/**
	 * A null runnable fails the assert, and if that returns, LinkedBlockingQueue.put throws
	 * NullPointerException; any type other than ALBUM or CHAT goes to the other queue.
	 */
	public void putTransaction(Runnable runnable, HttpConnTypes type) {
		LogConfig.i("Http connection thread: " + type);
		boolean valid = (null == runnable ? false : true);

		try {
			LogConfig.Assert(valid);
			switch (type) {
			case ALBUM:
				albumQueue.put(runnable);
				break;

			case CHAT:
				chatQueue.put(runnable);
				break;

			case OTHER:
			default:
				otherQueue.put(runnable);
				break;
			}

		} catch (InterruptedException e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
	}

	public void putTransaction(Runnable runnable) {
		putTransaction(runnable, HttpConnTypes.OTHER);
	}

	/**
	 * Shares the class lock with resetUserId, so a set and a reset never interleave their three
	 * assignments.
	 */
	public synchronized static void setUserId(String commonId, String privateId, String email) {
		HttpManager.gCommonId = commonId;
		HttpManager.gPrivateId = privateId;
		HttpManager.gEmail = email;
	}
	
	public synchronized static void resetUserId() {
		HttpManager.gCommonId = "0";
		HttpManager.gPrivateId = "0";
		HttpManager.gEmail = "0";
	}

	class WorkerThread extends Thread {
		private volatile boolean stopped = false;
		private LinkedBlockingQueue<Runnable> taskQueue = null;

		public WorkerThread(LinkedBlockingQueue<Runnable> queue) {
			this.taskQueue = queue;
			stopped = false;
		}

		public void setStop() {
			stopped = true;
		}

		@Override
		public void run() {
			// stopped is volatile so setStop from another thread is seen, but it is only checked
			// between tasks, never during one.
			while (!stopped) {
				if (null != taskQueue) {
					try {
						// take blocks until a task arrives; any exception a task throws is caught
						// below, so one failing task does not end the worker.
						Runnable task = taskQueue.take();
						LogConfig.Assert(null != task);
						task.run();
					} catch (InterruptedException e) {
						e.printStackTrace();
						LogConfig.Assert(false);
					} catch (Exception e) {
						e.printStackTrace();
						LogConfig.Assert(false);
					}
				}
			}
		}
	}
	
	/**
	 * Example: gEmail "a@b" and gPrivateId "42" give {"email":"a@b","id":42,"version":<version
	 * name>,"clientType":"android"}; a non-numeric id makes Long.valueOf throw
	 * NumberFormatException, which is not a JSONException.
	 */
	public JSONObject getDefaultHttpJSONObject() throws JSONException {
		JSONObject object = new JSONObject();
		
		// Only the email and private id are checked; gCommonId is not part of the head.
		if (gEmail == null
				|| gPrivateId == null) {
			throw new JSONException("Email Or PersonId is Null");
		}
		
		object.put(HEAD_EMAIL, gEmail);
		object.put(HEAD_ID, Long.valueOf(gPrivateId).longValue());
		object.put(HEAD_VERSION, VersionUtils.getVersionName(GlobalContext.getContext()));
		object.put(HEAD_CLIENT_TYPE, "android");
		return object;
	}
}
