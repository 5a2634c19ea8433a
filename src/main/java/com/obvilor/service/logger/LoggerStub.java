/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.obvilor.service.logger;

class LoggerStub {
}
