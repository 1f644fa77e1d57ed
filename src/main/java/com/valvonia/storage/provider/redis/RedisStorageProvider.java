package com.valvonia.storage.provider.redis;

import com.valvonia.serializer.Serializer;
import com.valvonia.storage.entity.Entity;
import com.valvonia.storage.entity.annotation.EntityContext;
import com.valvonia.storage.provider.StorageProvider;
import com.valvonia.storage.provider.redis.connection.RedisConnection;

import io.lettuce.core.RedisClient;
import io.lettuce.core.pubsub.StatefulRedisPubSubConnection;
import io.lettuce.core.pubsub.api.sync.RedisPubSubCommands;

import java.util.ArrayList;
import java.util.List;

/**
 * A {@link StorageProvider} implementation based on Redis.
 *
 * <p><b>Concepts:</b></p>
 * <ul>
 *   <li><b>Entity:</b> An object stored in or retrieved from Redis.</li>
 *   <li><b>Collection:</b> Redis hash that stores {@code uniqueId -> JSON(entity)}.</li>
 *   <li><b>Topic:</b> Redis Pub/Sub topic associated with this provider.</li>
 *   <li><b>Unique ID:</b> Unique identifier for an entity instance.</li>
 * </ul>
 *
 * <p>Entities are serialized using {@link Serializer}.</p>
 */
@SuppressWarnings("unused")
public class RedisStorageProvider implements StorageProvider {

  private final RedisClient redisClient;
  /**
   * These are synchronous commands: every call blocks the calling thread until Redis replies.
   */
  private final RedisPubSubCommands<String, String> connection;
  private final String topic;

  /**
   * Constructs a new Redis storage provider using the supplied connection details.
   *
   * @param redisConnection Redis connection configuration.
   */
  public RedisStorageProvider(RedisConnection redisConnection) {
    // The URI string is parsed here, so a malformed one fails at construction, before any
    // connection is opened.
    this.redisClient = RedisClient.create(redisConnection.getUri());

    // Hash reads and writes share this pub/sub connection. Once it subscribes to a channel, a
    // RESP2 server accepts only pub/sub commands on it, so hget, hset and the others would then be
    // rejected.
    StatefulRedisPubSubConnection<String, String> connection;
    try {
      connection = redisClient.connectPubSub();
    } catch (RuntimeException exception) {
      // Without a connection the client's threads are released here, as nobody can shut it down.
      redisClient.close();
      throw exception;
    }
    this.connection = connection.sync();

    // This class only stores and exposes the topic; nothing here publishes or subscribes to it.
    this.topic = redisConnection.getTopic();
  }

  /**
   * Closes the Redis connection and client.
   */
  public void shutdown() {
    // The connection is closed before the client that owns the resources it runs on.
    connection.getStatefulConnection().close();
    redisClient.close();
  }

  /**
   * Retrieves an entity by its unique ID.
   *
   * @param uniqueId   The unique identifier of the entity.
   * @param entityType The entity class, annotated with {@link EntityContext}.
   * @param <T>        The type of the entity, implementing {@link Entity}.
   * @param <I>        The type of the unique ID.
   * @return The deserialized entity, or {@code null} if not found.
   */
  @Override
  public <T extends Entity<?>, I> T get(I uniqueId, Class<T> entityType) {
    // Each collection name maps to one Redis hash. Two entity classes that share a collection also
    // share its fields, so their unique IDs must not collide.
    EntityContext entityContext = Entity.getContext(entityType);

    // Collection
    String collectionKey = entityContext.collection();
    // Unique ID
    String uniqueIdStr = parseUniqueIdStr(uniqueId);

    // This is null both when the hash does not exist and when the field is absent, so the two
    // cases cannot be told apart.
    String json = connection.hget(collectionKey, uniqueIdStr);

    if (json == null) {
      return null;
    }

    return Serializer.deserialize(json, entityType);
  }

  /**
   * Retrieves all stored entities of the specified type.
   *
   * @param entityType The entity class, annotated with {@link EntityContext}.
   * @param <T>        The type of the entity, implementing {@link Entity}.
   * @return A list of all entities of the given type.
   */
  @Override
  public <T extends Entity<?>> List<T> getAll(Class<T> entityType) {
    EntityContext entityContext = Entity.getContext(entityType);

    // Get Collection
    String collectionKey = entityContext.collection();

    List<T> entities = new ArrayList<>();

    // A missing hash yields an empty map and so an empty list. Field names are ignored, and each
    // entity is rebuilt from its JSON alone.
    connection.hgetall(collectionKey).forEach((key, value) -> {
      T entity = Serializer.deserialize(value, entityType);
      entities.add(entity);
    });

    return entities;
  }

  /**
   * Saves an entity into Redis storage.
   *
   * @param entity The entity to persist.
   * @param <T>    The entity type.
   * @return {@code true} if a new hash field was created, {@code false} if an existing one was updated.
   */
  @Override
  public <T extends Entity<?>> boolean save(T entity) {
    // The context comes from the runtime class, so a subclass instance is looked up by its own
    // class rather than by the declared type.
    EntityContext entityContext = Entity.getContext(entity.getClass());

    // Get Unique ID
    Object uniqueId = entity.getUniqueId();

    // Get Collection
    String collectionKey = entityContext.collection();

    // Get Unique ID
    String uniqueIdStr = parseUniqueIdStr(uniqueId);

    // The ID goes through the same string conversion as get, so an entity saved with ID X is found
    // by get(X). An existing field has its whole JSON replaced.
    return connection.hset(collectionKey, uniqueIdStr, Serializer.serialize(entity));
  }

  /**
   * Deletes an entity from Redis storage.
   *
   * @param entity The entity to delete.
   * @param <T>    The entity type.
   * @return {@code true} if the entity was deleted.
   */
  @Override
  public <T extends Entity<?>> boolean delete(T entity) {
    EntityContext entityContext = Entity.getContext(entity.getClass());

    // Get Unique ID
    Object uniqueId = entity.getUniqueId();

    // Get Collection
    String collectionKey = entityContext.collection();

    // UniqueId
    String uniqueIdStr = parseUniqueIdStr(uniqueId);

    // hdel reports how many fields it removed. A missing field or hash gives 0, so deleting an
    // absent entity returns false rather than throwing.
    return connection.hdel(collectionKey, uniqueIdStr) > 0;
  }

  /**
   * Returns the underlying {@link RedisClient} used by this provider.
   *
   * @return The active {@link RedisClient} instance.
   */
  public RedisClient getRedisClient() {
    return redisClient;
  }

  /**
   * Returns the synchronous Redis Pub/Sub connection.
   *
   * @return The Redis Pub/Sub synchronous connection.
   */
  public RedisPubSubCommands<String, String> getConnection() {
    return connection;
  }

  /**
   * Returns the Redis Pub/Sub topic associated with this provider.
   *
   * @return The Redis Pub/Sub topic.
   */
  public String getTopic() {
    return topic;
  }
}
