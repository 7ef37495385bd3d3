package com.prinero.server;

import static com.prinero.server.StubServer.m;
import static com.prinero.server.StubServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * /dictionaries/getdict of the backend stand-in, and the dictionary lookups (did → display text) the other
 * modules use. The lists are in stubs/server/dict.json; a list item's did is its position (from 1), a city's
 * did is its province's did × 100 + its own position.
 */
class Dict {
	final Map<String, List<Map<String, Object>>> lists = new LinkedHashMap<>();

	Dict(File file) throws Exception {
		JsonObject o = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
		for (Map.Entry<String, JsonElement> e : o.entrySet()) {
			List<Map<String, Object>> l = new ArrayList<>();
			JsonArray a = e.getValue().getAsJsonArray();
			for (int i = 0; i < a.size(); i++) {
				String did = String.valueOf(i + 1);
				if (a.get(i).isJsonArray()) {
					JsonArray area = a.get(i).getAsJsonArray(), subs = area.get(1).getAsJsonArray();
					List<Map<String, Object>> sub = new ArrayList<>();
					for (int j = 0; j < subs.size(); j++)
						sub.add(m("did", String.valueOf((i + 1) * 100 + j + 1), "pid", did, "dvalue", subs.get(j).getAsString()));
					l.add(m("did", did, "pid", "0", "dvalue", area.get(0).getAsString(), "subArea", sub));
				} else
					l.add(m("did", did, "dvalue", a.get(i).getAsString()));
			}
			lists.put(e.getKey(), l);
		}
	}

	Object handle() {
		Map<String, Object> r = new LinkedHashMap<>(lists);
		r.remove("university");
		return ok(r);
	}

	/** display texts of comma-joined dids */
	List<String> values(String list, String dids) {
		List<String> out = new ArrayList<>();
		for (String did : dids.split(","))
			for (Map<String, Object> e : lists.get(list))
				if (e.get("did").equals(did.trim()))
					out.add((String) e.get("dvalue"));
		return out;
	}

	String dv(String list, String dids) {
		return String.join("、", values(list, dids));
	}

	String city(String did) {
		for (Map<String, Object> e : lists.get("area"))
			for (Object c : (List<?>) e.get("subArea"))
				if (((Map<?, ?>) c).get("did").equals(did))
					return (String) ((Map<?, ?>) c).get("dvalue");
		return "";
	}
}
