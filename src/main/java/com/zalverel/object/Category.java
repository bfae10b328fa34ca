package com.zalverel.object;

import java.io.Serializable;

/**
 * A list of posts, named by its slug.
 */
public class Category implements Serializable {

	public String name;
	public String slug;

	public Category(String name, String slug) {
		this.name = name;
		this.slug = slug;
	}

	public String getName() {
		return name;
	}

	public String getSlug() {
		return slug;
	}
}
