/*
 * Maps each storage backend to its provider class, the type of connection object it needs, and a
 * consumer that builds the provider and registers it with ServiceManager. startService checks the
 * connection object's type and then runs that consumer. getInstance looks the provider up in
 * ServiceManager by class, so it depends on startService having registered it first. MARIADB has
 * no provider, connection type or consumer, so startService rejects it.
 */
package com.valvonia.storage.provider;

import com.mongodb.ConnectionString;
import com.valvonia.common.service.ServiceManager;
import com.valvonia.storage.provider.json.JsonStorageProvider;
import com.valvonia.storage.provider.mongo.MongoStorageProvider;
import com.valvonia.storage.provider.redis.RedisStorageProvider;
import com.valvonia.storage.provider.redis.connection.RedisConnection;

import java.io.File;
import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;

public enum StorageProviders {

  MONGO(
    MongoStorageProvider.class,
    ConnectionString.class,
    connectionString -> ServiceManager.registerService(
      MongoStorageProvider.class, new MongoStorageProvider(connectionString)
    )
  ),
  REDIS(
    RedisStorageProvider.class,
    RedisConnection.class,
    connection -> ServiceManager.registerService(
      RedisStorageProvider.class, new RedisStorageProvider(connection)
    )
  ),
  JSON(
    JsonStorageProvider.class,
    File.class,
    file -> ServiceManager.registerService(
      JsonStorageProvider.class, new JsonStorageProvider(() -> file)
    )
  ),
  MARIADB(
    null,
    null,
    null
  ),

  ;

  private final Class<? extends StorageProvider> providerClass;
  private final Class<?> connectionServiceClass;
  private final Consumer<Object> connectionServiceConsumer;

  <T> StorageProviders(
    Class<? extends StorageProvider> providerClass,
    Class<T> connectionServiceClass,
    Consumer<T> connectionServiceConsumer
  ) {
    this.providerClass = providerClass;
    this.connectionServiceClass = connectionServiceClass;
    // The generic T ties each consumer to its connection class only inside this constructor; this
    // cast drops that link, so the type check in startService is what keeps a mismatched object
    // away from the consumer.
    this.connectionServiceConsumer = (Consumer<Object>) connectionServiceConsumer;
  }

  public StorageProvider getInstance() {
    return ServiceManager.getService(providerClass);
  }

  public void startService(@NotNull Object connectionQuery) {
    // Of the constants here, only MARIADB reaches this branch.
    if (connectionServiceClass == null) {
      throw new UnsupportedOperationException(
        "This storage provider does not require a connection service"
      );
    } else if (!connectionServiceClass.isAssignableFrom(connectionQuery.getClass())) {
      throw new IllegalArgumentException(
        "The connection query must be of type " + connectionServiceClass.getName()
      );
    }
    connectionServiceConsumer.accept(connectionQuery);
  }
}
