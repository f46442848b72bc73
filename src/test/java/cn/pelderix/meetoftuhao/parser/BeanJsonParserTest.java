/*
 * Unit tests for BeanJsonParser.parseUserPage on small JSON objects. One number in a list item is
 * read back both as the user's id (phone) and as the nickname text (province). The tests cover a
 * filled list, a more-pages flag and the empty and missing cases.
 */
package cn.pelderix.meetoftuhao.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.pelderix.meetoftuhao.bean.User;

import frame.base.bean.PageList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The user-page parser on replies made for the test (every key is hidden, so each is ""). */
@RunWith(RobolectricTestRunner.class)
public class BeanJsonParserTest {

	@Test
	public void eachListItemBecomesAUser() throws Exception {
		// Item values 5 and 6 come back as id 5 and nickname "6"; the object carries no boolean
		// flag, so hasMore is false.
		PageList<User> page = BeanJsonParser.parseUserPage(new JSONObject("{\"\": [{\"\": 5}, {\"\": 6}]}"));
		assertEquals(2, page.size());
		assertEquals(Long.valueOf(5), page.get(0).getPhone());
		assertEquals("6", page.get(1).getProvince());
		assertFalse(page.hasMore());
	}

	@Test
	public void aReplyWithMoreGivesTheNextPage() throws Exception {
		// A true flag with no list gives an empty page whose next page is "1".
		PageList<User> page = BeanJsonParser.parseUserPage(new JSONObject("{\"\": true}"));
		assertTrue(page.hasMore());
		assertEquals("1", page.getNextPage());
		assertEquals(0, page.size());
	}

	@Test
	public void anEmptyOrMissingListGivesAnEmptyPage() throws Exception {
		assertEquals(0, BeanJsonParser.parseUserPage(new JSONObject("{\"\": []}")).size());
		// An object with no keys at all also yields an empty page with no further pages.
		PageList<User> none = BeanJsonParser.parseUserPage(new JSONObject("{}"));
		assertEquals(0, none.size());
		assertFalse(none.hasMore());
	}
}
