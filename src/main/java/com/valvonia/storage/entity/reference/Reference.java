package com.valvonia.storage.entity.reference;

import com.valvonia.scheduler.Schedulers;
import com.valvonia.storage.entity.Entity;
import com.valvonia.storage.entity.annotation.EntityContext;

import java.lang.reflect.Field;
import java.time.Instant;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/**
 * Points to an entity by its id string ($ref) and collection name ($db) instead of holding it.
 * Each call to get() loads it again through the provider.
 */
@SuppressWarnings("FieldMayBeFinal")
public class Reference<T extends Entity<?>>
{
    private final Class<T> $class;
    private final Instant createdAt;
    private String $ref;
    private String $db;
    /**
     * Transient, so it is null after deserialization; getEntityContext() re-reads it.
     */
    private transient EntityContext entityContext;
    private Instant updatedAt;

    @SuppressWarnings("unchecked")
    public Reference(final @NotNull T entity)
    {
        // If the entity class has no @EntityContext, the field stays null and the next-but-one
        // line throws NullPointerException.
        this((Class<T>) entity.getClass());
        // String.valueOf turns a null id into the text "null".
        this.$ref = String.valueOf(entity.getUniqueId());
        this.$db = this.entityContext.collection();
    }

    public Reference(final Class<T> clazz)
    {
        this.$class = clazz;
        // This is null for an unannotated class. Unlike Entity.getContext, nothing is thrown here.
        this.entityContext = $class.getAnnotation(EntityContext.class);
        this.createdAt = Instant.now();
        this.updatedAt = Instant.now();
    }

    public T get()
    {
        // Uses the provider named in @EntityContext, and nothing is cached. When $ref is null, the
        // provider is asked for a null id.
        return this.getEntityContext().provider().getInstance().get($ref, $class);
    }

    private EntityContext getEntityContext()
    {
        if (entityContext != null)
        {
            return entityContext;
        }

        this.entityContext = $class.getAnnotation(EntityContext.class);
        return this.entityContext;
    }

    /**
     * Returns before the relation update submitted by fixRelation has finished.
     */
    public final void set(final Entity<?> owner, final T newValue)
    {
        this.fixRelation(owner, newValue);

        if (newValue != null)
        {
            this.$ref = String.valueOf(newValue.getUniqueId());
            this.$db = getEntityContext().collection();
        }
        else
        {
            // Clearing sets both fields to null, so all cleared references are equal to each
            // other.
            this.$ref = null;
            this.$db = null;
        }
    }

