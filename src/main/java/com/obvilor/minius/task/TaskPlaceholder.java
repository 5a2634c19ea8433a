/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.obvilor.minius.task;

class TaskPlaceholder {}
