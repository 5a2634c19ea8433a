/*
 * Drives the app's services across two logins of one registered couple, so that data one partner
 * writes through a request must come back through the other partner's request. Each test registers
 * a fresh account with the helpers from ServiceJobsTest and logs in as one sex. It then sends
 * transactions with request or await, logs in as the other sex and checks what is read back. Every
 * login replaces process-wide user state, so the order of login calls inside a test decides whose
 * session each request runs in. waitFor covers work that finishes in the background.
 */
package com.obvilor.service;

import static com.obvilor.service.ServiceJobsTest.await;
import static com.obvilor.service.ServiceJobsTest.login;
import static com.obvilor.service.ServiceJobsTest.register;
import static com.obvilor.service.ServiceJobsTest.request;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.obvilor.dispatcher.ServiceDispatcher;
import com.obvilor.model.currency.CurrencyDAO;
import com.obvilor.service.currency.CurrencyService;
import com.obvilor.service.furniture.FurnitureDataStruct;
import com.obvilor.service.furniture.FurnitureService;
import com.obvilor.service.gift.GiftDataStruct;
import com.obvilor.service.gift.GiftService;
import com.obvilor.service.map.MapService;
import com.obvilor.service.memorial.MemorialDay;
import com.obvilor.service.memorial.MemorialService;
import com.obvilor.service.neighbor.NeighborService;
import com.obvilor.service.petcat.PetCatService;
import com.obvilor.service.qwebgame.QWebGameService;
import com.obvilor.service.register.RegisterService;
import com.obvilor.service.shop.ShopService;
import com.obvilor.service.shopcloak.ShopCloakDateStruct;
import com.obvilor.service.shopcloak.ShopCloakService;
import com.obvilor.service.signin.SignInService;
import com.obvilor.utils.dateUtils.PiggyDate;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.server.ServerStandIn;

