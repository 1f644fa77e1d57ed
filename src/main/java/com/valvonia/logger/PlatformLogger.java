/*
 * Logger type for a platform; it adds nothing to LoggerFactory's four methods.
 */
package com.valvonia.logger;

import com.valvonia.logger.factory.LoggerFactory;

public interface PlatformLogger extends LoggerFactory {}