    /**
     * Walks only the fields declared on $class itself, not on superclasses, in three passes:
     * Collection fields, Maps whose generic type mentions Reference, and Reference fields. On the
     * previously referenced entity it removes back-references to owner. On newEntity it adds one to
     * each of those fields that holds references to the owner's class. Both entities are then saved.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private <E> void fixRelation(final Entity<E> owner, final T newEntity)
    {

        // Getting the currently referenced entity, before set points this reference elsewhere
        final T oldEntity = this.get();

        // Running this async
        Schedulers.pool().submit(() ->
        {

            // Going through all declared fields of the referenced entity type
            Arrays.stream(this.$class.getDeclaredFields())
                    // Filter the fields and get the collection ones
                    .filter(field -> field.getType().equals(Collection.class))
                    // For each of them let's do
                    .forEach(field ->
                    {
                        // Updating the field's accessibility
                        field.setAccessible(true);

                        // An IllegalAccessException is printed and only that field is skipped; the
                        // remaining fields are still processed. Back-references are matched only
                        // by the owner's id string, not by collection.
                        try
                        {
                            // Checking if old entity isn't null
                            if (oldEntity != null)
                            {
                                // Getting the collection directly from the entity
                                final Collection<?> collectionOnOldEntity = (Collection<?>) field.get(oldEntity);

                                // Removing the reference from the collection
                                collectionOnOldEntity.removeIf(entity ->
                                        entity instanceof Reference && String.valueOf(owner.getUniqueId())
                                                .equals(((Reference<?>) entity).getRef())
                                );
                            }

                            // Adds without checking for an existing entry. A Set collapses equal
                            // references (same $ref and $db), but a List collects duplicates when
                            // the same owner is set again.
                            if (newEntity != null && holdsReferencesTo(field, owner))
                            {
                                // Getting the collection with the generic type of Reference
                                final Collection<Reference<?>> collectionOnNewEntity =
                                        (Collection<Reference<?>>) field.get(newEntity);

                                // Updating the collection with the new reference
                                collectionOnNewEntity.add(new Reference<>(owner));
                            }
                        }
                        catch (IllegalAccessException e)
                        {
                            e.printStackTrace();
                        }
                    });

            // Going through all declared fields of the referenced entity type
            Arrays.stream(this.$class.getDeclaredFields())
                    // Filter the fields and get only the maps holding references
                    .filter(field ->
                    {
                        final Class<?> type = field.getType();
                        // Matches on text in the generic type name. For example, Map<UUID,
                        // Reference<Foo>> matches and Map<UUID, String> does not. Any type
                        // argument whose name contains "Reference" also matches.
                        return type.equals(Map.class) && field.getGenericType().getTypeName().contains("Reference");
                    })
                    // For each of them let's do
                    .forEach(field ->
                    {
                        // Updating the field's accessibility
                        field.setAccessible(true);

                        try
                        {

                            // Checking if old entity isn't null
                            if (oldEntity != null)
                            {

                                // Getting the map directly from the entity
                                final Map<?, ?> mapOnOldEntity = (Map<?, ?>) field.get(oldEntity);

                                // Removing the reference from the map
                                mapOnOldEntity.values().removeIf(entity ->
                                        entity instanceof Reference && String.valueOf(owner.getUniqueId())
                                                .equals(((Reference<?>) entity).getRef())
                                );
                            }

                            // Keyed by the owner's raw id rather than its string form, so setting
                            // the same owner again overwrites the entry.
                            if (newEntity != null && holdsReferencesTo(field, owner))
                            {

                                // Getting the map with the value type of Reference
                                final Map<E, Reference<?>> mapOnNewEntity = (Map<E, Reference<?>>) field.get(newEntity);

                                // Updating the map with the new reference
                                mapOnNewEntity.put(owner.getUniqueId(), new Reference<>(owner));
                            }

                        }
                        catch (IllegalAccessException e)
                        {
                            e.printStackTrace();
                        }
                    });

            // Going through all declared fields of the referenced entity type
            Arrays.stream(this.$class.getDeclaredFields())
                    // Filter the fields and get the reference ones
                    .filter(field -> field.getType().equals(Reference.class))
                    // For each of them let's do
                    .forEach(field ->
                    {
                        // Updating the field's accessibility
                        field.setAccessible(true);

                        // Only fields whose declared type is exactly Reference match; subclasses
                        // of Reference do not.
                        try
                        {

                            // Checking if old entity isn't null
                            if (oldEntity != null)
                            {

                                // Getting the reference directly from the entity
                                final Reference<?> referenceOnOldEntity = (Reference<?>) field.get(oldEntity);

                                // Checking if the reference points to the owner
                                if (referenceOnOldEntity != null && String.valueOf(owner.getUniqueId())
                                        .equals(referenceOnOldEntity.getRef()))
                                {

                                    // Clearing the reference on the old entity
                                    field.set(oldEntity, null);

                                    // The old entity is saved here and again after all three
                                    // passes.
                                    oldEntity.saveAsync();
                                }
                            }

                            // Each Reference field on newEntity typed with the owner's class is
                            // overwritten with a reference to owner, whatever it held before.
                            if (newEntity != null && holdsReferencesTo(field, owner))
                            {

                                // Updating the reference with a new one
                                field.set(newEntity, new Reference<>(owner));

                                // Saving the new entity
                                newEntity.saveAsync();
                            }
                        }
                        catch (IllegalAccessException e)
                        {
                            e.printStackTrace();
                        }
                    });

            // Checking if old entity isn't null
            if (oldEntity != null)
            {

                // Saving the old entity
                oldEntity.saveAsync();
            }

            // Checking if new entity isn't null
            if (newEntity != null)
            {

                // Saving the new entity
                newEntity.saveAsync();
            }

            // updatedAt changes only once the pooled task has run.
            this.updatedAt = Instant.now();
        });
    }

    /**
     * Whether the field's generic type holds references to the owner's class, such as
     * Reference&lt;Member&gt; or Collection&lt;Reference&lt;Member&gt;&gt; for a Member owner.
     */
    private static boolean holdsReferencesTo(final Field field, final Entity<?> owner)
    {
        return field.getGenericType().getTypeName()
                .contains(Reference.class.getName() + "<" + owner.getClass().getName() + ">");
    }

    /**
     * Protected so that fixRelation can read the ids of other Reference instances. Returns null
     * after the reference has been cleared.
     */
    protected String getRef()
    {
        return this.$ref;
    }

    public Instant getCreatedAt()
    {
        return createdAt;
    }

    public Instant getUpdatedAt()
    {
        return updatedAt;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }

        if (o == null || getClass() != o.getClass())
        {
            return false;
        }

        final Reference<?> reference = (Reference<?>) o;
        // Equality ignores $class and the timestamps; only the id string and the collection count.
        return Objects.equals(this.$ref, reference.$ref) && Objects.equals(this.$db, reference.$db);
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(this.$ref, this.$db);
    }
}
