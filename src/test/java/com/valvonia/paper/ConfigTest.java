/*
 * Registers enum-backed configurations on the example plugin and its greeting module. It checks
 * that defaults are written to a YAML file named after the context path, that edits are read back
 * on reload, and that a non-reloadable context keeps its values. The enum constants are static, so
 * values loaded in one step are still there in the next. The edit helper changes files under
 * plugins/Example by plain text replacement between reloads.
 */
package com.valvonia.paper;

import com.valvonia.example.ExamplePlugin;
import com.valvonia.example.GreetingModule;
import com.valvonia.paper.configuration.PaperConfig;
import com.valvonia.paper.configuration.PaperConfigContext;
import com.valvonia.paper.configuration.PaperConfigLoader;
import com.valvonia.paper.configuration.yaml.Yaml;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

class ConfigTest {

    @TempDir
    static File root;
    private static TestServer server;
    private static ExamplePlugin example;

    /**
     * Writes settings.yml; the double underscore in WELCOME__TEXT becomes the nested key
     * welcome.text, as the file check after registration asserts.
     */
    @PaperConfigContext(path = "settings")
    public enum Settings implements PaperConfig {
        LIMIT(5),
        GREETING("&aHi %s"),
        WELCOME__TEXT("{name} joined"),
        RANKS(new HashMap<>(Map.of("1", 10, "2", 20)));

        /**
         * setValue is the only way this field changes, so values read back from the file reach the
         * enum through it, while getValue gives the default that ends up in the file.
         */
        private Object value;

        Settings(Object value) {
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

    @PaperConfigContext(path = "greeting")
    public enum GreetingSettings implements PaperConfig {
        ENABLED(true);

        private Object value;

        GreetingSettings(Object value) {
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

    /**
     * With reloadable = false, the edit to 9 is ignored by reloadAllConfigurations and LIMIT stays
     * 5.
     */
    @PaperConfigContext(path = "fixed", reloadable = false)
    public enum Fixed implements PaperConfig {
        LIMIT(5);

        private Object value;

        Fixed(Object value) {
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

    public enum Unannotated implements PaperConfig {
        VALUE;

        @Override
        public Object getValue() {
            return null;
        }

        @Override
        public void setValue(Object value) {
        }
    }

    @BeforeAll
    static void start() throws Exception {
        server = new TestServer(root);
        example = (ExamplePlugin) Bukkit.getPluginManager().getPlugin("Example");
    }

    @AfterAll
    static void stop() {
        server.stop();
    }

    private static void edit(String file, String from, String to) throws Exception {
        Path path = new File(root, "plugins/Example/" + file).toPath();
        String text = Files.readString(path);
        // Fails with the whole file as the message, so a default that was not written as expected
        // shows up instead of the replace silently changing nothing.
        assertTrue(text.contains(from), text);
        Files.writeString(path, text.replace(from, to));
    }

    @Test
    void defaultsAreWrittenAndEditsReadBack() throws Exception {
        example.registerConfig(Settings.class);
        example.registerConfig(Fixed.class);
        assertEquals(5, Settings.LIMIT.toInt());
        // & becomes § and the argument fills %s: "&aHi %s" with "Bob" gives "§aHi Bob".
        assertEquals("§aHi Bob", Settings.GREETING.format("Bob"));
        assertEquals("Bob joined", Settings.WELCOME__TEXT.parse("{name}", "Bob"));
        assertTrue(Files.readString(new File(root, "plugins/Example/settings.yml").toPath()).contains("welcome:\n  text:"));

        edit("settings.yml", "limit: 5", "limit: 7");
        edit("fixed.yml", "limit: 5", "limit: 9");
        example.reloadAllConfigurations();
        assertEquals(7, Settings.LIMIT.toInt());
        assertEquals(5, Fixed.LIMIT.toInt());
        // The map was written with string keys "1" and "2"; toMap converts both keys and values to
        // Integer.
        assertEquals(Map.of(1, 10, 2, 20), Settings.RANKS.toMap(Integer.class, Integer.class));
        assertEquals(7, Yaml.search("settings").getInt("limit"));
        assertNotNull(Yaml.search(example, "settings"));
        // Searching by plugin name and file name reaches example.yml in the plugin named Example.
        assertEquals("&aHello, %s!", Yaml.search("Example", "example").getString("greeting"));
        // A second loader for the same file reads it too.
        edit("settings.yml", "limit: 7", "limit: 8");
        // The new loader returns true and writes into the same static constants, so Settings.LIMIT
        // becomes 8.
        assertTrue(new PaperConfigLoader<>(Settings.class, example).reload());
        assertEquals(8, Settings.LIMIT.toInt());

        GreetingModule greeting = example.getModule(GreetingModule.class);
        // A module's config lands in its plugin's folder, which is why greeting.yml is edited
        // under plugins/Example.
        greeting.registerConfig(GreetingSettings.class);
        edit("greeting.yml", "enabled: true", "enabled: false");
        greeting.reloadAllConfigurations();
        assertFalse(GreetingSettings.ENABLED.toBoolean());
    }

    @Test
    void configsThatAreNotAnnotatedEnumsAreRefused() {
        RuntimeException notEnum = assertThrows(RuntimeException.class, () -> example.registerConfig(PaperConfig.class));
        // registerConfig wraps the failure, so the reason is read from the cause's message.
        assertTrue(notEnum.getCause().getMessage().contains("is not an enum"));
        RuntimeException unannotated = assertThrows(RuntimeException.class, () -> example.registerConfig(Unannotated.class));
        assertTrue(unannotated.getCause().getMessage().contains("does not have a @PaperConfigContext annotation"));
    }
}
