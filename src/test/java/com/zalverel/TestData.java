/*
 * Test helpers that read a post from the stub's data file by its post_id, check a post against the
 * known values of post 101, and list the titles the cache holds for a list slug. postJson rereads
 * the file on every call.
 */
package com.zalverel;

import com.zalverel.application.BaseApplication;
import com.zalverel.object.Image;
import com.zalverel.object.Post;
import com.zalverel.object.PostCategory;
import com.zalverel.object.PostListItem;
import com.zalverel.sqlite.PostsCategoriesTable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import stub.WordPressApiStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The posts of the stub server's data file, and what the cache holds for a list. */
public class TestData {

	public static JSONObject postJson(int id) throws Exception {
		JSONArray posts = new JSONObject(Files.readString(Paths.get(WordPressApiStub.DATA))).getJSONArray("posts");
		// The loop has no end test, so an id not in the file ends in a JSONException once i runs
		// past the array.
		for (int i = 0; ; i++) {
			if (posts.getJSONObject(i).getInt("post_id") == id) {
				return posts.getJSONObject(i);
			}
		}
	}

	public static Post post(int id) throws Exception {
		// Builds the post through Post(JSONObject), the same constructor ZalverelAPI uses.
		return new Post(postJson(id));
	}

	/** What a post read from post 101 of the data file holds, whether from the API or the cache. */
	public static void assertLentilSoup(Post post) throws Exception {
		assertEquals(101, post.getId());
		assertEquals("<p>Red lentils, carrot, cumin.</p>", post.getContent());
		assertEquals("A quick soup", post.getExcerpt());
		assertEquals("Anna", post.getAuthor().name);
		assertEquals("http://127.0.0.1/lentil-soup", post.getURL());
		assertEquals(4, post.getComments_count());
		assertFalse(post.getSticky());
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse("2026-11-02 08:30:00"), post.getDate());
		// Only the first image and the first category are checked.
		Image.ImageStructure image = post.getList_images().get(0).full;
		assertEquals("http://127.0.0.1/img/lentil.jpg", image.url);
		assertEquals(800, image.width);
		assertEquals(600, image.height);
		PostCategory category = post.getList_categories().get(0);
		assertEquals(3, category.id);
		assertEquals("Soups", category.getName());
		assertEquals("soups", category.getSlug());
	}

	public static List<String> cachedTitles(String slug) {
		// Opens its own connection and closes it after reading, so it can be called between task
		// runs.
		PostsCategoriesTable table = new PostsCategoriesTable(BaseApplication.getInstance());
		table.open();
		List<String> titles = new ArrayList<>();
		// Titles come in the cache's order, sticky posts first and then newest first.
		for (PostListItem item : table.getPostsForFragmentCategorySlug(slug)) {
			titles.add(item.getPost().getTitle());
		}
		table.close();
		return titles;
	}
}
