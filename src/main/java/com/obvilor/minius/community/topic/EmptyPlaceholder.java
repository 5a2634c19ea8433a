/*
 * Empty class declaring no fields or methods, so its instances carry no state.
 */
package com.obvilor.minius.community.topic;

class EmptyPlaceholder
{
}
