/*
 * Empty package-private class with no members or behavior.
 */
package com.obvilor.service.qwebgame;

class QWebGamePlaceholder {

}
