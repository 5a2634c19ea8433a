/*
 * Empty class in the menu package, with no members or behaviour.
 */
package com.obvilor.minius.menu;

class MenuPlaceholder {
    //占位java文件
}
