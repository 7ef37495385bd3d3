package com.prinero.server;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * In-memory state of the backend stand-in (the app's server can't be had), as plain public objects so
 * tests can read and change it. Loaded from stubs/server/seed.json at start.
 */
public class State {
	/** a record whose fields are kept as the app sent them (dictionary dids, upload keys) */
	public static class Rec {
		public Map<String, String> f = new LinkedHashMap<>();

		public String g(String k) {
			String v = f.get(k);
			return v == null ? "" : v;
		}

		public String g(String k, String def) {
			String v = g(k);
			return v.isEmpty() ? def : v;
		}
	}

	/** f: the keys of /user/edit plus identity/auth */
	public static class User extends Rec {
		public String id, mobile, password, invite, editcode;
		public List<Map<String, String>> jobs = new ArrayList<>(), edus = new ArrayList<>(), cases = new ArrayList<>();
	}

	public static class Project extends Rec {
		public String pid, uid;
		public Set<String> praises = new LinkedHashSet<>();
		public List<Tag> tags = new ArrayList<>();
		public List<Map<String, String>> feed = new ArrayList<>();
	}

	public static class Tag {
		public String id, name;
		public Set<String> uids = new LinkedHashSet<>();
	}

	public static class Company extends Rec {
		public String id;
		public List<Map<String, String>> cases = new ArrayList<>();
	}

	public static class Comment {
		public String id, pid, from, to, parent, content;
		public long time;
	}

	/** an application (type 1 BP, 2 phone, 3 WeChat; status 1 pending, 2 agreed, 3 refused) or a BP posting */
	public static class Apply {
		public String id, type, from, to, objid, status;
	}

	/** a private message */
	public static class Msg {
		public String from, to, content;
		public long time;
	}

	/** a look at a user's (uid) page */
	public static class Visit {
		public String from, uid;
	}

	static class Expired extends RuntimeException {
	}

	public Map<String, User> users = new LinkedHashMap<>();
	public Map<String, Project> projects = new LinkedHashMap<>();
	public Map<String, Company> companies = new LinkedHashMap<>();
	public List<Map<String, String>> banners = new ArrayList<>();
	/** mobile → last SMS code sent */
	public Map<String, String> codes = new HashMap<>();
	/** session token → uid */
	public Map<String, String> tokens = new HashMap<>();
	public Set<String> uploadTokens = new HashSet<>();
	/** uploaded files by key */
	public Map<String, byte[]> files = new HashMap<>();
	/** uid → uids followed / hidden from the lists */
	public Map<String, Set<String>> follows = new HashMap<>(), ignores = new HashMap<>();
	public List<Visit> visits = new ArrayList<>();
	public List<Apply> applies = new ArrayList<>(), posts = new ArrayList<>();
	public List<Comment> comments = new ArrayList<>();
	public List<Msg> msgs = new ArrayList<>();
	public Map<String, Integer> searches = new HashMap<>();
	/** "uid:type" of each share reported by /user/rec */
	public List<String> shares = new ArrayList<>();
	/** latest app version for /user/version; null = the caller's own */
	public String latestVersion;
	public transient Dict dict;
	int seq = 100;
	final transient Random rnd = new SecureRandom();

	static State load(File dir) throws Exception {
		State s;
		try (Reader r = new InputStreamReader(Files.newInputStream(new File(dir, "seed.json").toPath()), StandardCharsets.UTF_8)) {
			s = StubServer.GSON.fromJson(r, State.class);
		}
		s.dict = new Dict(new File(dir, "dict.json"));
		for (Map.Entry<String, User> e : s.users.entrySet()) {
			e.getValue().id = e.getKey();
			e.getValue().invite = s.code(6);
		}
		for (Map.Entry<String, Project> e : s.projects.entrySet())
			e.getValue().pid = e.getKey();
		for (Map.Entry<String, Company> e : s.companies.entrySet())
			e.getValue().id = e.getKey();
		return s;
	}

