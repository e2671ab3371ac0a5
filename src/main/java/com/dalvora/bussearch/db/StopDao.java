/*
 * Declares the data operations on stored stop names: insert, delete by name or id, list all, look
 * up or update by id, and search by keyword.
 */
package com.dalvora.bussearch.db;

import java.util.List;

public interface StopDao {

	public boolean insertStop(String name);
	public boolean deleteStop(String name);
	public List<String> getAllStops();


	public Stop getStopById(long id);
	public boolean updateStop(long id,String name);
	public boolean deleteStop(long id);
	public List<String> getStopByKeyword(String key);
}
