/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.obvilor.service.recycle;

class RecycleEmptyHolder {
}
