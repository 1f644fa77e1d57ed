package com.valvonia.storage.mongo;

import com.mongodb.client.model.Filters;
import com.valvonia.storage.entity.Entity;
import com.valvonia.storage.entity.annotation.EntityContext;
import com.valvonia.storage.provider.StorageProviders;
import com.valvonia.storage.provider.mongo.MongoStorageProvider;

import java.util.regex.Pattern;

import org.bson.conversions.Bson;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * This class provides access to advanced MongoDB functionality, such as finding
 * documents using custom filters.
 *
 * <p><b><u>IMPORTANT:</u></b><br> All the advanced query methods that this class
 * provides can <b>only</b> be taken advantage of if your {@link EntityContext} has
 * the {@link MongoStorageProvider} registered as the provider.
 * <p> If that is not the case, every method will result in an
 * {@link UnsupportedOperationException}.
 *
 * <p><b><u>Practical example:</u></b><br> Say you want to search for an entity
 * by its name.
 * <p> The {@link StorageProvider} interface can only retrieve entities based on their
 * unique identifier. <pre>
 *   {@code entityStorage.get("0000001");}
 * </pre> This means that you would have to do something quite convoluted to get entities
 * by their name.
 * <p> With this class, it becomes easy.
 * <p><b>Without</b> utilizing this class, you would have to do something like this to get
 * entities by their name: <pre>
 *   {@code entityStorage.getAll().stream()
 *     .filter(entity -> entity.getName().equalsIgnoreCase("someName"))
 *     .toList();}
 * </pre> and <b>with</b> utilizing this class, you could just do this: <pre>
 *   {@code mongoStorage.find("name", "someName", Entity.class);}
 * </pre>
 *
 */
public class MongoStorage {

  /**
   * Finds a certain entity by a given key and value.
   *
   * <p> This method makes a case-insensitive regex query to the MongoDB database
   * for the key-value combination, matching the whole value literally.
   *
   * <p> The key is the field's name and the value is the expected value for the
   * matching field.
   *
   * <p> So if you were searching for an entity by their surname, the key would be
   * "surname" and the value would be the surname you are looking for.
   *
   * <pre>
   *   {@code mongoStorage.find("surname", "someSurname", Entity.class);}
   * </pre>
   *
   * @param key        The key of the field to match.
   * @param value      The value to find in the field.
   * @param entityType The class type of the entity you're looking for.
   * @param <I>        The unique identifier's class type.
   * @param <T>        The projected entity's class type.
   * @return The entity with the matching key and value combination if present,
   *         otherwise it will return {@code null}.
   */
  public <I, T extends Entity<I>, V> @Nullable T find(
    String key, V value, Class<T> entityType
  ) {
    final var context = Entity.getContext(entityType);
    // Throws UnsupportedOperationException before any query is built when the entity's provider is
    // not MONGO.
    final var mongoStorageProvider = ensureMongoStorageProvider(context);

    // The value is quoted so it is matched literally instead of as a pattern
    final var filter = Filters.regex(key, String.format("^%s$", Pattern.quote(String.valueOf(value))), "i");
    // Example: value "Bob" gives ^\QBob\E$ with option i, matching "bob" or "BOB" but not "Bobby".
    // Values go through String.valueOf, so null searches for the text "null". MongoDB regex only
    // matches string fields, so numeric fields never match; only the first hit is returned.
    return mongoStorageProvider.find(filter, entityType);
  }

  /**
   * Exact equality without text conversion, for numeric fields the regex lookup cannot match. A
   * null value matches documents where the key is null or missing.
   */
  public <I, T extends Entity<I>> @Nullable T findLong(
    String key, Long value, Class<T> entityType
  ) {
    final var context = Entity.getContext(entityType);
    final var mongoStorageProvider = ensureMongoStorageProvider(context);

    final var filter = Filters.eq(key, value);
    return mongoStorageProvider.find(filter, entityType);
  }

  /**
   * Takes the context, not a class. Identity comparison works because enum constants are
   * singletons. The cast holds because MONGO's provider class is MongoStorageProvider.
   */
  private MongoStorageProvider ensureMongoStorageProvider(
    @NotNull EntityContext entityContext
  ) {
    if (entityContext.provider() != StorageProviders.MONGO) {
      throw new UnsupportedOperationException(
        "The find method is only supported by mongodb."
      );
    }
    return (MongoStorageProvider) entityContext.provider().getInstance();
  }
}
