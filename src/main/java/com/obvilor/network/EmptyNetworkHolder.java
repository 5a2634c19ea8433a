/*
 * Declares a package-private class that has no fields, methods or constructors of its own.
 */
package com.obvilor.network;

class EmptyNetworkHolder 
{
}
