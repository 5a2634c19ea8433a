/*
 * Declares an empty package-private class with no fields or behaviour.
 */
package com.obvilor.utils.threadutils;

class EmptyHolder {
}
