package com.zalverel.object;

/**
 * A row of a post list.
 */
public class PostListItem {

	private final Post post;

	public PostListItem(Post post) {
		this.post = post;
	}

	public Post getPost() {
		return post;
	}
}
