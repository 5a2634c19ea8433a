/*
 * Declares an empty class with no fields, methods or constructors of its own.
 */
package com.obvilor.service.neighbor;

public class NeighborFileManager {
}
