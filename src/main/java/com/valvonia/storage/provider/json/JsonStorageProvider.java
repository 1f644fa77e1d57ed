package com.valvonia.storage.provider.json;

import com.valvonia.common.util.FileUtil;
import com.valvonia.serializer.Serializer;
import com.valvonia.storage.entity.Entity;
import com.valvonia.storage.provider.StorageProvider;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

/**
 * This class handles an implementation of the {@link StorageProvider}
 * interface using json files to save storage.
 *
 * <p><b>Reference sharing:</b><br> This implementation reads the files again on
 * every request and has no cache, so it does not keep references to the same
 * entity in sync between callers.
 * <p> So it's a nice solution for saving documents, but it isn't ideal for keeping
 * and updating references to the same object in multiple places in a larger program.
 * <p><b><u>EXAMPLE:</u></b><br> Say that you were to create two separate instances of
 * the {@link JsonStorageProvider} class, one per feature.
 * In each class, say that you fetch a player with it's unique id called 'Player 1'.
 * If you change the player's property in one place and then save it, the other
 * place still holds its own, now outdated, object.
 * <p> This can be solved by doing one of the following: <ul><li> Have an instance of
 * this implementation in a global scope.</li><li> Managing synchronization between the
 * two object references yourself.</li></ul>
 *
 */
public final class JsonStorageProvider implements StorageProvider {

  /**
   * Root folder. Each collection is a subfolder, and each entity is stored in it as a
   * <uniqueId>.json file.
   */
  private final File dataContainer;

  public JsonStorageProvider(@NotNull Supplier<File> dataContainerSupplier) {
    // The supplier is read only once, at construction.
    this.dataContainer = dataContainerSupplier.get();
  }

  @Override
  public <T extends Entity<?>, I> T get(I uniqueId, Class<T> entityType) {
    final var entityFile = getEntityFile(entityType, uniqueId);
    // An id that was never saved has no file.
    if (!entityFile.exists()) {
      return null;
    }
    try {
      final var serializedEntity = Files.readString(entityFile.toPath());
      return Serializer.deserialize(serializedEntity, entityType);
    } catch (IOException exception) {
      exception.printStackTrace();
    }
    return null;
  }

  @Override
  public <T extends Entity<?>> List<T> getAll(Class<T> entityType) {
    final var entityFiles = getAllEntityFiles(entityType);
    // listFiles returns null when the folder is not a readable directory. That case is reported as
    // an empty list.
    if (entityFiles == null) {
      return Collections.emptyList();
    }

    try {
      List<T> entities = new ArrayList<>();
      // Every file in the folder is read, whatever its name. One failed read makes the whole call
      // return null rather than a partial list.
      for (File entityFile : entityFiles) {
        final var serializedEntity = Files.readString(entityFile.toPath());
        final var entity = Serializer.<T>deserialize(serializedEntity, entityType);
        entities.add(entity);
      }
      return entities;
    } catch (IOException exception) {
      exception.printStackTrace();
    }
    return null;
  }

  @Override
  public <T extends Entity<?>> boolean save(T entity) {
    // The file name uses the raw uniqueId's toString, not parseUniqueId, so ids must form valid
    // file names.
    final var entityFile = getEntityFile(entity.getClass(), entity.getUniqueId());
    try {
      // FileWriter truncates any existing content, so the file holds only the latest
      // serialization.
      try (final var fileWriter = new FileWriter(entityFile)) {
        fileWriter.write(
          Serializer.serialize(entity)
        );
        fileWriter.flush();
      }
      return true;
    } catch (IOException exception) {
      exception.printStackTrace();
    }
    return false;
  }

  @Override
  public <T extends Entity<?>> boolean delete(T entity) {
    final var entityFile = getEntityFile(entity.getClass(), entity.getUniqueId());
    return entityFile.delete();
  }

  /**
   * Example: collection "player_data" and id 7 give <dataContainer>/player_data/7.json. Only the
   * folder is created; save writes the file.
   */
  private <T extends Entity<?>, I> File getEntityFile(Class<T> entityType, I uniqueId) {
    final var context = Entity.getContext(entityType);
    final var directory = context.collection();

    File entityFile = new File(
      this.dataContainer, directory + File.separatorChar + uniqueId + ".json"
    );
    FileUtil.createFolder(entityFile.getParentFile());
    return entityFile;
  }

  private <T extends Entity<?>> File[] getAllEntityFiles(Class<T> entityType) {
    final var context = Entity.getContext(entityType);
    final var directory = context.collection();

    File entityFolder = new File(this.dataContainer, directory);
    FileUtil.createFolder(entityFolder);
    return entityFolder.listFiles();
  }
}
