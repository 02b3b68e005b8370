/*
 * A news item, usually built from a JSON object by addViaJSON, holding title, description, date,
 * provider, link and two image sizes in a map keyed "grande" and "petite". Identifiers arrive as
 * strings and are parsed into numbers. The item's own id must be numeric, while the previous and
 * next ids fall back to null when they are missing or not numeric.
 */
package com.ixladex.models;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Actualite implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private Map<String, String> image = new HashMap<String, String>();
	private String titre;
	private String date;
	private String description;
    private String url;
    private String fournisseur;
    private int id;
	private String type;
	private Integer idPrecedent;
	private Integer idSuivant;

    public Actualite() {}
	
	/**
	 * Leaves the image map empty; images are added only through setImage.
	 */
	public Actualite(int id, String titre, String description, String image, String date, String fournisseur, String url, String html)
	{
		this.id = id;
		this.titre = titre;
		this.description = description;
		this.date = date;
		this.fournisseur = fournisseur;
        this.url = url;
	}
	
	/**
	 * Needs the keys id_news, titre, description, date, fournisseur and url, plus an images array
	 * of at least two objects that each have a url. A missing key or a shorter array throws
	 * JSONException, and a non-numeric id_news throws NumberFormatException from setId. Entry 0
	 * becomes "grande" and entry 1 becomes "petite".
	 */
	public static Actualite addViaJSON(JSONObject e) throws JSONException
	{
		JSONArray img = e.getJSONArray("images");
		
		Actualite actualite = new Actualite();
        actualite.setId(e.getString("id_news"));
		actualite.setTitre(e.getString("titre"));
		actualite.setDescription(e.getString("description"));
        actualite.setDate(e.getString("date"));
		actualite.setImage("grande", img.getJSONObject(0).getString("url"));
		actualite.setImage("petite", img.getJSONObject(1).getString("url"));
		actualite.setFournisseur(e.getString("fournisseur"));
		actualite.setUrl(e.getString("url"));
		
		return actualite;
	}
	
	public void setTitre(String titre)
	{
		this.titre = titre;
	}
	public String getTitre()
	{
		return titre;
	}
	
	public void setDescription(String description)
	{
		this.description = description;
	}
	public String getDescription()
	{
		return description;
	}
	
	public void setImage(String taille, String image)
	{
		this.image.put(taille, image);
	}
	/**
	 * Returns null for a size that was never set.
	 */
	public String getImage(String taille)
	{
		return image.get(taille);
	}
	
	public void setDate(String date)
	{
		this.date = date;
	}
	public String getDate()
	{
		return date;
	}
	
	public void setFournisseur(String fournisseur)
	{
		this.fournisseur = fournisseur;
	}
	public String getFournisseur()
	{
		return fournisseur;
	}
	
	public void setUrl(String url)
	{
		this.url = url;
	}
	public String getUrl()
	{
		return url;
	}

    public void setId(String id) {
        this.id = Integer.parseInt(id);
    }
    public int getId() {
        return id;
    }

	public void setType(String type) {
		this.type = type;
	}
	public String getType() {
		return type;
	}

	/**
	 * Integer.parseInt throws NumberFormatException for null as well as for non-numeric text, so
	 * both leave idPrecedent null. Callers can read that as "no previous item"; setIdSuivant works
	 * the same way.
	 */
	public void setIdPrecedent(String idPrecedent) {
		try {
			this.idPrecedent = Integer.parseInt(idPrecedent);
		} catch (NumberFormatException e) {
			this.idPrecedent = null;
		}
	}

	public void setIdSuivant(String idSuivant) {
		try {
			this.idSuivant = Integer.parseInt(idSuivant);
		} catch (NumberFormatException e) {
			this.idSuivant = null;
		}
	}

	public Integer getIdSuivant()
	{
		return idSuivant;
	}
	public Integer getIdPrecedent()
	{
		return idPrecedent;
	}
}
