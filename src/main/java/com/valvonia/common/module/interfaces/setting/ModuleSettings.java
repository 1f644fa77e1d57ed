/*
 * Runtime-retained class annotation that every Module must carry; the Module constructor reads its
 * name, dependency names and description reflectively.
 */
package com.valvonia.common.module.interfaces.setting;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface ModuleSettings {
    String moduleName();

    String[] dependencies() default {};

    String description() default "No description set";
}
