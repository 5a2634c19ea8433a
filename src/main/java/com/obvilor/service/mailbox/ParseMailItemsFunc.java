/*
 * Third step of the mailbox chain: it converts the raw JSON array in the exchange into MailItem
 * objects, stores them on the GetMailboxList and passes the exchange on unchanged.
 */
package com.obvilor.service.mailbox;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Func1;

class ParseMailItemsFunc implements Func1<MailBoxProtocol.MailBoxExchange, MailBoxProtocol.MailBoxExchange> {

    final MailBoxService service;
    final MailBoxService.GetMailboxList list;


    ParseMailItemsFunc(MailBoxService service, MailBoxService.GetMailboxList list) {
        this.service = service;
        this.list = list;
    }

    @Override
    public MailBoxProtocol.MailBoxExchange call(MailBoxProtocol.MailBoxExchange exchange) {
        JSONArray jsonArray = exchange.mRespond_json_arr;
        List<MailBoxService.MailItem> mailItemList = new ArrayList<>();
        // A null array gives an empty list rather than null, and SortMailItemsFunc relies on that.
        if (jsonArray != null){
            for (int i = 0; i < jsonArray.length(); ++i) {
                // An entry that isn't an object, or lacks date, title or url, is printed and
                // skipped, and the rest keep server order. Example: three entries where the second
                // lacks url give a list of two.
                try {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    MailBoxService.MailItem mailItem = new MailBoxService.MailItem();
                    mailItem.mDate = jsonObject.getString(MailBoxProtocol.MailBoxExchange.KEY_DATE);
                    mailItem.mTitle = jsonObject.getString(MailBoxProtocol.MailBoxExchange.KEY_TITLE);
                    mailItem.mUrl = jsonObject.getString(MailBoxProtocol.MailBoxExchange.KEY_URL);
                    mailItemList.add(mailItem);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Assigned even when empty, so later steps never see a null list.
        list.mRespond_list = mailItemList;
        return exchange;
    }
}
