/*
 * Remplaçant du serveur de flux du club, qui n'est pas à avoir : il répond aux flux* de l'application
 * à partir de ses fichiers de données. fluxActualites filtre par catégorie, pagine (from, limite),
 * donne les articles à la une (slide) ou un article et ses voisins (id_news) ; les autres flux sont
 * servis tels quels, comme les images.
 */
package com.ixladex.serveurs;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServeurFlux extends ServeurLocal {

	public ServeurFlux(int port, File donnees) throws IOException {
		super(port, donnees);
	}

	@Override
	protected void repondre(HttpExchange echange, String chemin, Map<String, String> parametres) throws IOException {
		if (chemin.equals("/fluxActualites")) {
			try {
				envoyerJson(echange, actualites(parametres).toString());
			} catch (JSONException e) {
				envoyer(echange, 500, "text/plain", e.getMessage().getBytes("UTF-8"));
			}
		} else if (chemin.matches("/flux(Calendrier|Classements|Programme|Videos)")) {
			envoyerFichier(echange, chemin.substring(1) + ".json", "application/json; charset=utf-8");
		} else if (chemin.startsWith("/images/")) {
			envoyerFichier(echange, chemin.substring(1), "image/png");
		} else {
			introuvable(echange);
		}
	}

	private JSONObject actualites(Map<String, String> parametres) throws IOException, JSONException {
		JSONArray toutes = new JSONObject(lire("articles.json")).getJSONArray("articles");
		JSONArray reponse = new JSONArray();
		if (parametres.containsKey("id_news")) {
			JSONObject article = article(toutes, parametres.get("id_news"));
			if (article != null) {
				reponse.put(article);
			}
		} else {
			JSONArray categorie = categorie(toutes, parametres.get("id_categorie"));
			boolean slides = parametres.containsKey("slide");
			int from = entier(parametres.get("from"), 0);
			int limite = entier(parametres.get("limite"), Integer.MAX_VALUE);
			int rang = 0;
			for (int i = 0; i < categorie.length() && reponse.length() < limite; i++) {
				JSONObject article = categorie.getJSONObject(i);
				if (slides && !article.optBoolean("slide")) {
					continue;
				}
				if (rang++ >= from) {
					reponse.put(article);
				}
			}
		}
		return new JSONObject().put("articles", reponse);
	}

	/**
	 * L'article demandé, avec ses voisins dans la liste de sa catégorie ("" aux deux bouts), ou
	 * null s'il n'existe pas.
	 */
	private JSONObject article(JSONArray toutes, String id) throws JSONException {
		for (int i = 0; i < toutes.length(); i++) {
			JSONObject article = toutes.getJSONObject(i);
			if (article.getString("id_news").equals(id)) {
				JSONArray categorie = categorie(toutes, article.getString("id_categorie"));
				for (int j = 0; j < categorie.length(); j++) {
					if (categorie.getJSONObject(j).getString("id_news").equals(id)) {
						article.put("id_precedente", j > 0 ? categorie.getJSONObject(j - 1).getString("id_news") : "");
						article.put("id_suivante", j + 1 < categorie.length() ? categorie.getJSONObject(j + 1).getString("id_news") : "");
					}
				}
				return article;
			}
		}
		return null;
	}

	private JSONArray categorie(JSONArray toutes, String categorie) throws JSONException {
		JSONArray articles = new JSONArray();
		for (int i = 0; i < toutes.length(); i++) {
			if (toutes.getJSONObject(i).getString("id_categorie").equals(categorie)) {
				articles.put(toutes.getJSONObject(i));
			}
		}
		return articles;
	}

	private static int entier(String valeur, int defaut) {
		try {
			return Integer.parseInt(valeur);
		} catch (NumberFormatException e) {
			return defaut;
		}
	}
}
