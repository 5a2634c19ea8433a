/*
 * Static wrappers that forward account, coin, virtual-currency and item events to the DataEye SDK
 * classes. Apart from login, each method passes its arguments straight through. login skips empty
 * account ids, picks the server tag from the debug flag, and then sets gender and account type.
 */
package com.obvilor.minius.dataeye;

import android.text.TextUtils;

import com.dataeye.DCAccount;
import com.dataeye.DCCoin;
import com.dataeye.DCItem;
import com.dataeye.DCVirtualCurrency;
import com.obvilor.config.Config;

public class DataEyeManager {
    public static void login(String accountId, boolean male) {
        // A null or empty account id returns before any SDK call, so neither gender nor account
        // type is set.
        if (TextUtils.isEmpty(accountId)) {
            return;
        }

        if (Config.isDebug()) {
            DCAccount.login(accountId, DataEyeConstants.TEST_SERVER_TAG);
        } else {
            DCAccount.login(accountId, DataEyeConstants.OFFICIAL_SERVER_TAG);
        }

        // 1 = male, 2 = female
        DCAccount.setGender(male ? 1 : 2);
        // Account type is fixed at 1 for every login.
        DCAccount.setAccountType(1);
    }

    public static void logout() {
        DCAccount.logout();
    }

    public static void setAge(int age) {
        DCAccount.setAge(age);
    }

    public static void setLevel(int level) {
        DCAccount.setLevel(level);
    }

    public static void gain(String coinType, String reason, long gainAmount, long balanceAmount) {
        DCCoin.gain(coinType, reason, gainAmount, balanceAmount);
    }

    public static void lost(String coinType, String reason, long lostAmount, long balanceAmount) {
        DCCoin.lost(coinType, reason, lostAmount, balanceAmount);
    }

    /**
     * currencyAmount is a double in the given currency, such as CNY from DataEyeConstants, and is
     * reported as a successful payment.
     */
    public static void currencyPay(String orderId, String currencyType, double currencyAmount, String paymentType,
                                   String extra) {
        DCVirtualCurrency.paymentSuccess(orderId, currencyType, currencyAmount, paymentType, extra);
    }

    public static void buyItem(String item, String itemType, int itemCount, int itemPrice, String coinType,
                               String reason) {
        DCItem.buy(item, itemType, itemCount, itemPrice, coinType, reason);
    }

    public static void getItem(String item, String itemType, int itemCount, String reason) {
        DCItem.get(item, itemType, itemCount, reason);
    }

    public static void consumeItem(String item, String itemType, int itemCount, String reason) {
        DCItem.consume(item, itemType, itemCount, reason);
    }
}
