/*
 * Empty public class with no fields or methods.
 */
package com.obvilor.minius.diary2;

public class Diary2Activity {
}
