/*
 * Sends weather transactions to the service layer, or answers them locally in guest mode.
 * dispatchTransaction ignores null. In guest mode only an UploadWeatherPosition gets a reply: it
 * is marked successful with result true and handed straight to the presenter dispatcher, and other
 * guest transactions get no reply. Outside guest mode every transaction goes to the service
 * dispatcher. In both paths the transaction is serialized with the handler's string form.
 */
package com.obvilor.minius.weather;

import android.os.Handler;

import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.dispatcher.ServiceDispatcher;
import com.obvilor.guest.GuestManager;
import com.obvilor.service.BaseEvent;
import com.obvilor.service.Transaction;
import com.obvilor.service.weather.WeatherService;

class TransactionDispatcher {

	static void dispatchTransaction(Transaction transaction, Handler handler) {
		if (transaction != null) {
			if (GuestManager.isGuestMode()) {
				 if (transaction instanceof WeatherService.UploadWeatherPosition) {
					// A guest upload is reported as succeeded without ever reaching the service
					// dispatcher.
					transaction.mStatus = Transaction.Status.SUCCESS;
					((WeatherService.UploadWeatherPosition) transaction).mResult = true;
					((WeatherService.UploadWeatherPosition) transaction).mRes_time = ((WeatherService.UploadWeatherPosition) transaction).mRes_time;
					((WeatherService.UploadWeatherPosition) transaction).mRes_latitude = ((WeatherService.UploadWeatherPosition) transaction).mRes_latitude;
					((WeatherService.UploadWeatherPosition) transaction).mRes_longitude = ((WeatherService.UploadWeatherPosition) transaction).mRes_longitude;
					PresenterDispatcher.getInstance().respondTransaction(transaction.toJSONObject(handler.toString()));
				}
			} else {
				ServiceDispatcher.getInstance().userRequestTransaction(transaction.toJSONObject(handler.toString()));
			}
		}
	}
	
	/**
	 * Runs the runnable at once on the caller's thread whether or not guest mode is on, and skips
	 * a null runnable; the event is not read.
	 */
	static void dispatchEvent (BaseEvent event,Runnable runnable) {
		if (GuestManager.isGuestMode()) {
			 if (runnable != null) {
				 runnable.run();
			}
		} else {
			if (runnable != null) {
				 runnable.run();
			}
		}
	}
}
