// Stand-in for the Bukkit API, not the real Bukkit: what plugin.yml says.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {

	private final Map<String, Object> values;

	public PluginDescriptionFile(InputStream stream) {
		values = new Yaml().load(stream);
	}

	public String getName() {
		// A missing name yields the text "null" here, while Bukkit rejects such a plugin.yml.
		return String.valueOf(values.get("name"));
	}

	public String getMain() {
		return String.valueOf(values.get("main"));
	}

	public String getVersion() {
		return String.valueOf(values.get("version"));
	}

	public Map<?, ?> getCommands() {
		return values.get("commands") instanceof Map<?, ?> commands ? commands : Map.of();
	}
}
