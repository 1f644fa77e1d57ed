/*
 * Defines two config entries whose constants hold their default texts, read and replaced through
 * getValue and setValue. GREETING is filled by position with format, and GOODBYE by its %player%
 * placeholder with parse.
 */
package com.valvonia.example;

import com.valvonia.paper.configuration.PaperConfig;
import com.valvonia.paper.configuration.PaperConfigContext;

/**
 * Kept in plugins/Example/example.yml as greeting and goodbye.
 */
@PaperConfigContext(path = "example")
public enum ExampleConfig implements PaperConfig {

    GREETING("&aHello, %s!"),
    GOODBYE("%player% left the server.");

    private Object value;

    ExampleConfig(Object value) {
        this.value = value;
    }

    @Override
    public Object getValue() {
        return value;
    }

    @Override
    public void setValue(Object value) {
        this.value = value;
    }
}
