/*
 * Declares a single package-private string constant and no other members.
 */
package com.obvilor.service.hideconfig;

/**
 * 
 * HideConfigStruct 
 * 隐藏控制信息
 *
 */

public class HideConfigStruct {
    static final String TYPE_TV = "tv";
}
