/*
 * Holds the standalone plugin's single setting, the MongoDB connection URI. The constant carries
 * the default, and setValue can replace it.
 */
package com.valvonia.paper.standalone.config;

import com.valvonia.paper.configuration.PaperConfig;
import com.valvonia.paper.configuration.PaperConfigContext;

/**
 * Settings of the standalone plugin, kept in plugins/Framework/config.yml.
 */
@PaperConfigContext(path = "config")
public enum FrameworkConfig implements PaperConfig {

  MONGO_URI("mongodb://localhost:27017/framework");

  private Object value;

  FrameworkConfig(Object value) {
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
