/*
 * Declares an empty package-private class that has no members.
 */
package com.obvilor.service.action;

class ActionProtocolSwitchMap {
}
