package com.zalverel.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's one database, the cache of posts. Each table opens its own connection to it.
 */
public class ZalverelDatabase extends SQLiteOpenHelper {

	protected final Context context;
	protected SQLiteDatabase db;

	public ZalverelDatabase(Context context) {
		super(context, "vegrecipes.db", null, 1);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Post(Cursor, Context) reads the posts columns by their indexes.
		db.execSQL("CREATE TABLE posts (_id INTEGER PRIMARY KEY AUTOINCREMENT, post_id INTEGER UNIQUE,"
				+ " title TEXT, content TEXT, author TEXT, permalink TEXT, date TEXT,"
				+ " image_url TEXT, image_width INTEGER, image_height INTEGER, sticky TEXT,"
				+ " post_type TEXT, video_url TEXT, cached_at INTEGER, comments_count INTEGER,"
				+ " images_count INTEGER, custom1 TEXT, excerpt TEXT)");
		// A post's categories (list = 0) and the slugs of the lists it was loaded for (list = 1).
		db.execSQL("CREATE TABLE posts_categories (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " post_id INTEGER, category_id INTEGER, name TEXT, slug TEXT, list INTEGER)");
		db.execSQL("CREATE TABLE favorites (_id INTEGER PRIMARY KEY AUTOINCREMENT, post_id INTEGER UNIQUE)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void open() {
		db = getWritableDatabase();
	}
}
