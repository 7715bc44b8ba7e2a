// Stand-in for Minecraft's Language: the global translation table, filled from lang JSON.
package net.minecraft.locale;

import com.google.gson.JsonParser;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.resources.ResourceManager;

public final class Language {
	private static final Language INSTANCE = new Language();
	private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?([s%])");
	/** Key to format string; the host may also put entries directly. */
	public final Map<String, String> table = new ConcurrentHashMap<>();

	public static Language getInstance() {
		return INSTANCE;
	}

	/** The format string of key, or the key itself when missing. */
	public String getOrDefault(String key) {
		return table.getOrDefault(key, key);
	}

	/** Adds every lang/en_us.json of an assets resource manager. */
	public void load(ResourceManager assets) {
		for (var res : assets.listResources("lang", id -> id.getPath().equals("lang/en_us.json")).entrySet()) {
			try {
				JsonParser.parseString(res.getValue().readAllAsString()).getAsJsonObject().entrySet()
						.forEach(e -> table.put(e.getKey(), e.getValue().getAsString()));
			} catch (IOException e) {
				throw new java.io.UncheckedIOException("Cannot read " + res.getKey(), e);
			}
		}
	}

	/** Fills %s and %n$s (components resolve recursively); %% is a percent sign; a missing argument becomes "". */
	public String format(String key, Object... args) {
		Matcher m = ARG.matcher(getOrDefault(key));
		StringBuilder sb = new StringBuilder();
		int next = 0;
		while (m.find()) {
			String out = "%";
			if (m.group(2).equals("s")) {
				int i = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
				Object a = i >= 0 && i < args.length ? args[i] : "";
				out = a instanceof Component c ? c.getString() : String.valueOf(a);
			}
			m.appendReplacement(sb, Matcher.quoteReplacement(out));
		}
		return m.appendTail(sb).toString();
	}
}
