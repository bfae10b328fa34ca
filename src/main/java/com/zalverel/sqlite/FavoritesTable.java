/*
 * Reads the ids of favourite posts from the favorites table, in whatever order SQLite returns
 * them.
 */
package com.zalverel.sqlite;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class FavoritesTable extends ZalverelDatabase {

	public FavoritesTable(Context context) {
		super(context);
	}

	public List<Integer> getAllFav() {
		List<Integer> ids = new ArrayList<Integer>();
		// db is set only by open, so a caller must call open before this query.
		try (Cursor c = db.rawQuery("SELECT post_id FROM favorites", null)) {
			while (c.moveToNext()) {
				ids.add(c.getInt(0));
			}
		}
		return ids;
	}
}
