/*
 * Plain value object holding a title, a date and a content URL, each exposed through a getter and
 * setter with a MailBox prefix; it contains no logic.
 */
package com.obvilor.minius.mailbox;

public class MailBoxMessageHolder {
    private String title;
    private String date;
    private String contentUrl;

    public String getMailBoxTitle() {
        return title;
    }

    public void setMailBoxTitle(String title) {
        this.title = title;
    }

    public String getMailBoxDate() {
        return date;
    }

    public void setMailBoxDate(String date) {
        this.date = date;
    }

    public String getMailBoxContentUrl() {
        return contentUrl;
    }

    public void setMailBoxContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }
}