/** What one partner's request writes to the server stand-in, the next request reads back, through the app's services. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServerStandInTest {
	@Before
	public void setUp() {
		// Runs before every test, so the server is reached before the first register call of any
		// test.
		ServerStandIn.ensureStarted();
	}

	/**
	 * Polls the condition every 50 ms until it returns true or 20 seconds pass. It returns
	 * silently on timeout, so the assertion that follows is what reports a failure. Unlike await,
	 * it never idles the main looper.
	 */
	private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
		for (long end = System.currentTimeMillis() + 20000; !done.call() && System.currentTimeMillis() < end; ) Thread.sleep(50);
	}

	@Test
	public void boughtFurnitureLowersTheBalanceAndAnOrderStaysUnpaid() throws Exception {
		login(register(), true, "secret");
		SignInService.SignIn signIn = new SignInService.SignIn();
		// Sign-in is started through SignInService.staticSignIn instead of the dispatcher, with
		// the same handler name the helpers use, so its answer still reaches await's handler.
		assertTrue(await(SignInService.SignIn.class, null, () -> SignInService.staticSignIn(signIn.toJSONObject("ServiceJobsTest"))).mResult);
		FurnitureDataStruct.FurnitureStruct sofa = new FurnitureDataStruct.FurnitureStruct();
		sofa.mType = "sofa";
		sofa.mId = "1";
		sofa.mNumber = 1;
		FurnitureService.BuyFurnitureList buy = new FurnitureService.BuyFurnitureList();
		buy.mReq_buyList = Arrays.asList(sofa);
		buy = request(buy);
		assertTrue(buy.mResult);
		// One sofa must cost 10 candy and leave a balance of "0". The same list is then required
		// to be refused.
		assertEquals(10, buy.mRes_costCandy);
		assertEquals("0", request(new ShopService.GetAccountInfo()).mResult_candy);
		FurnitureService.BuyFurnitureList again = new FurnitureService.BuyFurnitureList();
		// Reuses the first request's list, so the repeat is the identical purchase.
		again.mReq_buyList = buy.mReq_buyList;
		assertFalse(request(again).mResult);

		// Gets an out-trade number for a price of "6", records it as an uncertain order and checks
		// it while it is still unpaid.
		CurrencyService.CurrencyGetAliPayOutTradeNo order = new CurrencyService.CurrencyGetAliPayOutTradeNo();
		order.mReq_price = "6";
		String id = request(order).mRes_outTradeNo;
		CurrencyService.addAliPayOrder(id, "diamonds");
		CurrencyService.checkAliPayOrder();
		// Waits until the check count of the first uncertain order falls below 8, then requires
		// exactly 7. One check of the unpaid order must therefore lower it by one.
		waitFor(() -> CurrencyDAO.selectUncertainOrder(1).get(0).getCheckTimes() < 8);
		assertEquals(7, CurrencyDAO.selectUncertainOrder(1).get(0).getCheckTimes());
		// Only after the order is marked paid does a further check raise
		// CurrencyRechargeSuccEvent. await catches it by following CurrencyService, and for price
		// "6" it must carry 60 diamonds.
		ServerStandIn.setPaid(id);
		assertEquals(60, await(CurrencyService.CurrencyRechargeSuccEvent.class, CurrencyService.class.getCanonicalName(),
				CurrencyService::checkAliPayOrder).mRes_diamond);
	}

	@Test
	public void catNamedByOnePartnerIsNamedForTheOther() throws Exception {
		RegisterService.Register reg = register();
		login(reg, true, "secret");
		// The male session names the pet, and the female session of the same account must read the
		// same name.
		PetCatService.PetModifySpecies species = new PetCatService.PetModifySpecies();
		species.mReq_species = "cat";
		species.mReq_name = "Mimi";
		assertTrue(request(species).mResult);

		login(reg, false, "secret");
		assertEquals("Mimi", request(new PetCatService.PetGetAllAction()).mResult_name);
	}

	@Test
	public void acceptedInviteMakesNeighbours() throws Exception {
		// Two separate couples: me invites other by other's common id, and other then sees and
		// accepts the invite.
		RegisterService.Register other = register(), me = register();
		login(me, true, "secret");
		NeighborService.NeighborInvite invite = new NeighborService.NeighborInvite();
		invite.mReq_cid = Long.parseLong(other.mCommonId);
		assertTrue(request(invite).mResult);

		login(other, false, "secret");
		NeighborService.NeighborGetInviteList invites = request(new NeighborService.NeighborGetInviteList());
		// The inviter's common id, parsed to a long, must be the first entry of the invite list.
		assertEquals(Long.parseLong(me.mCommonId), invites.mRes_list.get(0).mCid);
		NeighborService.NeighborAcceptInvite accept = new NeighborService.NeighborAcceptInvite();
		accept.mReq_cid = Long.parseLong(me.mCommonId);
		assertTrue(request(accept).mResult);

		// Back in me's session, a search for other must report neighbours, and a second invite to
		// an existing neighbour must be refused.
		login(me, true, "secret");
		NeighborService.NeighborSearch search = new NeighborService.NeighborSearch();
		search.mReq_cid = invite.mReq_cid;
		assertTrue(request(search).mRes_isNeighbor);
		NeighborService.NeighborInvite twice = new NeighborService.NeighborInvite();
		twice.mReq_cid = invite.mReq_cid;
		assertFalse(request(twice).mResult);
	}

	@Test
	public void dressBoughtForTheWifeIsHerClothingGift() throws Exception {
		RegisterService.Register reg = register();
		login(reg, true, "secret");
		SignInService.SignIn signIn = new SignInService.SignIn();
		// Sign-in runs before the purchase as in the furniture test, but its result is not checked
		// here.
		await(SignInService.SignIn.class, null, () -> SignInService.staticSignIn(signIn.toJSONObject("ServiceJobsTest")));
		ShopCloakDateStruct.CloakDateStruct dress = new ShopCloakDateStruct.CloakDateStruct();
		// A girl's dress is bought in the male session and must show up as a clothing gift in the
		// female session.
		dress.sex = "girl";
		dress.type = "dress";
		dress.name = "dress1";
		ShopCloakService.BuyCloak buy = new ShopCloakService.BuyCloak();
		buy.mRequest_list = Arrays.asList(dress);
		assertTrue(request(buy).mResult);

		login(reg, false, "secret");
		GiftService.GiftGetGiftList gifts = request(new GiftService.GiftGetGiftList());
		// Polls the list of the object already returned by request. No new request is sent, so
		// this only waits on changes made to that same object.
		waitFor(() -> !gifts.mResult_list.isEmpty());
		assertEquals("clothing", gifts.mResult_list.get(0).mModule);
		// The first goods entry is cast to GiftClothingGoods, so any other goods type fails with
		// ClassCastException instead of an assertion error.
		assertEquals("dress1", ((GiftDataStruct.GiftClothingGoods) gifts.mResult_list.get(0).mGoodsList.get(0)).mName);
	}

	@Test
	public void memorialDayAddedByOnePartnerIsReadByTheOther() throws Exception {
		RegisterService.Register reg = register();
		login(reg, true, "secret");
		MemorialService.AddMemorialDay add = new MemorialService.AddMemorialDay();
		add.mMemorialDay = new MemorialDay("FirstDate", PiggyDate.getDateInMillisecond(), MemorialDay.NotifyType.EVERY_YEAR, MemorialDay.CalendarType.GREGORIAN);
		assertTrue(request(add).mAddSuccess);
		// Right after adding, the adder's own session must report no new additions or changes on
		// the network.
		assertFalse(request(new MemorialService.NetworkHasNewAddingOrModifying()).mNetworkHasNew);

		login(reg, false, "secret");
		boolean found = false;
		// Any day titled FirstDate counts, so other days in the list do not affect the check.
		for (MemorialDay d : request(new MemorialService.GetNewestMemorialDayList()).mMemorialDays) found |= "FirstDate".equals(d.getTitle());
		assertTrue(found);
	}

	@Test
	public void eachPartnerGetsTheOthersLastPosition() throws Exception {
		RegisterService.Register reg = register();
		MapService.UploadMapPosition mine = new MapService.UploadMapPosition(), theirs = new MapService.UploadMapPosition();
		// One loop sends both uploads: mine in the male session with latitude "39.9", then theirs
		// in the female session with "31.2".
		for (MapService.UploadMapPosition p : Arrays.asList(mine, theirs)) {
			login(reg, p == mine, "secret");
			p.mTime = PiggyDate.getDateInMillisecond();
			p.mLongitude = "116.4";
			p.mLatitude = p == mine ? "39.9" : "31.2";
			request(p);
		}
		// The male upload, sent before the partner sent any, must report false. The female upload
		// must return the male latitude "39.9".
		assertFalse(mine.mResult);
		assertEquals("39.9", theirs.mResult_latitude);
	}

	@Test
	public void layoutSavedByOnePartnerIsInTheOthersArchives() throws Exception {
		RegisterService.Register reg = register();
		login(reg, true, "secret");
		// A two-byte file named temp in the cache directory is the file the archive request points
		// at by directory path and name.
		File dir = RuntimeEnvironment.getApplication().getCacheDir();
		Files.write(new File(dir, "temp").toPath(), new byte[]{1, 2});
		FurnitureService.CreateArchive create = new FurnitureService.CreateArchive();
		create.mReq_location = "house";
		create.mReq_furnitureArr = new JSONArray().put(new JSONObject().put("type", "sofa").put("id", "1"));
		create.mReq_filePath = dir.getPath();
		create.mReq_fileName = "temp";
		// The date returned when the archive is created is what the other partner's list entry
		// must match.
		String date = request(create).mRes_date;

		login(reg, false, "secret");
		FurnitureService.GetArchiveList list = new FurnitureService.GetArchiveList();
		list.mReq_location = "house";
		list.mReq_isLoading = true;
		// With mReq_isLoading true, the first archive for "house" must carry the saved date and a
		// sofa as its first furniture entry.
		FurnitureDataStruct.ArchiveStruct got = request(list).mRes_list.get(0);
		assertEquals(date, got.mDate);
		assertEquals("sofa", got.mFurnitureArr.getJSONObject(0).getString("type"));
	}

	@Test
	public void gameRankShowsEachPlayersBestScoreFirst() throws Exception {
		RegisterService.Register reg = register();
		for (double score : new double[]{5, 12, 3}) {
			// Three scores for one game: 5 from the male session, then 12 and 3 from the female
			// session.
			login(reg, score == 5, "secret");
			QWebGameService.QWebGameUploadScore upload = new QWebGameService.QWebGameUploadScore();
			upload.mReq_gameId = "1";
			upload.mReq_score = score;
			// Uploads go straight to the dispatcher without waiting for an answer, so the rank
			// request below is the first wait in this test.
			ServiceDispatcher.getInstance().userRequestTransaction(upload.toJSONObject("ServiceJobsTest"));
		}
		QWebGameService.QWebGameGetRankList rank = new QWebGameService.QWebGameGetRankList();
		rank.mReq_gameId = "1";
		rank = request(rank);
		// The rank must be "1", and the list must hold 12 then 5. The female's best of 12 and 3
		// comes first, and her lower 3 does not take second place.
		assertEquals("1", rank.mRes_rank);
		assertEquals("12", rank.mRes_list.get(0).mScore);
		assertEquals("5", rank.mRes_list.get(1).mScore);
	}
}
