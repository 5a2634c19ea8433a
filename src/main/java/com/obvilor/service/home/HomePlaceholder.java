/*
 * Declares an empty package-private class with no members.
 */
package com.obvilor.service.home;

class HomePlaceholder {
}
