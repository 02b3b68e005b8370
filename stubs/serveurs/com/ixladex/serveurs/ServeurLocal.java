/*
 * Base des serveurs remplaçants de stubs/ (flux du club, publicité et logos) : un serveur HTTP, ou
 * HTTPS, sur cette machine qui répond à partir des fichiers de stubs/serveurs/donnees.
 */
package com.ixladex.serveurs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public abstract class ServeurLocal {

	/** Les données livrées avec les remplaçants. */
	public static final File DONNEES = new File("stubs/serveurs/donnees");

	private static ServeurFlux flux;
	private static ServeurPub pub;
	private static ServeurPub images;

	private HttpServer serveur;
	protected File donnees;

	/**
	 * La clé et le certificat (api.adservice.example et localhost) du serveur de publicité en TLS ;
	 * le même fichier sert de magasin de confiance aux tests (pom.xml).
	 */
	private static final File CLE = new File("stubs/serveurs/cle-pub.p12");
	private static final char[] MOT_DE_PASSE = "talmenex".toCharArray();

	protected ServeurLocal(int port, File donnees) throws IOException {
		this(port, donnees, false);
	}

	protected ServeurLocal(int port, File donnees, boolean tls) throws IOException {
		this.donnees = donnees;
		InetSocketAddress adresse = new InetSocketAddress(InetAddress.getLoopbackAddress(), port);
		if (tls) {
			HttpsServer https = HttpsServer.create(adresse, 0);
			https.setHttpsConfigurator(new HttpsConfigurator(contexteTls()));
			serveur = https;
		} else {
			serveur = HttpServer.create(adresse, 0);
		}
		serveur.createContext("/", new HttpHandler() {
			public void handle(HttpExchange echange) throws IOException {
				try {
					repondre(echange, echange.getRequestURI().getPath(), parametres(echange.getRequestURI().getRawQuery()));
				} finally {
					echange.close();
				}
			}
		});
		serveur.setExecutor(Executors.newCachedThreadPool());
		serveur.start();
	}

	/**
	 * Démarre, une fois par processus, le serveur de flux sur le port des chaînes flux* et le
	 * serveur de publicité, en HTTPS sur le port 443 et, pour ses images et les logos, en HTTP sur
	 * le port 80 des hôtes que src/test/hosts envoie ici.
	 */
	public static synchronized void demarrer() throws IOException {
		if (flux == null) {
			flux = new ServeurFlux(8089, DONNEES);
			pub = new ServeurPub(443, DONNEES, true);
			images = new ServeurPub(80, DONNEES, false);
		}
	}

	/**
	 * Remplace le serveur de flux par un autre qui lit ses données ailleurs.
	 */
	public static synchronized void remplacerFlux(File donnees) throws IOException {
		demarrer();
		flux.arreter();
		flux = new ServeurFlux(8089, donnees);
	}

	private static SSLContext contexteTls() throws IOException {
		try {
			KeyStore cles = KeyStore.getInstance("PKCS12");
			FileInputStream entree = new FileInputStream(CLE);
			try {
				cles.load(entree, MOT_DE_PASSE);
			} finally {
				entree.close();
			}
			KeyManagerFactory gestionnaire = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			gestionnaire.init(cles, MOT_DE_PASSE);
			SSLContext contexte = SSLContext.getInstance("TLS");
			contexte.init(gestionnaire.getKeyManagers(), null, null);
			return contexte;
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
	}

	public void arreter() {
		serveur.stop(0);
	}

	protected abstract void repondre(HttpExchange echange, String chemin, Map<String, String> parametres) throws IOException;

	protected void envoyer(HttpExchange echange, int statut, String type, byte[] corps) throws IOException {
		echange.getResponseHeaders().set("Content-Type", type);
		echange.sendResponseHeaders(statut, corps.length);
		OutputStream sortie = echange.getResponseBody();
		sortie.write(corps);
		sortie.close();
	}

	protected void envoyerJson(HttpExchange echange, String json) throws IOException {
		envoyer(echange, 200, "application/json; charset=utf-8", json.getBytes("UTF-8"));
	}

	/**
	 * Envoie un fichier des données, ou 404 s'il n'y est pas.
	 */
	protected void envoyerFichier(HttpExchange echange, String nom, String type) throws IOException {
		File fichier = new File(donnees, nom);
		if (nom.contains("..") || !fichier.isFile()) {
			introuvable(echange);
		} else {
			envoyer(echange, 200, type, Files.readAllBytes(fichier.toPath()));
		}
	}

	protected void introuvable(HttpExchange echange) throws IOException {
		envoyer(echange, 404, "text/plain", "introuvable".getBytes("UTF-8"));
	}

	protected String lire(String nom) throws IOException {
		return new String(Files.readAllBytes(new File(donnees, nom).toPath()), "UTF-8");
	}

	private static Map<String, String> parametres(String requete) throws IOException {
		Map<String, String> parametres = new HashMap<String, String>();
		if (requete != null) {
			for (String paire : requete.split("&")) {
				int egal = paire.indexOf('=');
				if (egal > 0) {
					parametres.put(URLDecoder.decode(paire.substring(0, egal), "UTF-8"), URLDecoder.decode(paire.substring(egal + 1), "UTF-8"));
				}
			}
		}
		return parametres;
	}
}
