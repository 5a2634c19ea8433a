package com.obvilor.service;

import static com.obvilor.service.ServiceJobsTest.await;
import static com.obvilor.service.ServiceJobsTest.login;
import static com.obvilor.service.ServiceJobsTest.register;
import static com.obvilor.service.ServiceJobsTest.request;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.obvilor.model.currency.CurrencyDAO;
import com.obvilor.service.currency.CurrencyService;
import com.obvilor.service.furniture.FurnitureDataStruct;
import com.obvilor.service.furniture.FurnitureService;
import com.obvilor.service.neighbor.NeighborService;
import com.obvilor.service.petcat.PetCatService;
import com.obvilor.service.register.RegisterService;
import com.obvilor.service.shop.ShopService;
import com.obvilor.service.signin.SignInService;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.server.ServerStandIn;

/** What one partner's request writes to the server stand-in, the next request reads back, through the app's services. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServerStandInTest {
	@Before
	public void setUp() {
		ServerStandIn.ensureStarted();
	}

	private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
		for (long end = System.currentTimeMillis() + 20000; !done.call() && System.currentTimeMillis() < end; ) Thread.sleep(50);
	}

	@Test
	public void boughtFurnitureLowersTheBalanceAndAnOrderStaysUnpaid() throws Exception {
		login(register(), true, "secret");
		SignInService.SignIn signIn = new SignInService.SignIn();
		assertTrue(await(SignInService.SignIn.class, null, () -> SignInService.staticSignIn(signIn.toJSONObject("ServiceJobsTest"))).mResult);
		FurnitureDataStruct.FurnitureStruct sofa = new FurnitureDataStruct.FurnitureStruct();
		sofa.mType = "sofa";
		sofa.mId = "1";
		sofa.mNumber = 1;
		FurnitureService.BuyFurnitureList buy = new FurnitureService.BuyFurnitureList();
		buy.mReq_buyList = Arrays.asList(sofa);
		buy = request(buy);
		assertTrue(buy.mResult);
		assertEquals(10, buy.mRes_costCandy);
		assertEquals("0", request(new ShopService.GetAccountInfo()).mResult_candy);
		FurnitureService.BuyFurnitureList again = new FurnitureService.BuyFurnitureList();
		again.mReq_buyList = buy.mReq_buyList;
		assertFalse(request(again).mResult);

		CurrencyService.CurrencyGetAliPayOutTradeNo order = new CurrencyService.CurrencyGetAliPayOutTradeNo();
		order.mReq_price = "6";
		String id = request(order).mRes_outTradeNo;
		CurrencyService.addAliPayOrder(id, "diamonds");
		CurrencyService.checkAliPayOrder();
		waitFor(() -> CurrencyDAO.selectUncertainOrder(1).get(0).getCheckTimes() < 8);
		assertEquals(7, CurrencyDAO.selectUncertainOrder(1).get(0).getCheckTimes());
		ServerStandIn.setPaid(id);
		assertEquals(60, await(CurrencyService.CurrencyRechargeSuccEvent.class, CurrencyService.class.getCanonicalName(),
				CurrencyService::checkAliPayOrder).mRes_diamond);
	}

	@Test
	public void catNamedByOnePartnerIsNamedForTheOther() throws Exception {
		RegisterService.Register reg = register();
		login(reg, true, "secret");
		PetCatService.PetModifySpecies species = new PetCatService.PetModifySpecies();
		species.mReq_species = "cat";
		species.mReq_name = "Mimi";
		assertTrue(request(species).mResult);

		login(reg, false, "secret");
		assertEquals("Mimi", request(new PetCatService.PetGetAllAction()).mResult_name);
	}

	@Test
	public void acceptedInviteMakesNeighbours() throws Exception {
		RegisterService.Register other = register(), me = register();
		login(me, true, "secret");
		NeighborService.NeighborInvite invite = new NeighborService.NeighborInvite();
		invite.mReq_cid = Long.parseLong(other.mCommonId);
		assertTrue(request(invite).mResult);

		login(other, false, "secret");
		NeighborService.NeighborGetInviteList invites = request(new NeighborService.NeighborGetInviteList());
		assertEquals(Long.parseLong(me.mCommonId), invites.mRes_list.get(0).mCid);
		NeighborService.NeighborAcceptInvite accept = new NeighborService.NeighborAcceptInvite();
		accept.mReq_cid = Long.parseLong(me.mCommonId);
		assertTrue(request(accept).mResult);

		login(me, true, "secret");
		NeighborService.NeighborSearch search = new NeighborService.NeighborSearch();
		search.mReq_cid = invite.mReq_cid;
		assertTrue(request(search).mRes_isNeighbor);
		NeighborService.NeighborInvite twice = new NeighborService.NeighborInvite();
		twice.mReq_cid = invite.mReq_cid;
		assertFalse(request(twice).mResult);
	}
}
