/*
 * Keeps chat profiles in one process-wide map keyed by object id. Both methods lock on the class,
 * so calls from different threads do not overlap. Registering the same id again replaces the
 * earlier profile.
 */
package com.prinero.tv.chat.service;

import com.prinero.lib.leanchatlib.model.LeanchatUser;

import java.util.HashMap;
import java.util.Map;

/**
 * 聊天用户的内存缓存, 以聊天id("yju_"+uid)为键
 */
public class CacheService {
	private static final Map<String, LeanchatUser> users = new HashMap<String, LeanchatUser>();

	public static synchronized LeanchatUser lookupUser(String objectId) {
		return users.get(objectId);
	}

	public static synchronized void registerUser(LeanchatUser user) {
		users.put(user.getObjectId(), user);
	}
}
