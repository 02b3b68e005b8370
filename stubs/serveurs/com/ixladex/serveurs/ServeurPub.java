/*
 * Remplaçant simple du serveur de publicité, qui n'est pas reconstruit : pour
 * /advertising/mobile.json/?slot=S il rend le fichier pub/S.json des données (une publicité de cet
 * emplacement), ou {"error": ...} pour un emplacement inconnu ; il sert aussi les images des
 * publicités. Il ne répond à la demande de publicité qu'en HTTPS (elle porte l'identifiant de
 * l'appareil et sa position) : en HTTP, elle rend 404. Il tient aussi lieu de l'hôte des logos des
 * équipes (leurs chemins ne se croisent pas) : /images/icones/<taille>/<id>.png rend
 * logos/<id>.png, quelle que soit la taille, ou 404.
 */
package com.ixladex.serveurs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsExchange;

import java.io.File;
import java.io.IOException;
import java.util.Map;

public class ServeurPub extends ServeurLocal {

	public ServeurPub(int port, File donnees, boolean tls) throws IOException {
		super(port, donnees, tls);
	}

	@Override
	protected void repondre(HttpExchange echange, String chemin, Map<String, String> parametres) throws IOException {
		if (chemin.startsWith("/advertising/mobile.json")) {
			String slot = parametres.get("slot");
			if (!(echange instanceof HttpsExchange)) {
				introuvable(echange);
			} else if (slot != null && slot.matches("[A-Za-z0-9_-]+") && new File(donnees, "pub/" + slot + ".json").isFile()) {
				envoyerJson(echange, lire("pub/" + slot + ".json"));
			} else {
				envoyerJson(echange, "{\"error\": \"Emplacement inconnu\"}");
			}
		} else if (chemin.startsWith("/advertising/images/")) {
			envoyerFichier(echange, "pub/" + chemin.substring("/advertising/images/".length()), "image/png");
		} else if (chemin.matches("/images/icones/[^/]+/[0-9]+\\.png")) {
			envoyerFichier(echange, "logos/" + chemin.substring(chemin.lastIndexOf('/') + 1), "image/png");
		} else {
			introuvable(echange);
		}
	}
}
