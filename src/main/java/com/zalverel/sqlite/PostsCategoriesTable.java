/*
 * Writes and reads the posts_categories rows that tie a post both to its own categories and to the
 * lists it was cached for, and joins them with posts to rebuild a list from the cache. Callers
 * must open a connection first, or share one as PostsTable does.
 */
package com.zalverel.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.zalverel.object.Post;
import com.zalverel.object.PostCategory;
import com.zalverel.object.PostListItem;

import java.util.ArrayList;
import java.util.List;

public class PostsCategoriesTable extends ZalverelDatabase {

	public PostsCategoriesTable(Context context) {
		super(context);
	}

	/** Replaces the post's categories and adds the list slug to the lists it was loaded for. */
	public void insertForPost(Post post, String slug) {
		String postId = "" + post.id;
		// All of the post's old category rows are dropped first, so a category removed on the site
		// is removed from the cache too.
		db.delete("posts_categories", "post_id = ? AND list = 0", new String[]{postId});
		if (post.list_categories != null) {
			for (PostCategory category : post.list_categories) {
				insert(post.id, category.id, category.name, category.slug, 0);
			}
		}
		// Only this slug's list row is deleted and added again, so rows for other lists stay and
		// loading the same page twice leaves no duplicate.
		db.delete("posts_categories", "post_id = ? AND list = 1 AND slug = ?", new String[]{postId, slug});
		// A list row has no category of its own, so 0 and null fill the id and name.
		insert(post.id, 0, null, slug, 1);
	}

	private void insert(int postId, int categoryId, String name, String slug, int list) {
		ContentValues values = new ContentValues();
		values.put("post_id", postId);
		values.put("category_id", categoryId);
		values.put("name", name);
		values.put("slug", slug);
		values.put("list", list);
		db.insert("posts_categories", null, values);
	}

	public List<PostCategory> getForPostId(int postId) {
		List<PostCategory> categories = new ArrayList<PostCategory>();
		// ORDER BY _id returns the categories in the order insertForPost wrote them.
		try (Cursor c = db.rawQuery("SELECT category_id, name, slug FROM posts_categories"
				+ " WHERE post_id = ? AND list = 0 ORDER BY _id", new String[]{"" + postId})) {
			while (c.moveToNext()) {
				categories.add(new PostCategory(c.getInt(0), c.getString(1), c.getString(2)));
			}
		}
		return categories;
	}

	/** The posts stored for that list's slug, sticky ones first, then newest first. */
	public List<PostListItem> getPostsForFragmentCategorySlug(String slug) {
		List<PostListItem> posts = new ArrayList<PostListItem>();
		// sticky holds the text true or false, so p.sticky = 'true' is 1 for sticky posts and DESC
		// puts them first; date is stored as yyyy-MM-dd HH:mm:ss text, so sorting it as text sorts
		// it by time.
		try (Cursor c = db.rawQuery("SELECT p.* FROM posts p JOIN posts_categories pc ON pc.post_id = p.post_id"
				+ " WHERE pc.list = 1 AND pc.slug = ? ORDER BY p.sticky = 'true' DESC, p.date DESC", new String[]{slug})) {
			while (c.moveToNext()) {
				// Post(Cursor, Context) reads columns by index, so p.* must keep the posts table's
				// column order.
				posts.add(new PostListItem(new Post(c, context)));
			}
		}
		return posts;
	}
}
