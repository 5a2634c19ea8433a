/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.obvilor.service.ebusiness;

class EBusinessPlaceholder {
}
