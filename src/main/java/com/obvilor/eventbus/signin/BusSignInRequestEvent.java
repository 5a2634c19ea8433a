/*
 * Event carrying an image URL and text content in public fields, both unvalidated.
 */
package com.obvilor.eventbus.signin;

public class BusSignInRequestEvent {
    public String mImageUrl;
    public String mContent;
    public BusSignInRequestEvent (String _url, String _content) {
        mImageUrl = _url;
        mContent = _content;
    }
}
