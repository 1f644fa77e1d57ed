/*
 * Annotation naming an entity's storage provider and collection, plus cache settings; by default
 * entries are cached, expire after 15 minutes, then are saved.
 */
package com.valvonia.storage.entity.annotation;

import com.valvonia.storage.provider.StorageProviders;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.time.temporal.ChronoUnit;

/**
 * RUNTIME retention lets Entity.getContext read it through reflection.
 */
@Retention(value = RetentionPolicy.RUNTIME)
@Target(value = ElementType.TYPE)
public @interface EntityContext
{

    StorageProviders provider();

    String collection();

    boolean cached() default true;

    int cacheInterval() default 15;

    ChronoUnit cacheUnit() default ChronoUnit.MINUTES;

    boolean cacheExpires() default true;

    boolean cacheSaveOnExpire() default true;

}
