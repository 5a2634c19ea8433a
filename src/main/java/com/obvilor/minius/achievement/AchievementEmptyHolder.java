/*
 * A type with an empty body that holds no state and defines no behaviour.
 */
package com.obvilor.minius.achievement;

class AchievementEmptyHolder
{
}
