/*
 * Exercises the storage and network layers without any screen. It opens a per-user database
 * through DBManager, uses it through AlbumDAO's static methods, upgrades an older file when
 * opening it, and sends one POST through HttpConnection to the server that ServerStandIn starts.
 */
package com.obvilor.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.obvilor.config.Config;
import com.obvilor.model.album.AlbumDAO;
import com.obvilor.model.album.AlbumTable;
import com.obvilor.network.HttpConnection;
import com.obvilor.network.HttpHandlerThread;
import com.obvilor.network.HttpResult;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.ServerStandIn;

/** The core's jobs: the per-user database as DBManager opens it, and an HTTP request. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = Application.class)
public class CoreJobsTest {

	@Test
	public void daoStoresAndReadsRows() {
		// AlbumDAO's calls take no database argument, so they work on whichever database the
		// DBManager singleton opened last.
		assertTrue(DBManager.getInstance().openDBWithUpgrade(RuntimeEnvironment.getApplication(), "11"));
		AlbumDAO.addImage("a.png", AlbumDAO.gStateAdding);
		AlbumDAO.addImage("b.png");
		AlbumDAO.changeImageServerState("a.png", AlbumDAO.gStateNormal);
		// a.png was moved to gStateNormal, and b.png was added without a state; the count of 2
		// holds only if the one-argument addImage also stores gStateNormal.
		assertEquals(2, AlbumDAO.getListByState(AlbumDAO.gStateNormal).size());
		AlbumDAO.deleteImage("b.png");
		List<AlbumTable> left = AlbumDAO.getList();
		assertEquals(1, left.size());
		assertEquals("a.png", left.get(0).getFileName());
	}

	/** A version 1 file gets the later columns, with their defaults for the rows it holds. */
	@Test
	public void olderFileIsUpgradedOnOpen() {
		Context context = RuntimeEnvironment.getApplication();
		// Builds the file that openDBWithUpgrade(context, "12") is expected to open, so the id
		// "12" has to map to the file 12.db.
		SQLiteDatabase old = context.openOrCreateDatabase("12.db", Context.MODE_PRIVATE, null);
		old.execSQL("CREATE TABLE ALBUM (fileName TEXT PRIMARY KEY)");
		old.execSQL("INSERT INTO ALBUM VALUES ('old.png')");
		// Version 1 is lower than the version DBManager opens with, so opening this file runs the
		// upgrade step instead of creating the tables.
		old.setVersion(1);
		old.close();
		DBManager.getInstance().openDBWithUpgrade(context, "12");
		assertEquals("old.png", AlbumDAO.getListByState(AlbumDAO.gStateNormal).get(0).getFileName());
	}

	@Test
	public void httpConnectionPostsArgumentAndDecodesAnswer() throws Exception {
		ServerStandIn.ensureStarted();
		// the program starts the HTTP thread at start-up; wait until it takes requests
		while (!HttpHandlerThread.getInstance().post(() -> { }))
			Thread.sleep(10);
		// The endpoint name is appended to Config.gHttpIP. The last assert expects the answer to
		// carry back the request's code.
		HttpResult result = new HttpConnection().execPost(Config.gHttpIP + "userHandler",
				new JSONObject().put("code", "emailCanReg").put("email", "core@example.org"));
		assertEquals(HttpResult.RESULT_SUCC, result.result);
		assertEquals("emailCanReg", result.jsonObject.getString("code"));
	}
}
