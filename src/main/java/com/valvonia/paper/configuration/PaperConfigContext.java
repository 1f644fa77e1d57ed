package com.valvonia.paper.configuration;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation to indicate context for the PaperConfigLoader
 *
 * @see PaperConfigLoader
 * @see com.valvonia.paper.configuration.yaml.Yaml
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface PaperConfigContext {

    /**
     * Path to the configuration ex. api
     */
    String path();

    /**
     * Whether the configuration is reloadable (default true).
     */
    boolean reloadable() default true;
}