	String next() {
		return String.valueOf(++seq);
	}

	String code(int n) {
		StringBuilder b = new StringBuilder();
		while (b.length() < n)
			b.append(rnd.nextInt(10));
		return b.toString();
	}

	public User byMobile(String mobile) {
		for (User u : users.values())
			if (mobile.equals(u.mobile))
				return u;
		return null;
	}

	public User newUser(String mobile) {
		User u = new User();
		u.id = next();
		u.mobile = mobile;
		u.invite = code(6);
		users.put(u.id, u);
		return u;
	}

	/** Signs a user in (created if new), as /user/signin does; returns the session token. */
	public String signIn(String mobile) {
		User u = byMobile(mobile);
		String t = Long.toHexString(rnd.nextLong()) + Long.toHexString(rnd.nextLong());
		tokens.put(t, (u != null ? u : newUser(mobile)).id);
		return t;
	}

	public String uploadToken() {
		String t = "up" + Long.toHexString(rnd.nextLong());
		uploadTokens.add(t);
		return t;
	}

	/** the signed-in caller, or null for a guest */
	public User me(Map<String, String> q) {
		String id = tokens.get(q.get("token"));
		return id == null ? null : users.get(id);
	}

	/** the signed-in caller; a write without a session answers code 400 */
	User need(Map<String, String> q) {
		User u = me(q);
		if (u == null)
			throw new Expired();
		return u;
	}

	public Set<String> follows(String uid) {
		Set<String> s = follows.get(uid);
		if (s == null)
			follows.put(uid, s = new LinkedHashSet<>());
		return s;
	}

	public List<User> fans(String uid) {
		List<User> l = new ArrayList<>();
		for (User u : users.values())
			if (follows(u.id).contains(uid))
				l.add(u);
		return l;
	}

	String followed(User me, User u) {
		return me != null && follows(me.id).contains(u.id) ? "1" : "0";
	}

	/** the project a user works on (ctype 1), or null */
	public Project projectOf(User u) {
		return "1".equals(u.g("ctype")) ? projects.get(u.g("cid")) : null;
	}

	public Company companyOf(User u) {
		return "2".equals(u.g("ctype")) ? companies.get(u.g("cid")) : null;
	}

	Apply lastApply(User from, String type, String objid) {
		Apply last = null;
		for (Apply a : applies)
			if (from != null && a.from.equals(from.id) && a.type.equals(type) && a.objid.equals(objid))
				last = a;
		return last;
	}

	String applyStatus(User from, String type, String objid) {
		Apply a = lastApply(from, type, objid);
		return a == null ? "0" : a.status;
	}

	Apply add(List<Apply> l, String type, String from, String to, String objid) {
		Apply a = new Apply();
		a.id = next();
		a.type = type;
		a.from = from;
		a.to = to;
		a.objid = objid;
		a.status = "1";
		l.add(a);
		return a;
	}

	void visit(User me, String uid) {
		Visit v = new Visit();
		v.from = me.id;
		v.uid = uid;
		visits.add(v);
	}

	/** distinct visitors of a user, latest first */
	List<User> visitors(String uid) {
		Set<String> ids = new LinkedHashSet<>();
		for (int i = visits.size() - 1; i >= 0; i--) {
			Visit v = visits.get(i);
			if (uid.equals(v.uid))
				ids.add(v.from);
		}
		List<User> l = new ArrayList<>();
		for (String id : ids)
			l.add(users.get(id));
		return l;
	}

	static boolean has(String text, String keyword) {
		return !keyword.isEmpty() && text.toLowerCase().contains(keyword.toLowerCase());
	}

	void searched(String keyword) {
		if (!keyword.isEmpty())
			searches.merge(keyword, 1, Integer::sum);
	}

	static String md5(String s) {
		return md5(s.getBytes(StandardCharsets.UTF_8));
	}

	static String md5(byte[] b) {
		try {
			StringBuilder h = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(b))
				h.append(String.format("%02x", x));
			return h.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
