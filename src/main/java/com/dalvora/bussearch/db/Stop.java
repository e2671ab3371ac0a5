/*
 * An immutable holder for one stop name; nothing can change the name after construction.
 */
package com.dalvora.bussearch.db;

/**
 * One stop name of the search history, as StopDao.getStopById returns it.
 */
public class Stop {

	private String name;

	public Stop(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
