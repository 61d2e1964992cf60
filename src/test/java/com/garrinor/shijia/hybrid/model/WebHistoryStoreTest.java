package com.garrinor.shijia.hybrid.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Configuration;
import com.activeandroid.query.Delete;
import com.activeandroid.query.From;
import com.activeandroid.query.Select;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebHistoryStoreTest {

	@Before
	public void openDatabase() {
		ActiveAndroid.initialize(new Configuration.Builder(RuntimeEnvironment.getApplication())
				.setDatabaseName("xmsjApp.db").setDatabaseVersion(4)
				.addModelClass(WebHistory.class).addModelClass(WebBookmark.class).create());
	}

	@Test
	public void historyIsReadBackNewestFirstInPagesOfTen() {
		for (int i = 1; i <= 12; i++) {
			WebHistory history = new WebHistory("http://page/" + i, "title " + i, "user");
			history.time = i;
			history.save();
		}
		From from = new Select().from(WebHistory.class).orderBy("time DESC").limit(10);

		List<WebHistory> first = from.offset(0).execute();
		assertEquals(10, first.size());
		assertEquals("http://page/12", first.get(0).getUrl());
		assertEquals("title 12", first.get(0).getTitle());
		assertEquals("user", first.get(0).getUser());
		List<WebHistory> second = from.offset(10).execute();
		assertEquals(2, second.size());
		assertEquals(1, second.get(1).time);
	}

	@Test
	public void deletedBookmarkIsGone() {
		From from = new Select().from(WebBookmark.class);
		assertFalse(from.exists());
		WebBookmark kept = new WebBookmark("http://a", "A", "u");
		kept.save();
		WebBookmark dropped = new WebBookmark("http://b", "B", "u");
		dropped.save();

		dropped.delete();
		assertEquals(1, from.<WebBookmark>execute().size());
		assertEquals("http://a", from.<WebBookmark>executeSingle().getUrl());
		new Delete().from(WebBookmark.class).execute();
		assertFalse(from.exists());
		assertNull(from.executeSingle());
	}
}
