package com.valvonia.storage.provider;

import com.valvonia.storage.entity.Entity;
import com.valvonia.storage.exception.EntityCreateException;

import java.util.List;
import java.util.function.Consumer;

/**
 * A storage provider is responsible for saving entities to your specific storage
 * of choice.
 * <p>
 * This interface should be implemented for every individual storage option you
 * plan on using.
 * <p>
 * A storage provider will save your entity by using it's {@link Entity#getUniqueId()}
 *
 */
public interface StorageProvider {

  /**
   * Returns a specific entity using the given parameters.
   * <p>
   * It should use the {@link StorageProvider#parseUniqueId(Object)} method and
   * {@link EntityContext#collection()} to choose which collection the entity is
   * located in. Using the given entity type class you will get the {@link EntityContext}.
   * <p>
   * Using the given uniqueId you will get the desired entity from the
   * specific entity type collection.
   *
   * @param uniqueId   The unique identifier of the desired entity.
   * @param entityType The class type of the entity you're looking for.
   * @param <T>        The projected entity's class type.
   * @param <I>        The unique identifier's class type.
   * @return The desired entity will return from the desired collection by using
   *         the given uniqueId and the entities {@link EntityContext#collection()}.
   */
  <T extends Entity<?>, I> T get(I uniqueId, Class<T> entityType);

  /**
   * Returns all entities in that collection.
   * <p>
   * It should use the {@link EntityContext#collection()} containing the
   * warehouse name where all the entities are saved.
   * Using the entity type class you will be able to get the {@link EntityContext}.
   *
   * @param entityType This is the class type of the entities you intend to find.
   * @param <T>        The projected entity's class type.
   * @return A list of entities that are stored in the selected collection
   *         using the given entity type.
   */
  <T extends Entity<?>> List<T> getAll(Class<T> entityType);

  /**
   * Saves the specified entity to a certain repository.
   * <p>
   * The entity should be serialized first using the {@link Serializer#serialize(Object)}
   * method. It is also encouraged to use the {@link StorageProvider#parseUniqueId(Object)}
   * method and {@link EntityContext#collection()} to choose an entity type
   * where the entity is going to be saved.
   *
   * @param entity The entity that has to be stored.
   * @param <T>    The projected entity's class type.
   * @return The success of the entity being saved.
   */
  <T extends Entity<?>> boolean save(T entity);

  /**
   * Delete a specific entity using the given parameters.
   * <p>
   * It should use the {@link StorageProvider#parseUniqueId(Object)} method and
   * {@link EntityContext#collection()} to choose an entity type, where the
   * entity is going to be deleted from.
   *
   * @param entity The entity that has to be deleted from a collection.
   * @param <T>    The projected entity's class type.
   * @return The success of the entity being deleted.
   */
  <T extends Entity<?>> boolean delete(T entity);

  /**
   * Upsert a specific entity using the given parameters.
   * <p>
   * If the value of your unique identifier is already present in the given
   * {@code entityType} collection, it should return the already present instance
   * corresponding to the collection and uniqueId instead of creating a new
   * (duplicated) instance.
   * <p>
   * Otherwise, it should invoke the specified entity type class's constructor,
   * pass the specified unique identifier value to the constructor, execute the
   * given action on the newly entity instance and then save the newly entity
   * instance, finally it should return the newly created entity instance.
   *
   * @param uniqueId       The value of your unique identifier value, the method
   *                       {@link StorageProvider#parseUniqueId(Object)} can be used
   *                       to parse the value properly.
   * @param entityType     The class type of the entity you're looking for.
   * @param creationAction The action that should be performed on the newly
   *                       created entity instance, may be {@code null}.
   * @param <I>            The unique identifier's class type.
   * @param <T>            The projected entity's class type.
   * @return the already saved entity instance if one exists for the collection
   *         and uniqueId combination, otherwise the newly created entity instance
   */
  default <T extends Entity<?>, I> T upsert(
    I uniqueId, Class<T> entityType, Consumer<T> creationAction
  ) {
    // A null from get is treated as absent, so a provider that returns null on a read error also
    // leads to creation here.
    T entity = get(uniqueId, entityType);
    if (entity == null) {
      try {
        // The constructor is looked up by the exact runtime class of uniqueId, so an Integer id
        // needs a constructor taking Integer, not int or Object. A null uniqueId fails here and is
        // wrapped like any other failure.
        entity = entityType.getDeclaredConstructor(uniqueId.getClass())
          .newInstance(uniqueId);
        // The action runs before the first save, so its changes are persisted with the new entity.
        if (creationAction != null) {
          creationAction.accept(entity);
        }
      } catch (Throwable cause) {
        throw new EntityCreateException(entityType, cause);
      }
      // The save result is not checked, so the new entity is returned even when saving reports
      // false.
      save(entity);
    }
    return entity;
  }

  /**
   * Upsert a specific entity using the given parameters.
   * <p>
   * If the value of your unique identifier is already present in the given
   * {@code entityType} collection, it should return the already present instance
   * corresponding to the collection and uniqueId instead of creating a new
   * (duplicated) instance.
   * <p>
   * Otherwise, it should invoke the specified entity type class's constructor,
   * pass the specified unique identifier value to the constructor and then save
   * the newly entity instance, finally it should return the newly created entity
   * instance.
   *
   * @param uniqueId   The value of your unique identifier value, the method
   *                   {@link StorageProvider#parseUniqueId(Object)} can be used to
   *                   parse the value properly.
   * @param entityType The class type of the entity you're looking for.
   * @param <I>        The unique identifier's class type.
   * @param <T>        The projected entity's class type.
   * @return the already saved entity instance if one exists for the collection and
   *         uniqueId combination, otherwise the newly created entity instance
   */
  default <T extends Entity<?>, I> T upsert(I uniqueId, Class<T> entityType) {
    // Same as the three-argument form with no creation action.
    return upsert(uniqueId, entityType, null);
  }

  /**
   * Returns the given uniqueId unchanged if uniqueId is an instance
   * of a number class else a string.
   * <p>
   * This method is used to convert the uniqueId to the correct class type.
   *
   * @param uniqueId The unique identifier of the desired entity.
   * @param <I>      The unique identifier's class type.
   * @return The uniqueId as number or a string.
   */
  default <I> Object parseUniqueId(I uniqueId) {
    // Numbers are kept as they are, so numeric ids compare numerically in stores such as MongoDB.
    // Anything else, including null, becomes text. Example: 42 stays 42, a UUID becomes its string
    // form, and null becomes "null".
    return (uniqueId instanceof Number) ? uniqueId : String.valueOf(uniqueId);
  }

  /**
   * Returns the result of {@link StorageProvider#parseUniqueId(Object)} as string.
   * <p>
   * This method is used to convert the uniqueId to the correct class type,
   * additionally this method will return a string no matter what.
   *
   * @param uniqueId The unique identifier of the desired entity.
   * @param <I>      The unique identifier's class type.
   * @return The parsed uniqueId as string.
   */
  default <I> String parseUniqueIdStr(I uniqueId) {
    // Example: 42 gives "42" and 4.0 gives "4.0".
    return String.valueOf(parseUniqueId(uniqueId));
  }
}
