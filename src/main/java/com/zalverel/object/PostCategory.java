package com.zalverel.object;

/**
 * A category that a post belongs to, with the site's id for it.
 */
public class PostCategory extends Category {

	public int id;

	public PostCategory(int id, String name, String slug) {
		super(name, slug);
		this.id = id;
	}
}
