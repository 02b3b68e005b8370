/*
 * Remplaçant du service social Socialize, qui n'est pas reconstruit : une entité commentée, sa clé
 * et son nom.
 */
package com.socialize.entity;

public class Entity {

	private String key;
	private String name;

	public static Entity newInstance(String key, String name) {
		Entity entity = new Entity();
		entity.key = key;
		entity.name = name;
		return entity;
	}

	public String getKey() {
		return key;
	}

	public String getName() {
		return name;
	}
}
