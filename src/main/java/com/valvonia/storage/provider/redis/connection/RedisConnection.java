/*
 * Holds an immutable Redis URI and topic pair, which RedisStorageProvider reads to create its
 * client and to report its topic.
 */
package com.valvonia.storage.provider.redis.connection;

public class RedisConnection {

  private final String uri;
  private final String topic;

  /**
   * Stores both values as given, without checking for null or empty strings.
   */
  public RedisConnection(String uri, String topic) {
    this.uri = uri;
    this.topic = topic;
  }

  public String getUri() {
    return uri;
  }

  public String getTopic() {
    return topic;
  }
}
