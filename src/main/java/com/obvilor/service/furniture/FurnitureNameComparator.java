/*
 * Orders strings by plain String.compareTo, which gives ascending Unicode order. A null left-hand
 * argument throws NullPointerException.
 */
package com.obvilor.service.furniture;

import java.util.Comparator;

class FurnitureNameComparator implements Comparator<String> {
	
	final FurnitureService service;
	
	FurnitureNameComparator(FurnitureService furnitureService) {
		service = furnitureService;
	}

	@Override
	public int compare(String lhs, String rhs) {
		return lhs.compareTo(rhs);
	}
}
