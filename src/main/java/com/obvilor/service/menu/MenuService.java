/*
 * Routes menu transactions from the presenter layer to the server. processUsrTransaction reads
 * "BaseEvent.ID" and picks a handler by comparing it with the canonical name of a nested
 * transaction class. Each modify handler copies fields from the transaction object stored under
 * "BaseEvent.OBJECT" into a MenuProtocol request and builds a message under a freshly generated
 * message id. It queues that message with TcpMsgResendManager along with a matching callback,
 * which later fills in the result and responds. If no message can be built, the handler marks the
 * transaction FAIL and responds at once. The check-code request instead goes through HttpManager,
 * and checkCodeByNewAccount finishes it from requestCheckCode's boolean result.
 */
package com.obvilor.service.menu;

import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.network.HttpManager;
import com.obvilor.network.TcpMsg;
import com.obvilor.network.TcpMsgResendManager;
import com.obvilor.service.PiggyService;
import com.obvilor.service.Transaction;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuService implements PiggyService {
	/**
	 * Every MenuTransaction passes this to buildJSONObject, so serialized menu transactions are
	 * tagged with this service's class name.
	 */
	private static final String CANONICAL_NAME = MenuService.class.getCanonicalName();
	private static final int RETRY_COUNT = 5;
	/**
	 * These three names are the only values modifyLocation ever puts in a request.
	 */
	private final String seasideTownLocation = "seasideTown";
	private final String houseLocation = "house";
	private final String roofLocation = "roof";
	/**
	 * RESULT_OK (0) and RETRY_COUNT (5) are the second and third arguments of every
	 * putTcpMsgSendDataToQueue call in this class.
	 */
	private static final int RESULT_OK = 0;

	public MenuService(){

	}

	@Override
	public int processUsrTransaction(JSONObject jtrans) {

		try {
			String transName = null;
			try {
				// A missing key makes getString throw; the catch only logs it and leaves transName
				// null for the assert below.
				transName = jtrans.getString("BaseEvent.ID");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			LogConfig.Assert (transName != null);

			// If transName is still null, equals throws NullPointerException, which the outer
			// catch logs. A non-null ID must equal a name such as
			// "com.obvilor.service.menu.MenuService.ModifyUserName". An ID matching no branch is
			// ignored and still returns 0.
			if (transName.equals(ModifyUserName.class.getCanonicalName())) {
				modifyUserName(jtrans);
			} else if (transName.equals(ModifyPassword.class.getCanonicalName())) {
				modifyPassword(jtrans);
			} else if (transName.equals(ModifyFigure.class.getCanonicalName())) {
				modifyFigure(jtrans);
			} else if (transName.equals(ModifyDecoration.class.getCanonicalName())) { //换装饰
				modifyDecoration(jtrans);
			} else if (transName.equals(ModifyLocation.class.getCanonicalName())) { //转转
				modifyLocation(jtrans);
			} else if (transName.equals(ModifyAccount.class.getCanonicalName())) {
				modifyAccount(jtrans);
			} else if (transName.equals(GetCheckCodeByNewAccount.class.getCanonicalName())) {
				// Unlike the other branches, this one does not run the request here; the queued
				// task later calls checkCodeByNewAccount, and that method responds itself.
				CheckCodeByNewAccountTask checkCodeByNewAccountTask = new CheckCodeByNewAccountTask(this, jtrans);
				HttpManager.getInstance().putTransaction(checkCodeByNewAccountTask);
			}
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }

		// Returns 0 in every case, so callers cannot tell from the return value whether the
		// transaction was dispatched.
		return 0;
	}

	@Override
	public int processServicePushEvent(JSONObject jevent) {
        try {
            try {
                String event_id = jevent.getString("BaseEvent.ID");
                LogConfig.Assert (event_id != null);

                //TODO 处理各种服务器推动的事件

                //未成功的落入这里
                LogConfig.Assert (false);
            } catch (JSONException e) {
                e.printStackTrace();
                LogConfig.Assert (false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
		
		return 0;
	}

	/** 修改个人信息名字 */
	private void modifyUserName(JSONObject jtrans) {
		try {
			// The cast requires a ModifyUserName under "BaseEvent.OBJECT". A ClassCastException is
			// not caught here and reaches processUsrTransaction's catch.
			ModifyUserName modifyUserName = (ModifyUserName)jtrans.get("BaseEvent.OBJECT");
			MenuProtocol.ModifyNameRequest req = new MenuProtocol.ModifyNameRequest();
			req.mName = modifyUserName.mNewName;
			// The same id is passed both to the message builder and to the resend queue.
			int msgID = TcpMsg.generateMsgId();

			JSONObject jreq = MenuProtocolImpl.buildModifyNameMsg(req, msgID);
			if (jreq != null) {
				// The callback keeps the transaction object and its JSON, so the response is
				// deferred until its handleMsg or cancel runs.
				TcpMsgResendManager.getInstance().putTcpMsgSendDataToQueue(msgID, RESULT_OK, RETRY_COUNT, jreq,
                        new ModifyUserNameCallback(this, modifyUserName, jtrans));
			} else {
				// Nothing was queued, so no callback will respond; the FAIL response has to be
				// sent here.
				modifyUserName.mStatus = Transaction.Status.FAIL;
				PresenterDispatcher.getInstance().respondTransaction(jtrans);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
	}

    /** 修改帐号 */
    private void modifyAccount(JSONObject jtrans) {
        try {
            ModifyAccount modifyAccount = (ModifyAccount)jtrans.get("BaseEvent.OBJECT");
            MenuProtocol.ModifyAccountRequest req = new MenuProtocol.ModifyAccountRequest();
            req.mRequest_checkCode = modifyAccount.mRequest_checkCode;
            req.mRequest_password = modifyAccount.mRequest_password;
            req.mRequest_newAccount = modifyAccount.mRequest_newAccount;

            int msgID = TcpMsg.generateMsgId();
            JSONObject jreq = MenuProtocolImpl.buildModifyAccountMsg(req, msgID);
            if (jreq != null) {
                TcpMsgResendManager.getInstance().putTcpMsgSendDataToQueue(msgID, RESULT_OK, RETRY_COUNT, jreq,
                        new ModifyAccountCallback(this, modifyAccount, jtrans));
            }
        } catch (JSONException e) {
            // Both catch blocks respond with mStatus unchanged. The generic one also covers a
            // ClassCastException from the cast above.
            e.printStackTrace();
            PresenterDispatcher.getInstance().respondTransaction (jtrans);
        } catch (Exception e) {
            e.printStackTrace();
            PresenterDispatcher.getInstance().respondTransaction(jtrans);
            LogConfig.Assert(false);
        }
    }

	/** 修改帐号时，根据新帐号获取验证码 */
	 final void checkCodeByNewAccount(JSONObject jtrans) {
		try {
			GetCheckCodeByNewAccount getCheckCodeByNewAccount = (GetCheckCodeByNewAccount)jtrans.get("BaseEvent.OBJECT");
			MenuProtocol.CheckCodeRequest req = new MenuProtocol.CheckCodeRequest();
			req.mRequest_account = getCheckCodeByNewAccount.mRequest_account;
			req.mRequest_token = getCheckCodeByNewAccount.mRequest_token;

			// The result and reason are copied back only when the request reports success.
			// Otherwise the transaction is marked FAIL.
			if (MenuProtocolImpl.requestCheckCode(req)) {
				getCheckCodeByNewAccount.mResult = req.mResult;
				getCheckCodeByNewAccount.mResult_reason = req.mResult_reason;
				getCheckCodeByNewAccount.mStatus = Transaction.Status.SUCCESS;
			} else {
				getCheckCodeByNewAccount.mStatus = Transaction.Status.FAIL;
			}
		} catch (JSONException e) {
			// A JSONException, for example a missing "BaseEvent.OBJECT", is only logged and leaves
			// mStatus as it was.
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}

		// Placed after the try block so that a response is sent on every path, exceptions
		// included.
		PresenterDispatcher.getInstance().respondTransaction (jtrans);
	}

	/** 修改密码 */
	private void modifyPassword(JSONObject jtrans) {
		try {
			final ModifyPassword modifyPassword = (ModifyPassword)jtrans.get("BaseEvent.OBJECT");
			MenuProtocol.ModifyPassRequest req = new MenuProtocol.ModifyPassRequest();
			req.mModifyPassword = modifyPassword.mNewPassword;
			int msgID = TcpMsg.generateMsgId();

			JSONObject jreq = MenuProtocolImpl.buildModifyPassMsg(req, msgID);
			if (jreq != null) {
				TcpMsgResendManager.getInstance().putTcpMsgSendDataToQueue(msgID, RESULT_OK, RETRY_COUNT, jreq,
                        new ModifyPasswordCallback(this, modifyPassword, jtrans));
			} else {
				modifyPassword.mStatus = Transaction.Status.FAIL;
				PresenterDispatcher.getInstance().respondTransaction (jtrans);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
	}
	
	/** 修改个人形象 */
	private void modifyFigure(JSONObject jtrans) {
		try {
			ModifyFigure modifyFigure = (ModifyFigure)jtrans.get("BaseEvent.OBJECT");
			MenuProtocol.ModifyFigureRequest req = new MenuProtocol.ModifyFigureRequest();
			// mNewFigure must be JSON array text such as "[1,2,3]". Any other text makes the
			// JSONArray constructor throw JSONException, and the catch below responds without
			// changing mStatus.
			req.mFigure = new JSONArray(modifyFigure.mNewFigure);
			int msgID = TcpMsg.generateMsgId();
			
			JSONObject jreq = MenuProtocolImpl.buildModifyFigureMsg(req, msgID);
			if (jreq != null) {
				// The literals 0 and 5 equal RESULT_OK and RETRY_COUNT used by the other handlers.
				TcpMsgResendManager.getInstance().putTcpMsgSendDataToQueue(msgID, 0, 5, jreq,
                        new ModifyFigureCallback(this, modifyFigure, jtrans));
			} else {
				modifyFigure.mStatus = Transaction.Status.FAIL;
				PresenterDispatcher.getInstance().respondTransaction (jtrans);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			PresenterDispatcher.getInstance().respondTransaction(jtrans);
		} catch (Exception e) {
			e.printStackTrace();
			PresenterDispatcher.getInstance().respondTransaction(jtrans);
		}
	}
	
	/** 修改个人设置--装饰设置 */
	private void modifyDecoration(JSONObject jtrans) {
		try {
			ModifyDecoration modifyDecoration = (ModifyDecoration)jtrans.get("BaseEvent.OBJECT");
			MenuProtocol.ModifyDecorationRequest req = new MenuProtocol.ModifyDecorationRequest();
			req.mReq_houseArr = modifyDecoration.mReq_houseArr;
			req.mReq_roofArr = modifyDecoration.mReq_roofArr;

			int msgID = TcpMsg.generateMsgId();
			JSONObject jreq = MenuProtocolImpl.buildModifyDecorationMsg(req, msgID);
			
			if (jreq != null) {
				TcpMsgResendManager.getInstance().putTcpMsgSendDataToQueue(msgID, RESULT_OK, RETRY_COUNT, jreq,
                        new ModifyDecorationCallback(this, modifyDecoration, jtrans));
			}else{
				modifyDecoration.mStatus = Transaction.Status.FAIL;
				PresenterDispatcher.getInstance().respondTransaction (jtrans);
			}	
		} catch (JSONException e) {
			e.printStackTrace();
			// The response is sent before the assert, so the caller still gets an answer if the
			// assert halts.
			PresenterDispatcher.getInstance().respondTransaction(jtrans);
			LogConfig.Assert(false);
		}
	}
	
	/** 修改个人设置--切换场景 */
	private void modifyLocation(JSONObject jtrans) {
		try {
			ModifyLocation modifyLocation = (ModifyLocation)jtrans.get("BaseEvent.OBJECT");
			MenuProtocol.ModifyLocationRequest req = new MenuProtocol.ModifyLocationRequest();
			//只允许seasideTown，house，roof三种场景
			if (modifyLocation.mLocation.equals(houseLocation)) {  //切房间
				req.mLocation = houseLocation;
			} else if (modifyLocation.mLocation.equals(roofLocation)) {
				req.mLocation = roofLocation;
			} else if (modifyLocation.mLocation.equals(seasideTownLocation)) {
				req.mLocation = seasideTownLocation;
			} else {
				req.mLocation = houseLocation;
			}

			int msgID = TcpMsg.generateMsgId();
			JSONObject jreq = MenuProtocolImpl.buildModifyLocationMsg(req, msgID);
			
			if (jreq != null) {
				TcpMsgResendManager.getInstance().putTcpMsgSendDataToQueue(msgID, RESULT_OK, RETRY_COUNT, jreq,
                        new ModifyLocationCallback(this, modifyLocation, jtrans));
			}else{
				modifyLocation.mStatus = Transaction.Status.FAIL;
				PresenterDispatcher.getInstance().respondTransaction (jtrans);
			}		
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	/** 转转 */
	static public class ModifyLocation extends MenuTransaction {
		public boolean mResult;
		public String mLocation;
	}

	/* 修改装饰 */
	static public class ModifyDecoration extends MenuTransaction {
		
		public JSONArray mReq_houseArr;
		public JSONArray mReq_roofArr;
		public String mReq_afterSave;
		public boolean mResult;
	}
	
	/** 修改形象 */
	static public class ModifyFigure extends MenuTransaction {
		public boolean mModifySuccess = false;
		public String mNewFigure;
        public boolean mNeedStatisticUmeng;
	}
	
	/** 修改密码 */
	static public class ModifyPassword extends MenuTransaction {
		public boolean mModifySuccess = false;
		public String mNewPassword;
	}

	/** 修改昵称 */
	static public class ModifyUserName extends MenuTransaction {
		public boolean mModifySuccess = false;
		public String mNewName;
	}

    /** 修改帐号 */
    static public class ModifyAccount extends MenuTransaction {
        public boolean mResult;
        public String mResult_reason;
        public String mRequest_checkCode;
        public String mRequest_password;
        public String mRequest_newAccount;
    }

	/** 根据新帐号获取验证码 */
	static public class GetCheckCodeByNewAccount extends MenuTransaction {
		public String mRequest_token;
		public String mRequest_account;
		public boolean mResult;
		public String mResult_reason;
	}

	/**
	 * Private, so only the nested transaction classes extend it. Each of them serializes through
	 * the inherited buildJSONObject under CANONICAL_NAME.
	 */
	static private class MenuTransaction extends Transaction {

		@Override
		public JSONObject toJSONObject(String key) {
			return buildJSONObject(CANONICAL_NAME, key, this);
		}
	}

}
