package com.comscore;

/**
 * Stand-in for the comScore SDK's publisher settings; the SDK is served only with Android native
 * libraries, which don't load on a JVM.
 */
public class PublisherConfiguration {

	final String publisherId;
	final String publisherSecret;

	private PublisherConfiguration(Builder builder) {
		publisherId = builder.publisherId;
		publisherSecret = builder.publisherSecret;
	}

	public static class Builder {
		private String publisherId;
		private String publisherSecret;

		public Builder publisherId(String publisherId) {
			this.publisherId = publisherId;
			return this;
		}

		public Builder publisherSecret(String publisherSecret) {
			this.publisherSecret = publisherSecret;
			return this;
		}

		public PublisherConfiguration build() {
			return new PublisherConfiguration(this);
		}
	}
}
