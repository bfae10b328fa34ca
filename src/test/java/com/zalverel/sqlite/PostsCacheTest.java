/*
 * Stores Post objects through PostsTable under a category slug and reads them back, either through
 * PostsCategoriesTable or through TestData.cachedTitles. The tests check that storing the same
 * post again replaces it rather than adding a row. They also check that a slug's list holds only
 * that slug's posts, sticky ones first and then the newest.
 */
package com.zalverel.sqlite;

import com.zalverel.TestData;
import com.zalverel.application.BaseApplication;
import com.zalverel.object.Post;
import com.zalverel.object.PostListItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PostsCacheTest {

	/**
	 * Opens the table once for the whole batch and closes it afterwards; every post is inserted
	 * with the same slug.
	 */
	private static void store(String slug, Post... posts) {
		PostsTable table = new PostsTable(BaseApplication.getInstance());
		table.open();
		for (Post post : posts) {
			table.insertItemWithCheck(post, slug);
		}
		table.close();
	}

	@Test
	public void storedPostReadsBackWithItsCategoriesAndImage() throws Exception {
		Post post = TestData.post(101);
		store("soups", post);
		// The same post stored again with a new title must leave one row with the new title, which
		// the assertions below check.
		post.setTitle("Red lentil soup");
		store("soups", post);

		PostsCategoriesTable table = new PostsCategoriesTable(BaseApplication.getInstance());
		table.open();
		List<PostListItem> items = table.getPostsForFragmentCategorySlug("soups");
		table.close();

		assertEquals(1, items.size());
		TestData.assertLentilSoup(items.get(0).getPost());
		assertEquals("Red lentil soup", items.get(0).getPost().getTitle());
	}

	@Test
	public void listGivesOneSlugsPostsStickyFirstThenNewest() throws Exception {
		store("all-posts", TestData.post(101), TestData.post(102), TestData.post(103));
		// Post 104 is stored only under soups, so it must not appear in the all-posts list.
		store("soups", TestData.post(104));

		assertEquals(Arrays.asList("Chickpea curry", "Mushroom risotto", "Lentil soup"), TestData.cachedTitles("all-posts"));
		assertEquals(Arrays.asList("Minestrone"), TestData.cachedTitles("soups"));
	}
}
