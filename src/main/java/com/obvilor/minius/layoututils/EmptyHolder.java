/*
 * Declares no fields or methods, so instances carry no state.
 */
package com.obvilor.minius.layoututils;

class EmptyHolder
{
}
