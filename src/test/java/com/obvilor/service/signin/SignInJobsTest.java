/*
 * Runs the daily sign-in against the server that ServerStandIn.ensureStarted starts, and checks
 * the transaction each request is answered with. answer registers a main-looper handler under
 * HANDLER, runs the send, pumps the looper until the handler has stored a message, and returns the
 * object under TRANSACTION_OBJECT. useAccount has to come before a request, because it sets the
 * account that request runs as. The paying test registers a fresh account first and then signs in
 * twice; the failing test uses an id that nothing here registers.
 */
package com.obvilor.service.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.dispatcher.ServiceDispatcher;
import com.obvilor.network.HttpManager;
import com.obvilor.service.Transaction;
import com.obvilor.service.register.RegisterService;
import com.obvilor.storage.GlobalContext;
import com.obvilor.utils.xnservicepreferenceutils.XNServicePreferenceManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.server.ServerStandIn;

/** The daily sign-in through SignInService's own request, HTTP call and dispatcher answer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SignInJobsTest {
	/**
	 * Name that answer registers its handler under, and that each request is built with, so the
	 * answer comes back to that handler.
	 */
	private static final String HANDLER = "SignInJobsTest";

	@Before
	public void setUp() {
		ServerStandIn.ensureStarted();
		XNServicePreferenceManager.close();
	}

	/** Waits on the main looper for the transaction the services answer to HANDLER. */
	private static Object answer(Runnable send) throws Exception {
		// A one-slot array, because the anonymous handler may only capture effectively final
		// locals; null means no answer has come yet, and the wait loop tests for that.
		final Object[] got = new Object[1];
		// Registered before send runs, so an answer posted straight away already finds a handler.
		PresenterDispatcher.getInstance().registerRespondHandler(HANDLER, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				got[0] = msg.obj;
			}
		});
		send.run();
		// Polls for up to 15000 ms. Every 20 ms it runs what is queued on the paused main looper,
		// which is where the handler's messages wait under Robolectric. If nothing arrives in
		// time, got[0] stays null and the cast below throws NullPointerException, which fails the
		// test.
		for (long end = System.currentTimeMillis() + 15000; got[0] == null && System.currentTimeMillis() < end; ) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return ((JSONObject) got[0]).get(Transaction.TRANSACTION_OBJECT);
	}

	private static SignInService.SignIn signIn() throws Exception {
		// Calls SignInService.staticSignIn directly rather than going through ServiceDispatcher,
		// then casts the answered object back to SignIn.
		return (SignInService.SignIn) answer(() -> SignInService.staticSignIn(new SignInService.SignIn().toJSONObject(HANDLER)));
	}

	/**
	 * Writes the same id and email to HttpManager's static fields and to GlobalContext; each call
	 * replaces both, so the most recent call decides the account.
	 */
	private static void useAccount(String personId, String email) {
		HttpManager.gPrivateId = personId;
		HttpManager.gEmail = email;
		GlobalContext.openContext(RuntimeEnvironment.getApplication(), personId, email, true, "me", "you");
	}

	@Test
	public void signInPaysOnceADay() throws Exception {
		final RegisterService.Register reg = new RegisterService.Register();
		// nanoTime makes the email unique on every run, so registering never collides with an
		// account made earlier on the same server.
		reg.mEmail = "signin" + System.nanoTime() + "@app.example";
		reg.mPassword = "secret";
		reg.mRequest_isMale = true;
		useAccount("0", reg.mEmail);
		// The returned object is ignored, because the assertions read reg itself; the test relies
		// on the answer filling reg in place, including the mMaleId used next.
		answer(() -> ServiceDispatcher.getInstance().userRequestTransaction(reg.toJSONObject(HANDLER)));
		assertTrue(reg.mResult);
		useAccount(reg.mMaleId, reg.mEmail);

		SignInService.SignIn first = signIn();
		assertEquals(Transaction.Status.SUCCESS, first.mStatus);
		assertTrue(first.mResult);
		assertTrue(first.mRes_gainCandy > 0);
		// The account is brand new, so its candy starts at zero; after the first reward the
		// balance must equal the amount gained.
		assertEquals(first.mRes_gainCandy, first.mRes_candy);

		// the server refuses a second sign-in the same day: answered, but no reward
		SignInService.SignIn again = signIn();
		// the service marks the day after it answers; the second request ran behind that
		assertTrue(SignInPreference.selfSignToday());
		assertEquals(Transaction.Status.SUCCESS, again.mStatus);
		// SUCCESS together with mResult false is how a refused sign-in differs from a failed
		// request, which the other test sees as FAIL.
		assertFalse(again.mResult);
	}

	@Test
	public void failedRequestLeavesSignInUndone() throws Exception {
		useAccount("999999", "nobody@app.example");
		SignInService.SignIn res = signIn();
		assertEquals(Transaction.Status.FAIL, res.mStatus);
		assertFalse(res.mResult);
		// A failed request does not mark the day, so a later sign-in on the same day is still
		// possible.
		assertFalse(SignInPreference.selfSignToday());
	}
}
