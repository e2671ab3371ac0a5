/*
 * Robolectric tests of StopFactory through its StopDao interface. They cover unique names, keyword
 * search by containment, ids numbered from 1 in insertion order, whether update and delete report
 * a changed row, and reset, delete-all and close leaving the store usable. Each test resets the
 * singleton first and then takes a new factory on the test application.
 */
package com.dalvora.bussearch.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dalvora.BusSearchTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class StopFactoryTest {

	Application app;
	StopFactory factory;
	StopDao dao;

	@Before
	public void newFactory() throws Exception {
		BusSearchTest.newStopFactory();
		app = RuntimeEnvironment.getApplication();
		factory = StopFactory.getInstance(app);
		// The same object is viewed through StopDao, so the tests show what callers of the
		// interface get.
		dao = factory;
	}

	static Set<String> set(String... names) {
		return new HashSet<String>(Arrays.asList(names));
	}

	@Test
	public void namesStayUniqueAndKeywordFindsThoseContainingIt() {
		assertTrue(dao.insertStop("国贸"));
		// Inserting a name again returns false and adds nothing.
		assertFalse(dao.insertStop("国贸"));
		dao.insertStop("宣武门");
		dao.insertStop("复兴门");
		assertEquals(set("国贸", "宣武门", "复兴门"), new HashSet<String>(dao.getAllStops()));
		assertEquals(set("宣武门", "复兴门"), new HashSet<String>(dao.getStopByKeyword("门")));
		// A keyword that no name contains gives an empty list, not null.
		assertEquals(0, dao.getStopByKeyword("西单").size());
		// The store is a database file named bussearch.db in the app's database directory.
		assertTrue(app.getDatabasePath("bussearch.db").exists());
	}

	@Test
	public void getUpdateAndDeleteByIdOrName() {
		dao.insertStop("国贸");
		dao.insertStop("西单");
		dao.insertStop("前门");
		// Ids follow insertion order from 1, so 西单, the second name inserted, has id 2.
		assertEquals("西单", dao.getStopById(2).getName());
		assertTrue(dao.updateStop(2, "复兴门"));
		// Updating an id with no row reports false.
		assertFalse(dao.updateStop(9, "公主坟"));
		assertTrue(dao.deleteStop(1));
		// Deleting the same id a second time reports false, and the row is then gone.
		assertFalse(dao.deleteStop(1));
		assertNull(dao.getStopById(1));
		assertTrue(dao.deleteStop("复兴门"));
		assertFalse(dao.deleteStop("复兴门"));
		assertEquals(Arrays.asList("前门"), dao.getAllStops());
	}

	@Test
	public void deleteAllResetAndCloseKeepTheStoreUsable() {
		dao.insertStop("国贸");
		// reset() keeps the stored names.
		factory.reset();
		assertEquals(Arrays.asList("国贸"), dao.getAllStops());
		assertTrue(factory.deleteStops());
		// Deleting everything reports true only while there were rows to remove.
		assertFalse(factory.deleteStops());
		factory.close();
		// After close(), the next insert still succeeds, so the store opens again on demand.
		assertTrue(dao.insertStop("西单"));
		assertEquals(Arrays.asList("西单"), dao.getAllStops());
	}
}
