package com.zalverel.sqlite;

import android.content.ContentValues;
import android.content.Context;

import com.zalverel.object.Image;
import com.zalverel.object.Post;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class PostsTable extends ZalverelDatabase {

	public PostsTable(Context context) {
		super(context);
	}

	/**
	 * Stores the post, or brings its row up to date when its post_id is there, and records its
	 * categories and the slug of the list it was loaded for.
	 */
	public void insertItemWithCheck(Post post, String slug) {
		ContentValues values = new ContentValues();
		values.put("post_id", post.id);
		values.put("title", post.title);
		values.put("content", post.content);
		values.put("author", post.author == null ? null : post.author.encodeForSQLite());
		values.put("permalink", post.url);
		values.put("date", post.date == null ? null
				: new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(post.date));
		boolean hasImage = post.list_images != null && !post.list_images.isEmpty();
		Image.ImageStructure image = hasImage ? post.list_images.get(0).full : null;
		values.put("image_url", image == null ? "" : image.url);
		values.put("image_width", image == null ? 0 : image.width);
		values.put("image_height", image == null ? 0 : image.height);
		values.put("sticky", Boolean.toString(post.sticky));
		values.put("post_type", post.type);
		values.put("video_url", post.list_videos == null || post.list_videos.isEmpty() ? "" : post.list_videos.get(0).url);
		values.put("cached_at", System.currentTimeMillis());
		values.put("comments_count", post.comments_count);
		values.put("images_count", hasImage ? post.list_images.size() : 0);
		values.put("custom1", post.custom1);
		values.put("excerpt", post.excerpt);
		if (db.update("posts", values, "post_id = ?", new String[]{"" + post.id}) == 0) {
			db.insert("posts", null, values);
		}

		// Same database: the categories go through this table's open connection.
		PostsCategoriesTable postsCategoriesTable = new PostsCategoriesTable(context);
		postsCategoriesTable.db = db;
		postsCategoriesTable.insertForPost(post, slug);
	}
}
