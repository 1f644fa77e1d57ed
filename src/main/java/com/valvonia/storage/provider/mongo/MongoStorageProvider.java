/*
 * Stores each entity as one document in MongoDB, in the collection named by its EntityContext,
 * inside the database named in the connection string. The four StorageProvider operations look up
 * the collection through getCollection and match on the "uniqueId" field with the value from
 * parseUniqueId. Reads turn each document into JSON and hand it to Serializer, and save parses
 * Serializer's JSON back into a Document. find takes any Bson filter, which lets MongoStorage run
 * queries beyond unique-id lookups.
 */
package com.valvonia.storage.provider.mongo;

import com.mongodb.ConnectionString;
import com.mongodb.client.MongoClient;
import com.mongodb.client.MongoClients;
import com.mongodb.client.MongoCollection;
import com.mongodb.client.model.Filters;
import com.mongodb.client.model.ReplaceOptions;
import com.valvonia.serializer.Serializer;
import com.valvonia.storage.entity.Entity;
import com.valvonia.storage.provider.StorageProvider;

import java.util.ArrayList;
import java.util.List;

import org.bson.Document;
import org.bson.conversions.Bson;
import org.jetbrains.annotations.Nullable;

/**
 * This class handles the implementation of the {@link StorageProvider}
 * interface using MongoDB to save storage.
 *
 * <p><b><u>Practical example setup:</u></b> <pre>
 *   {@code Entity.register(Player.class, new EntityContext(
 *     "player_storage", "player_data", EntityBuildMode.EVENT_BASED,
 *     StorageProviders.MONGO
 *   ));}
 * </pre>
 *
 * @see com.valvonia.storage.mongo.MongoStorage
 */
public final class MongoStorageProvider implements StorageProvider {

  public final MongoClient mongoClient;
  private final String databaseName;

  public MongoStorageProvider(ConnectionString connectionString) {
    // A connection string with no database path segment yields null here; it is rejected before
    // any client is created.
    this.databaseName = connectionString.getDatabase();
    if (databaseName == null) {
      throw new IllegalArgumentException("No database was specified in connection string");
    }
    this.mongoClient = MongoClients.create(connectionString);
  }

  @Override
  public <T extends Entity<?>, I> T get(I uniqueId, Class<T> entityType) {
    final var context = Entity.getContext(entityType);
    final var collection = getCollection(context.collection());

    // parseUniqueId keeps numbers numeric and turns anything else into a string, so an id of 7
    // matches a stored number 7 but not a stored string "7".
    final var document = collection.find(Filters.eq("uniqueId", parseUniqueId(uniqueId))).first();
    // first() gives null when nothing matches, so an unknown id returns null rather than throwing.
    if (document == null) {
      return null;
    }
    return Serializer.deserialize(document.toJson(), entityType);
  }

  @Override
  public <T extends Entity<?>> List<T> getAll(Class<T> entityType) {
    final var context = Entity.getContext(entityType);
    final var collection = getCollection(context.collection());

    List<T> entities = new ArrayList<>();
    // try-with-resources closes the server cursor even if deserializing one document throws
    // partway through.
    try (final var iterator = collection.find().iterator()) {
      while (iterator.hasNext()) {
        final var document = iterator.next();
        final var entity = Serializer.<T>deserialize(document.toJson(), entityType);
        entities.add(entity);
      }
    }
    return entities;
  }

  @Override
  public <T extends Entity<?>> boolean save(T entity) {
    final var context = Entity.getContext(entity.getClass());
    final var collection = getCollection(context.collection());

    final var document = Document.parse(Serializer.serialize(entity));

    // upsert(true) inserts when no document has this uniqueId, so save both creates and fully
    // overwrites, replacing the whole document rather than merging fields.
    final var replaceResult = collection.replaceOne(
      Filters.eq("uniqueId", parseUniqueId(entity.getUniqueId())),
      document,
      new ReplaceOptions().upsert(true)
    );
    // This reports only whether the server acknowledged the write, not whether a document was
    // inserted or changed.
    return replaceResult.wasAcknowledged();
  }

  @Override
  public <T extends Entity<?>> boolean delete(T entity) {
    final var context = Entity.getContext(entity.getClass());
    final var collection = getCollection(context.collection());

    final var deleteResult = collection.deleteOne(
      Filters.eq("uniqueId", parseUniqueId(entity.getUniqueId()))
    );
    // True even when no document matched, as long as the delete was acknowledged.
    return deleteResult.wasAcknowledged();
  }

  /**
   * Returns only the first match when the filter matches several documents, or null when it
   * matches none.
   */
  public <T extends Entity<?>> @Nullable T find(Bson filter, Class<T> entityType) {
    final var context = Entity.getContext(entityType);
    final var collection = getCollection(context.collection());

    final var document = collection.find(filter).first();
    if (document == null) {
      return null;
    }
    return Serializer.deserialize(document.toJson(), entityType);
  }

  /**
   * The database and collection are looked up again on each call; MongoDB creates them on the
   * first write.
   */
  private MongoCollection<Document> getCollection(String collection) {
    return this.mongoClient
      .getDatabase(this.databaseName)
      .getCollection(collection);
  }
}
