/*
 * Package-private class that declares no fields or methods.
 */
package com.obvilor.service.hideconfig;

class HideConfigMarker {
}
